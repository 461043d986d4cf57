// Stand-in for Minecraft's ShapeRenderer: records each shape's corner, colour and line width.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShapeRenderer {
    public static void renderShape(PoseStack poseStack, VertexConsumer vertices, VoxelShape shape, double x, double y, double z, int color, float lineWidth) {
        // Only the shape's min corner, offset by x, y and z, is kept, not the edges the real one
        // draws.
        vertices.boxes.add(new Vec3(x + shape.minX(), y + shape.minY(), z + shape.minZ()));
        vertices.color = color;
        vertices.lineWidth = lineWidth;
    }
}
