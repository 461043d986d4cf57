// Stand-in for Minecraft's BlockPos. It is never mutable here, so immutable() gives itself.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos offset(int x, int y, int z) {
        return new BlockPos(getX() + x, getY() + y, getZ() + z);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos above(int distance) {
        return offset(0, distance, 0);
    }

    public BlockPos immutable() {
        return this;
    }
}
