// Stand-in for Minecraft's Item: durability and the block tag it is the correct tool for.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final String name;
    private final int maxDamage;
    private final TagKey correctFor;

    public Item(String name, int maxDamage, TagKey correctFor) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.correctFor = correctFor;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return correctFor != null && state.is(correctFor);
    }

    @Override
    public String toString() {
        return name;
    }
}
