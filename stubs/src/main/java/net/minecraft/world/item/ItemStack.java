// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** is */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** grow */
    public void m_41769_(int amount) { count += amount; }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getTagElement */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // Unlike the game, two empty stacks with different tags count as different here.
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }

    /**
     * Adds the tag when there is one, which the game's toString leaves out.
     */
    @Override
    public String toString() { return m_41613_() + " " + m_41720_() + (tag != null ? " " + tag : ""); }
}
