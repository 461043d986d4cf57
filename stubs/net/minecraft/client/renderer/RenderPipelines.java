// Stand-in for Minecraft's RenderPipelines.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import net.minecraft.resources.Identifier;

public class RenderPipelines {
    public static final RenderPipeline LINES_SNIPPET = new RenderPipeline(
            Identifier.fromNamespaceAndPath("minecraft", "pipeline/lines"), DepthTestFunction.LEQUAL_DEPTH_TEST, true);
}
