// Stand-in for Minecraft's BlockState: one state per block, holding that block's properties.
package net.minecraft.world.level.block.state;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final float destroySpeed;
    private final boolean requiresCorrectToolForDrops;
    private final Set<TagKey> tags;

    public BlockState(Block block, float destroySpeed, boolean requiresCorrectToolForDrops, Set<TagKey> tags) {
        this.block = block;
        this.destroySpeed = destroySpeed;
        this.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
        this.tags = tags;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    // The level and position may be null: hardness does not depend on them here.
    public float getDestroySpeed(Level level, BlockPos pos) {
        return destroySpeed;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public Stream<TagKey> getTags() {
        return tags.stream();
    }

    public boolean is(TagKey tag) {
        return tags.contains(tag);
    }

    /**
     * Every state, air included, gives a full cube here; in Minecraft each block gives its own
     * shape and air an empty one.
     */
    public VoxelShape getShape(Level level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }
}
