// Stand-in for Minecraft's BlockEntity: only whether a block has one matters here.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
