// Stand-in for Mojang's VertexConsumer: records the boxes it is given instead of vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class VertexConsumer {
    public final List<Vec3> boxes = new ArrayList<>();
    public int color;
    public float lineWidth;
}
