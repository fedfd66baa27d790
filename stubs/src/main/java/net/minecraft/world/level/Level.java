// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Block states, block entities and entities by position; no chunks, no terrain. */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected BlockPos spawn = new BlockPos(0, 64, 0);

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** isLoaded: inside the build height */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    /**
     * setBlock: replaces the state; the old block entity goes and an EntityBlock gets a new one
     * from newBlockEntity.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored here; the game uses them for neighbour updates and client sync.
        if (!m_46749_(pos) || m_8055_(pos) == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        // The game keeps the block entity when only the state of the same block changes; this stub
        // always replaces it.
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** sendBlockUpdated */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Takes an entity off this level (a discard or a move to another level). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** getEntity */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** Every block state that is not air (the host's view). */
    public Map<BlockPos, BlockState> blockStates() { return java.util.Collections.unmodifiableMap(blocks); }

    /** Every block entity (the host's view). */
    public Map<BlockPos, BlockEntity> blockEntities() { return java.util.Collections.unmodifiableMap(blockEntities); }

    /** Every entity in the level (the host's view). */
    public List<Entity> entities() { return entities; }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return spawn; }

    /** setDefaultSpawnPos */
    public void m_8733_(BlockPos pos, float angle) { spawn = pos; }
}
