/*
 * Mod entry point, built once by the loader: it adds a setup listener on the mod event bus, starts
 * networking, subscribes the one shared game object to the Forge event bus, and only on the client
 * distribution also subscribes the static client handler class.
 */
package com.example.hideandseek;

import com.example.hideandseek.client.ClientEventHandler;
import com.example.hideandseek.game.HideAndSeekGame;
import com.example.hideandseek.network.HideAndSeekNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(HideAndSeekMod.MOD_ID)
public class HideAndSeekMod {

    public static final String MOD_ID = "hideandseek";
    /**
     * One game instance is made when the class loads and shared through this static field; the
     * constructor registers this same object on the Forge bus, so its instance listeners get game
     * events.
     */
    public static final HideAndSeekGame GAME = new HideAndSeekGame();

    private static final Logger LOGGER = LogUtils.getLogger();

    public HideAndSeekMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        HideAndSeekNetwork.init();

        MinecraftForge.EVENT_BUS.register(GAME);

        // On a dedicated server this branch is skipped, so the client-only handler class is never
        // registered there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Passing the class rather than an instance registers its static listener methods.
            MinecraftForge.EVENT_BUS.register(ClientEventHandler.class);
        }

        LOGGER.info("{} loaded", MOD_ID);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup", MOD_ID);
    }
}
