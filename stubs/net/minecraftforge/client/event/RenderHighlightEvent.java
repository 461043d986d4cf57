// Stand-in for Forge's RenderHighlightEvent: the host reads the custom renderer back and calls it
// for the solid pass, then the translucent one.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RenderHighlightEvent {
    private final BlockHitResult target;
    private final Camera camera;
    private CustomRenderer customRenderer;

    public RenderHighlightEvent(BlockHitResult target, Camera camera) {
        this.target = target;
        this.camera = camera;
    }

    public BlockHitResult getTarget() {
        return target;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCustomRenderer(CustomRenderer customRenderer) {
        this.customRenderer = customRenderer;
    }

    public CustomRenderer getCustomRenderer() {
        return customRenderer;
    }

    public static class Block extends RenderHighlightEvent {
        public static final EventBus<Block> BUS = EventBus.create(Block.class);

        public Block(BlockHitResult target, Camera camera) {
            super(target, camera);
        }
    }

    public interface CustomRenderer {
        void render(MultiBufferSource.BufferSource source, PoseStack poseStack, boolean translucent, Object renderState);
    }
}
