// Stand-in for Minecraft's LayeringTransform.
package net.minecraft.client.renderer.rendertype;

public enum LayeringTransform {
    VIEW_OFFSET_Z_LAYERING
}
