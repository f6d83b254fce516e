/*
 * Host example: it plays the game's and Fabric Loader's part for this mod. It finds fabric.mod.json on
 * the classpath, starts the main and then the client entrypoints named there, makes a server with an
 * overworld and one player who joins holding a bag, and plays that player from commands on standard
 * input, one a line: use, tick N, give ID [COUNT], inv, tooltip [shift] [advanced], creative, leave, join.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_437;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Host {
    private static boolean loaded;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3222 player = new class_3222(server.method_30002(), UUID.randomUUID());

    /** Starts every mod's main entrypoints, then their client entrypoints, once. */
    public static synchronized void loadMods() throws Exception {
        if (loaded) return;
        loaded = true;
        List<JsonObject> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entrypoints.add(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints"));
            }
        }
        for (JsonObject mod : entrypoints) {
            // Each entry is read only as a plain class name built with its no-argument
            // constructor. Fabric Loader also accepts object entries with an adapter, and
            // Class::member references.
            for (JsonElement name : mod.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonObject mod : entrypoints) {
            for (JsonElement name : mod.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public Host() {
        run("join");
        run("give fortune-bag-yvdtwy32:tordavel");
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        List<String> flags = List.of(words).subList(1, words.length);
        class_1799 held = player.method_5998(class_1268.field_5808);
        switch (words[0]) {
            case "use" -> System.out.println("use: " + (held.method_7960() ? "nothing in hand"
                    : held.method_7909().method_7836(player.method_51469(), player, class_1268.field_5808)));
            case "tick" -> {
                // Each tick only advances the overworld's time and fires the end-of-tick event.
                // The game also fires the start-of-tick event and ticks worlds and entities.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.method_30002().time++;
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                }
            }
            case "give" -> {
                String[] id = words[1].split(":");
                class_1792 item = class_7923.field_41178.get(class_2960.method_60655(id[0], id[1]));
                if (item == null) {
                    System.out.println("unknown item: " + words[1]);
                    return;
                }
                class_1799 stack = new class_1799(item, words.length > 2 ? Integer.parseInt(words[2]) : 1);
                player.method_31548().method_7394(stack);
                if (!stack.method_7960()) player.method_7328(stack, false);
            }
            case "inv" -> {
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    if (!player.method_31548().method_5438(i).method_7960()) System.out.println(i + ": " + player.method_31548().method_5438(i));
                }
                if (!player.offHand.method_7960()) System.out.println("off hand: " + player.offHand);
            }
            case "tooltip" -> {
                class_437.shiftDown = flags.contains("shift");
                held.getTooltip(null, flags.contains("advanced") ? class_1836.ADVANCED : class_1836.BASIC)
                        .forEach(text -> System.out.println("  " + text.getString()));
            }
            case "creative" -> {
                ItemGroupEvents.Entries entries = new ItemGroupEvents.Entries();
                ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(entries);
                entries.items.forEach(item -> System.out.println("  " + class_7923.field_41178.method_10221(item)));
            }
            case "leave" -> {
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
                server.method_3760().players.remove(player.method_5667());
            }
            // Only re-adds the player to the list. The game fires Fabric's join event as well, and
            // nothing here fires it.
            case "join" -> server.method_3760().players.put(player.method_5667(), player);
            default -> System.out.println("unknown command: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.run(line);
        }
    }
}
