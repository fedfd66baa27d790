/*
 * Registers block items for the board and both pieces plus a GoboxItem, and lists all four in one
 * vanilla creative tab. registerCreativeTab hooks addToCreativeTabs onto the mod event bus, which
 * then gets a tab-building event per tab and acts on one key only.
 */
package com.telmetro.gomoku.registry;

import com.telmetro.gomoku.item.GoboxItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "gomoku");

    /**
     * Each block item reuses its block's registry name, so item and block ids match; get() inside
     * the supplier needs the blocks registered first.
     */
    public static final RegistryObject<Item> BOARD_ITEM =
        ITEMS.register("board", () -> new BlockItem(ModBlocks.BOARD.get(), new Item.Properties()));

    public static final RegistryObject<Item> PIECE_BLACK_ITEM =
        ITEMS.register("piece_black", () -> new BlockItem(ModBlocks.PIECE_BLACK.get(), new Item.Properties()));

    public static final RegistryObject<Item> PIECE_WHITE_ITEM =
        ITEMS.register("piece_white", () -> new BlockItem(ModBlocks.PIECE_WHITE.get(), new Item.Properties()));

    public static final RegistryObject<Item> GOBOX_ITEM =
        ITEMS.register("gobox", () -> new GoboxItem(new Item.Properties()));

    /**
     * Must run while the mod is loading, since it reads the current mod loading context to find
     * the event bus.
     */
    public static void registerCreativeTab() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(ModItems::addToCreativeTabs);
    }

    /**
     * The four items are added in this fixed order whenever the tab key matches.
     */
    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.m_246326_(BOARD_ITEM.get());
            event.m_246326_(PIECE_BLACK_ITEM.get());
            event.m_246326_(PIECE_WHITE_ITEM.get());
            event.m_246326_(GOBOX_ITEM.get());
        }
    }
}
