// Stand-in for Minecraft's Block: hardness, tool need, experience, tags and block entity.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;
    private final Item item;
    private final int experience;
    private final boolean hasBlockEntity;

    public Block(Identifier id, float hardness, boolean requiresCorrectTool, int experience, boolean hasBlockEntity, TagKey... tags) {
        this.defaultState = new BlockState(this, hardness, requiresCorrectTool, Set.of(tags));
        this.item = new Item(id.getPath(), 0, null);
        this.experience = experience;
        this.hasBlockEntity = hasBlockEntity;
        BuiltInRegistries.BLOCK.register(id, this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return item;
    }

    public int getExperience() {
        return experience;
    }

    public boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    /**
     * One stack of the block's item, when the tool can harvest it.
     */
    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // Drops are always one stack of the block's own item; Minecraft reads loot tables, so iron
        // ore, for one, drops raw iron there but itself here.
        return !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state)
                ? List.of(new ItemStack(state.getBlock().asItem()))
                : List.of();
    }

    public void popExperience(ServerLevel level, BlockPos pos, int amount) {
        // Adds a single orb even when the amount is zero; Minecraft splits the amount over orbs
        // and adds none for zero.
        level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, amount));
    }
}
