// Stand-in for Minecraft's MultiBufferSource: each endBatch records what it would have drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    record Batch(RenderType renderType, int color, float lineWidth, List<Vec3> boxes) {
    }

    class BufferSource implements MultiBufferSource {
        public final List<Batch> batches = new ArrayList<>();
        private final Map<RenderType, VertexConsumer> open = new HashMap<>();

        public VertexConsumer getBuffer(RenderType renderType) {
            return open.computeIfAbsent(renderType, key -> new VertexConsumer());
        }

        public void endBatch(RenderType renderType) {
            VertexConsumer vertices = open.remove(renderType);
            if (vertices != null) {
                // Only the last colour and line width set are kept for the whole batch, where real
                // vertices each carry their own colour.
                batches.add(new Batch(renderType, vertices.color, vertices.lineWidth, vertices.boxes));
            }
        }
    }
}
