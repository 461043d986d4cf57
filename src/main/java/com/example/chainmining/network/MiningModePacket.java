package com.example.chainmining.network;

import com.example.chainmining.mining.MiningMode;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Carries the mode chosen on the client. The server stores it by name, which is the form that
 * ChainMining.onBlockBreak parses.
 */
public class MiningModePacket {
    private final MiningMode mode;

    public MiningModePacket(MiningMode mode) {
        this.mode = mode;
    }

    public static void encode(MiningModePacket packet, FriendlyByteBuf buffer) {
        buffer.writeEnum(packet.mode);
    }

    public static MiningModePacket decode(FriendlyByteBuf buffer) {
        return new MiningModePacket(buffer.readEnum(MiningMode.class));
    }

    public static void handle(MiningModePacket packet, CustomPayloadEvent.Context context) {
        ServerPlayer player = context.getSender();
        // With no sending player there is nowhere to store the mode, so the packet is dropped.
        if (player != null) {
            context.enqueueWork(() -> {
                player.getPersistentData().putString("currentMiningMode", packet.mode.name());
            });
        }
        // Reached on every path, including a null sender.
        context.setPacketHandled(true);
    }

    public MiningMode getMode() {
        return mode;
    }
}
