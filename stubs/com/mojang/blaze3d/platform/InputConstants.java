// Stand-in for Mojang's InputConstants: the key codes that the mod binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_I = 73;
    public static final int KEY_M = 77;
    public static final int KEY_V = 86;
}
