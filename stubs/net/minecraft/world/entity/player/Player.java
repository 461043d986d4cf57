// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory();
    private Component lastMessage;

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.selected);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public abstract boolean isSpectator();

    public abstract boolean preventsBlockDrops();

    public abstract boolean hasInfiniteMaterials();

    // Kept for the host to show.
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored here, unlike Minecraft, where it puts the message on the
        // action bar instead of chat.
        lastMessage = message;
    }

    public Component getLastMessage() {
        return lastMessage;
    }
}
