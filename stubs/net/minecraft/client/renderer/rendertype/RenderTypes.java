// Stand-in for Minecraft's RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderPipelines;

public class RenderTypes {
    private static final RenderType LINES = RenderType.create("lines", RenderSetup.builder(RenderPipelines.LINES_SNIPPET).createRenderSetup());

    public static RenderType lines() {
        return LINES;
    }
}
