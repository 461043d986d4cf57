// Stand-in for Minecraft's Inventory: 36 slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Fills equal stacks first, then empty slots. Whatever did not fit stays in the given stack,
     * and false says so.
     */
    public boolean add(ItemStack stack) {
        int maxStackSize = stack.getMaxDamage() > 0 ? 1 : 64;
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].getItem() == stack.getItem()) {
                int moved = Math.min(stack.getCount(), maxStackSize - items[slot].getCount());
                items[slot].setCount(items[slot].getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].isEmpty()) {
                int moved = Math.min(stack.getCount(), maxStackSize);
                items[slot] = new ItemStack(stack.getItem(), moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        return stack.isEmpty();
    }
}
