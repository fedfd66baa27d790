// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** 36 main slots (0..8 the hotbar) and the offhand slot. */
public class Inventory {
    /** items */
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** offhand */
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** selected */
    public int f_35977_;

    /** getSelected */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { f_35974_.set(slot, stack); }

    /**
     * add: merges into stacks of the same item, then takes a free slot; false, with the rest left
     * in the stack, when it does not all fit.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The game tries the selected slot and the offhand first; this stub scans the main slots
        // from 0.
        for (ItemStack slot : f_35974_) {
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int moved = Math.min(slot.m_41741_() - slot.m_41613_(), stack.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }
}
