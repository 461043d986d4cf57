/*
 * Defines the chain-mining server settings as a Forge config spec. A static initializer declares
 * every value inside one "Chain Mining Settings" section, with its key, comment, default and any
 * allowed range. It then builds SPEC after the section is closed. The public fields are handles
 * that other code reads at runtime. The strings passed to define, not the field names, are the
 * keys that appear in the config file.
 */
package com.example.chainmining.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ChainMiningConfig {
    /**
     * BUILDER stays usable only until SPEC is built at the end of the static block; every value
     * must be defined before that build.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    
    public static final ForgeConfigSpec.IntValue MAX_BLOCKS_PER_OPERATION;
    public static final ForgeConfigSpec.DoubleValue MIN_BLOCK_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue MAX_BLOCK_HARDNESS;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_CORRECT_TOOL;
    public static final ForgeConfigSpec.BooleanValue DAMAGE_TOOL_PER_BLOCK;
    public static final ForgeConfigSpec.BooleanValue SMART_BLOCK_DETECTION;
    public static final ForgeConfigSpec.BooleanValue SMART_TAG_MATCHING;
    public static final ForgeConfigSpec.BooleanValue SMART_NAME_MATCHING;
    public static final ForgeConfigSpec.BooleanValue MINE_BLOCK_ENTITIES;
    public static final ForgeConfigSpec.IntValue MAX_VEIN_DISTANCE;
    public static final ForgeConfigSpec.IntValue MAX_CONNECTED_SEARCH_SIZE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_SMART_TAGS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DENIED_SMART_TAGS;
    
    static {
        // Every key below sits under this section until pop is called.
        BUILDER.push("Chain Mining Settings");
        
        MAX_BLOCKS_PER_OPERATION = BUILDER
                .comment("Maximum number of blocks that can be mined in one operation")
                .defineInRange("maxBlocksPerOperation", 64, 1, 512);
        
        MIN_BLOCK_HARDNESS = BUILDER
                .comment("Minimum hardness for blocks to be mineable (negative means unbreakable)")
                .defineInRange("minBlockHardness", -1.0, -1.0, 100.0);
        
        MAX_BLOCK_HARDNESS = BUILDER
                .comment("Maximum hardness for blocks to be mineable")
                .defineInRange("maxBlockHardness", 50.0, -1.0, 100.0);
        
        REQUIRE_CORRECT_TOOL = BUILDER
                .comment("Whether to require correct tool type for vein mining")
                .define("requireCorrectTool", true);
        
        DAMAGE_TOOL_PER_BLOCK = BUILDER
                .comment("Whether to damage tool for each block mined")
                .define("damageToolPerBlock", true);

        SMART_BLOCK_DETECTION = BUILDER
                .comment("Enable smart vein matching using tags, registry names, and block properties instead of only exact block IDs")
                .define("smartBlockDetection", true);

        SMART_TAG_MATCHING = BUILDER
                .comment("Use block tags to detect related vanilla and modded blocks such as ores, logs, and natural stone families")
                .define("smartTagMatching", true);

        SMART_NAME_MATCHING = BUILDER
                .comment("Use conservative registry-name matching for modded blocks that do not provide useful tags")
                .define("smartNameMatching", true);

        // Defaults to false, so blocks that carry a block entity are excluded unless this is
        // turned on.
        MINE_BLOCK_ENTITIES = BUILDER
                .comment("Allow vein mining blocks with block entities. Keep false to avoid machines, chests, and protected tile blocks")
                .define("mineBlockEntities", false);

        MAX_VEIN_DISTANCE = BUILDER
                .comment("Maximum distance from the initially broken block for connected smart vein mining")
                .defineInRange("maxVeinDistance", 32, 1, 128);

        MAX_CONNECTED_SEARCH_SIZE = BUILDER
                .comment("Maximum number of connected positions scanned per vein mining operation. Higher values can cost more server time")
                .defineInRange("maxConnectedSearchSize", 2048, 64, 16384);

        ALLOWED_SMART_TAGS = BUILDER
                .comment("Tag patterns allowed for smart related-block matching. Supports * wildcards.",
                        "Examples: minecraft:*_ores, c:ores/*, forge:ores/*, minecraft:*_logs")
                .defineList("allowedSmartTags", List.of(
                        "minecraft:*_ores",
                        "minecraft:*_logs",
                        "minecraft:logs",
                        "minecraft:logs_that_burn",
                        "minecraft:crimson_stems",
                        "minecraft:warped_stems",
                        "minecraft:base_stone_overworld",
                        "minecraft:base_stone_nether",
                        "c:ores",
                        "c:ores/*",
                        "forge:ores",
                        "forge:ores/*"
                ), value -> value instanceof String);

        DENIED_SMART_TAGS = BUILDER
                .comment("Tag or block-id patterns that smart vein mining must never include. Supports * wildcards.",
                        "These are checked before smart matching to avoid accidental mining of leaves, crops, machines, etc.")
                .defineListAllowEmpty("deniedSmartTags", List.of(
                        "minecraft:leaves",
                        "minecraft:flowers",
                        "minecraft:crops",
                        "minecraft:replaceable",
                        "minecraft:air"
                ), value -> value instanceof String);
        
        BUILDER.pop();
        
        // Called last, after pop, so the spec contains every value defined above inside the closed
        // section.
        SPEC = BUILDER.build();
    }
}
