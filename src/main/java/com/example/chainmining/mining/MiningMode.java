package com.example.chainmining.mining;

/**
 * The order of the constants is the order in which the mode key steps through them.
 */
public enum MiningMode {
    // Only the cube has a radius; the staircases and the cluster search shape themselves.
    MODE_3X3("3x3", 1),
    MODE_STAIRCASE_DOWN("Staircase Down", 0),
    MODE_STAIRCASE_UP("Staircase Up", 0),
    MODE_CLUSTER("Cluster", 0);

    private final String displayName;
    private final int radius;

    MiningMode(String displayName, int radius) {
        this.displayName = displayName;
        this.radius = radius;
    }

    public MiningMode next() {
        // After the last mode the key wraps round to the first.
        return values()[(ordinal() + 1) % values().length];
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getRadius() {
        return radius;
    }
}
