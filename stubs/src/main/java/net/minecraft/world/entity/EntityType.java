// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Only three entity types exist in this stub, each with a fixed size; the game registers many
 * more.
 */
public class EntityType<T extends Entity> {
    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", 0.5f, 1.975f);
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", 0.25f, 0.25f);
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", 0.6f, 1.8f);

    private final String id;
    private final EntityDimensions dimensions;

    private EntityType(String id, float width, float height) {
        this.id = id;
        this.dimensions = EntityDimensions.m_20395_(width, height);
    }

    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }

    @Override
    public String toString() { return "minecraft:" + id; }
}
