/*
 * Reports the client's vein-mining key state to the server as one boolean; handle runs on receipt
 * and records it in the sender's persistent data under "veinMiningKeyPressed", so the most recent
 * packet's value is the one kept.
 */
package com.example.chainmining.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class VeinMiningKeyPacket {
    private final boolean keyPressed;

    public VeinMiningKeyPacket(boolean keyPressed) {
        this.keyPressed = keyPressed;
    }

    public static void encode(VeinMiningKeyPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.keyPressed);
    }

    public static VeinMiningKeyPacket decode(FriendlyByteBuf buffer) {
        return new VeinMiningKeyPacket(buffer.readBoolean());
    }

    public static void handle(VeinMiningKeyPacket packet, CustomPayloadEvent.Context context) {
        ServerPlayer player = context.getSender();

        // getSender is null when no server player sent the packet; the key state is then dropped,
        // but the packet is still marked handled below.
        if (player != null) {
            context.enqueueWork(() -> {
                // Store the key state in the player's persistent data
                player.getPersistentData().putBoolean("veinMiningKeyPressed", packet.keyPressed);
            });
        }
        context.setPacketHandled(true);
    }

    public boolean isKeyPressed() {
        return keyPressed;
    }
}
