/*
 * Builds one Forge channel when the class loads and registers three packet types on it, each with
 * its encoder, decoder and main-thread handler. Client code then sends each type to the server
 * through the matching sendToServer overload. init registers the types, so it has to run before
 * the first send.
 */
package com.example.chainmining.network;

import com.example.chainmining.ChainMining;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkHandler {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Kept as a string for logging and parsed to the int 1 for the channel; the client and server
     * checks both accept a peer only when its version equals 1, so changing this value makes old
     * and new builds refuse each other.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = ChannelBuilder
            .named(Identifier.tryBuild(ChainMining.MODID, "main"))
            .optional()
            .networkProtocolVersion(Integer.parseInt(PROTOCOL_VERSION))
            .clientAcceptedVersions((status, version) -> version == Integer.parseInt(PROTOCOL_VERSION))
            .serverAcceptedVersions((status, version) -> version == Integer.parseInt(PROTOCOL_VERSION))
            .simpleChannel();

    public static void init() {
        LOGGER.info("ChainMining: Initializing network handler with protocol version {}", PROTOCOL_VERSION);

        // Packet ids follow the order of these registrations, so client and server must register
        // the same types in the same order.
        INSTANCE.messageBuilder(VeinMiningKeyPacket.class)
                .encoder(VeinMiningKeyPacket::encode)
                .decoder(VeinMiningKeyPacket::decode)
                .consumerMainThread(VeinMiningKeyPacket::handle)
                .add();

        INSTANCE.messageBuilder(MiningModePacket.class)
                .encoder(MiningModePacket::encode)
                .decoder(MiningModePacket::decode)
                .consumerMainThread(MiningModePacket::handle)
                .add();

        INSTANCE.messageBuilder(InventoryCollectPacket.class)
                .encoder(InventoryCollectPacket::encode)
                .decoder(InventoryCollectPacket::decode)
                .consumerMainThread(InventoryCollectPacket::handle)
                .add();

        LOGGER.info("ChainMining: Network handler initialized successfully");
    }

    public static void sendToServer(VeinMiningKeyPacket packet) {
        LOGGER.debug("ChainMining: Sending VeinMiningKeyPacket to server: {}", packet.isKeyPressed());
        // PacketDistributor.SERVER targets the connected server, so these overloads are meant to
        // be called from the client side.
        INSTANCE.send(packet, PacketDistributor.SERVER.noArg());
    }

    public static void sendToServer(MiningModePacket packet) {
        LOGGER.debug("ChainMining: Sending MiningModePacket to server: {}", packet.getMode());
        INSTANCE.send(packet, PacketDistributor.SERVER.noArg());
    }

    public static void sendToServer(InventoryCollectPacket packet) {
        LOGGER.debug("ChainMining: Sending InventoryCollectPacket to server: {}", packet.isEnabled());
        INSTANCE.send(packet, PacketDistributor.SERVER.noArg());
    }
}
