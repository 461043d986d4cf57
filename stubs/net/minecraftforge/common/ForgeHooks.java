// Stand-in for Forge's ForgeHooks: posts the break event for a block.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeHooks {
    /**
     * Returns -1 when a listener cancelled the break, else the experience to drop.
     */
    public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, player);
        event.setExpToDrop(player.hasCorrectToolForDrops(state) ? state.getBlock().getExperience() : 0);
        return BlockEvent.BreakEvent.BUS.post(event) ? -1 : event.getExpToDrop();
    }
}
