// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public int getMaxDamage() {
        return item == null ? 0 : item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    /**
     * Wears the stack unless the player is in creative; a stack worn to its max damage breaks.
     * Unbreaking is left out, as the stand-ins have no enchantments.
     */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        if (getMaxDamage() <= 0 || player.hasInfiniteMaterials()) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            count--;
        }
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return item != null && item.isCorrectToolForDrops(state);
    }
}
