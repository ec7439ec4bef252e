// The example host: a stand-in for the Fabric server and game client that the mod runs in (neither can be had here).
// It loads the entrypoints and client mixins that fabric.mod.json names, fires the Fabric API events where the real
// host would, and reads one action a line from standard input (see README.md).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each instance builds its own server and re-runs the mod's initializers. Most player actions fire
 * their event and then flush each player's new messages to out; move, sneak, hold and block fire
 * nothing.
 */
public class Host {
    private static final String[] ARMOR = {"_helmet", "_chestplate", "_leggings", "_boots"};
    /**
     * Matching uses endsWith, and "bow" and "mace" have no underscore, so "minecraft:crossbow"
     * also fits "bow" and takes unbreaking and vanishing_curse.
     */
    private static final String[] DAMAGEABLE = {"_helmet", "_chestplate", "_leggings", "_boots", "_sword", "_axe", "_pickaxe", "bow", "mace"};

    /**
     * Field initialisers run before the constructor body, so both worlds exist before any mod code
     * runs. They are the only worlds the host adds, and world() rejects any other id.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 overworld = server.addWorld("minecraft:overworld");
    public final class_3218 nether = server.addWorld("minecraft:the_nether");
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /**
     * Entrypoint instances under "main" and "client", in fabric.mod.json order; other entrypoint
     * kinds are not loaded.
     */
    public final Map<String, List<Object>> entrypoints = new HashMap<>();
    public final List<String> clientMixins = new ArrayList<>();
    private final List<Method> inputHandlers = new ArrayList<>();
    /**
     * Insertion order makes flush print players in first-join order. leaves() keeps the entry, so
     * join() brings back the same object; respawns() replaces it.
     */
    public final Map<String, class_3222> players = new LinkedHashMap<>();
    /**
     * Made on a name's first client() call, with the server player's uuid.
     */
    private final Map<String, class_746> clients = new HashMap<>();
    /**
     * Counts how many of each player's messages flush has printed. Keys compare by identity, so
     * the object made by respawns() starts at 0.
     */
    private final Map<class_1657, Integer> shown = new IdentityHashMap<>();
    private final PrintStream out;
    /**
     * main turns this on; the tests leave it off, so their ticks run without sleeping.
     */
    public boolean realTime;

    public Host(PrintStream out) throws Exception {
        this.out = out;
        enchantment("quick_charge", 3, "crossbow");
        enchantment("multishot", 1, "crossbow");
        enchantment("power", 5, "bow");
        enchantment("flame", 1, "bow");
        enchantment("infinity", 1, "bow");
        enchantment("unbreaking", 3, DAMAGEABLE);
        enchantment("vanishing_curse", 1, DAMAGEABLE);
        enchantment("sharpness", 5, "_sword", "_axe");
        enchantment("smite", 5, "_sword", "_axe");
        enchantment("efficiency", 5, "_pickaxe", "_axe");
        enchantment("protection", 4, ARMOR);
        enchantment("fire_protection", 4, ARMOR);
        enchantment("thorns", 3, ARMOR);

        // Both "main" and "client" arrays must be present, and each named class needs an
        // accessible no-argument constructor.
        JsonObject mod = json("/fabric.mod.json");
        for (String side : List.of("main", "client")) {
            List<Object> loaded = new ArrayList<>();
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(side)) {
                loaded.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
            entrypoints.put(side, loaded);
        }
        // Every listed mixins config must be on the classpath and have "package" and "client".
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = json("/" + config.getAsString());
            for (JsonElement name : mixins.getAsJsonArray("client")) {
                clientMixins.add(mixins.get("package").getAsString() + "." + name.getAsString());
            }
        }
        for (String mixinName : clientMixins) {
            weaveIntoHandleInputEvents(Class.forName(mixinName));
        }
        // Server initializers run first, then client ones, and only then does the command event
        // fire into dispatcher, so every callback the initializers registered takes part.
        entrypoints.get("main").forEach(entrypoint -> ((ModInitializer) entrypoint).onInitialize());
        entrypoints.get("client").forEach(entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    /**
     * Paths are from the classpath root; try-with-resources closes the stream once it is parsed.
     */
    private static JsonObject json(String resource) throws Exception {
        try (InputStream in = Host.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
    }

    /**
     * Registers "minecraft:" + id with its maximum level. An item fits when its id ends with any
     * suffix: "minecraft:iron_sword" fits sharpness through "_sword", but "minecraft:bow" does
     * not.
     */
    private void enchantment(String id, int maxLevel, String... itemSuffixes) {
        Predicate<class_1792> fits = item -> List.of(itemSuffixes).stream().anyMatch(item.id::endsWith);
        server.registryManager.method_30530(class_7924.field_41265).entries.add(new class_6880<>("minecraft:" + id, new class_1887(maxLevel, fits)));
    }

    /**
     * "the_nether" and "minecraft:the_nether" give the same world. An unknown id throws
     * IllegalArgumentException, which main prints as a "?" line.
     */
    public class_3218 world(String id) {
        class_3218 world = server.worlds.get(new class_5321<>(id.contains(":") ? id : "minecraft:" + id));
        if (world == null) throw new IllegalArgumentException("No world " + id);
        return world;
    }

    public class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }

    /**
     * The player leaves its old world's entity list before joining the new one, so it is listed in
     * one world only. player.world must already be set; new players are built with the overworld.
     */
    private void place(class_3222 player, class_3218 world, double x, double y, double z) {
        player.world.entities.remove(player);
        player.world = world;
        world.entities.add(player);
        player.method_5814(x, y, z);
    }

    /**
     * The world is resolved first, so an unknown id throws before any player is made. A returning
     * name keeps its object and inventory, enters the manager's list once, and fires JOIN on each
     * call.
     */
    public class_3222 join(String name, String worldId) {
        class_3218 world = world(worldId);
        class_3222 player = players.computeIfAbsent(name, n -> new class_3222(server, overworld, n));
        place(player, world, 0.5, 64, 0.5);
        if (!server.playerManager.players.contains(player)) server.playerManager.players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {}, server);
        flush();
        return player;
    }

