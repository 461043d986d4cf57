/*
 * Carries one on/off flag from client to server, where handle stores it in the sending player's
 * persistent data under "inventoryCollectEnabled"; encode and decode must keep writing and reading
 * the same single boolean.
 */
package com.example.chainmining.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class InventoryCollectPacket {
    private final boolean enabled;

    public InventoryCollectPacket(boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(InventoryCollectPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled);
    }

    public static InventoryCollectPacket decode(FriendlyByteBuf buffer) {
        return new InventoryCollectPacket(buffer.readBoolean());
    }

    public static void handle(InventoryCollectPacket packet, CustomPayloadEvent.Context context) {
        ServerPlayer player = context.getSender();
        if (player != null) {
            // Deferred with enqueueWork so the player data is changed on the server's main thread
            // rather than the network thread.
            context.enqueueWork(() -> {
                player.getPersistentData().putBoolean("inventoryCollectEnabled", packet.enabled);
            });
        }
        context.setPacketHandled(true);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
