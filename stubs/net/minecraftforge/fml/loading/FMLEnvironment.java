// Stand-in for Forge's FMLEnvironment.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // The stand-in host is a client with an integrated server.
    public static Dist dist = Dist.CLIENT;
}
