// Stand-in for Minecraft's TagKey; the stand-in has block tags only.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey(Identifier location) {
}
