// Stand-in for Mojang's RenderPipeline: only the settings that the mod changes.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, DepthTestFunction depthTestFunction, boolean depthWrite) {
    public static Builder builder(RenderPipeline snippet) {
        return new Builder(snippet);
    }

    public static class Builder {
        private Identifier location;
        private DepthTestFunction depthTestFunction;
        private boolean depthWrite;

        Builder(RenderPipeline snippet) {
            location = snippet.location();
            depthTestFunction = snippet.depthTestFunction();
            depthWrite = snippet.depthWrite();
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction depthTestFunction) {
            this.depthTestFunction = depthTestFunction;
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            this.depthWrite = depthWrite;
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, depthTestFunction, depthWrite);
        }
    }
}
