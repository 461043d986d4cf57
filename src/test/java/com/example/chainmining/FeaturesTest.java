/*
 * Each test builds a fresh world through Host.world and sets blocks and client state. It then
 * drives the mod the way the host would: key presses posted as input events, packets sent through
 * NetworkHandler, blocks broken through the player's game mode, and highlight events posted for
 * the preview. Results are read back from the level, the player's inventory and persistent data,
 * and the rendered batches. The static helpers are shared with RulesTest: highlight and preview
 * capture the outline, and clientMode steps the client until the server holds the wanted mode.
 * Tests that hold V release it in finally, because KeyMapping state is static and would otherwise
 * carry into other tests.
 */
package com.example.chainmining;

import static com.example.chainmining.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.chainmining.config.ChainMiningConfig;
import com.example.chainmining.mining.MiningMode;
import com.example.chainmining.network.InventoryCollectPacket;
import com.example.chainmining.network.MiningModePacket;
import com.example.chainmining.network.NetworkHandler;
import com.example.chainmining.network.VeinMiningKeyPacket;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/**
 * One test for each feature of the mod, run as the host runs it.
 */
class FeaturesTest {
    /**
     * The 2 matches the value of each experience orb the collect test expects per block broken.
     */
    static final Block XP_ORE = new Block(new Identifier("test", "xp_ore"), 3.0F, true, 2, false, BlockTags.MINEABLE_WITH_PICKAXE);

    static CompoundTag flags() {
        return player.getPersistentData();
    }

    /**
     * A stone box of 8 x 6 x 6 = 288 blocks; the five vein blocks and the lone ore at (4, 0, 0)
     * replace six of them, leaving the 282 that the cluster test expects to stay.
     */
    static void vein() {
        fill(Blocks.STONE, -2, -2, -2, 5, 3, 3);
        for (int[] p : new int[][] {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {2, 1, 0}}) {
            fill(Blocks.IRON_ORE, p[0], p[1], p[2], p[0], p[1], p[2]);
        }
        fill(Blocks.DEEPSLATE_IRON_ORE, 2, 1, 1, 2, 1, 1);
        // Not connected to the vein.
        fill(Blocks.IRON_ORE, 4, 0, 0, 4, 0, 0);
    }

    /**
     * The event is returned for its custom renderer, which stays null when the mod attaches none.
     */
    static RenderHighlightEvent.Block highlight(int x, int y, int z) {
        RenderHighlightEvent.Block event = new RenderHighlightEvent.Block(new BlockHitResult(new BlockPos(x, y, z)), new Camera(new Vec3(0, 0, 0)));
        RenderHighlightEvent.Block.BUS.post(event);
        return event;
    }

    @Test
    void loadRegistersConfigListenersChannelAndKeys() {
        world(Items.IRON_PICKAXE);
        assertSame(ChainMiningConfig.SPEC, CONTEXT.getConfig(ModConfig.Type.COMMON));
        assertEquals(List.of("key.chainmining.veinmine", "key.chainmining.modeswitch", "key.chainmining.inventorycollect"),
                KEYS.getMappings().stream().map(KeyMapping::getName).toList());
        // The renderer is attached only while V is held, as RulesTest shows after release, so the
        // key is pressed first and released after.
        key(InputConstants.KEY_V, true);
        assertNotNull(highlight(0, 0, 0).getCustomRenderer());
        key(InputConstants.KEY_V, false);
    }

    @Test
    void clusterMinesTheConnectedVeinOnly() {
        world(Items.IRON_PICKAXE);
        vein();
        hold(MiningMode.MODE_CLUSTER, false);
        breakAt(0, 0, 0);
        // Only the lone ore at (4, 0, 0) is left, the stone is untouched, and five entities lie
        // about for the five blocks broken.
        assertEquals(0, count(Blocks.DEEPSLATE_IRON_ORE, -2, -2, -2, 5, 3, 3));
        assertEquals(1, count(Blocks.IRON_ORE, -2, -2, -2, 5, 3, 3));
        assertEquals(8 * 6 * 6 - 6, count(Blocks.STONE, -2, -2, -2, 5, 3, 3));
        assertEquals(5, level.getEntities().size());
    }

