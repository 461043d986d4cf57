// Stand-in for Minecraft's OutputTarget.
package net.minecraft.client.renderer.rendertype;

public enum OutputTarget {
    ITEM_ENTITY_TARGET
}
