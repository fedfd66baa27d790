/*
 * Carries one admin edit of the saved block sets from client to server: an action, a set name and
 * a block id that is empty when the action does not use it. decode reads the three fields in the
 * order encode writes them. handle queues the edit on the server, checks the sender's permission
 * at level 2, then applies the action to the sender's BlockSetSavedData, reporting failed creates,
 * deletes and invalid blocks as chat messages.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.game.BlockSetSavedData;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkEvent;

public final class ModifyBlockSetC2SPacket {

    /**
     * Action values are written to and read from the buffer, so both sides need the same
     * constants.
     */
    public enum Action {
        CREATE,
        DELETE,
        ADD_BLOCK,
        REMOVE_BLOCK
    }

    private final Action action;
    private final String setName;
    private final String blockId;

    public ModifyBlockSetC2SPacket(Action action, String setName, String blockId) {
        this.action = action;
        this.setName = setName;
        // A null id becomes "" so encode always has a string to write; CREATE and DELETE callers
        // can pass null.
        this.blockId = blockId != null ? blockId : "";
    }

    /**
     * Must read in the same order encode writes: action, set name, block id, each string with the
     * same 256 limit.
     */
    public static ModifyBlockSetC2SPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        String setName = buf.m_130136_(256);
        String blockId = buf.m_130136_(256);
        return new ModifyBlockSetC2SPacket(action, setName, blockId);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130072_(setName, 256);
        buf.m_130072_(blockId, 256);
    }

    public static void handle(ModifyBlockSetC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // With no sending player there is nobody to check or answer, so the packet is only marked
        // handled.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // The edit runs later as queued work; handle itself goes on to mark the packet handled
        // straight away.
        ctx.enqueueWork(() -> {
            // The permission check runs inside the queued work; a sender below level 2 gets a
            // message and no data changes.
            if (!sender.m_20310_(2)) {
                sender.m_213846_(
                        Component.m_237113_("[HideAndSeek] 你没有权限修改方块集。")
                );
                return;
            }

            BlockSetSavedData data = BlockSetSavedData.get(sender.f_8924_);

            switch (msg.action) {
                case CREATE -> {
                    // A false result from createSet is only reported back with the already-exists
                    // message; the other cases are quiet on success too.
                    if (!data.createSet(msg.setName)) {
                        sender.m_213846_(
                                Component.m_237113_("[HideAndSeek] 方块集 '" + msg.setName + "' 已存在。")
                        );
                    }
                }
                case DELETE -> {
                    if (!data.deleteSet(msg.setName)) {
                        sender.m_213846_(
                                Component.m_237113_("[HideAndSeek] 方块集 '" + msg.setName + "' 不存在。")
                        );
                    }
                }
                case ADD_BLOCK -> {
                    // If parsing gives null, the work ends here without any message to the sender.
                    ResourceLocation rl = ResourceLocation.m_135820_(msg.blockId);
                    if (rl == null) return;
                    Block block = BuiltInRegistries.f_256975_.m_7745_(rl);
                    // A resolved block equal to Blocks.f_50016_ is refused with an invalid-block
                    // message and nothing is added.
                    if (block == Blocks.f_50016_) {
                        sender.m_213846_(
                                Component.m_237113_("[HideAndSeek] 无效的方块：" + msg.blockId)
                        );
                        return;
                    }
                    // Stores the id string exactly as sent, not the parsed rl.
                    data.addBlock(msg.setName, msg.blockId);
                }
                // REMOVE_BLOCK does no id check and sends no message; any result of removeBlock is
                // ignored.
                case REMOVE_BLOCK -> data.removeBlock(msg.setName, msg.blockId);
            }
        });

        ctx.setPacketHandled(true);
    }
}