    @Test
    void cubeMinesTheMatchingBlocksAround() {
        world(Items.IRON_PICKAXE);
        fill(Blocks.STONE, -2, -2, -2, 2, 2, 2);
        fill(Blocks.OAK_LOG, 1, 1, 1, 1, 1, 1);
        hold(MiningMode.MODE_3X3, false);
        breakAt(0, 0, 0);
        // The log at (1, 1, 1) is inside the 3x3 but does not match stone, so it stays; stone
        // falls from 124 to 98, which is 125 - 27.
        assertEquals(1, count(Blocks.OAK_LOG, -1, -1, -1, 1, 1, 1));
        assertEquals(0, count(Blocks.STONE, -1, -1, -1, 1, 1, 1));
        assertEquals(125 - 27, count(Blocks.STONE, -2, -2, -2, 2, 2, 2));
    }

    @Test
    void staircasesGoSixteenStepsDownOrUp() {
        for (MiningMode mode : List.of(MiningMode.MODE_STAIRCASE_DOWN, MiningMode.MODE_STAIRCASE_UP)) {
            // Each pass starts from a new world with an unworn pickaxe, so wear cannot cut the 48
            // blocks.
            world(Items.IRON_PICKAXE).setDamageValue(0);
            fill(Blocks.STONE, -1, -20, -1, 17, 20, 1);
            hold(mode, false);
            breakAt(0, 0, 0);
            int dy = mode == MiningMode.MODE_STAIRCASE_DOWN ? -1 : 1;
            // Step s lies at x = s with its three blocks from y = dy * s upward; for Staircase
            // Down, step 15 spans y -15 to -13 at x 15.
            for (int step = 0; step < 16; step++) {
                for (int h = 0; h < 3; h++) {
                    assertTrue(level.isEmptyBlock(new BlockPos(step, dy * step + h, 0)), mode + " step " + step);
                }
            }
            // The 19 x 41 x 3 = 2337 stone blocks lose exactly the 48 staircase blocks, 16 steps
            // of 3.
            assertEquals(19 * 41 * 3 - 48, count(Blocks.STONE, -1, -20, -1, 17, 20, 1));
        }
    }

    @Test
    void onlyTheNormalBreakWithoutTheKeyOrWhileCrouching() {
        world(Items.IRON_PICKAXE);
        fill(Blocks.STONE, -1, -1, -1, 1, 1, 1);
        // No key is held yet, so only (0, 0, 0) breaks: 27 - 1 = 26.
        breakAt(0, 0, 0);
        assertEquals(26, count(Blocks.STONE, -1, -1, -1, 1, 1, 1));
        hold(MiningMode.MODE_3X3, false);
        player.setShiftKeyDown(true);
        // Crouching keeps it to one block even with the key held and 3x3 chosen.
        breakAt(1, 0, 0);
        assertEquals(25, count(Blocks.STONE, -1, -1, -1, 1, 1, 1));
    }

    @Test
    void toolWearCutsTheVeinAndStopsWhenUsedUp() {
        ItemStack tool = world(Items.IRON_PICKAXE);
        // The pickaxe ends at 250 after five blocks, so 245 leaves five uses.
        tool.setDamageValue(245);
        fill(Blocks.IRON_ORE, 0, 0, 0, 9, 0, 0);
        hold(MiningMode.MODE_CLUSTER, false);
        // Breaking from the end at (9, 0, 0), the wear cut keeps the five nearest, x 5 to 9.
        breakAt(9, 0, 0);
        // The five nearest the broken end go; the far half stays.
        assertEquals(5, count(Blocks.IRON_ORE, 0, 0, 0, 4, 0, 0));
        assertEquals(0, count(Blocks.IRON_ORE, 5, 0, 0, 9, 0, 0));
        assertEquals(250, tool.getDamageValue());

        // Collecting takes the manual break, which wears the tool the same way, up to breaking it.
        tool = world(Items.IRON_PICKAXE);
        // world() just gave a new player and pickaxe, so the damage is set on the new tool.
        tool.setDamageValue(245);
        fill(Blocks.IRON_ORE, 0, 0, 0, 9, 0, 0);
        hold(MiningMode.MODE_CLUSTER, true);
        breakAt(9, 0, 0);
        assertEquals(5, count(Blocks.IRON_ORE, 0, 0, 0, 9, 0, 0));
        // The fifth use breaks the tool, leaving an empty stack in hand.
        assertTrue(tool.isEmpty());

        // With per-block wear off, the whole line of ten goes and the damage stays at 245.
        with(ChainMiningConfig.DAMAGE_TOOL_PER_BLOCK, false, () -> {
            world(Items.IRON_PICKAXE).setDamageValue(245);
            fill(Blocks.IRON_ORE, 0, 0, 0, 9, 0, 0);
            hold(MiningMode.MODE_CLUSTER, false);
            breakAt(0, 0, 0);
            assertEquals(0, count(Blocks.IRON_ORE, 0, 0, 0, 9, 0, 0));
            assertEquals(245, player.getMainHandItem().getDamageValue());
        });
    }

