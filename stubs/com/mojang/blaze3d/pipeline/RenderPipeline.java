// Stand-in for Mojang's RenderPipeline. Only the depth test tells the recorded passes apart, so the
// location and depth write are taken and not kept.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;

import net.minecraft.resources.Identifier;

public record RenderPipeline(DepthTestFunction depthTestFunction) {
    public static Builder builder(RenderPipeline snippet) {
        return new Builder(snippet);
    }

    public static class Builder {
        private DepthTestFunction depthTestFunction;

        Builder(RenderPipeline snippet) {
            depthTestFunction = snippet.depthTestFunction();
        }

        public Builder withLocation(Identifier location) {
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction depthTestFunction) {
            this.depthTestFunction = depthTestFunction;
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(depthTestFunction);
        }
    }
}
