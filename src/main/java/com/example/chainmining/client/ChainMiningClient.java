package com.example.chainmining.client;

import com.example.chainmining.ChainMining;
import com.example.chainmining.mining.MiningMode;
import com.example.chainmining.network.InventoryCollectPacket;
import com.example.chainmining.network.MiningModePacket;
import com.example.chainmining.network.NetworkHandler;
import com.example.chainmining.network.VeinMiningKeyPacket;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.OutputTarget;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ChainMiningClient {
    /**
     * The two colors differ only in their highest byte, so the hidden pass shares the visible
     * pass's color and changes only that byte.
     */
    private static final int VISIBLE_PREVIEW_COLOR = 0xE633E6FF;
    private static final int HIDDEN_PREVIEW_COLOR = 0x4633E6FF;
    private static final float VISIBLE_PREVIEW_LINE_WIDTH = 3.0F;
    private static final float HIDDEN_PREVIEW_LINE_WIDTH = 1.35F;
    /**
     * Disabling both the depth test and depth writes lets these lines show through terrain without
     * hiding the depth-tested lines drawn after them.
     */
    private static final RenderPipeline SEE_THROUGH_LINE_PIPELINE = RenderPipeline.builder(RenderPipelines.LINES_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath(ChainMining.MODID, "pipeline/selection_preview_see_through"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .withDepthWrite(false)
            .build();
    private static final RenderType SEE_THROUGH_LINES = RenderType.create(
            "chainmining_selection_preview_see_through",
            RenderSetup.builder(SEE_THROUGH_LINE_PIPELINE)
                    .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                    .setOutputTarget(OutputTarget.ITEM_ENTITY_TARGET)
                    .createRenderSetup());

    /**
     * The client keeps its own copy of the mode and resends it to the server on every switch and
     * every vein-key press, so the server sees the latest choice.
     */
    private static MiningMode currentMode = MiningMode.MODE_3X3;

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(ChainMining.MODID, "chainmining"));

    private static KeyMapping veinMineKey;
    private static KeyMapping modeSwitchKey;
    private static KeyMapping inventoryCollectKey;

    /**
     * Holds the vein key state last reported to the server, so packets go out only when that state
     * changes.
     */
    private static boolean wasVeinMineKeyDown = false;
    /**
     * Starts disabled on each client launch and is flipped locally before the server is told the
     * new value.
     */
    private static boolean inventoryCollectEnabled = false;

    private ChainMiningClient() {
    }

    public static void init() {
        RegisterKeyMappingsEvent.BUS.addListener(ChainMiningClient::registerKeyBindings);
        EventBus.create(InputEvent.Key.class).addListener(ChainMiningClient::onKeyInput);
        RenderHighlightEvent.Block.BUS.addListener(ChainMiningClient::onRenderBlockHighlight);
    }

    private static void registerKeyBindings(RegisterKeyMappingsEvent event) {
        veinMineKey = new KeyMapping("key.chainmining.veinmine", InputConstants.KEY_V, CATEGORY);
        modeSwitchKey = new KeyMapping("key.chainmining.modeswitch", InputConstants.KEY_M, CATEGORY);
        inventoryCollectKey = new KeyMapping("key.chainmining.inventorycollect", InputConstants.KEY_I, CATEGORY);

        event.register(veinMineKey);
        event.register(modeSwitchKey);
        event.register(inventoryCollectKey);
    }

    private static void onKeyInput(InputEvent.Key event) {
        // consumeClick takes one queued press, so each press advances the mode exactly one step
        // through next().
        if (modeSwitchKey != null && modeSwitchKey.consumeClick()) {
            currentMode = currentMode.next();

            NetworkHandler.sendToServer(new MiningModePacket(currentMode));

            Player player = Minecraft.getInstance().player;
            if (player != null) {
                // Passing true shows the message in the action bar rather than in chat.
                player.displayClientMessage(
                        Component.translatable(
                                "message.chainmining.mode_switch",
                                currentMode.getDisplayName()
                        ),
                        true
                );
            }
        }

        if (veinMineKey != null) {
            boolean isKeyDown = veinMineKey.isDown();
            // Edge detection: holding the key across many input events sends nothing until it is
            // released.
            if (isKeyDown != wasVeinMineKeyDown) {
                wasVeinMineKeyDown = isKeyDown;
                if (isKeyDown) {
                    // The mode packet goes out before the key-down packet, so the server has the
                    // current mode before vein mining starts.
                    NetworkHandler.sendToServer(new MiningModePacket(currentMode));
                }
                NetworkHandler.sendToServer(new VeinMiningKeyPacket(isKeyDown));
            }
        }

        if (inventoryCollectKey != null && inventoryCollectKey.consumeClick()) {
            // Each press flips the toggle.
            boolean newState = !inventoryCollectEnabled;
            inventoryCollectEnabled = newState;

            NetworkHandler.sendToServer(new InventoryCollectPacket(newState));

            Player player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(
                        Component.translatable("message.chainmining.inventory_collect_" + (newState ? "enabled" : "disabled")),
                        true
                );
            }
        }
    }

    private static void onRenderBlockHighlight(RenderHighlightEvent.Block event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;

        // The preview is skipped entirely unless the vein key is held, a level and player exist,
        // and the player is neither crouching nor spectating.
        if (veinMineKey == null || !veinMineKey.isDown() || minecraft.level == null || player == null || player.isCrouching() || player.isSpectator()) {
            return;
        }

        BlockPos targetPos = event.getTarget().getBlockPos().immutable();
        BlockState targetState = minecraft.level.getBlockState(targetPos);
        // A negative destroy speed marks an unbreakable block; for it and for air, a renderer that
        // draws nothing is installed and no selection is computed.
        if (targetState.isAir() || targetState.getDestroySpeed(minecraft.level, targetPos) < 0.0F) {
            event.setCustomRenderer((source, poseStack, translucent, renderState) -> {
            });
            return;
        }

        ItemStack tool = player.getMainHandItem();
        Set<BlockPos> selected = ChainMining.getAffectedBlocks(minecraft.level, targetPos, targetState, player, tool, currentMode);
        // The return value is not used; the preview is drawn from the same selected set after this
        // call.
        ChainMining.limitBlocksByDurability(selected, tool, targetPos);
        CollisionContext collisionContext = CollisionContext.of(player);
        List<BlockPreview> previews = new ArrayList<>(selected.size());
        for (BlockPos pos : selected) {
            BlockState state = minecraft.level.getBlockState(pos);
            // Positions that are already air are left out of the preview.
            if (state.isAir()) {
                continue;
            }
            VoxelShape shape = state.getShape(minecraft.level, pos, collisionContext);
            // A block with an empty outline shape is drawn as a full cube so it still appears in
            // the preview.
            if (shape.isEmpty()) {
                shape = Shapes.block();
            }
            previews.add(new BlockPreview(pos.immutable(), shape));
        }

        // The camera position is captured now and reused by the deferred renderer to turn block
        // coordinates into camera-relative offsets.
        Vec3 cameraPosition = event.getCamera().position();
        // Takes an unmodifiable snapshot for the lambda, so later edits to previews cannot affect
        // what is drawn.
        List<BlockPreview> renderPreviews = List.copyOf(previews);
        event.setCustomRenderer((source, poseStack, translucent, renderState) -> {
            // Drawing only in the non-translucent call keeps each outline from being emitted twice
            // per frame.
            if (translucent || renderPreviews.isEmpty()) {
                return;
            }

            // Faint pass through walls first, then the regular depth-tested outline on top
            renderOutlines(source, poseStack, renderPreviews, cameraPosition, SEE_THROUGH_LINES, HIDDEN_PREVIEW_COLOR, HIDDEN_PREVIEW_LINE_WIDTH);
            renderOutlines(source, poseStack, renderPreviews, cameraPosition, RenderTypes.lines(), VISIBLE_PREVIEW_COLOR, VISIBLE_PREVIEW_LINE_WIDTH);
        });
    }

    /**
     * Draws every preview shape with one render type, color and width. Each shape is offset by its
     * block position minus the camera; for example, a block at x 10 with the camera at x 8.5 is
     * drawn at x 1.5.
     */
    private static void renderOutlines(
            MultiBufferSource.BufferSource source,
            PoseStack poseStack,
            List<BlockPreview> previews,
            Vec3 cameraPosition,
            RenderType renderType,
            int color,
            float lineWidth) {
        VertexConsumer vertices = source.getBuffer(renderType);
        for (BlockPreview preview : previews) {
            BlockPos pos = preview.pos();
            ShapeRenderer.renderShape(
                    poseStack,
                    vertices,
                    preview.shape(),
                    pos.getX() - cameraPosition.x,
                    pos.getY() - cameraPosition.y,
                    pos.getZ() - cameraPosition.z,
                    color,
                    lineWidth);
        }
        // Flushing this render type right away makes the see-through pass draw before the
        // depth-tested pass that follows it.
        source.endBatch(renderType);
    }

    /**
     * Pairs an immutable position with the outline shape captured when the highlight event fired.
     */
    private record BlockPreview(BlockPos pos, VoxelShape shape) {
    }
}
