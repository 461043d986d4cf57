// Stand-in for Minecraft's BlockTags: the tags that the mod reads and the stand-in blocks carry.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public class BlockTags {
    public static final TagKey LOGS = create("logs");
    public static final TagKey LOGS_THAT_BURN = create("logs_that_burn");
    public static final TagKey OAK_LOGS = create("oak_logs");
    public static final TagKey BIRCH_LOGS = create("birch_logs");
    public static final TagKey LEAVES = create("leaves");
    public static final TagKey IRON_ORES = create("iron_ores");
    public static final TagKey BASE_STONE_OVERWORLD = create("base_stone_overworld");
    public static final TagKey BASE_STONE_NETHER = create("base_stone_nether");
    public static final TagKey MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    public static final TagKey MINEABLE_WITH_AXE = create("mineable/axe");

    private static TagKey create(String path) {
        return new TagKey(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
