package com.telmetro.gomoku;

import com.telmetro.gomoku.client.render.BoardBlockEntityRenderer;
import com.telmetro.gomoku.network.ModNetworking;
import com.telmetro.gomoku.registry.ModBlockEntities;
import com.telmetro.gomoku.registry.ModBlocks;
import com.telmetro.gomoku.registry.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Entry point: registers the blocks, items and block entity type on the mod bus, sets up the
 * network channel and the creative tab, and on a client the board renderer. The client tick and
 * FOV handlers are {@code @Mod.EventBusSubscriber} classes that the loader registers itself.
 */
@Mod(GomokuMod.MOD_ID)
public class GomokuMod {
    public static final String MOD_ID = "gomoku";

    public GomokuMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // These registers are attached in the constructor, before the mod bus fires its registry
        // events, so the entries are created when those events run.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);

        // The network channel and the creative tab are set up once, while the mod is constructed.
        ModNetworking.init();
        ModItems.registerCreativeTab();

        // Only a physical client has renderers; the lambda keeps the renderer class unloaded on a
        // dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                    event.registerBlockEntityRenderer(ModBlockEntities.BOARD.get(), BoardBlockEntityRenderer::new));
        }
    }
}
