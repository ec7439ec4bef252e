/*
 * Runs a manhunt game on a Fabric server: player UUIDs are split into hunters and runners, hunters
 * get a compass that points at a runner, and at most one "twist" at a time changes the rules.
 * onInitialize wires everything through Fabric events. Connection and respawn handlers keep roles,
 * compasses and idle trackers up to date, and the end-of-tick handler drives whichever twist
 * activeTwist names. Item, block and break callbacks enforce the time stop and hand out weighted
 * loot, and commands switch roles and twists. All these callbacks share static state, and
 * setActiveTwist resets opBlock, opItem, idle counters and phasing whenever the twist changes.
 */
package net.peltavex.manhuntmod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.peltavex.manhuntmod.handler.Scheduler;
import net.peltavex.manhuntmod.handler.TimeStopHandler;
import net.peltavex.manhuntmod.handler.WeightedItem;
import net.minecraft.class_10185;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1542;
import net.minecraft.class_1674;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2257;
import net.minecraft.class_2287;
import net.minecraft.class_2290;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.class_5268;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_744;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * The entry-point object holds only timeStopHandler and scheduler; nearly all game state is
 * static, so the lambdas registered in onInitialize and static helpers such as unfreezeAll and
 * isInputCanceled read and write the same fields.
 */
public class ManhuntMod implements ModInitializer {

    /**
     * Weighted loot table read by getRandomItem. The 34 weights add up to exactly 100, so each
     * weight is that entry's chance in percent on every draw; the two weight-10 entries,
     * field_8236 and field_8071, each come up one draw in ten. Stack size and enchantments are
     * decided later per item by createLootStack, so a weight says nothing about how many of the
     * item a drop holds.
     */
    public static final List<WeightedItem> LOOT_ITEMS = List.of(
            new WeightedItem(class_1802.field_8371, 2),
            new WeightedItem(class_1802.field_8475, 2),
            new WeightedItem(class_1802.field_8403, 2),
            new WeightedItem(class_1802.field_8802, 2),
            new WeightedItem(class_1802.field_8556, 2),
            new WeightedItem(class_1802.field_8377, 2),
            new WeightedItem(class_1802.field_22022, 1),
            new WeightedItem(class_1802.field_22025, 1),
            new WeightedItem(class_1802.field_22024, 1),
            new WeightedItem(class_1802.field_49814, 1),
            new WeightedItem(class_1802.field_8102, 5),
            new WeightedItem(class_1802.field_8399, 5),
            new WeightedItem(class_1802.field_8236, 10),
            new WeightedItem(class_1802.field_8743, 2),
            new WeightedItem(class_1802.field_8523, 2),
            new WeightedItem(class_1802.field_8396, 2),
            new WeightedItem(class_1802.field_8660, 2),
            new WeightedItem(class_1802.field_8805, 2),
            new WeightedItem(class_1802.field_8058, 2),
            new WeightedItem(class_1802.field_8348, 2),
            new WeightedItem(class_1802.field_8285, 2),
            new WeightedItem(class_1802.field_22027, 1),
            new WeightedItem(class_1802.field_22028, 1),
            new WeightedItem(class_1802.field_22029, 1),
            new WeightedItem(class_1802.field_22030, 1),
            new WeightedItem(class_1802.field_8071, 10),
            new WeightedItem(class_1802.field_8620, 5),
            new WeightedItem(class_1802.field_8477, 5),
            new WeightedItem(class_1802.field_8786, 6),
            new WeightedItem(class_1802.field_49098, 5),
            new WeightedItem(class_1802.field_8463, 4),
            new WeightedItem(class_1802.field_8367, 2),
            new WeightedItem(class_1802.field_22020, 2),
            new WeightedItem(class_1802.field_8634, 5)
    );

    /**
     * Picks one entry by cumulative weight: a number in [0, total) is drawn and the loop returns
     * the first entry whose running sum is above it. With the table's total of 100, draws 0 and 1
     * give the first entry, and a draw of 12 passes the six weight-2 entries (running sum 12) and
     * stops at the seventh, field_22022, whose running sum is 13. The total is recomputed on every
     * call.
     */
    public static class_1792 getRandomItem(Random random) {
        int totalWeight = LOOT_ITEMS.stream().mapToInt(WeightedItem::getWeight).sum();
        int randomWeight = random.nextInt(totalWeight);
        int currentWeight = 0;

        for (WeightedItem weightedItem : LOOT_ITEMS) {
            currentWeight += weightedItem.getWeight();
            if (randomWeight < currentWeight) {
                return weightedItem.getItem();
            }
        }

        // The loop's last running sum equals totalWeight and randomWeight is strictly below it, so
        // some entry returns inside the loop; Java still requires a return statement after it.
        return LOOT_ITEMS.get(0).getItem(); // Fallback item (shouldn't happen)
    }