    @Test
    void collectPutsDropsInTheInventoryAndStillPopsExperience() {
        world(Items.IRON_PICKAXE);
        fill(XP_ORE, 0, 0, 0, 2, 0, 0);
        hold(MiningMode.MODE_CLUSTER, true);
        breakAt(0, 0, 0);
        assertEquals(0, count(XP_ORE, 0, 0, 0, 2, 0, 0));
        // The three drops stack in slot 1, the first slot after the pickaxe.
        assertEquals(3, player.getInventory().getItem(1).getCount());
        assertSame(XP_ORE.asItem(), player.getInventory().getItem(1).getItem());
        // Collecting still leaves experience in the world: three orbs of value 2, and no item
        // entities.
        assertEquals(List.of(2, 2, 2), level.getEntities().stream().map(e -> ((ExperienceOrb) e).getValue()).toList());
        // Three blocks broken cost three uses: 250 - 3 = 247 left.
        assertEquals(247, player.getMainHandItem().getMaxDamage() - player.getMainHandItem().getDamageValue());
    }

    @Test
    void veinKeySendsModeAndHeldState() {
        world(Items.IRON_PICKAXE);
        key(InputConstants.KEY_V, true);
        assertTrue(flags().getBoolean("veinMiningKeyPressed").orElseThrow());
        // The mode is sent along with the held state, so it is present though M was never pressed.
        assertTrue(flags().getString("currentMiningMode").isPresent());
        key(InputConstants.KEY_V, false);
        assertFalse(flags().getBoolean("veinMiningKeyPressed").orElseThrow());
    }

    @Test
    void modeKeyCyclesAndTellsServerAndPlayer() {
        world(Items.IRON_PICKAXE);
        List<String> order = List.of("3x3", "Staircase Down", "Staircase Up", "Cluster");
        press(InputConstants.KEY_M);
        // The starting mode is not assumed; the first press's message shows where the cycle
        // stands.
        int first = order.indexOf((String) player.getLastMessage().args()[0]);
        for (int i = 1; i <= 4; i++) {
            press(InputConstants.KEY_M);
            Component message = player.getLastMessage();
            assertEquals("message.chainmining.mode_switch", message.key());
            // Four more presses wrap round once: from index 3 (Cluster) the next is index 0 (3x3).
            assertEquals(order.get((first + i) % 4), message.args()[0]);
            // The server stores the constant's name; mapping it back must give the display name
            // the player was told.
            assertEquals(message.args()[0], MiningMode.valueOf(flags().getString("currentMiningMode").orElseThrow()).getDisplayName());
        }
    }

    @Test
    void collectKeyTogglesAndTellsServerAndPlayer() {
        world(Items.IRON_PICKAXE);
        for (int i = 0; i < 2; i++) {
            press(InputConstants.KEY_I);
            boolean on = flags().getBoolean("inventoryCollectEnabled").orElseThrow();
            // The message key follows the new state: enabled after turning on, disabled after
            // turning off.
            assertEquals("message.chainmining.inventory_collect_" + (on ? "enabled" : "disabled"), player.getLastMessage().key());
            press(InputConstants.KEY_I);
            // A second press flips it back, so each loop pass ends where it began.
            assertEquals(!on, flags().getBoolean("inventoryCollectEnabled").orElseThrow());
        }
    }

    static Set<BlockPos> preview(int x, int y, int z) {
        MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();
        RenderHighlightEvent.CustomRenderer renderer = highlight(x, y, z).getCustomRenderer();
        renderer.render(source, new PoseStack(), false, null);
        renderer.render(source, new PoseStack(), true, null);
        // A renderer that draws nothing means no block would break, shown as an empty set.
        if (source.batches.isEmpty()) {
            return Set.of();
        }
        assertEquals(2, source.batches.size());
        MultiBufferSource.Batch hidden = source.batches.get(0);
        MultiBufferSource.Batch visible = source.batches.get(1);
        // The first pass, drawn without a depth test, shows through blocks; the second uses the
        // normal line type.
        assertEquals(DepthTestFunction.NO_DEPTH_TEST, hidden.renderType().setup().pipeline().depthTestFunction());
        assertSame(RenderTypes.lines(), visible.renderType());
        // Shifting right by 24 takes the top byte, the alpha, so the see-through pass must be
        // fainter.
        assertTrue(hidden.color() >>> 24 < visible.color() >>> 24);
        assertEquals(hidden.boxes().size(), visible.boxes().size());
        // The (int) casts truncate toward zero, turning each visible box's coordinates into the
        // block position compared against.
        return visible.boxes().stream().map(v -> new BlockPos((int) v.x, (int) v.y, (int) v.z)).collect(Collectors.toSet());
    }

