// Stand-in for Minecraft's RenderSetup. Layering and output target only matter when drawing for
// real, so the recorded outlines keep the pipeline alone.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public record RenderSetup(RenderPipeline pipeline) {
    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public static class Builder {
        private final RenderPipeline pipeline;

        Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder setLayeringTransform(LayeringTransform layeringTransform) {
            return this;
        }

        public Builder setOutputTarget(OutputTarget outputTarget) {
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline);
        }
    }
}
