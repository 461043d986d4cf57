// Stand-in for Minecraft's Items: one pickaxe and one axe, with vanilla's durability.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class Items {
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 250, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item IRON_AXE = new Item("iron_axe", 250, BlockTags.MINEABLE_WITH_AXE);
}
