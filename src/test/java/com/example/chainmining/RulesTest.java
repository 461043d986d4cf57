/*
 * Checks the rules behind the features, mostly by calling the mod's static helpers directly:
 * getAffectedBlocks for which blocks a mode would take and limitBlocksByDurability for the wear
 * cut. Full breaks are used where saved state, cancelling or game mode matter. Most cases build a
 * one- or two-block world through Host.world and fill, flip a config option with Host.with, and
 * read back a yes or no. mines asks whether a lone block is taken, joined whether a neighbour
 * joins it, and denies whether a denied-tag pattern stops iron ore. The test blocks vary
 * namespace, path, hardness, tool need and tags to probe the smart matching.
 */
package com.example.chainmining;

import static com.example.chainmining.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chainmining.config.ChainMiningConfig;
import com.example.chainmining.mining.MiningMode;
import com.example.chainmining.network.NetworkHandler;
import com.example.chainmining.network.VeinMiningKeyPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * The rules that the features rest on.
 */
class RulesTest {
    static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    static final TagKey PICKAXE = BlockTags.MINEABLE_WITH_PICKAXE;
    static final TagKey GRIT_ORES = new TagKey(new Identifier("minecraft", "grit_ores"));
    /**
     * The tin blocks share the path ending "tin_ore"; the test expects the deepslate one to join
     * and the nether one, hardness 9.5, and the end one, needing no tool, not to.
     */
    static final Block TIN = block("mod", "tin_ore", 3.0F, true, PICKAXE);
    static final Block DEEP_TIN = block("mod", "deepslate_tin_ore", 4.5F, true, PICKAXE);
    static final Block HARD_TIN = block("mod", "nether_tin_ore", 9.5F, true, PICKAXE);
    static final Block LOOSE_TIN = block("mod", "end_tin_ore", 3.0F, false, PICKAXE);
    static final Block COPPER = block("mod", "copper_ore", 3.0F, true, PICKAXE);
    /**
     * Same path, different namespaces.
     */
    static final Block MARBLE = block("mod", "marble", 1.5F, true, PICKAXE);
    static final Block OTHER_MARBLE = block("other", "marble", 1.5F, true, PICKAXE);
    /**
     * These two share GRIT_ORES beyond the pickaxe tag, so only tag matching can join them.
     */
    static final Block SANDY = block("mod", "sandy", 1.0F, true, PICKAXE, GRIT_ORES);
    static final Block GRAVELLY = block("mod", "gravelly", 1.0F, true, PICKAXE, GRIT_ORES);

    static Block block(String namespace, String path, float hardness, boolean requiresCorrectTool, TagKey... tags) {
        return new Block(new Identifier(namespace, path), hardness, requiresCorrectTool, 0, false, tags);
    }

    static Set<BlockPos> affected(MiningMode mode, BlockPos pos) {
        // Asks the mod for the set without breaking anything, using the player's held tool.
        return ChainMining.getAffectedBlocks(level, pos, level.getBlockState(pos), player, player.getMainHandItem(), mode);
    }

    /** Whether the 3x3 mode takes the block alone in the world. */
    static boolean mines(Block block, Item tool) {
        world(tool);
        fill(block, 0, 0, 0, 0, 0, 0);
        // An empty set means the mode takes nothing, not even the origin.
        return !affected(MiningMode.MODE_3X3, ORIGIN).isEmpty();
    }

    static boolean denies(String pattern) {
        // A one-element array lets the lambda hand its result out.
        boolean[] denied = new boolean[1];
        with(ChainMiningConfig.DENIED_SMART_TAGS, List.of(pattern), () -> denied[0] = !mines(Blocks.IRON_ORE, Items.IRON_PICKAXE));
        return denied[0];
    }

    @Test
    void patternsMatchWildcardsHashAndCase() {
        // Each pattern must deny iron ore: * matches any run of characters, # names a tag, and
        // case is ignored.
        for (String pattern : List.of("*", "*:iron_ore", "minecraft:*_ore", "minecraft:iron*", "mine*:i*n_o*", "#minecraft:iron_ores", "MINECRAFT:IRON_ORE")) {
            assertTrue(denies(pattern), pattern);
        }
        // None of these may: a pattern must cover the whole id, so partial paths fail, "iron*"
        // fails because it does not cover the namespace, and iron ore is not in #minecraft:logs.
        for (String pattern : List.of("minecraft:iron", "*:iron", "iron*", "minecraft:iron_ore*iron_ore", "#minecraft:logs")) {
            assertFalse(denies(pattern), pattern);
        }
    }

    static boolean joined(Block origin, Block neighbour, Item tool) {
        world(tool);
        fill(origin, 0, 0, 0, 0, 0, 0);
        // The neighbour sits face to face at (1, 0, 0).
        fill(neighbour, 1, 0, 0, 1, 0, 0);
        return affected(MiningMode.MODE_3X3, ORIGIN).contains(new BlockPos(1, 0, 0));
    }

    static boolean joined(Block origin, Block neighbour) {
        return joined(origin, neighbour, Items.IRON_PICKAXE);
    }

