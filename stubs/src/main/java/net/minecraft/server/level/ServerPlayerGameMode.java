// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** getGameModeForPlayer */
    public GameType m_9290_() { return gameType; }

    /** changeGameModeForPlayer: creative builds instantly */
    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        // Only instabuild and mayfly change here; the host also sets invulnerability and flying.
        player.m_150110_().f_35937_ = type == GameType.CREATIVE;
        player.m_150110_().f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        return true;
    }

    /**
     * useItemOn, a right-click on a block: the block's use first (skipped while sneaking with
     * something in hand), then the held item's useOn when the block passes.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean handsFull = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && handsFull)) {
            InteractionResult result = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
