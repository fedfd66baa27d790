/*
 * Opens GoboxSelectScreen once per press of the use key. It does so only when m_6144_ is true,
 * both hands pass m_41619_, no screen is open in f_91080_, and the player aims at a type-0 gobox
 * on a board.
 */
package com.telmetro.gomoku.client;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.client.ui.GoboxSelectScreen;
import com.telmetro.gomoku.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端：空手 Shift+右键点击空棋笥后，弹出选类型界面。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class GoboxSelectController {

    private static boolean wasUseDown = false;
    private static final float PICK_RADIUS = 0.18f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            wasUseDown = false;
            return;
        }

        boolean useDown = mc.f_91066_.f_92095_.m_90857_();

        // Only the rising edge counts, so holding the key never reopens the screen; each early
        // return still records useDown to keep this edge detection correct.
        if (useDown && !wasUseDown) {
            // 必须 Shift + 右键以开选界面
            if (!mc.f_91074_.m_6144_()) { wasUseDown = useDown; return; }
            if (!mc.f_91074_.m_21205_().m_41619_() || !mc.f_91074_.m_21206_().m_41619_()) {
                wasUseDown = useDown; return;
            }
            if (mc.f_91080_ != null) { wasUseDown = useDown; return; }

            if (mc.f_91077_ instanceof BlockHitResult bhr) {
                BlockPos pos = bhr.m_82425_();
                if (mc.f_91073_.m_8055_(pos).m_60713_(ModBlocks.BOARD.get())
                        && mc.f_91073_.m_7702_(pos) instanceof BoardBlockEntity board) {
                    var local = bhr.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                    // PICK_RADIUS is passed squared (0.0324), matching the other gobox
                    // controllers; a negative index means no gobox is close enough.
                    int idx = board.findNearestGoboxIndex(
                            (float) local.f_82479_, (float) local.f_82481_, PICK_RADIUS * PICK_RADIUS);
                    if (idx >= 0) {
                        BoardBlockEntity.GoboxPos gobox = board.getGobox(idx);
                        // Only a gobox whose type() is 0 opens the screen; a null entry or any
                        // other type is ignored.
                        if (gobox != null && gobox.type() == 0) {
                            mc.m_91152_(new GoboxSelectScreen(pos, idx));
                        }
                    }
                }
            }
        }

        wasUseDown = useDown;
    }
}
