// Stand-in for Forge's ChannelBuilder. The stand-in host has one side of each version, so the
// version settings are taken and not compared.
package net.minecraftforge.network;

import java.util.function.BiPredicate;

import net.minecraft.resources.Identifier;

public class ChannelBuilder {
    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder();
    }

    public ChannelBuilder optional() {
        return this;
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public ChannelBuilder clientAcceptedVersions(BiPredicate<Object, Integer> test) {
        return this;
    }

    public ChannelBuilder serverAcceptedVersions(BiPredicate<Object, Integer> test) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel();
    }
}