    @Test
    void smartMatchingJoinsRelatedBlocksOnly() {
        assertTrue(joined(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE));
        assertTrue(joined(TIN, DEEP_TIN));
        assertTrue(joined(SANDY, GRAVELLY));
        assertFalse(joined(Blocks.IRON_ORE, Blocks.STONE));
        assertFalse(joined(Blocks.OAK_LOG, Blocks.BIRCH_LOG, Items.IRON_AXE));
        assertFalse(joined(TIN, COPPER));
        assertFalse(joined(MARBLE, OTHER_MARBLE));
        assertFalse(joined(TIN, HARD_TIN));
        assertFalse(joined(TIN, LOOSE_TIN));

        // Each option is switched off alone to show which joins depend on it: name matching joins
        // the tin pair, tag matching the grit pair, and an empty allowed-tag list stops the tag
        // join as well.
        with(ChainMiningConfig.SMART_BLOCK_DETECTION, false, () -> assertFalse(joined(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE)));
        with(ChainMiningConfig.SMART_NAME_MATCHING, false, () -> {
            assertFalse(joined(TIN, DEEP_TIN));
            assertTrue(joined(SANDY, GRAVELLY));
        });
        with(ChainMiningConfig.SMART_TAG_MATCHING, false, () -> assertFalse(joined(SANDY, GRAVELLY)));
        with(ChainMiningConfig.ALLOWED_SMART_TAGS, List.of(), () -> assertFalse(joined(SANDY, GRAVELLY)));
    }

    @Test
    void suitabilityKeepsOutAirBedrockDeniedEntitiesHardnessAndWrongTool() {
        assertTrue(mines(Blocks.IRON_ORE, Items.IRON_PICKAXE));
        assertFalse(mines(Blocks.AIR, Items.IRON_PICKAXE));
        assertFalse(mines(Blocks.BEDROCK, Items.IRON_PICKAXE));
        assertFalse(mines(Blocks.OAK_LEAVES, Items.IRON_AXE));
        // A chest is kept out until MINE_BLOCK_ENTITIES is turned on.
        assertFalse(mines(Blocks.CHEST, Items.IRON_AXE));
        with(ChainMiningConfig.MINE_BLOCK_ENTITIES, true, () -> assertTrue(mines(Blocks.CHEST, Items.IRON_AXE)));
        // Iron ore's hardness is 3.0; both ends of the range include it.
        with(ChainMiningConfig.MIN_BLOCK_HARDNESS, 3.0, () -> assertTrue(mines(Blocks.IRON_ORE, Items.IRON_PICKAXE)));
        with(ChainMiningConfig.MIN_BLOCK_HARDNESS, 3.1, () -> assertFalse(mines(Blocks.IRON_ORE, Items.IRON_PICKAXE)));
        with(ChainMiningConfig.MAX_BLOCK_HARDNESS, 3.0, () -> assertTrue(mines(Blocks.IRON_ORE, Items.IRON_PICKAXE)));
        with(ChainMiningConfig.MAX_BLOCK_HARDNESS, 2.9, () -> assertFalse(mines(Blocks.IRON_ORE, Items.IRON_PICKAXE)));
        assertFalse(mines(Blocks.STONE, Items.IRON_AXE));
        // With the tool check off, stone is taken with an axe too.
        with(ChainMiningConfig.REQUIRE_CORRECT_TOOL, false, () -> assertTrue(mines(Blocks.STONE, Items.IRON_AXE)));
    }

    static int clusterOfLine() {
        world(Items.IRON_PICKAXE);
        fill(Blocks.IRON_ORE, 0, 0, 0, 29, 0, 0);
        // Thirty ores in a row from the origin, so each limit shows in the count.
        return affected(MiningMode.MODE_CLUSTER, ORIGIN).size();
    }

    @Test
    void clusterLimits() {
        assertEquals(30, clusterOfLine());
        with(ChainMiningConfig.MAX_BLOCKS_PER_OPERATION, 5, () -> assertEquals(5, clusterOfLine()));
        // A distance of 3 keeps the origin and x 1 to 3: four blocks.
        with(ChainMiningConfig.MAX_VEIN_DISTANCE, 3, () -> assertEquals(4, clusterOfLine()));
        // A search cap of 64 stops short of all 30, though the exact count is left open.
        with(ChainMiningConfig.MAX_CONNECTED_SEARCH_SIZE, 64, () -> assertTrue(clusterOfLine() < 30));
    }

