// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The few vanilla blocks the stand-in has. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280658_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_()));
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.m_284310_()));
    /**
     * The game's torch is its own block class that needs support and gives light; here only its
     * shape is kept.
     */
    public static final Block f_50081_ = register("torch", new Block(Properties.m_284310_().m_60910_()) {
        @Override
        public net.minecraft.world.phys.shapes.VoxelShape m_5940_(net.minecraft.world.level.block.state.BlockState s,
                net.minecraft.world.level.BlockGetter l, net.minecraft.core.BlockPos p, net.minecraft.world.phys.shapes.CollisionContext c) {
            return Block.m_49796_(6, 0, 6, 10, 10, 10);
        }
    });

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(name), block);
    }
}
