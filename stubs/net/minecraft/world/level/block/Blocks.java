// Stand-in for Minecraft's Blocks: the few that the example and tests use, with vanilla's hardness
// and tags.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

public class Blocks {
    public static final Block AIR = register("air", 0.0F, false, false);
    public static final Block BEDROCK = register("bedrock", -1.0F, false, false);
    public static final Block STONE = register("stone", 1.5F, true, false, BlockTags.BASE_STONE_OVERWORLD, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DEEPSLATE = register("deepslate", 3.0F, true, false, BlockTags.BASE_STONE_OVERWORLD, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block IRON_ORE = register("iron_ore", 3.0F, true, false, BlockTags.IRON_ORES, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", 4.5F, true, false, BlockTags.IRON_ORES, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block OAK_LOG = register("oak_log", 2.0F, false, false, BlockTags.OAK_LOGS, BlockTags.LOGS, BlockTags.LOGS_THAT_BURN, BlockTags.MINEABLE_WITH_AXE);
    public static final Block BIRCH_LOG = register("birch_log", 2.0F, false, false, BlockTags.BIRCH_LOGS, BlockTags.LOGS, BlockTags.LOGS_THAT_BURN, BlockTags.MINEABLE_WITH_AXE);
    /**
     * Blocks carry only some of vanilla's tags; leaves, for one, lack the hoe mineable tag they
     * have in Minecraft.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", 0.2F, false, false, BlockTags.LEAVES);
    public static final Block CHEST = register("chest", 2.5F, false, true, BlockTags.MINEABLE_WITH_AXE);

    // Iron ore gives no experience in vanilla, so none of these do.
    private static Block register(String path, float hardness, boolean requiresCorrectTool, boolean hasBlockEntity, TagKey... tags) {
        return new Block(Identifier.fromNamespaceAndPath("minecraft", path), hardness, requiresCorrectTool, 0, hasBlockEntity, tags);
    }
}
