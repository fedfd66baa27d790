// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /**
     * This entity holds no stack, unlike the game's item entity.
     */
    public ItemEntity(Level level, double x, double y, double z) {
        super(EntityType.f_20461_, level);
        m_6034_(x, y, z);
    }
}