    /**
     * Makes count independent draws, so one item can appear several times; a count of zero or less
     * gives an empty list. Every caller in this class asks for 3, and each item then becomes its
     * own stack through createLootStack.
     */
    public static List<class_1792> getRandomItems(Random random, int count) {
        List<class_1792> selectedItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            selectedItems.add(getRandomItem(random)); // Allow duplicates
        }
        return selectedItems;
    }

    /**
     * The hunter and runner add commands remove the UUID from the other set before adding it, and
     * the join handler returns early for runners before adding to hunters, so these paths keep a
     * UUID in at most one set. The join and respawn handlers treat anyone not in runners like a
     * hunter.
     */
    public static final Set<UUID> hunters = new HashSet<>();
    public static final Set<UUID> runners = new HashSet<>();

    /**
     * Each holds the single block or item chosen by the opblock or opitem set command.
     * setActiveTwist empties both on every twist change, which is why the set commands add their
     * entry only after calling it.
     */
    public static final Set<class_2248> opBlock = new HashSet<>();
    public static final Set<class_1792> opItem = new HashSet<>();

    /**
     * One tracker per player UUID, created on join and on respawn for non-runners and removed on
     * disconnect. The idle loop skips anyone without a tracker, so a player who joined as a runner
     * earns no idle loot until a tracker is created for them.
     */
    private static final Map<UUID, PlayerIdleTracker> idleTrackers = new HashMap<>();
    /**
     * Both thresholds are counted in calls of the end-of-tick idle loop: the first reward comes
     * after 600 unmoved ticks, then one every 200 ticks while the player stays put and isIdle
     * holds.
     */
    private static final int IDLE_THRESHOLD = 600; // 30 seconds in ticks
    private static final int IS_IDLE_THRESHOLD = 200; // 10 seconds in ticks

    /**
     * Mutable per-player state for the idle twist. lastPosition is compared with the player's
     * current class_2338 position each tick, so small moves that keep the same position value do
     * not reset ticksIdle. isIdle records that the first reward has been paid and switches the
     * loop to the shorter threshold until the player moves.
     */
    private static class PlayerIdleTracker {
        class_2338 lastPosition;
        int ticksIdle;
        boolean isIdle = false;

        PlayerIdleTracker(class_2338 initialPosition) {
            this.lastPosition = initialPosition;
            this.ticksIdle = 0;
        }
    }

    /**
     * NONE disables every twist. The end-of-tick handler acts on IDLE, PHASE, STOP and WEATHER,
     * while OP_BLOCK and OP_ITEM only change what the break and item-use callbacks do.
     * setActiveTwist announces name() in lower case with underscores turned into spaces, so
     * OP_BLOCK is shown as "op block".
     */
    private enum TwistType {
        NONE, IDLE, OP_BLOCK, OP_ITEM, PHASE, STOP, WEATHER
    }

    /**
     * Assigned only inside setActiveTwist; every callback reads it when its event fires, so a
     * change takes effect on the next tick or interaction.
     */
    private static TwistType activeTwist = TwistType.NONE;

    /**
     * Shared by the end-of-tick handler, which ticks it during the STOP twist, by the use and
     * break callbacks, which ask isTimeStopped and getSpeedrunner, and by /runner add, which
     * stores its speedrunner.
     */
    private final TimeStopHandler timeStopHandler = new TimeStopHandler();

    private final Scheduler scheduler = new Scheduler();

    /**
     * Freeze state for the time stop. A successful time-stopper use sets cancelInputs and puts
     * every other online player into frozenPlayers, and isInputCanceled needs both to hold for a
     * UUID. unfreezeAll empties the set and lowers the flag; cancelUntil is set to ten seconds of
     * wall-clock time past the trigger.
     */
    public static boolean cancelInputs = false;
    public static final Set<UUID> frozenPlayers = new HashSet<>();
    public static long cancelUntil = 0;

    public static class_744 input = null;

    /**
     * Runs the weather twist's timed events with static state only. toggleWeatherEvent starts an
     * event and builds one object per targeted player for the chosen type. tick, driven from the
     * server tick while WEATHER is active, advances particles, forces and damage for every player
     * except speedrunner. clearWeather resets worlds, effects and maps when the 15 seconds are
     * over or the twist is disabled.
     */
    private static class WeatherController {
        /**
         * The player spared by each event and the only one allowed to trigger one.
         * toggleWeatherEvent and tick compare it by reference, so it matches only the exact player
         * object last passed to setSpeedrunner, which is the only place it is assigned.
         */
        private static class_3222 speedrunner;
        /**
         * isWeatherActive blocks a second event while one runs. weatherEndTime is in wall-clock
         * milliseconds and is checked only inside tick, so an event ends on the first tick call at
         * or after that moment rather than after a fixed number of ticks.
         */
        private static boolean isWeatherActive = false;
        private static long weatherEndTime = 0;
        private static final Random random = new Random();
        /**
         * lightningTicks is a per-player call counter for the thunderstorm, and tornadoes holds
         * each target's moving tornado; both are emptied when an event starts and again in
         * clearWeather.
         */
        private static final Map<UUID, Integer> lightningTicks = new HashMap<>();
        private static final Map<UUID, Tornado> tornadoes = new HashMap<>();

        /**
         * The selected event, 0 to 7, advanced by sneaking with the controller item and wrapped by
         * modulo 8. It is read again on every tick call, so changing it mid-event changes which
         * branch tick runs.
         */
        public static int eventType = 0;

        /**
         * State for event 2: a hot or cold zone that starts near its target and, from the second
         * update on, sits on the target. radius bounds both the square the particles are drawn in
         * and the sphere that takes damage.
         */
        private static class ExtremeWeather {
            class_243 position;
            boolean isHot;
            class_3222 target;
            double radius = 30;
            
            ExtremeWeather(class_243 position, class_3222 target, boolean isHot) {
                this.position = position;
                this.target = target;
                this.isHot = isHot;
            }
        }

        /**
         * State for event 3, shaped like ExtremeWeather but with a 40-block radius; isSnow picks
         * both the particle type and the status effect given to players.
         */
        private static class Storm {
            class_243 position;
            boolean isSnow;
            class_3222 target;
            double radius = 40;

            Storm(class_243 position, class_3222 target, boolean isSnow) {
                this.position = position;
                this.target = target;
                this.isSnow = isSnow;
            }
        }

        /**
         * State for event 4; the eruption's sizes (60-block reach, fireballs 20 blocks up) are
         * literals in updateVolcanoEruption rather than fields.
         */
        private static class VolcanoEruption {
            class_243 position;
            class_3222 target;

            VolcanoEruption(class_243 position, class_3222 target) {
                this.position = position;
                this.target = target;
            }
        }
        /**
         * State for event 1. Unlike the other events it never jumps onto its target: direction
         * starts as the unit vector from the spawn point to the target, and updatePosition steers
         * it a little on each call.
         */
        private static class Tornado {
            class_243 position;
            class_243 direction;
            boolean isFire;
            double speed = 0.25;
            class_3222 target;
            
            Tornado(class_243 position, class_3222 target, boolean isFire) {
                this.position = position;
                this.target = target;
                this.direction = target.method_19538().method_1020(position).method_1029();
                this.isFire = isFire;
            }
            
            /**
             * Each call keeps half of the old direction and adds 0.2 of the unit vector toward the
             * target, without normalising the sum, then moves by direction times speed. When
             * heading straight at the target the length settles where d = 0.5d + 0.2, that is 0.4,
             * so the tornado creeps about 0.4 × 0.25 = 0.1 blocks per call; from the first unit
             * direction the steps run 0.175, 0.1375 and on toward that value.
             */
            void updatePosition() {
                // Tornado chases the target by slowly adjusting its direction toward the target
                class_243 toTarget = target.method_19538().method_1020(position).method_1029();
                direction = direction.method_1021(0.5).method_1019(toTarget.method_1021(0.2));
                position = position.method_1019(direction.method_1021(speed));
            }
        }

        /**
         * State for event 5; like the acid rain and earthquake objects it keeps only a position,
         * which each update moves onto the target, and the target itself.
         */
        private static class MeteorShower {
            class_243 position;
            class_3222 target;
            
            MeteorShower(class_243 position, class_3222 target) {
                this.position = position;
                this.target = target;
            }
        }

        /**
         * State for event 6; updateAcidRain reads the position as the centre and then moves it
         * onto the target.
         */
        private static class AcidRain {
            class_243 position;
            class_3222 target;
            
            AcidRain(class_243 position, class_3222 target) {
                this.position = position;
                this.target = target;
            }
        }

        /**
         * State for event 7; updateEarthquake reads the position as the centre and then moves it
         * onto the target.
         */
        private static class Earthquake {
            class_243 position;
            class_3222 target;
            
            Earthquake(class_243 position, class_3222 target) {
                this.position = position;
                this.target = target;
            }
        }


        /**
         * One map per event type, keyed by the affected player's UUID. Only the map for the type
         * chosen at trigger time is filled; tick looks in the map for the current eventType and
         * skips players with no entry, such as those who joined after the trigger.
         */
        private static final Map<UUID, ExtremeWeather> extremeWeathers = new HashMap<>();
        private static final Map<UUID, Storm> storms = new HashMap<>();
        private static final Map<UUID, VolcanoEruption> volcanoEruptions = new HashMap<>();
        private static final Map<UUID, MeteorShower> meteorShowers = new HashMap<>();
        private static final Map<UUID, AcidRain> acidRains = new HashMap<>();
        private static final Map<UUID, Earthquake> earthquakes = new HashMap<>();


        public static void setSpeedrunner(class_3222 player) {
            speedrunner = player;
        }
        
        public static class_3222 getSpeedrunner() {
            return speedrunner;
        }

        /**
         * Starts an event of the given type unless one is already running, in which case it
         * returns false, which the item-use caller reports as a cooldown. It first empties every
         * per-event map so objects from an earlier event or another type cannot be picked up, then
         * builds one object per online player other than speedrunner. Type 0 builds nothing here,
         * since the thunderstorm needs only its lightningTicks counters, and a value outside 0 to
         * 7 builds nothing either.
         */
        public static boolean toggleWeatherEvent(class_3222 player,int eventType) {
            if (isWeatherActive) {
                return false;
            }
            
            isWeatherActive = true;
            // The 15 seconds are wall-clock time, so a server running fewer than 20 ticks per
            // second fits fewer event steps into the same event.
            weatherEndTime = System.currentTimeMillis() + 15000; // 15 seconds
            lightningTicks.clear();
            tornadoes.clear();
            extremeWeathers.clear();
            storms.clear();
            volcanoEruptions.clear();
            meteorShowers.clear();
            acidRains.clear();
            earthquakes.clear();

            
            // Apply effects to all players except speedrunner
            for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                // Reference test: only the stored speedrunner object is spared, so other runners
                // are targeted like hunters. Each start point lies up to 25 blocks off in x and z
                // at the player's own height; for every type except the tornado it matters only on
                // the first update, after which the object sits on its target.
                if (p != speedrunner) {
                    // Random location near the player, at the player's ground level
                    class_243 pos = p.method_19538().method_1031(
                        random.nextDouble() * 50 - 25,
                        0,
                        random.nextDouble() * 50 - 25
                    );
                    // Initialize event-specific elements
                    if (eventType == 1) {
                        // Tornado - one in three is a fire tornado
                        tornadoes.put(p.method_5667(), new Tornado(pos, p, random.nextInt(3) == 0));
                    } else if (eventType == 2) {
                        // Extreme weather - randomly choose hot or cold weather
                        extremeWeathers.put(p.method_5667(), new ExtremeWeather(pos, p, random.nextBoolean()));
                    } else if (eventType == 3){
                        // Storm - randomly choose snow or rain storm
                        storms.put(p.method_5667(), new Storm(pos, p, random.nextBoolean()));
                    } else if (eventType == 4){
                        // Volcano eruption
                        volcanoEruptions.put(p.method_5667(), new VolcanoEruption(pos, p));
                    } else if (eventType == 5) {
                        // Meteor shower
                        meteorShowers.put(p.method_5667(), new MeteorShower(pos, p));
                    } else if (eventType == 6) {
                        // Acid rain
                        acidRains.put(p.method_5667(), new AcidRain(pos, p));
                    } else if (eventType == 7) {
                        // Earthquake
                        earthquakes.put(p.method_5667(), new Earthquake(pos, p));
                    }
                }
            }
            
            return true;
        }
        
        /**
         * Advances the running event once per call. The END_SERVER_TICK handler calls it once for
         * every online runner, so with two runners online every step below, lightning counting
         * included, runs twice per server tick, and with no runner online the event neither
         * advances nor ends. The end check comes first: once weatherEndTime has passed, the flag
         * drops and clearWeather undoes everything without another step being applied.
         */
        public static void tick(MinecraftServer server, int eventType) {
            if (!isWeatherActive) return;

            if (System.currentTimeMillis() >= weatherEndTime) {
                isWeatherActive = false;
                clearWeather(server);
                return;
            }
            if (isWeatherActive){
                // Writing false to game rule field_19406 on every call keeps it off for the whole
                // event even if something else changes it meanwhile; clearWeather sets it back to
                // true.
                server.method_3767().method_20746(class_1928.field_19406).method_20758(false, server);

                // eventType is the controller's current selection, not the one the event was
                // started with; if the runner sneaks to another type mid-event, the map lookups
                // below find nothing, so only applyWeatherEffect and, for type 0, the lightning
                // still act.
                for (class_3222 player : server.method_3760().method_14571()) {
                    // Same reference test as in toggleWeatherEvent, so any runner other than the
                    // stored one is hit like a hunter.
                    if (player == speedrunner) continue;

                    // The sky change runs before the per-type branch for each targeted player, so
                    // the same world properties are rewritten once per targeted player on every
                    // call.
                    applyWeatherEffect(player, eventType);
                    
                    // Handle specific weather event effects
                    if (eventType == 0) {
                        // Thunderstorm - lightning strikes
                        int ticks = lightningTicks.getOrDefault(player.method_5667(), 0);
                        ticks++;
                        
                        // A player's counter reaches 4 on every fourth call and then fires a burst
                        // of 10 strikes plus either 6 or 3 more, picked with equal odds by
                        // randomInt, so one burst is 16 or 13 strikes, each at its own random
                        // spot.
                        if (ticks >= 4) {
                            int randomInt = random.nextInt(2);

                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            spawnLightning(player);
                            if (randomInt == 0){
                                spawnLightning(player);
                                spawnLightning(player);
                                spawnLightning(player);
                                spawnLightning(player);
                                spawnLightning(player);
                                spawnLightning(player);
                            } else if (randomInt == 1){
                                spawnLightning(player);
                                spawnLightning(player);
                                spawnLightning(player);
                            }


                            ticks = 0;
                        }
                        
                        // The counter is written back on every call, whether or not a burst fired.
                        // A player with no entry starts from 0 through getOrDefault, so a late
                        // joiner's first burst comes on their fourth call.
                        lightningTicks.put(player.method_5667(), ticks);
                    }
                    else if (eventType == 1) {
                        // Tornado - update position and apply effects
                        Tornado tornado = tornadoes.get(player.method_5667());
                        // Null when no object was built for this player at trigger time, because
                        // they joined later or eventType has changed since; they then get only the
                        // sky change. The other types below follow the same pattern.
                        if (tornado != null) {
                            updateTornado(player, tornado);
                        }
                    }
                    else if (eventType == 2) {
                        // Extreme weather - snow in cold regions, fire in hot regions
                        ExtremeWeather extremeWeather = extremeWeathers.get(player.method_5667());
                        if (extremeWeather != null) {
                            updateExtremeWeather(player, extremeWeather);
                        }
                    }
                    else if (eventType == 3) {
                        // Storm - rain and snow storm 50/50
                        Storm storm = storms.get(player.method_5667());
                        if (storm != null) {
                            updateStorm(player, storm);
                        }
                    }
                    else if (eventType == 4) {
                        // Volcano eruption
                        VolcanoEruption volcano = volcanoEruptions.get(player.method_5667());
                        if (volcano != null) {
                            updateVolcanoEruption(player, volcano);
                        }
                    }
                    else if (eventType == 5) {
                        // Meteor shower - meteors falling
                        MeteorShower meteorShower = meteorShowers.get(player.method_5667());
                        if (meteorShower != null) {
                            updateMeteorShower(player, meteorShower);
                        }
                    }
                    else if (eventType == 6) {
                        // Acid rain
                        AcidRain acidRain = acidRains.get(player.method_5667());
                        if (acidRain != null) {
                            updateAcidRain(player, acidRain);
                        }
                    }
                    else if (eventType == 7) {
                        // Earthquake
                        Earthquake earthquake = earthquakes.get(player.method_5667());
                        if (earthquake != null) {
                            updateEarthquake(player, earthquake);
                        }
                    }
                }
            }
        }

        /**
         * Writes rain and thunder flags straight into the world's properties through the
         * class_5268 cast, so the change reaches everyone in that world, runners included, not
         * only this player. Type 2 has no branch and leaves the sky as it is. The 300 values are
         * written again on every call, and clearWeather turns both flags off when the event ends.
         */
        public static void applyWeatherEffect(class_3222 player, int eventType) {
            class_1937 world = player.method_37908();
            class_5268 worldProperties = ((class_5268)world.method_8401());

            // Apply different weather effects based on the weather event
            if (eventType == 0) {
                // Thunderstorm - activate rain and thunder
                worldProperties.method_157(true);
                worldProperties.method_147(true);
                worldProperties.method_164(300); // rainTime
                worldProperties.method_173(300); // thunderTime
            }
            else if (eventType == 1) {
                // Tornado - rain
                worldProperties.method_157(true);
                worldProperties.method_164(300); // rainTime
            }
            else if (eventType == 3) {
                // Storm - rain only
                worldProperties.method_157(true);
                worldProperties.method_164(300);
            }
            else if (eventType == 4) {
                // Volcano eruption - clear skies
                worldProperties.method_157(false);
            }
            else if (eventType == 5) {
                // Meteor shower - clear skies
                worldProperties.method_157(false);
            }
            else if (eventType == 6) {
                // Acid rain - rain
                worldProperties.method_157(true);
                worldProperties.method_164(300);
            }
            else if (eventType == 7) {
                // Earthquake - clear skies
                worldProperties.method_157(false);
            }
        }
        
        /**
         * Strikes a random column up to 50 blocks from the player in x and z, since nextInt(101) -
         * 50 spans -50 to 50 inclusive. The heightmap lookup decides the height, and the +0.5
         * offsets put the bolt in the middle of the block rather than on its corner.
         */
        private static void spawnLightning(class_3222 player) {
            class_3218 world = (class_3218) player.method_37908();
            class_2338 pos = player.method_24515();

            // Get a random position within 50 blocks of player
            int offsetX = random.nextInt(101) - 50; // -50 to 50
            int offsetZ = random.nextInt(101) - 50; // -50 to 50

            // Find highest non-air block at this position
            class_2338 strikePos = pos.method_10069(offsetX, 0, offsetZ);
            strikePos = world.method_8598(class_2902.class_2903.field_13197, strikePos); // MOTION_BLOCKING

            // Spawn the lightning
            class_1538 lightning = new class_1538(class_1299.field_6112, world);
            lightning.method_5814(strikePos.method_10263() + 0.5, strikePos.method_10264(), strikePos.method_10260() + 0.5);
            world.method_8649(lightning);
        }

        /**
         * Draws the zone, damages everything inside, then moves the zone onto the target, so the
         * first call uses the random start point and later calls are centred where the target
         * stood on the previous call. The 50 sample points per call lie in a square of side 2 ×
         * radius and up to 10 blocks high; each gets one particle and, one time in three, a second
         * one.
         */
        private static void updateExtremeWeather(class_3222 player, WeatherController.ExtremeWeather extremeWeather) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = extremeWeather.position;
            
            // Create particles based on hot or cold weather
            for (int i = 0; i < 50; i++) {
                double offsetX = random.nextDouble() * extremeWeather.radius * 2 - extremeWeather.radius;
                double offsetZ = random.nextDouble() * extremeWeather.radius * 2 - extremeWeather.radius;
                double offsetY = random.nextDouble() * 10;
                
                if (extremeWeather.isHot) {
                    // Hot weather particles
                    world.method_65096(
                        class_2398.field_11240,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                    
                    if (random.nextInt(3) == 0) {
                        world.method_65096(
                            class_2398.field_11251,
                            center.field_1352 + offsetX,
                            center.field_1351 + offsetY,
                            center.field_1350 + offsetZ,
                            1, 0, 0, 0, 0
                        );
                    }
                } else {
                    // Cold weather particles
                    world.method_65096(
                        class_2398.field_28013,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                    
                    if (random.nextInt(3) == 0){
                        world.method_65096(
                            class_2398.field_23956,
                            center.field_1352 + offsetX,
                            center.field_1351 + offsetY,
                            center.field_1350 + offsetZ,
                            1, 0, 0, 0, 0
                        );
                    }
                }
            }
            
            // Apply effects to entities in the area
            class_238 effectBox = new class_238(
                center.field_1352 - extremeWeather.radius, center.field_1351 - 5, center.field_1350 - extremeWeather.radius,
                center.field_1352 + extremeWeather.radius, center.field_1351 + 15, center.field_1350 + extremeWeather.radius
            );
            
            // The box is only a coarse query (radius sideways, 5 below to 15 above the centre);
            // the distance test below trims it to a sphere. An entity 25 blocks off horizontally
            // and 10 above is sqrt(625 + 100) ≈ 26.9 away and is hit, while one at (29, 0, 29) is
            // about 41 away and is not. The predicate accepts every entity type, so mobs and item
            // entities are caught as well as players.
            List<class_1297> entities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < extremeWeather.radius) {
                    // Everything in range is affected, the target included, and from the second
                    // call on the zone is centred on the target. Status effects go only to
                    // class_3222 instances, while fire, the downward push and the 0.5 damage apply
                    // to any entity. All of this repeats on every call, so the effects keep being
                    // applied until the player leaves or clearWeather removes them.
                    if (extremeWeather.isHot) {
                        // Set entities on fire in hot weather
                        entity.method_5639(2.0f);

                        if (entity instanceof class_3222 playerEntity) {
                            playerEntity.method_6092(new class_1293(class_1294.field_5916, 100, 1));
                        }
                    } else {
                        // Apply cold effects in cold weather
                        if (entity instanceof class_3222 playerEntity) {
                            // Movement slowdown
                            playerEntity.method_6092(new class_1293(class_1294.field_5909, 100, 2));
                            // Mining fatigue
                            playerEntity.method_6092(new class_1293(class_1294.field_5901, 100, 1));
                        }
                        // Also push entities slightly downward
                        entity.method_18799(entity.method_18798().method_1031(0, -0.05, 0));
                    }
                    
                    // General weather damage
                    entity.method_64397(world, player.method_48923().method_48830(), 0.5f);
                }
            }
            
            // Update position to follow the target
            extremeWeather.position = extremeWeather.target.method_19538();
        }
        
        /**
         * Follows the same steps as updateExtremeWeather with 100 sample points up to 20 blocks
         * high and a box reaching 25 above the centre. Every entity within radius takes 0.75
         * damage each call, and players also get the snow or rain status effect.
         */
        private static void updateStorm(class_3222 player, WeatherController.Storm storm) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = storm.position;
            
            // Create storm particles (rain or snow based on storm type)
            for (int i = 0; i < 100; i++) {
                double offsetX = random.nextDouble() * storm.radius * 2 - storm.radius;
                double offsetZ = random.nextDouble() * storm.radius * 2 - storm.radius;
                double offsetY = random.nextDouble() * 20;
                
                if (storm.isSnow) {
                    // Snow storm
                    world.method_65096(
                        class_2398.field_28013,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                } else {
                    // Rain storm
                    world.method_65096(
                        class_2398.field_22247,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                }
            }
            
            // Apply effects to entities in the storm
            class_238 effectBox = new class_238(
                center.field_1352 - storm.radius, center.field_1351 - 5, center.field_1350 - storm.radius,
                center.field_1352 + storm.radius, center.field_1351 + 25, center.field_1350 + storm.radius
            );
            
            List<class_1297> entities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < storm.radius) {
                    // Random wind push
                    class_243 push = new class_243(
                            random.nextDouble() - 0.5,
                            0,
                            random.nextDouble() - 0.5
                    ).method_1029().method_1021(0.3);
                    
                    // The push is a unit vector from two draws in [-0.5, 0.5), scaled to 0.3, so
                    // only its direction is random. It is added to the current velocity rather
                    // than replacing it, so pushes that happen to point the same way on successive
                    // calls add up.
                    entity.method_18799(entity.method_18798().method_1019(push));
                    
                    // Apply weather-specific effects
                    if (storm.isSnow) {
                        if (entity instanceof class_3222 playerEntity) {
                            playerEntity.method_6092(new class_1293(class_1294.field_5919, 100, 1));
                        }
                    } else {
                        if (entity instanceof class_3222 playerEntity) {
                            playerEntity.method_6092(new class_1293(class_1294.field_38092, 100, 1));
                        }
                    }
                    
                    // Weather damage
                    entity.method_64397(world, player.method_48923().method_48830(), 0.75f);
                }
            }
            
            // Update position to follow target
            storm.position = storm.target.method_19538();
        }

        /**
         * A larger event with fixed sizes: 120 sample points in a 60-wide square up to 40 high,
         * each with two particles and a third one time in three. One call in three places a single
         * block of field_10255 on a random surface column within 30 blocks, and one call in five
         * drops three fireballs. The damage pass covers a 60-block sphere, and the eruption then
         * jumps onto its target like the other non-tornado events.
         */
        private static void updateVolcanoEruption(class_3222 player, WeatherController.VolcanoEruption volcano) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = volcano.position;
            
            // Create eruption particles
            for (int i = 0; i < 120; i++) {
                double offsetX = random.nextDouble() * 60 - 30;
                double offsetZ = random.nextDouble() * 60 - 30;
                double offsetY = random.nextDouble() * 40;
                
                world.method_65096(
                    class_2398.field_22247,
                    center.field_1352 + offsetX,
                    center.field_1351 + offsetY,
                    center.field_1350 + offsetZ,
                    1, 0, 0, 0, 0
                );
                
                world.method_65096(
                    class_2398.field_11237,
                    center.field_1352 + offsetX,
                    center.field_1351 + offsetY,
                    center.field_1350 + offsetZ,
                    1, 0, 0, 0, 0
                );
                
                if (random.nextInt(3) == 0) {
                    world.method_65096(
                        class_2398.field_11240,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                }
            }
            
            // Randomly place a block on the surface around the eruption
            if (random.nextInt(3) == 0) {
                // The loop body runs once. The starting height is 30 above the centre, but the
                // heightmap lookup below chooses the final height, and the block is set only where
                // the state found there passes method_26215.
                for (int i = 0; i < 1; i++) {
                    class_2338 ashPos = new class_2338((int)(center.field_1352 + random.nextInt(61) - 30),
                            (int)(center.field_1351 + 30),
                            (int)(center.field_1350 + random.nextInt(61) - 30));
                    
                    ashPos = world.method_8598(class_2902.class_2903.field_13197, ashPos); // MOTION_BLOCKING
                    
                    if (world.method_8320(ashPos).method_26215()) {
                        world.method_8501(ashPos, class_2246.field_10255.method_9564());
                    }
                }
            }
            
            // Drop fireballs from above
            if (random.nextInt(5) == 0) {
                // Each fireball starts 20 blocks above a random point within 25 blocks of the
                // centre and gets a straight-down velocity of 0.5. speedrunner is passed as the
                // owner argument, while updateMeteorShower passes the affected player instead.
                for (int i = 0; i < 3; i++) {
                    double offsetX = random.nextDouble() * 50 - 25;
                    double offsetZ = random.nextDouble() * 50 - 25;
                    
                    class_1674 fireball = new class_1674(
                        world,
                        speedrunner,
                        new class_243(0, -0.5, 0),
                        1
                    );
                    
                    fireball.method_5814(
                        center.field_1352 + offsetX,
                        center.field_1351 + 20,
                        center.field_1350 + offsetZ
                    );
                    
                    fireball.method_18800(0, -0.5, 0);
                    world.method_8649(fireball);
                }
            }
            
            class_238 effectBox = new class_238(
                center.field_1352 - 60, center.field_1351 - 5, center.field_1350 - 60,
                center.field_1352 + 60, center.field_1351 + 45, center.field_1350 + 60
            );
            
            List<class_1297> nearbyEntities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            // Each entity within 60 blocks has a one-in-five chance per call of being set on fire
            // and takes 1.0 damage; players also get four status effects, all of which are among
            // those clearWeather removes.
            for (class_1297 entity : nearbyEntities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < 60) {
                    if (random.nextInt(5) == 0) {
                        entity.method_5639(5.0f);
                    }

                    if (entity instanceof class_3222 playerEntity) {
                        playerEntity.method_6092(new class_1293(class_1294.field_5909, 100, 2));
                        playerEntity.method_6092(new class_1293(class_1294.field_38092, 100, 1));
                        playerEntity.method_6092(new class_1293(class_1294.field_5916, 100, 1));
                        playerEntity.method_6092(new class_1293(class_1294.field_5911, 100, 1));
                    }


                    
                    // Apply weather damage
                    entity.method_64397(world, player.method_48923().method_48830(), 1.0f);
                }
            }
            
            // Update position to follow target
            volcano.position = volcano.target.method_19538();
        }

        /**
         * Draws the funnel, sets fire around its base, pulls nearby entities into a spiral and
         * only then moves the tornado one step, so this call's particles and forces all use the
         * position from before the move.
         */
        private static void updateTornado(class_3222 player, Tornado tornado) {
            class_3218 world = (class_3218) player.method_37908();
            
            // Create spiral particle effect for tornado
            class_243 tornadoPos = tornado.position;
            // 40 layers (y = 0, 2, ..., 78) of 8 points each. The layer radius 10 × (1 + y/40) / 2
            // widens from 5 at the base to 10 at y = 40 and 14.75 at y = 78. The angle adds
            // wall-clock seconds, so the rings turn one radian per second whatever the tick rate.
            // A fire tornado draws two particles per point and a normal one draws one; layers with
            // y divisible by 4 add a third, giving 800 or 480 particles per call.
            for (int y = 0; y < 80; y += 2) {
                double radius = 10 * ((1 + y / 40.0) / 2);
                for (int i = 0; i < 8; i++) {
                    double angle = (i / 8.0 * Math.PI * 2) + (System.currentTimeMillis() / 1000.0);
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;

                    // Use different particles based on tornado type
                    if (tornado.isFire) {
                        // Fire tornado particles
                        world.method_65096(
                            class_2398.field_11240,
                            tornadoPos.field_1352 + x,
                            tornadoPos.field_1351 + y,
                            tornadoPos.field_1350 + z,
                            1, 0, 0, 0, 0
                        );

                        world.method_65096(
                            class_2398.field_22247,
                            tornadoPos.field_1352 + x,
                            tornadoPos.field_1351 + y,
                            tornadoPos.field_1350 + z,
                            1, 0, 0, 0, 0
                        );

                    } else {
                        world.method_65096(
                            class_2398.field_11204,
                            tornadoPos.field_1352 + x,
                            tornadoPos.field_1351 + y,
                            tornadoPos.field_1350 + z,
                            1, 0, 0, 0, 0
                        );
                    }
                    if (y % 4 == 0) {
                        world.method_65096(
                            class_2398.field_11251,
                            tornadoPos.field_1352 + x,
                            tornadoPos.field_1351 + y,
                            tornadoPos.field_1350 + z,
                            1, 0, 0, 0, 0
                        );
                    }
                }
            }
            
            // Create burning area under the tornado
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    // Covers the 3 × 3 columns around the tornado for fire and normal tornadoes
                    // alike. The int cast truncates toward zero, so at x = -3.7 the middle column
                    // is -3, not -4. field_10036 is set only where the surface position passes
                    // method_26215 and the block beneath it does not.
                    class_2338 firePos = new class_2338((int)tornadoPos.field_1352 + i,
                            (int)tornadoPos.field_1351,
                            (int)tornadoPos.field_1350 + j);

                    firePos = world.method_8598(class_2902.class_2903.field_13197, firePos); // MOTION_BLOCKING

                    if (world.method_8320(firePos).method_26215() && !world.method_8320(firePos.method_10074()).method_26215()) {
                        world.method_8501(firePos, class_2246.field_10036.method_9564()); // Place fire
                    }
                }
            }
            
            // Affect entities with tornado pull effect
            class_238 pullBox = new class_238(
                tornadoPos.field_1352 - 30, tornadoPos.field_1351 - 5, tornadoPos.field_1350 - 30,
                tornadoPos.field_1352 + 30, tornadoPos.field_1351 + 80, tornadoPos.field_1350 + 30
            );
            
            // The box reaches 30 sideways and 80 up, but only entities with 0.1 < distance < 20
            // are moved; the lower bound leaves out an entity sitting almost exactly on the
            // centre, where the direction toward the centre would have almost no length.
            List<class_1297> entities = world.method_8390(class_1297.class, pullBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                // Only the stored speedrunner object is spared; the damage loops of the other
                // event types spare no entity at all.
                if (entity == speedrunner) continue;
                
                class_243 entityPos = entity.method_19538();
                double distance = tornadoPos.method_1022(entityPos);

                if (distance < 20 && distance > 0.1) {

                    // strength falls linearly from 1 at the centre to 0 at 20 blocks. At 10 blocks
                    // it is 0.5, which gives an inward pull of 0.5, a sideways spin of 3.5 along
                    // the horizontal perpendicular (-z, 0, x) and a lift of 1.5. Because distance
                    // is above 0.1 here, strength stays below 1, so strength × 3 never reaches the
                    // cap of 3.
                    double strength = (20 - distance) / 20; // Stronger pull near the center

                    // Calculate pull direction toward center
                    class_243 toCenter = tornadoPos.method_1020(entityPos).method_1029();

                    // Create spiral motion that pulls entities in
                    class_243 rotationVector = new class_243(-toCenter.field_1350, 0, toCenter.field_1352).method_1029();
                    class_243 inwardPull = toCenter.method_1021(strength);
                    class_243 spinForce = rotationVector.method_1021(strength * 7);

                    // Upward movement to lift entities
                    double verticalLift = Math.min(strength * 3, 3);

                    // Combine forces
                    class_243 targetVelocity = inwardPull.method_1019(spinForce).method_1031(0, verticalLift, 0);

                    // Blend current velocity with the target velocity
                    class_243 currentVelocity = entity.method_18798();
                    // Keeps 60% of the old velocity and takes 40% of the target: an entity at rest
                    // 10 blocks out leaves this call with inward 0.2, spin 1.4 and upward 0.6, and
                    // repeated calls move it ever closer to the target velocity.
                    class_243 newVelocity = currentVelocity.method_1021(0.6).method_1019(targetVelocity.method_1021(0.4));
                    entity.method_18799(newVelocity);

                    // Fire tornado sets entities on fire
                    if (tornado.isFire) {
                        // Applied on every call while the entity stays within 20 blocks, like the
                        // 1.0 damage below.
                        entity.method_5639(15.0F);
                    }

                    // Mark the velocity as modified
                    entity.field_6037 = true;

                    // Apply tornado damage
                    entity.method_64397(world, player.method_48923().method_48830(), 1.0f);
                }
            }

            // The tornado follows its moving target
            tornado.updatePosition();
        }

        /**
         * Lighter than the volcano: 80 sample points in a 50-wide square up to 30 high, two
         * fireballs one call in four, and a 50-block damage sphere with a one-in-eight fire chance
         * and two player effects. The fireballs get the affected player as owner argument and 2 as
         * the last constructor argument, where the volcano passes speedrunner and 1.
         */
        private static void updateMeteorShower(class_3222 player, WeatherController.MeteorShower meteorShower) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = meteorShower.position;
            
            // Create meteor particles
            for (int i = 0; i < 80; i++) {
                double offsetX = random.nextDouble() * 50 - 25;
                double offsetZ = random.nextDouble() * 50 - 25;
                double offsetY = random.nextDouble() * 30;
                
                // Meteors
                world.method_65096(
                    class_2398.field_11251,
                    center.field_1352 + offsetX,
                    center.field_1351 + offsetY,
                    center.field_1350 + offsetZ,
                    1, 0, 0, 0, 0
                );
                
                if (random.nextInt(2) == 0) {
                    world.method_65096(
                        class_2398.field_22247,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                }
            }
            
            // When the one-in-four draw hits, two fireballs start 25 blocks above random points
            // within 20 blocks of the centre, each with a straight-down velocity of 0.6.
            if (random.nextInt(4) == 0) {
                for (int i = 0; i < 2; i++) {
                    double offsetX = random.nextDouble() * 40 - 20;
                    double offsetZ = random.nextDouble() * 40 - 20;
                    
                    class_1674 meteor = new class_1674(
                        world, 
                        player,
                        new class_243(0, -0.6, 0),
                        2
                    );
                    
                    meteor.method_5814(
                        center.field_1352 + offsetX,
                        center.field_1351 + 25,
                        center.field_1350 + offsetZ
                    );
                    
                    meteor.method_18800(0, -0.6, 0);
                    world.method_8649(meteor);
                }
            }

            // Apply effects to nearby entities
            class_238 effectBox = new class_238(
                center.field_1352 - 50, center.field_1351 - 5, center.field_1350 - 50,
                center.field_1352 + 50, center.field_1351 + 35, center.field_1350 + 50
            );
            
            List<class_1297> entities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < 50) {
                    // Randomly set entities on fire
                    if (random.nextInt(8) == 0) {
                        entity.method_5639(4.0f);
                    }

                    if (entity instanceof class_3222 playerEntity) {
                        playerEntity.method_6092(new class_1293(class_1294.field_5909, 100, 1));
                        playerEntity.method_6092(new class_1293(class_1294.field_38092, 100, 1));
                    }


                    
                    // Weather effect
                    entity.method_64397(world, player.method_48923().method_48830(), 0.8f);
                }
            }
            
            // Move the shower to follow the target
            meteorShower.position = meteorShower.target.method_19538();
        }
        
        /**
         * 100 sample points in a 40-wide square up to 20 high; the field_28802 particle gets 0.2,
         * 0.8, 0.2 where the other particle calls pass zeros, and one point in three adds
         * field_11202. Everything within 40 blocks takes 0.6 damage per call and players also get
         * three status effects; unlike the storm and the earthquake, no force is applied.
         */
        private static void updateAcidRain(class_3222 player, WeatherController.AcidRain acidRain) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = acidRain.position;
            
            // Create acid rain particles
            for (int i = 0; i < 100; i++) {
                double offsetX = random.nextDouble() * 40 - 20;
                double offsetZ = random.nextDouble() * 40 - 20;
                double offsetY = random.nextDouble() * 20;
                
                world.method_65096(
                    class_2398.field_28802,
                    center.field_1352 + offsetX,
                    center.field_1351 + offsetY,
                    center.field_1350 + offsetZ,
                    1, 0.2, 0.8, 0.2, 0
                );
                
                if (random.nextInt(3) == 0) {
                    world.method_65096(
                        class_2398.field_11202,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                }
            }
            
            // Apply effects to entities
            class_238 effectBox = new class_238(
                center.field_1352 - 40, center.field_1351 - 5, center.field_1350 - 40,
                center.field_1352 + 40, center.field_1351 + 25, center.field_1350 + 40
            );
            
            List<class_1297> entities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < 40) {
                    // Apply poison and other effects in the acid rain
                    if (entity instanceof class_3222 playerEntity) {
                        playerEntity.method_6092(new class_1293(class_1294.field_5899, 100, 1));
                        playerEntity.method_6092(new class_1293(class_1294.field_5911, 100, 1));
                        playerEntity.method_6092(new class_1293(class_1294.field_5919, 100, 1));
                    }
                    
                    // Apply damage
                    entity.method_64397(world, player.method_48923().method_48830(), 0.6f);
                }
            }
            
            // Update position to follow target
            acidRain.position = acidRain.target.method_19538();
        }
        
        /**
         * The lightest particle pass (30 points up to 10 high) but a wide flat reach: a 50-block
         * sphere clipped by a box only 15 blocks above the centre. Each entity in range gets a
         * mostly downward push and 0.7 damage, and players get two effects with level argument 2
         * and one with 1.
         */
        private static void updateEarthquake(class_3222 player, WeatherController.Earthquake earthquake) {
            class_3218 world = (class_3218) player.method_37908();
            class_243 center = earthquake.position;
            
            // Create effects of the earthquake
            for (int i = 0; i < 30; i++) {
                double offsetX = random.nextDouble() * 50 - 25;
                double offsetZ = random.nextDouble() * 50 - 25;
                double offsetY = random.nextDouble() * 10;
                
                // Create debris
                world.method_65096(
                    class_2398.field_11204,
                    center.field_1352 + offsetX,
                    center.field_1351 + offsetY,
                    center.field_1350 + offsetZ,
                    1, 0, 0, 0, 0
                );
                
                if (random.nextInt(2) == 0) {
                    world.method_65096(
                        class_2398.field_11251,
                        center.field_1352 + offsetX,
                        center.field_1351 + offsetY,
                        center.field_1350 + offsetZ,
                        1, 0, 0, 0, 0
                    );
                }
            }
            
            // Apply effects to entities
            class_238 effectBox = new class_238(
                center.field_1352 - 50, center.field_1351 - 5, center.field_1350 - 50,
                center.field_1352 + 50, center.field_1351 + 15, center.field_1350 + 50
            );
            
            List<class_1297> entities = world.method_8390(class_1297.class, effectBox, (e) -> true);
            
            for (class_1297 entity : entities) {
                double distance = center.method_1022(entity.method_19538());
                if (distance < 50) {
                    // Apply knockback
                    class_243 push = new class_243(
                        random.nextDouble() - 0.5,
                        -2,
                        random.nextDouble() - 0.5
                    ).method_1029().method_1021(0.4);
                    
                    // (x, -2, z) with x and z in [-0.5, 0.5) is normalised and scaled to 0.4, so
                    // the downward part is at least 0.8 / sqrt(4.5) ≈ 0.38 and each sideways part
                    // at most about 0.1. As in the storm, it is added to the current velocity.
                    entity.method_18799(entity.method_18798().method_1019(push));
                    
                    // Apply status effects
                    if (entity instanceof class_3222 playerEntity) {
                        playerEntity.method_6092(new class_1293(class_1294.field_5909, 100, 2)); // slowness
                        playerEntity.method_6092(new class_1293(class_1294.field_5901, 100, 2)); // mining fatigue
                        playerEntity.method_6092(new class_1293(class_1294.field_5916, 100, 1));
                    }
                    
                    // Apply damage
                    entity.method_64397(world, player.method_48923().method_48830(), 0.7f);
                }
            }
            
            // Update position
            earthquake.position = earthquake.target.method_19538();
        }


        /**
         * Undoes an event for every online player: turns off the rain and thunder flags of each
         * player's world, removes eight status-effect fields that cover every effect the event
         * updates apply (from the speedrunner too), sets game rule field_19406 back to true and
         * empties every per-event map. It does not touch isWeatherActive; tick lowers that flag
         * before calling here, while the disable command calls this directly.
         */
        public static void clearWeather(MinecraftServer server) {
            for (class_3222 player : server.method_3760().method_14571()) {
                class_1937 world = player.method_37908();
                class_5268 worldProperties = ((class_5268)world.method_8401());

                worldProperties.method_157(false);
                worldProperties.method_147(false);

                // Remove weather effects when weather ends
                player.method_6016(class_1294.field_5909);
                player.method_6016(class_1294.field_5901);
                player.method_6016(class_1294.field_38092);
                player.method_6016(class_1294.field_5919);
                player.method_6016(class_1294.field_5916);
                player.method_6016(class_1294.field_5902);
                player.method_6016(class_1294.field_5911);
                player.method_6016(class_1294.field_5899);
            }
            server.method_3767().method_20746(class_1928.field_19406).method_20758(true, server);

            // Reset lists
            lightningTicks.clear();
            tornadoes.clear();
            extremeWeathers.clear();
            storms.clear();
            volcanoEruptions.clear();
            meteorShowers.clear();
            acidRains.clear();
            earthquakes.clear();
        }
    }

    /**
     * Registers every handler once when the mod starts; nothing below runs until the server fires
     * the matching event. The handlers use this instance for timeStopHandler and the private
     * helpers and read static state such as activeTwist on each call.
     */
    @Override
    public void onInitialize() {
        // Register player join/disconnect events
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Anyone not already a runner becomes a hunter on join, so new players default to
            // hunting. A compass is given only when hasCompass finds none, so rejoining does not
            // pile up copies, and the idle tracker restarts at the join position.
            class_3222 player = handler.method_32311();
            if (runners.contains(player.method_5667())) return;
            if (!hunters.contains(player.method_5667())) {
                hunters.add(player.method_5667());
            }
            if (!hasCompass(player)) {
                giveCompass(player);
                player.method_7353(class_2561.method_43470("Hunter's compass given to you."), false);
            }
            idleTrackers.put(player.method_5667(), new PlayerIdleTracker(player.method_24515()));
        });

        // Drops the leaving player's idle tracker and frozen mark; the role sets keep the UUID, so
        // a returning runner is still a runner.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            idleTrackers.remove(handler.method_32311().method_5667());
            frozenPlayers.remove(handler.field_14140.method_5667());
        });

        // Handle respawn
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // Runs for the new player object after a respawn. Runners get nothing; everyone else
            // gets a compass if the new inventory has none and an idle tracker reset to the
            // respawn position, so idle time from before the death does not carry over.
            if (runners.contains(newPlayer.method_5667())) return;
            if (!hasCompass(newPlayer)) {
                giveCompass(newPlayer);
            }
            idleTrackers.put(newPlayer.method_5667(), new PlayerIdleTracker(newPlayer.method_24515()));
        });

        // Handle server ticks
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Check idle players and give OP loot
            if (activeTwist == TwistType.IDLE) {
                // Trace for a player who never leaves their class_2338 position: after 600 ticks
                // the 30-second reward drops, ticksIdle returns to 0 and isIdle turns on; from
                // then on a 10-second reward follows every 200 ticks. Any change of position
                // clears the counter and isIdle, so the next reward needs the full 600 again.
                // Ticks are counted only while IDLE is the active twist.
                for (class_3222 player : server.method_3760().method_14571()) {
                    UUID uuid = player.method_5667();
                    PlayerIdleTracker tracker = idleTrackers.get(uuid);
                    if (tracker == null) continue;

                    class_2338 currentPos = player.method_24515();
                    if (currentPos.equals(tracker.lastPosition)) {
                        tracker.ticksIdle++;

                        if (tracker.isIdle) {
                            if (tracker.ticksIdle >= IS_IDLE_THRESHOLD) {
                                giveIdleLoot(player, 10); // 10 seconds
                                tracker.ticksIdle = 0;
                            }
                        } else {
                            if (tracker.ticksIdle >= IDLE_THRESHOLD) {
                                giveIdleLoot(player, 30); // 30 seconds
                                tracker.ticksIdle = 0;
                                tracker.isIdle = true;
                            }
                        }
                    } else {
                        tracker.lastPosition = currentPos;
                        tracker.ticksIdle = 0;
                        tracker.isIdle = false;
                    }
                }
            } else if (activeTwist == TwistType.PHASE) {
                // Only runners phase. A runner whose field_7480 flag is set is switched to game
                // mode field_9215 as soon as isInsideBlock finds no overlapped block; otherwise
                // sneaking while isOnBlockEdge holds switches them to field_9219 and moves them
                // down one block.
                for (class_3222 player : server.method_3760().method_14571()) {

                    UUID uuid = player.method_5667();
                    if (!runners.contains(uuid)) {
                        continue;
                    }
                    if (player.method_31549().field_7480) {
                        if (!isInsideBlock(player)) {
                            player.method_7336(class_1934.field_9215);
                            player.method_7353(class_2561.method_43470("You phased out of the block!"), false);
                        }
                    } else {
                        if (player.method_5715() && isOnBlockEdge(player)) {
                            player.method_7336(class_1934.field_9219);
                            player.method_23327(player.method_23317(), player.method_23318() - 1, player.method_23321());
                            player.method_7353(class_2561.method_43470("Phasing through wall..."), false);
                        }
                    }
                }
            } else if (activeTwist == TwistType.STOP) {
                // timeStopHandler decides when time is stopped; this branch mirrors that into game
                // rule field_19396. On every tick while time runs it also calls
                // method_54675(false) on method_54833(), clears cancelInputs and runs unfreezeAll,
                // which finds no one to reset once frozenPlayers is empty.
                timeStopHandler.tick(server);

                if (timeStopHandler.isTimeStopped()) {
                    server.method_3767().method_20746(class_1928.field_19396).method_20758(false, server);
                } else {
                    server.method_3767().method_20746(class_1928.field_19396).method_20758(true, server);

                    server.method_54833().method_54675(false);
                    cancelInputs = false;
                    unfreezeAll(server);
                }
            } else if (activeTwist == TwistType.WEATHER) {
                // The loop only decides how many times tick runs; the runner it finds is not
                // passed on, and tick works out its targets from the whole player list.
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (runners.contains(player.method_5667())) {
                        // Tick the weather effect
                        WeatherController.tick(server, WeatherController.eventType);
                    }
                }

            }
        });

        // Handle block and item interactions during time stop
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // While time is stopped, class_3222 players other than the handler's speedrunner get
            // field_5814, the value these callbacks return when refusing an action; the
            // speedrunner and any other player object get field_5811, so normal handling goes on.
            if (timeStopHandler.isTimeStopped() && player instanceof class_3222 serverPlayer) {
                if (timeStopHandler.getSpeedrunner().method_5667() != serverPlayer.method_5667()) {
                    return class_1269.field_5814;
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        // Checks run in a fixed order: client side, time stop, compass, op item, time stopper,
        // weather controller. All but the time-stopper branch return on their own paths; that
        // branch falls through to the closing field_5811.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 itemStack = player.method_5998(hand);

            // Client-side calls pass through untouched, so everything below runs on the server
            // only.
            if (world.field_9236) return class_1269.field_5811;

            // During a time stop none of the item handling below runs for anyone: other players
            // are refused and the speedrunner falls through with field_5811, so even the time
            // stopper cannot be used again until the stop ends.
            if (timeStopHandler.isTimeStopped()) {
                if (player instanceof class_3222 serverPlayer) {
                    if (timeStopHandler.getSpeedrunner().method_5667() != serverPlayer.method_5667()) {
                        return class_1269.field_5814;
                    }
                    return class_1269.field_5811;
                }
                return class_1269.field_5811;
            }

            // Checked before the twist branches, so if /twist opitem names the same item, tracking
            // wins and no loot drops. The target is the first runner in the server's player list
            // order, so with several runners online the compass keeps pointing at the same one
            // while that order holds; a runner in another world is refused rather than tracked.
            if (itemStack.method_31574(class_1802.field_8251) && player instanceof class_3222 serverPlayer) {
                class_3222 nowTracking = null;
                for (class_3222 sp : Objects.requireNonNull(world.method_8503()).method_3760().method_14571()) {
                    if (runners.contains(sp.method_5667())) {
                        nowTracking = sp;
                        break;
                    }
                }

                if (nowTracking == null) {
                    serverPlayer.method_64398(class_2561.method_43470("There is no runner"));
                    return class_1269.field_5814;
                }

                if (nowTracking.method_37908() != serverPlayer.method_37908()) {
                    serverPlayer.method_64398(class_2561.method_43470("The runner is not in the same dimension as you!"));
                    return class_1269.field_5814;
                }

                // Targets the runner's current class_2338 position in the user's world. The
                // component is rewritten only when it is missing or the stored target differs, so
                // repeated uses while the runner stands still leave the stack as it is.
                class_2338 blockPos = nowTracking.method_24515();
                class_4208 targetPos = class_4208.method_19443(world.method_27983(), blockPos);
                class_9291 lodestoneTracker = new class_9291(Optional.of(targetPos), false);

                if (itemStack.method_57824(class_9334.field_49614) == null) {
                    itemStack.method_57379(class_9334.field_49614, lodestoneTracker);
                } else {
                    class_4208 previousTarget = itemStack.method_57824(class_9334.field_49614).comp_2402().orElse(null);
                    if (previousTarget == null || !previousTarget.equals(targetPos)) {
                        itemStack.method_57379(class_9334.field_49614, lodestoneTracker);
                    }
                }

                serverPlayer.method_64398(class_2561.method_43470("Tracking " + nowTracking.method_5477().getString()));
                return class_1269.field_5812;        
            } else if (activeTwist == TwistType.OP_ITEM && !opItem.isEmpty() && opItem.contains(itemStack.method_7909())) {
                // One item is used up per activation and three loot stacks drop at the user's
                // position; a fresh Random is made for the draws and another for each stack's
                // enchantments.
                itemStack.method_7934(1);
                // Give 3 random loot items
                List<class_1792> randomLoot = getRandomItems(new Random(),3);
                for (class_1792 randomItem : randomLoot) {
                    class_1799 stack = createLootStack(randomItem, new Random(), world.method_30349());
                    dropItem(world, player.method_24515(), stack);
                }
                return class_1269.field_5812;

            } else if (activeTwist == TwistType.STOP && itemStack.method_31574(class_1802.field_8557)) {
                // Looks up the server-side player for the user so that messages and toggleTimeStop
                // get a class_3222; if none matches, nothing is toggled, but the cooldown at the
                // end of this branch is still started.
                class_3222 playerEntity = null;
                for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                    if (p.method_5667() == player.method_5667()) {
                        playerEntity = p;
                    }
                }
                // Every use first unfreezes everyone, whether or not a new stop follows.
                // Activation then needs the item off cooldown and the user to equal
                // timeStopHandler's speedrunner; toggleTimeStop decides the rest, and a false from
                // it is reported as a cooldown.
                if (playerEntity != null) {
                    // Avant le gel, dégeler tout le monde
                    unfreezeAll(playerEntity.field_13995);

                // Puis, si le joueur peut activer le timestop, appliquez le gel à tous
                if (!player.method_7357().method_7904(itemStack) && player.equals(timeStopHandler.getSpeedrunner())) {
                    // On success every other online player is frozen and told so, and setting
                    // cancelInputs, with cancelUntil ten seconds of wall-clock time ahead, makes
                    // isInputCanceled true for all of them.
                    if (timeStopHandler.toggleTimeStop(playerEntity)) {
                        // Freeze all players during timestop
                        for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                            if (!p.method_5667().equals(player.method_5667())) {
                                // Freeze players
                                freezePlayer(p.method_5667());
                                p.method_64398(class_2561.method_43470("You have been frozen for 10 seconds!"));
                            }
                        }
                        // Set cancel input for other players (not the stopper)
                        cancelUntil = System.currentTimeMillis() + 10000; // Cancel for 10 seconds
                        cancelInputs = true;
                        playerEntity.method_7353(class_2561.method_43470("Time stopped for 10 seconds!").method_27692(class_124.field_1065), false);
                    } else {
                    playerEntity.method_7353(class_2561.method_43470("Time stop is on cooldown!")
                        .method_27692(class_124.field_1061), false);
                        }
                    } else {
                        // Refuser l'activation si le cooldown n'est pas fini
                        if (player.method_7357().method_7904(itemStack)){
                            // The remaining time shown is method_7905's value times 130, rounded;
                            // 1300 / 10 is integer division, so a value of 0.5 shows "65s left".
                            playerEntity.method_7353(class_2561.method_43470("Time stop is on cooldown! " + (Math.round(player.method_7357().method_7905(itemStack, 0.0f) * (1300 / 10))) + "s left")
                            .method_27692(class_124.field_1061), false);
                        } else {
                            playerEntity.method_7353(class_2561.method_43470("Only the speedrunner can stop time!")
                            .method_27692(class_124.field_1061), false);
                        }
                    }
                }

                // Runs whenever this branch is entered with no cooldown running, so a 1200
                // cooldown starts after a successful stop, after a refused one and after a use by
                // someone who is not the speedrunner alike.
                if (!player.method_7357().method_7904(itemStack)) {
                    player.method_7357().method_62835(itemStack,1200);
                }
            }

            // The time stopper and the weather controller are the same item, field_8557, with
            // different custom names, so which branch runs depends on activeTwist and not on the
            // item's name.
            if (activeTwist == TwistType.WEATHER && itemStack.method_31574(class_1802.field_8557)) {
                class_3222 playerEntity = null;
                for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                    if (p.method_5667() == player.method_5667()) {
                        playerEntity = p;
                    }
                }
                
                // Sneaking only cycles the selection, 0 through 7 and from 7 back to 0, and
                // returns before the cooldown code at the end, so switching never costs a
                // cooldown; it also works for anyone holding the item, not only the speedrunner.
                if (playerEntity != null) {
                    // Changer le type d'événement météorologique si le joueur est accroupi
                    if (playerEntity.method_5715()) {
                        // Incrémenter le type d'événement (0-7)
                        WeatherController.eventType = (WeatherController.eventType + 1) % 8;
                        
                        String eventName;
                        switch (WeatherController.eventType) {
                            case 0: eventName = "thunderstorm"; break;
                            case 1: eventName = "tornado"; break;
                            case 2: eventName = "extreme weather"; break;
                            case 3: eventName = "storm"; break;
                            case 4: eventName = "volcano eruption"; break;
                            case 5: eventName = "meteor shower"; break;
                            case 6: eventName = "acid rain"; break;
                            case 7: eventName = "earthquake"; break;
                            default: eventName = "unknown"; break;
                        }
                        
                        playerEntity.method_64398(class_2561.method_43470("You switched the weather effect to a " + eventName + "!")
                                .method_27692(class_124.field_1068));
                        return class_1269.field_5812;
                    }
                    // Sinon déclencher le cataclysme météorologique avec le type actuel
                    else if (!player.method_7357().method_7904(itemStack) && player.equals(WeatherController.getSpeedrunner())) {
                        // Déclencher le cataclysme météorologique
                        if (WeatherController.toggleWeatherEvent(playerEntity, WeatherController.eventType)) {
                            // Only non-runners get the warning, while the event itself spares only
                            // the stored speedrunner; the 15-second length is set inside
                            // toggleWeatherEvent.
                            for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                                if (!runners.contains(p.method_5667())) {
                                    p.method_64398(class_2561.method_43470("A catastrophic weather event has struck you!")
                                            .method_27692(class_124.field_1061));
                                }
                            }
                            playerEntity.method_7353(class_2561.method_43470("Catastrophic weather event triggered for 15 seconds!")
                                    .method_27692(class_124.field_1065), false);
                        } else {
                            // A false from toggleWeatherEvent means an event is still running; it
                            // is reported with the same text as a real item cooldown.
                            playerEntity.method_7353(class_2561.method_43470("Weather control is on cooldown!")
                                    .method_27692(class_124.field_1061), false);
                        }
                    } else {
                        if (player.method_7357().method_7904(itemStack)) {
                            playerEntity.method_7353(class_2561.method_43470("Weather control is on cooldown!")
                                    .method_27692(class_124.field_1061), false);
                        } else {
                            playerEntity.method_7353(class_2561.method_43470("Only the speedrunner can control weather!")
                                    .method_27692(class_124.field_1061), false);
                        }
                    }
                }

                // A 20 cooldown starts after any non-sneaking use made while none is running,
                // whether or not an event was started.
                if (!player.method_7357().method_7904(itemStack)) {
                    player.method_7357().method_62835(itemStack, 20);
                }
            }

            return class_1269.field_5811;
        });

        // Each dispatcher.register call for "twist" adds one subcommand; Brigadier merges literal
        // nodes with the same name, so all the twist subcommands end up under a single root node.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Command /hunter add
            dispatcher.register(class_2170.method_9247("hunter")
                    .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("target", class_2186.method_9308())
                                    .executes(context -> {
                                        // /hunter add moves every selected player out of runners
                                        // and into hunters; it leaves the speedrunner stored in
                                        // timeStopHandler and in WeatherController unchanged.
                                        for (class_3222 target : class_2186.method_9312(context, "target")) {
                                            runners.remove(target.method_5667());
                                            hunters.add(target.method_5667());
                                            target.method_7353(class_2561.method_43470("You have been designated as a hunter."), false);
                                        }
                                        return 1;
                                    }))));

            // Command /runner add
            dispatcher.register(class_2170.method_9247("runner")
                    .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("target", class_2186.method_9308())
                                    .executes(context -> {
                                        // Targets are handled in turn and each one is stored as
                                        // timeStopHandler's speedrunner, so with several targets
                                        // the last one handled controls the time stop. The twist
                                        // item and WeatherController's speedrunner are handed out
                                        // only if that twist is already active; enabling a twist
                                        // later gives the item only to the command's issuer.
                                        for (class_3222 target : class_2186.method_9312(context, "target")) {
                                            timeStopHandler.setSpeedrunner(target);
                                            if (activeTwist == TwistType.STOP) {
                                                giveTimeStopper(target);
                                            }
                                            if (activeTwist == TwistType.WEATHER) {
                                                giveWeatherController(target);
                                                WeatherController.setSpeedrunner(target);
                                            }

                                            hunters.remove(target.method_5667());
                                            runners.add(target.method_5667());
                                            target.method_7353(class_2561.method_43470("You have been designated as a runner."), false);
                                        }
                                        return 1;
                                    }))));

            // Command /twist idle [enable/disable]
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("idle")
                            .then(class_2170.method_9247("enable")
                                    .executes(context -> {
                                        // setActiveTwist needs a player to reach the server, so
                                        // these commands take the issuing player from the command
                                        // source.
                                        class_3222 player = context.getSource().method_9207();
                                        setActiveTwist(TwistType.IDLE, player);
                                        context.getSource().method_9226(() -> class_2561.method_43470("Idle loot twist enabled. Stand still for 30 seconds to receive OP loot."), true);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        if (activeTwist == TwistType.IDLE) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            context.getSource().method_9226(() -> class_2561.method_43470("Idle loot twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("Idle loot twist is not active."), true);
                                        }
                                        return 1;
                                    }))));

            // Command /twist opblock set <block> & disable
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("opblock")
                            .then(class_2170.method_9247("set")
                                    .then(class_2170.method_9244("target", class_2257.method_9653(registryAccess))
                                            .executes(context -> {
                                                class_2680 blockState = class_2257.method_9655(context, "target").method_9494();
                                                // setActiveTwist empties opBlock, so the chosen
                                                // block must be added after it; the other way round
                                                // the twist would be active with an empty set.
                                                setActiveTwist(TwistType.OP_BLOCK, context.getSource().method_9207());
                                                opBlock.clear();
                                                opBlock.add(blockState.method_26204());
                                                context.getSource().method_9226(() -> class_2561.method_43470("OP block twist enabled for " + blockState.method_26204().method_9518().getString() + "."), true);
                                                return 1;
                                            })))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        if (activeTwist == TwistType.OP_BLOCK) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            context.getSource().method_9226(() -> class_2561.method_43470("OP block twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("OP block twist is not active."), true);
                                        }
                                        return 1;
                                    }))));

            // Command /twist opitem set <item> & disable
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("opitem")
                            .then(class_2170.method_9247("set")
                                    .then(class_2170.method_9244("target", class_2287.method_9776(registryAccess))
                                            .executes(context -> {
                                                class_2290 itemStack = class_2287.method_9777(context, "target");
                                                // Same order as for opblock: the item is added only
                                                // after setActiveTwist has emptied opItem.
                                                setActiveTwist(TwistType.OP_ITEM, context.getSource().method_9207());
                                                opItem.clear();
                                                opItem.add(itemStack.method_9785());
                                                context.getSource().method_9226(() -> class_2561.method_43470("OP item twist enabled for " + itemStack.method_9785().method_63680().getString() + "."), true);
                                                return 1;
                                            })))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        if (activeTwist == TwistType.OP_ITEM) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            context.getSource().method_9226(() -> class_2561.method_43470("OP item twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("OP item twist is not active."), true);
                                        }
                                        return 1;
                                    }))));

            // Command /twist phase enable & disable
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("phase")
                            .then(class_2170.method_9247("enable")
                                    .executes(context -> {
                                        setActiveTwist(TwistType.PHASE, context.getSource().method_9207());
                                        context.getSource().method_9226(() -> class_2561.method_43470("Phase twist enabled. Runners can phase through walls by crouching on block edges."), true);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        if (activeTwist == TwistType.PHASE) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            context.getSource().method_9226(() -> class_2561.method_43470("Phase twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("Phase twist is not active."), true);
                                        }
                                        return 1;
                                    }))));

            // Command /twist stop enable & disable
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("stop")
                            .then(class_2170.method_9247("enable")
                                    .executes(context -> {
                                        // The issuer gets a time stopper only if they are a
                                        // runner. Who may use it is whatever /runner add last
                                        // stored in timeStopHandler, so enabling the twist does
                                        // not change who can stop time.
                                        class_3222 player = context.getSource().method_9207();
                                        setActiveTwist(TwistType.STOP, player);
                                        if (runners.contains(player.method_5667())) {
                                            giveTimeStopper(player);
                                        }
                                        context.getSource().method_9226(() -> class_2561.method_43470("Time stop twist enabled."), true);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        if (activeTwist == TwistType.STOP) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            context.getSource().method_9226(() -> class_2561.method_43470("Time stop twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("Time stop twist is not active."), true);
                                        }
                                        return 1;
                                    }))));

            // Commande /twist weather enable & disable
            dispatcher.register(class_2170.method_9247("twist")
                    .then(class_2170.method_9247("weather")
                            .then(class_2170.method_9247("enable")
                                    .executes(context -> {
                                        // Unlike stop enable, this also stores the issuer as
                                        // WeatherController's speedrunner when they are a runner;
                                        // otherwise the one stored before, if any, stays.
                                        class_3222 player = context.getSource().method_9207();
                                        setActiveTwist(TwistType.WEATHER, player);
                                        if (runners.contains(player.method_5667())) {
                                            giveWeatherController(player);
                                            WeatherController.setSpeedrunner(player);
                                        }
                                        context.getSource().method_9226(() -> class_2561.method_43470("Weather control twist enabled. Speedrunner can trigger catastrophic weather events."), true);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("disable")
                                    .executes(context -> {
                                        // With the twist set to NONE the tick handler stops
                                        // calling WeatherController.tick, and clearWeather ends
                                        // the sky and effects at once. isWeatherActive stays set
                                        // until tick next runs under the weather twist and finds
                                        // weatherEndTime passed.
                                        if (activeTwist == TwistType.WEATHER) {
                                            setActiveTwist(TwistType.NONE, context.getSource().method_9207());
                                            WeatherController.clearWeather(context.getSource().method_9211());
                                            context.getSource().method_9226(() -> class_2561.method_43470("Weather control twist disabled."), true);
                                        } else {
                                            context.getSource().method_9226(() -> class_2561.method_43470("Weather control twist is not active."), true);
                                        }
                                        return 1;
                                    }))));
        });

        // Handle block breaking events
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Same time-stop rule as the use callbacks: during a stop only the speedrunner and
            // non-class_3222 players may break blocks, and returning false from BEFORE cancels the
            // break.
            if (timeStopHandler.isTimeStopped()) {
                if (player instanceof class_3222 serverPlayer) {
                    if (timeStopHandler.getSpeedrunner().method_5667() != serverPlayer.method_5667()) {
                        return false;
                    }
                    return true;
                }
                return true;
            }

            // On the server, breaking the chosen block replaces it with field_10124 using flags 3
            // and drops three loot stacks at its position; returning false then cancels the normal
            // break, so the block's own drops do not appear.
            if (!world.field_9236 && activeTwist == TwistType.OP_BLOCK && opBlock.contains(state.method_26204())) {
                // Destroy block and drop 3 loot items
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                List<class_1792> randomLoot = getRandomItems(new Random(),3);
                for (class_1792 randomItem : randomLoot) {
                    class_1799 stack = createLootStack(randomItem, new Random(), world.method_30349());
                    dropItem(world, pos, stack);
                }
                return false;
            }
            return true;
        });

        // Handle entity death
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // A runner's death only sends the message to every online player; roles and twists
            // stay as they are. A dying hunter is given a compass at once, and COPY_FROM checks
            // again for the respawned player.
            if (entity instanceof class_3222 player) {
                if (runners.contains(player.method_5667())) {
                    // Game over when a runner dies
                    player.method_5682().method_3760().method_14571().forEach(otherPlayer -> {
                        otherPlayer.method_7353(class_2561.method_43470("Game Over!"), true);
                    });
                } else if (hunters.contains(player.method_5667())) {
                    // Give a hunter a new compass
                    giveCompass(player);
                    player.method_7353(class_2561.method_43470("Hunter's compass given to you."), false);
                }
            }
        });
    }

    /**
     * Drops three weighted loot stacks at the player's position; duration only feeds the message,
     * since the tick handler enforces the thresholds. One Random serves both the draws and the
     * stacks' enchantments.
     */
    private void giveIdleLoot(class_3222 player, int duration) {
        class_1937 world = player.method_37908();
        Random random = new Random();

        // Give 3 random loot items
        List<class_1792> randomLoot = getRandomItems(random, 3);
        for (class_1792 randomItem : randomLoot) {
            class_1799 stack = createLootStack(randomItem, random, world.method_30349());
            dropItem(world, player.method_24515(), stack);
        }

        player.method_7353(class_2561.method_43470("You stood still for " + duration + " seconds and received OP loot!"), false);
    }

    /**
     * Stackable loot comes in fixed counts of 5, 10 or 2 depending on the item and is not
     * enchanted; field_8399 goes through applyMachineGun and every other item through
     * applyRandomEnchantments, which returns it unchanged if no enchantment fits. A draw of
     * field_8236 becomes one stack of 10, while a weight-2 item such as field_8371 becomes a
     * single item with up to five enchantments.
     */
    private class_1799 createLootStack(class_1792 item, Random random, class_5455 registryManager) {
        class_1799 stack;

        if (item == class_1802.field_8071 || item == class_1802.field_8620 ||
                item == class_1802.field_8477 || item == class_1802.field_49098) {
            stack = new class_1799(item, 5);
        } else if (item == class_1802.field_8786 || item == class_1802.field_8236) {
            stack = new class_1799(item, 10);
        } else if (item == class_1802.field_8463 || item == class_1802.field_8634) {
            stack = new class_1799(item, 2);
        } else if (item == class_1802.field_8399) {
            stack = new class_1799(item);
            // Apply machine gun crossbow enchantments
            stack = applyMachineGun(stack, random, registryManager);
        } else {
            stack = new class_1799(item);
            // Apply random enchantments to compatible items
            stack = applyRandomEnchantments(stack, random, registryManager);
        }

        return stack;
    }

    /**
     * The only assignment of activeTwist. It always empties opBlock and opItem, zeroes idle
     * counters unless IDLE is the new twist, returns every runner with field_7480 set to game mode
     * field_9215 unless PHASE is the new twist, and then tells every online player. It does not
     * touch the time stop, frozen players or weather; only the weather disable command calls
     * clearWeather as well.
     */
    private void setActiveTwist(TwistType newTwist, class_3222 player) {
        activeTwist = newTwist;
        opBlock.clear();
        opItem.clear();

        // Reset idle tracking
        if (newTwist != TwistType.IDLE) {
            // Only ticksIdle is zeroed; lastPosition and isIdle are kept, so a player who has not
            // moved since keeps the shorter 200-tick interval when IDLE is enabled again.
            idleTrackers.values().forEach(tracker -> tracker.ticksIdle = 0);
        }

        // Disable phase if not active
        if (newTwist != TwistType.PHASE) {
            player.method_5682().method_3760().method_14571().forEach(p -> {
                if (p.method_31549().field_7480 && runners.contains(p.method_5667())) {
                    p.method_7336(class_1934.field_9215);
                }
            });
        }

        // Notify players
        player.method_5682().method_3760().method_14571().forEach(p -> {
            if (newTwist == TwistType.NONE) {
                p.method_7353(class_2561.method_43470("All twists disabled."), true);
            } else {
                p.method_7353(class_2561.method_43470("Twist enabled: " + newTwist.name().toLowerCase().replace('_', ' ')), true);
            }
        });
    }


    /**
     * Two tests on the player's class_2338 position: the block below must pass method_26212, and
     * at least one of the eight horizontal neighbours at the player's own level must pass it too.
     * Standing on open floor with nothing beside the player at that level therefore returns false.
     */
    private boolean isOnBlockEdge(class_3222 player) {
        class_1937 world = player.method_37908();
        class_2338 pos = player.method_24515();

        // Check if player is standing on a block
        class_2680 blockState = world.method_8320(pos.method_10074());
        if (!blockState.method_26212(world, pos)) {
            return false;
        }

        // Check adjacent blocks for edges
        class_2338[] adjacentPositions = {
                pos.method_10095(), // Front
                pos.method_10072(), // Back
                pos.method_10078(), // Right
                pos.method_10067(), // Left
                pos.method_10095().method_10067(), // Front-left
                pos.method_10095().method_10078(), // Front-right
                pos.method_10072().method_10067(), // Back-left
                pos.method_10072().method_10078()  // Back-right
        };

        for (class_2338 adjPos : adjacentPositions) {
            class_2680 adjState = world.method_8320(adjPos);
            if (adjState.method_26212(world, adjPos)) {
                return true; // Player is on an edge
            }
        }

        return false;
    }

    /**
     * Scans every block position the bounding box touches, from the floored min corner to the
     * floored max corner inclusive, and returns true on the first one that passes method_26212. A
     * box spanning y 64.0 to 65.8 checks rows 64 and 65; a face lying exactly on 66.0 would add
     * row 66 as well.
     */
    private boolean isInsideBlock(class_3222 player) {
        class_1937 world = player.method_37908();
        class_238 boundingBox = player.method_5829();
        class_2338 min = new class_2338((int) Math.floor(boundingBox.field_1323), (int) Math.floor(boundingBox.field_1322), (int) Math.floor(boundingBox.field_1321));
        class_2338 max = new class_2338((int) Math.floor(boundingBox.field_1320), (int) Math.floor(boundingBox.field_1325), (int) Math.floor(boundingBox.field_1324));

        for (int x = min.method_10263(); x <= max.method_10263(); x++) {
            for (int y = min.method_10264(); y <= max.method_10264(); y++) {
                for (int z = min.method_10260(); z <= max.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    if (state.method_26212(world, pos)) {
                        return true; // Player is inside a block
                    }
                }
            }
        }
        return false;
    }


    /**
     * Scans only the inventory's field_7547 stack list for the same item the use callback treats
     * as the tracking compass; a compass outside that list is not counted, so giveCompass would
     * add another.
     */
    private boolean hasCompass(class_3222 player) {
        return player.method_31548().field_7547.stream().anyMatch(
                stack -> stack.method_7909() == class_1802.field_8251
        );
    }

    /**
     * Walks the whole enchantment registry and matches six entries by id string, adding each at a
     * fixed level: unbreaking at 1000, quick_charge and power at 10, multishot at 5, flame at 3
     * and infinity at 1. Unlike applyRandomEnchantments, it applies no item-compatibility filter.
     */
    private class_1799 applyMachineGun(class_1799 stack, Random random, class_5455 registryManager) {
        class_2378<class_1887> enchantmentRegistry = registryManager.method_30530(class_7924.field_41265);
        List<class_6880<class_1887>> validEnchantments = enchantmentRegistry.method_42017().collect(Collectors.toList());

        if (validEnchantments.isEmpty()) {
            return stack;
        }

        // Apply key enchantments for a machine gun
        for (class_6880<class_1887> enchantmentEntry : validEnchantments) {
            String enchantmentId = enchantmentEntry.method_55840();

            if (enchantmentId.equals("minecraft:quick_charge")) {
                stack.method_7978(enchantmentEntry, 10);
            } else if (enchantmentId.equals("minecraft:multishot")) {
                stack.method_7978(enchantmentEntry, 5);
            } else if (enchantmentId.equals("minecraft:power")) {
                stack.method_7978(enchantmentEntry, 10);
            } else if (enchantmentId.equals("minecraft:flame")) {
                stack.method_7978(enchantmentEntry, 3);
            } else if (enchantmentId.equals("minecraft:infinity")) {
                stack.method_7978(enchantmentEntry, 1);
            } else if (enchantmentId.equals("minecraft:unbreaking")) {
                stack.method_7978(enchantmentEntry, 1000);
            }
        }

        // Mark the item as unbreakable in its existing custom data
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // Only a stack that already carries field_49628 data gets the Unbreakable flag written
        // into it; any other stack is returned with just the enchantments.
        if (data != null) {
            data.method_57461();
            stack.method_57368(class_9334.field_49628, class_9279.field_49302, comp -> comp.method_57451(currentNbt -> currentNbt.method_10556("Unbreakable", true)));
        }

        return stack;
    }

    /**
     * Keeps the enchantments whose method_8192 accepts this stack, shuffles them, strips eight
     * listed ids, then applies the first enchantmentCount of what remains. The count, 1 to 5, is
     * drawn before the stripping and then capped by what is left: if four remain and 5 was drawn,
     * four are applied.
     */
    private class_1799 applyRandomEnchantments(class_1799 stack, Random random, class_5455 registryManager) {
        class_2378<class_1887> enchantmentRegistry = registryManager.method_30530(class_7924.field_41265);

        // Get valid enchantments for this item
        List<class_6880<class_1887>> validEnchantments = enchantmentRegistry.method_42017()
                .filter(entry -> entry.comp_349().method_8192(stack))
                .collect(Collectors.toList());

        if (validEnchantments.isEmpty()) {
            return stack;
        }

        // Apply 1-5 random enchantments
        int enchantmentCount = 1 + random.nextInt(5);

        // Shuffle to get random selections
        Collections.shuffle(validEnchantments, random);

        // Remove restricted enchantments
        for (int i = 0; i < validEnchantments.size(); i++) {
            String enchantmentId = validEnchantments.get(i).method_55840();
            if (enchantmentId.equals("minecraft:vanishing_curse") ||
                    enchantmentId.equals("minecraft:binding_curse") ||
                    enchantmentId.equals("minecraft:bane_of_arthropods") ||
                    enchantmentId.equals("minecraft:smite") ||
                    enchantmentId.equals("minecraft:thorns") ||
                    enchantmentId.equals("minecraft:blast_protection") ||
                    enchantmentId.equals("minecraft:fire_protection") ||
                    enchantmentId.equals("minecraft:projectile_protection")) {
                // Removing index i shifts the next entry into slot i, so i is stepped back to
                // check that entry too; otherwise the second of two listed ids in a row would
                // survive.
                validEnchantments.remove(i);
                i--;
            }
        }

        // Limit to available enchantments
        enchantmentCount = Math.min(enchantmentCount, validEnchantments.size());

        // Apply the selected enchantments with random levels
        for (int i = 0; i < enchantmentCount; i++) {
            class_6880<class_1887> enchantmentEntry = validEnchantments.get(i);

            // Random level between 1 and 10, capped at the enchantment's maximum
            int level = Math.min(1 + random.nextInt(10), enchantmentEntry.comp_349().method_8183());

            // The level is a draw of 1 to 10 capped by method_8183: with a cap of 3, a draw of 7
            // gives 3 and a draw of 2 gives 2, and with a cap of 1 every level is 1.
            stack.method_7978(enchantmentEntry, level);

        }

        return stack;
    }


    /**
     * Adds a plain compass through method_7394 with no tracking data; the first use while a runner
     * is in the same world writes the target.
     */
    private void giveCompass(class_3222 player) {
        player.method_31548().method_7394(new class_1799(class_1802.field_8251));
    }

    /**
     * Creates field_8557 named "Time stopper" through the field_50239 component; the name is only
     * shown to players, since the use callback recognises the item by its type and the active
     * twist.
     */
    private void giveTimeStopper(class_3222 player) {
        class_1799 stack = new class_1799(class_1802.field_8557);
        stack.method_57379(class_9334.field_50239, class_2561.method_43470("Time stopper").method_27692(class_124.field_1065));
        player.method_31548().method_7394(stack);
    }
    
    /**
     * Same base item as the time stopper with a different name; which power it has depends on
     * activeTwist at the moment it is used.
     */
    private void giveWeatherController(class_3222 player) {
        class_1799 stack = new class_1799(class_1802.field_8557);
        stack.method_57379(class_9334.field_50239, class_2561.method_43470("Weather Controller").method_27692(class_124.field_1065));
        player.method_31548().method_7394(stack);
    }

    /**
     * Spawns the stack as an item entity at the centre of the block at pos, +0.5 on each axis,
     * with no motion set by this code.
     */
    private void dropItem(class_1937 world, class_2338 pos, class_1799 stack) {
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.5;
        double z = pos.method_10260() + 0.5;
        class_1542 itemEntity = new class_1542(world, x, y, z, stack);
        world.method_8649(itemEntity);
    }

    /**
     * Only marks the UUID; the freeze takes effect through isInputCanceled, which also needs
     * cancelInputs to be set.
     */
    public static void freezePlayer(UUID uuid) {
        frozenPlayers.add(uuid);
    }

    /**
     * For each online frozen player, passes a class_10185 built with all seven arguments true to
     * method_63561, then forgets every frozen UUID, including those of players who have gone
     * offline, and lowers cancelInputs.
     */
    public static void unfreezeAll(MinecraftServer server) {
        for (class_3222 p : server.method_3760().method_14571()) {
            if (frozenPlayers.contains(p.method_5667())) {
                // Reset the frozen player's input state
                p.method_63561(new class_10185(true, true, true, true, true, true, true));
            }
        }
        frozenPlayers.clear();
        cancelInputs = false;
    }

    /**
     * True only while a stop is in force and the UUID was frozen by it; the stopping speedrunner
     * is never passed to freezePlayer, so their input is never cancelled.
     */
    public static boolean isInputCanceled(UUID uuid) {
        return cancelInputs && frozenPlayers.contains(uuid);
    }
}
