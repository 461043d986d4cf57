/*
 * Loads the mod once for the JVM in its static initialiser, posts key registration and adds a
 * listener that cancels the break at refuse, then gives the tests shared world helpers. world
 * replaces the static level and player, so fill, count, hold and breakAt act on whichever world
 * was made last, and tests call it first. hold sends the packets the client would send, while key
 * and press post input events as the host's keyboard handler does. with sets a config value around
 * a body and restores it afterwards.
 */
package com.example.chainmining;

import com.example.chainmining.mining.MiningMode;
import com.example.chainmining.network.InventoryCollectPacket;
import com.example.chainmining.network.MiningModePacket;
import com.example.chainmining.network.NetworkHandler;
import com.example.chainmining.network.VeinMiningKeyPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The host's part for the tests: the mod is loaded once per JVM, as the buses are static.
 */
final class Host {
    static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
    static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    // Another mod's listener: it cancels the break at this position.
    static BlockPos refuse;
    static ServerLevel level;
    static ServerPlayer player;

    static {
        // The mod is built and its keys registered before the refuse listener is added, so that
        // listener comes after the mod's own.
        new ChainMining(CONTEXT);
        RegisterKeyMappingsEvent.BUS.post(KEYS);
        // A null refuse equals no position, so nothing is cancelled unless a test sets it.
        BlockEvent.BreakEvent.BUS.addListener(event -> event.setCanceled(event.getPos().equals(refuse)));
    }

    private Host() {
    }

    /** A new world and player, facing east with the tool in hand, shown by the client too. */
    static ItemStack world(Item tool) {
        // Cleared so one test's refused position does not carry into the next.
        refuse = null;
        level = new ServerLevel();
        player = new ServerPlayer(level);
        player.setYRot(-90.0F);
        // This standing point is where drops that do not fit the inventory land, as RulesTest
        // checks.
        player.setPos(0.5, 10.0, 0.5);
        player.getInventory().setItem(0, new ItemStack(tool));
        // Points the client at the new world so key handling and preview read it.
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().level = level;
        return player.getMainHandItem();
    }

    static void fill(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
                }
            }
        }
    }

    static int count(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        int count = 0;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    count += level.getBlockState(new BlockPos(x, y, z)).getBlock() == block ? 1 : 0;
                }
            }
        }
        return count;
    }

    /** What the client sends while V is held, straight through the channel. */
    static void hold(MiningMode mode, boolean collect) {
        // Stored straight on the server player through the channel, without going through the key
        // handler.
        NetworkHandler.sendToServer(new MiningModePacket(mode));
        NetworkHandler.sendToServer(new VeinMiningKeyPacket(true));
        NetworkHandler.sendToServer(new InventoryCollectPacket(collect));
    }

    static boolean breakAt(int x, int y, int z) {
        return player.gameMode.destroyBlock(new BlockPos(x, y, z));
    }

    /** As the host's keyboard handler: the key changes, then InputEvent.Key is posted. */
    static void key(int code, boolean down) {
        KeyMapping.set(code, down);
        InputEvent.Key.BUS.post(new InputEvent.Key());
    }

    static void press(int code) {
        key(code, true);
        key(code, false);
    }

    static <T> void with(ForgeConfigSpec.ConfigValue<T> option, T value, Runnable body) {
        // Restored in finally, so a failing assertion in the body cannot leave the option changed
        // for later tests.
        T old = option.get();
        option.set(value);
        try {
            body.run();
        } finally {
            option.set(old);
        }
    }
}
