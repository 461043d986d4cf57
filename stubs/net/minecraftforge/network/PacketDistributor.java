// Stand-in for Forge's PacketDistributor: only the way to the server is used.
package net.minecraftforge.network;

public class PacketDistributor {
    public static final PacketDistributor SERVER = new PacketDistributor();

    public PacketTarget noArg() {
        return new PacketTarget();
    }

    public record PacketTarget() {
    }
}