    /**
     * Takes the command without its slash. On success it returns null; a CommandSyntaxException is
     * printed and its message returned; other exceptions reach the caller.
     */
    public String command(String name, String command) {
        String error = null;
        try {
            dispatcher.execute(command, new class_2168(player(name)));
        } catch (CommandSyntaxException e) {
            error = e.getMessage();
            out.println("[" + name + " error] " + error);
        }
        flush();
        return error;
    }

    /**
     * Selects the first main slot holding this item with count above 0. If there is none, a new
     * stack is appended at index slot, which then equals the old size: an empty inventory gives
     * slot 0.
     */
    public class_1799 hold(String name, String itemId) {
        class_3222 player = player(name);
        class_1792 item = class_1802.byId(itemId);
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        List<class_1799> main = player.inventory.field_7547;
        int slot = 0;
        while (slot < main.size() && !(main.get(slot).item == item && main.get(slot).count > 0)) slot++;
        if (slot == main.size()) main.add(new class_1799(item));
        player.inventory.selectedSlot = slot;
        return main.get(slot);
    }

    /**
     * A class_1269.field_5814 result is printed as a refusal.
     */
    public class_1269 use(String name) {
        class_3222 player = player(name);
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, player.world, class_1268.MAIN_HAND);
        refused(name, "use", result == class_1269.field_5814);
        return result;
    }

    public class_1269 useOn(String name, int x, int y, int z) {
        class_3222 player = player(name);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.world, class_1268.MAIN_HAND, new class_3965(new class_2338(x, y, z)));
        refused(name, "use", result == class_1269.field_5814);
        return result;
    }

    /**
     * The event gets the current state and a null block entity. A refused break leaves the block
     * as it was.
     */
    public boolean breakBlock(String name, int x, int y, int z) {
        class_3222 player = player(name);
        class_2338 pos = new class_2338(x, y, z);
        boolean allowed = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(player.world, player, pos, player.world.method_8320(pos), null);
        if (allowed) player.world.method_8501(pos, class_2246.field_10124.method_9564());
        refused(name, "break", !allowed);
        return allowed;
    }

    /**
     * Flushes first, so the mod's own messages print before the refusal line.
     */
    private void refused(String name, String action, boolean refused) {
        flush();
        if (refused) out.println("[" + name + "] " + action + " refused by the mod");
    }

    /**
     * world() throws before place() runs, so an unknown world leaves the player where it was.
     */
    public void move(String name, double x, double y, double z, String worldId) {
        place(player(name), world(worldId), x, y, z);
    }

    public void sneak(String name, boolean sneaking) {
        player(name).method_5660(sneaking);
    }

    /**
     * The player stays in its world and in every list; the host does not touch its inventory.
     */
    public void dies(String name) {
        class_3222 player = player(name);
        player.health = 0;
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, player.method_48923().method_48830());
        flush();
    }

    /**
     * The new object takes the old uuid and the old one's place in players and in the manager's
     * list. It is placed in the overworld before COPY_FROM fires with alive false.
     */
    public class_3222 respawns(String name) {
        class_3222 old = player(name);
        class_3222 player = new class_3222(server, overworld, name);
        player.uuid = old.uuid;
        players.put(name, player);
        server.playerManager.players.replaceAll(p -> p == old ? player : p);
        old.world.entities.remove(old);
        place(player, overworld, 0.5, 64, 0.5);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, false);
        flush();
        return player;
    }

    /**
     * DISCONNECT fires while the player is still listed. The players map keeps the entry.
     */
    public void leaves(String name) {
        class_3222 player = player(name);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.playerManager.players.remove(player);
        player.world.entities.remove(player);
        flush();
    }

    // Keeps each @Inject at HEAD of class_310.method_1508 that a client mixin holds, as Mixin weaves it in when the mixins
    // load. @Mixin is kept only in the class file, so it is read with ASM, as Mixin reads it.
    private void weaveIntoHandleInputEvents(Class<?> mixin) throws Exception {
        ClassNode node = new ClassNode();
        // Finds the class file by its simple name next to the class, so this reads top-level mixin
        // classes.
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, 0);
        }
        // ASM keeps annotation values as alternating names and values, so index 1 holds the first
        // element's value, here the target Types. Mixins not aimed at class_310 are skipped.
        if (node.invisibleAnnotations.stream().noneMatch(mixinOf -> mixinOf.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")
                && ((List<?>) mixinOf.values.get(1)).contains(Type.getType(class_310.class)))) return;
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null || !List.of(inject.method()).contains("method_1508") || !inject.at()[0].value().equals("HEAD")) continue;
            // Lets the handler be invoked even when it is not public.
            handler.setAccessible(true);
            inputHandlers.add(handler);
        }
    }

    // The client handles its input once: the woven handlers run first, each with a CallbackInfo; a cancelled callback
    // skips the method's own body.
    public boolean client(String name) throws Exception {
        class_310 client = class_310.method_1551();
        // Set before any handler runs, so the handlers and method_1508 see this name's client
        // player.
        client.field_1724 = clients.computeIfAbsent(name, n -> new class_746(player(n).uuid));
        boolean cancelled = false;
        // Each handler gets its own CallbackInfo and a new instance of its mixin class. Later
        // handlers still run after one cancels, and |= keeps that cancel.
        for (Method handler : inputHandlers) {
            CallbackInfo callback = new CallbackInfo("method_1508", handler.getAnnotation(Inject.class).cancellable());
            handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), callback);
            cancelled |= callback.isCancelled();
        }
        if (!cancelled) client.method_1508();
        out.println("[" + name + " client] input " + (cancelled ? "cancelled" : "handled"));
        return cancelled;
    }

    /**
     * Checks the id before setting; nothing fires and nothing is flushed.
     */
    public void block(int x, int y, int z, String blockId, String worldId) {
        if (class_2246.byId(blockId) == null) throw new IllegalArgumentException("Unknown block " + blockId);
        world(worldId).method_8501(new class_2338(x, y, z), class_2246.byId(blockId).method_9564());
    }

    /**
     * In real time, tick i is due at start + 50·i ms, so the sleeps make up for slow ticks. If
     * tick 1 ends 20 ms after start it sleeps 30 ms, and a late tick sleeps 0. A count of 0 does
     * nothing.
     */
    public void tick(int count) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            server.tick();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            flush();
            if (realTime) Thread.sleep(Math.max(0, start + i * 50L - System.currentTimeMillis()));
        }
    }

    /**
     * Prints only the messages added since the last flush, then records the new size.
     */
    private void flush() {
        for (class_3222 player : players.values()) {
            int from = shown.getOrDefault(player, 0);
            player.messages.subList(from, player.messages.size()).forEach(out::println);
            shown.put(player, player.messages.size());
        }
    }

    /**
     * Gives, for example, "minecraft:compass x1 pointing at minecraft:overworld 20 70 5". That is
     * the id and count, then a quoted name if field_50239 is set, a target if field_49614 holds
     * one, and each enchantment id with its level.
     */
    public static String describe(class_1799 stack) {
        StringBuilder text = new StringBuilder(stack.item.id + " x" + stack.count);
        class_2561 name = stack.method_57824(class_9334.field_50239);
        if (name != null) text.append(" \"").append(name.getString()).append('"');
        class_9291 tracker = stack.method_57824(class_9334.field_49614);
        if (tracker != null) tracker.comp_2402().ifPresent(target -> text.append(" pointing at ").append(target.dimension().id())
                .append(' ').append(target.pos().x()).append(' ').append(target.pos().y()).append(' ').append(target.pos().z()));
        stack.enchantments.forEach((enchantment, level) -> text.append(' ').append(enchantment.id).append(' ').append(level));
        return text.toString();
    }

    public void show(String name) {
        class_3222 player = player(name);
        out.printf("%s in %s at %s, %s, health %.1f, velocity %s, fire %d, sneaking %s, sprinting %s, on ground %s%n",
                name, player.world.key.id(), player.method_19538(), player.gameMode.name, player.health, player.velocity,
                player.fireTicks, player.sneaking, player.sprinting, player.onGround);
        StringJoiner effects = new StringJoiner(", ");
        player.effects.values().forEach(effect -> effects.add(effect.effect.id + " " + effect.amplifier + " for " + effect.duration));
        StringJoiner inventory = new StringJoiner(", ");
        // Leaves out stacks whose count is 0.
        player.inventory.field_7547.stream().filter(stack -> stack.count > 0).forEach(stack -> inventory.add(describe(stack)));
        StringJoiner cooldowns = new StringJoiner(", ");
        player.cooldowns.remaining.forEach((item, left) -> cooldowns.add(item.id + " " + left));
        out.println("  effects: " + effects + "\n  hand: " + describe(player.method_5998(class_1268.MAIN_HAND)) + "\n  inventory: " + inventory
                + "\n  cooldowns: " + cooldowns + "\n  packets received: " + player.field_13987.packets.size() + ", input: " + player.input);
    }

    public void showWorld(String worldId) {
        class_3218 world = world(worldId);
        out.printf("%s: raining %s, thundering %s, daylight cycle %s, weather cycle %s, ticks frozen %s%n", world.key.id(),
                world.properties.raining, world.properties.thundering, server.gameRules.method_20746(class_1928.field_19396).value,
                server.gameRules.method_20746(class_1928.field_19406).value, world.method_54719().frozen);
        StringJoiner blocks = new StringJoiner(", ");
        world.blocks.forEach((pos, state) -> blocks.add(pos.x() + " " + pos.y() + " " + pos.z() + " " + state.block.id));
        out.println("  blocks set: " + blocks);
        Map<String, Integer> others = new LinkedHashMap<>();
        // Items and players get a line each; other entities are counted per type, in the order
        // first met.
        for (class_1297 entity : world.entities) {
            if (entity instanceof class_1542 item) {
                out.println("  item " + describe(item.stack) + " at " + item.method_19538());
            } else if (entity instanceof class_3222 player) {
                out.println("  player " + player.name + " at " + player.method_19538());
            } else {
                others.merge(entity.type, 1, Integer::sum);
            }
        }
        out.println("  other entities: " + others + "\n  particles: " + world.particles);
    }

    /**
     * A RuntimeException, including a missing word or a bad number, prints "? " with the line and
     * its message, and reading goes on. Any other exception ends the run.
     */
    public static void main(String[] args) throws Exception {
        Host host = new Host(System.out);
        host.realTime = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] word = line.trim().split("\\s+");
            try {
                host.run(line.trim(), word);
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e.getMessage());
            }
        }
    }

    private void run(String line, String[] word) throws Exception {
        String worldId = "overworld";
        switch (word[0]) {
            // A blank line splits to one empty word. Any other first word that is not an action is
            // taken as a player's name, so a player named like an action cannot act.
            case "" -> { }
            case "join" -> join(word[1], word.length > 2 ? word[2] : worldId);
            case "block" -> block(i(word[1]), i(word[2]), i(word[3]), word[4], word.length > 5 ? word[5] : worldId);
            case "tick" -> tick(i(word[1]));
            case "show" -> show(word[1]);
            case "world" -> showWorld(word.length > 1 ? word[1] : worldId);
            default -> {
                String name = word[0];
                if (word[1].startsWith("/")) {
                    // "Alice /runner add Bob" runs "runner add Bob" as Alice, keeping everything
                    // after the first slash.
                    command(name, line.substring(line.indexOf('/') + 1));
                    return;
                }
                switch (word[1]) {
                    case "hold" -> hold(name, word[2]);
                    case "use" -> use(name);
                    case "useon" -> useOn(name, i(word[2]), i(word[3]), i(word[4]));
                    case "break" -> breakBlock(name, i(word[2]), i(word[3]), i(word[4]));
                    // Without a sixth word the player stays in its current world.
                    case "move" -> move(name, d(word[2]), d(word[3]), d(word[4]), word.length > 5 ? word[5] : player(name).world.key.id());
                    case "sneak", "stand" -> sneak(name, word[1].equals("sneak"));
                    case "dies" -> dies(name);
                    case "respawns" -> respawns(name);
                    case "leaves" -> leaves(name);
                    case "client" -> client(name);
                    default -> throw new IllegalArgumentException("unknown action");
                }
            }
        }
    }

    /**
     * A bad number throws NumberFormatException, which main reports.
     */
    private static int i(String word) {
        return Integer.parseInt(word);
    }

    private static double d(String word) {
        return Double.parseDouble(word);
    }
}
