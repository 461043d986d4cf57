// Stand-in for Minecraft's RenderPipelines.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

public class RenderPipelines {
    public static final RenderPipeline LINES_SNIPPET = new RenderPipeline(DepthTestFunction.LEQUAL_DEPTH_TEST);
}
