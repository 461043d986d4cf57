// Stand-in for Minecraft's ServerPlayerGameMode: how the host breaks a block for a player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private final ServerLevel level;
    private GameType gameType = GameType.SURVIVAL;

    ServerPlayerGameMode(ServerPlayer player, ServerLevel level) {
        this.player = player;
        this.level = level;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public void changeGameModeForPlayer(GameType gameType) {
        this.gameType = gameType;
    }

    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        int exp = ForgeHooks.onBlockBreakEvent(level, gameType, player, pos);
        // A listener may have cancelled the break, or removed the block itself.
        if (exp == -1 || level.isEmptyBlock(pos)) {
            return false;
        }
        boolean creative = gameType == GameType.CREATIVE;
        ItemStack tool = player.getMainHandItem();
        // Drops come whenever not creative, while the real method drops only when
        // hasCorrectToolForDrops holds.
        level.destroyBlock(pos, !creative, player);
        if (!creative) {
            // Any tool loses 1 here, where the real one wears through the item's mineBlock.
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            if (exp > 0) {
                state.getBlock().popExperience(level, pos, exp);
            }
        }
        return true;
    }
}