    static void clientMode(MiningMode mode) {
        // At most four presses, one full turn of the four modes; an unset flag reads as "" and
        // does not stop the loop.
        for (int i = 0; i < 4 && !mode.name().equals(flags().getString("currentMiningMode").orElse("")); i++) {
            press(InputConstants.KEY_M);
        }
    }

    @Test
    void previewOutlinesExactlyTheBlocksThatWouldBreak() {
        world(Items.IRON_PICKAXE);
        vein();
        clientMode(MiningMode.MODE_CLUSTER);
        key(InputConstants.KEY_V, true);
        try {
            // The five connected blocks, without the lone ore at (4, 0, 0).
            assertEquals(Set.of(new BlockPos(0, 0, 0), new BlockPos(1, 0, 0), new BlockPos(1, 1, 0), new BlockPos(2, 1, 0), new BlockPos(2, 1, 1)),
                    preview(0, 0, 0));
        } finally {
            // Released even when the assertion fails, so V does not stay down for later tests.
            key(InputConstants.KEY_V, false);
        }
    }

    @Test
    void packetsCarryTheirValuesToTheSender() {
        world(Items.IRON_PICKAXE);
        for (MiningMode mode : MiningMode.values()) {
            NetworkHandler.sendToServer(new MiningModePacket(mode));
            assertEquals(mode.name(), flags().getString("currentMiningMode").orElseThrow());
        }
        for (boolean value : new boolean[] {true, false}) {
            NetworkHandler.sendToServer(new VeinMiningKeyPacket(value));
            NetworkHandler.sendToServer(new InventoryCollectPacket(value));
            assertEquals(value, flags().getBoolean("veinMiningKeyPressed").orElseThrow());
            assertEquals(value, flags().getBoolean("inventoryCollectEnabled").orElseThrow());
        }

        // With no sender nothing is stored, and each packet is still handled.
        List<CustomPayloadEvent.Context> contexts = List.of(new CustomPayloadEvent.Context(null), new CustomPayloadEvent.Context(null), new CustomPayloadEvent.Context(null));
        VeinMiningKeyPacket.handle(new VeinMiningKeyPacket(true), contexts.get(0));
        MiningModePacket.handle(new MiningModePacket(MiningMode.MODE_CLUSTER), contexts.get(1));
        InventoryCollectPacket.handle(new InventoryCollectPacket(true), contexts.get(2));
        // Each context is marked handled although no sender stored anything.
        assertTrue(contexts.stream().allMatch(CustomPayloadEvent.Context::isPacketHandled));
        Minecraft.getInstance().player = null;
        NetworkHandler.sendToServer(new VeinMiningKeyPacket(true));
        // With no client player the send stores nothing: the flag keeps the false left by the
        // loop's last pass.
        assertFalse(flags().getBoolean("veinMiningKeyPressed").orElseThrow());
    }

    @Test
    void changedConfigValueChangesTheResult() {
        with(ChainMiningConfig.MAX_BLOCKS_PER_OPERATION, 5, () -> {
            world(Items.IRON_PICKAXE);
            fill(Blocks.STONE, -1, -1, -1, 1, 1, 1);
            hold(MiningMode.MODE_3X3, false);
            breakAt(0, 0, 0);
            // A cap of 5 stops the cube at five of its 27 blocks.
            assertEquals(27 - 5, count(Blocks.STONE, -1, -1, -1, 1, 1, 1));
        });
    }

    static String resource(String name) throws IOException {
        // Read from the mod's classpath, with the stream closed once all bytes are read.
        try (InputStream in = ChainMining.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void resourcesNameTheModAndEveryTranslationKey() throws IOException {
        String mods = resource("/META-INF/mods.toml");
        assertTrue(mods.contains("modLoader=\"javafml\"") && mods.contains("modId=\"chainmining\""));
        String lang = resource("/assets/chainmining/lang/en_us.json");
        for (String key : List.of("key.category.chainmining.chainmining", "key.chainmining.veinmine", "key.chainmining.modeswitch",
                "key.chainmining.inventorycollect", "message.chainmining.mode_switch", "message.chainmining.inventory_collect_enabled",
                "message.chainmining.inventory_collect_disabled")) {
            assertTrue(lang.contains("\"" + key + "\""), key);
        }
    }
}
