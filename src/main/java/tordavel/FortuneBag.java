/*
 * Sets up the mod at startup: it builds an identifier and registry key from MOD_ID, creates and
 * registers the bag item, adds it to a creative tab, and hooks two server events into
 * FortuneBagItem. The static FortuneBag_ITEM field is filled inside onInitialize and read later by
 * the tab callback and by the client tooltip, so it must run before either uses it. Tick and
 * disconnect events both hand off to static methods of FortuneBagItem.
 */
package tordavel;

import tordavel.item.FortuneBagItem;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FortuneBag implements ModInitializer {
    public static final String MOD_ID = "fortune-bag-yvdtwy32";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitialize assigns it, so any read before initialization gets null.
     */
    public static class_1792 FortuneBag_ITEM;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Fortune Bag Mod!");

        // Register the Fortune Bag item with a RegistryKey
        class_2960 fortuneBagId = class_2960.method_60655(MOD_ID, "tordavel");
        class_5321<class_1792> fortuneBagKey = class_5321.method_29179(class_7924.field_41197, fortuneBagId);
        // The key is set on the settings here and set again inside registerItem. The factory also
        // reapplies method_7889(1), so the item gets that value from whatever settings it is
        // handed.
        FortuneBag_ITEM = registerItem(fortuneBagKey, settings -> new FortuneBagItem(settings.method_7889(1)), new class_1792.class_1793().method_63686(fortuneBagKey).method_7889(1));

        // Add to an existing creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            entries.method_45421(FortuneBag_ITEM);
        });

        // Register the server tick handler
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            FortuneBagItem.onServerTick(server);
        });

        // Cleanup on player disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Clears pending bag work for the disconnecting player, looked up by the value
            // method_5667 returns for that player, so the tick handler stops acting for someone
            // who has left.
            FortuneBagItem.cancelPending(handler.field_14140.method_5667());
        });
    }

    /**
     * Attaches the key to the settings, builds the item from them through the factory, then
     * registers it under the same key and returns the registered value as the factory's type.
     */
    private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
        class_1792.class_1793 withKey = settings.method_63686(key);
        T item = factory.apply(withKey);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }
}
