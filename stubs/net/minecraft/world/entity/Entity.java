// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public abstract class Entity {
    private static final Direction[] BY_QUARTER_TURN = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean shiftKeyDown;

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    // A yaw of 0 faces south; each quarter turn goes on to west, north and east.
    public Direction getDirection() {
        return BY_QUARTER_TURN[Math.floorMod(Math.round(yRot / 90.0F), 4)];
    }

    public boolean isCrouching() {
        // Follows the shift key directly, where the real entity reads its crouching pose.
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
