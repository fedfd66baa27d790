// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory;
    private final Abilities abilities;
    private final List<Component> messages;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        this.inventory = new Inventory();
        this.abilities = new Abilities();
        this.messages = new ArrayList<>();
    }

    /** A second view of the same player (the client's), sharing its inventory, abilities and chat. */
    protected Player(Level level, Player same) {
        super(EntityType.f_20532_, level, same.m_19879_());
        this.profile = same.profile;
        this.uuid = same.uuid;
        this.inventory = same.inventory;
        this.abilities = same.abilities;
        this.messages = same.messages;
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop: the stack falls into the level as an item entity */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Unlike the game's drop, the entity here holds no stack and gets no pickup delay or throw
        // motion, and includeThrowerName is ignored.
        ItemEntity entity = new ItemEntity(m_9236_(), m_20182_().f_82479_, m_20182_().f_82480_ + 1.32, m_20182_().f_82481_);
        m_9236_().m_7967_(entity);
        return entity;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // In the game, the sleeping, swimming, fall flying and spin attack poses are smaller too;
        // here only crouching differs.
        return pose == Pose.CROUCHING ? EntityDimensions.m_20395_(0.6f, 1.5f) : EntityDimensions.m_20395_(0.6f, 1.8f);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    /** What this player was told, in order (the host's chat). */
    public List<Component> messages() { return messages; }

    @Override
    public String toString() { return profile.getName(); }
}