    @Test
    void durabilityCutKeepsNearestWithYXZTieBreak() {
        ItemStack tool = new ItemStack(Items.IRON_PICKAXE);
        // With 250 uses, damage 248 leaves two.
        tool.setDamageValue(248);
        Set<BlockPos> set = new HashSet<>(Set.of(new BlockPos(1, 0, 0), new BlockPos(0, 1, 0), new BlockPos(-1, 0, 0), new BlockPos(0, 0, 1), new BlockPos(0, -2, 0)));
        ChainMining.limitBlocksByDurability(set, tool, ORIGIN);
        // Four blocks are one away and (0, -2, 0) two away; among the ties lower y comes first,
        // dropping (0, 1, 0), then lower x, putting (-1, 0, 0) and (0, 0, 1) ahead of (1, 0, 0).
        assertEquals(Set.of(new BlockPos(-1, 0, 0), new BlockPos(0, 0, 1)), set);

        tool.setDamageValue(260);
        // Damage past the maximum leaves no uses, so the set empties.
        ChainMining.limitBlocksByDurability(set, tool, ORIGIN);
        assertTrue(set.isEmpty());

        Set<BlockPos> unlimited = new HashSet<>(Set.of(new BlockPos(1, 0, 0), new BlockPos(2, 0, 0)));
        // A stack with no durability does not limit the set.
        ChainMining.limitBlocksByDurability(unlimited, new ItemStack(Blocks.STONE.asItem()), ORIGIN);
        assertEquals(2, unlimited.size());
    }

    @Test
    void missingOrUnknownSavedModeFallsBackTo3x3() {
        // null leaves the flag unset and "BOGUS" names no constant; both must break as 3x3, the 27
        // around the origin and nothing beyond.
        for (String saved : new String[] {null, "BOGUS"}) {
            world(Items.IRON_PICKAXE);
            fill(Blocks.STONE, -2, -2, -2, 2, 2, 2);
            // Only the key flag is sent, no mode.
            NetworkHandler.sendToServer(new VeinMiningKeyPacket(true));
            if (saved != null) {
                player.getPersistentData().putString("currentMiningMode", saved);
            }
            breakAt(0, 0, 0);
            assertEquals(0, count(Blocks.STONE, -1, -1, -1, 1, 1, 1));
            assertEquals(125 - 27, count(Blocks.STONE, -2, -2, -2, 2, 2, 2));
        }
    }

    @Test
    void manualBreakSkipsCancelledOverflowsAtFeetAndCreativeDropsNothing() {
        world(Items.IRON_PICKAXE);
        fill(Blocks.IRON_ORE, 0, 0, 0, 3, 0, 0);
        hold(MiningMode.MODE_CLUSTER, true);
        // The other listener cancels the break at (2, 0, 0).
        refuse = new BlockPos(2, 0, 0);
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Blocks.STONE.asItem(), 64));
        }
        // Every slot but the pickaxe's is full, slot 35 one short of 64 with iron ore, so only one
        // drop fits.
        player.getInventory().setItem(35, new ItemStack(Blocks.IRON_ORE.asItem(), 63));
        breakAt(0, 0, 0);
        // The cancelled block at (2, 0, 0) stays; the other three break.
        assertEquals(1, count(Blocks.IRON_ORE, 0, 0, 0, 3, 0, 0));
        assertEquals(64, player.getInventory().getItem(35).getCount());
        // Two of the three broken blocks did not fit and lie at the player's feet.
        assertEquals(2, level.getEntities().size());
        for (var entity : level.getEntities()) {
            assertEquals(List.of(0.5, 10.0, 0.5), List.of(entity.getX(), entity.getY(), entity.getZ()));
            assertSame(Blocks.IRON_ORE.asItem(), ((ItemEntity) entity).getItem().getItem());
        }

        world(Items.IRON_PICKAXE);
        // In creative all four break with no drops, nothing in the inventory and no wear.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        fill(Blocks.IRON_ORE, 0, 0, 0, 3, 0, 0);
        hold(MiningMode.MODE_CLUSTER, true);
        breakAt(0, 0, 0);
        assertEquals(0, count(Blocks.IRON_ORE, 0, 0, 0, 3, 0, 0));
        assertTrue(level.getEntities().isEmpty());
        assertTrue(player.getInventory().getItem(1).isEmpty());
        assertEquals(0, player.getMainHandItem().getDamageValue());
    }

    @Test
    void previewCutsForWearAndHidesOnUnbreakableOrShowsNormalOtherwise() {
        // Damage 248 leaves two uses, so the preview shows only the origin and (1, 0, 0).
        world(Items.IRON_PICKAXE).setDamageValue(248);
        fill(Blocks.IRON_ORE, 0, 0, 0, 4, 0, 0);
        fill(Blocks.BEDROCK, 0, 5, 0, 0, 5, 0);
        FeaturesTest.clientMode(MiningMode.MODE_CLUSTER);
        key(InputConstants.KEY_V, true);
        try {
            assertEquals(Set.of(ORIGIN, new BlockPos(1, 0, 0)), FeaturesTest.preview(0, 0, 0));
            // Over bedrock a renderer is still attached but draws nothing.
            assertEquals(Set.of(), FeaturesTest.preview(0, 5, 0));
            player.setShiftKeyDown(true);
            // Crouching attaches no renderer at all, leaving the normal highlight.
            assertNull(FeaturesTest.highlight(0, 0, 0).getCustomRenderer());
        } finally {
            key(InputConstants.KEY_V, false);
        }
        player.setShiftKeyDown(false);
        // With V released no renderer is attached either.
        assertNull(FeaturesTest.highlight(0, 0, 0).getCustomRenderer());
    }
}
