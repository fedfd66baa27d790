// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public static class Properties {
        public MapColor mapColor = MapColor.f_283808_;
        public float hardness;
        public boolean occludes = true;
        public boolean hasCollision = true;
        public SoundType sound = SoundType.f_56742_;
        /**
         * m_280658_ here also turns off collision and occlusion, while the game's air() only marks
         * the block as air.
         */
        public boolean air;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** mapColor */
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        /** strength */
        public Properties m_60978_(float strength) { hardness = strength; return this; }

        /** noOcclusion */
        public Properties m_60955_() { occludes = false; return this; }

        /** noCollission */
        public Properties m_60910_() { hasCollision = false; occludes = false; return this; }

        /** sound */
        public Properties m_60918_(SoundType type) { sound = type; return this; }

        /** air (the stand-in's vanilla air) */
        public Properties m_280658_() { air = true; return m_60910_(); }
    }
}
