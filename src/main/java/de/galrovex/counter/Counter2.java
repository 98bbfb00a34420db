/*
 * Runs the same timer as Counter, but a single memory.json in the Fabric config directory holds
 * all saved state: a worlds object keyed by world name and a server object. onInitialize opens
 * that file once and puts default values in both sections before registering the command and
 * hooks, so the start and stop hooks can look both sections up. When method_3724() is true, the
 * start hook reads, creating it first if absent, the entry named after the parent directory of
 * method_27050(class_5218.field_24188); otherwise it reads the server entry. The stop hook writes
 * the fields back into that same entry and calls writeToFile. tick and sendActionBar work as in
 * Counter.
 */
package de.galrovex.counter;

import de.galrovex.counter.commands.TimerCMD;
import de.galrovex.counter.utils.json.JsonFile;
import de.galrovex.counter.utils.json.JsonType;
import de.galrovex.counter.utils.json.SimpliJson;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Counter2 implements ModInitializer {

    public static final String MOD_ID = "counter";
    public boolean pauseWhenNobodyOnline;

    public boolean paused = false;
    public int days = 0;
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public int ticks = 0;

    public JsonFile memory;
    /**
     * Assigned in onInitialize; getInstance returns null before that runs.
     */
    private static Counter2 counter;
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        counter = this;
        // Opened once here and kept for the life of the mod; both hooks read and modify this same
        // in-memory object.
        memory = new JsonFile(FabricLoader.getInstance().getConfigDir() + "/" + Counter2.MOD_ID + "/", "/memory.json", JsonType.OBJECT);
        // worlds starts as an empty object; each world gets its own entry the first time it is
        // started.
        memory.ifset("worlds", new SimpliJson(JsonType.OBJECT).toJson());
        // The server section defaults to paused at zero with pause_when_nobody_online true, the
        // same values Counter uses.
        memory.ifset("server", new SimpliJson(JsonType.OBJECT)
                .add("pause_when_nobody_online", true)
                .add("paused", true)
                .add("days", 0)
                .add("hours", 0)
                .add("minutes", 0)
                .add("seconds", 0)
                .add("ticks", 0)
                .toJson());

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> new TimerCMD(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);
        ServerTickEvents.START_SERVER_TICK.register(this::tick);
    }

    public void onServerStarted(MinecraftServer server) {
        if (server.method_3724()) {
            // The world name is the file name of the parent of the method_27050 path; for a path
            // a/b/c it would be b.
            String worldName = server.method_27050(class_5218.field_24188).getParent().getFileName().toString();
            System.out.println("LevelName: " + worldName);

            // A world seen for the first time gets a paused, all-zero entry, and the file is
            // written at once so the entry is on disk before any stop hook runs.
            if(memory.getJsonElement("worlds").getAsJsonObject().get(worldName) == null) {
                System.out.println(worldName + " is null");
                memory.getJsonElement("worlds").getAsJsonObject().add(worldName, new SimpliJson(JsonType.OBJECT)
                        .add("paused", true)
                        .add("days", 0)
                        .add("hours", 0)
                        .add("minutes", 0)
                        .add("seconds", 0)
                        .add("ticks", 0)
                        .toJson());

                memory.writeToFile();
            }

            // The block above ensures the entry exists for a new world before these chained
            // lookups, each of which walks the full path from memory again.
            paused = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("paused").getAsBoolean();
            days = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("days").getAsInt();
            hours = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("hours").getAsInt();
            minutes = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("minutes").getAsInt();
            seconds = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("seconds").getAsInt();
            ticks = memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().get("ticks").getAsInt();
        } else {
            // pause_when_nobody_online is only read here; onServerStopping never writes it, so its
            // value always comes from the file.
            pauseWhenNobodyOnline = memory.getJsonElement("server").getAsJsonObject().get("pause_when_nobody_online").getAsBoolean();
            paused = memory.getJsonElement("server").getAsJsonObject().get("paused").getAsBoolean();
            days = memory.getJsonElement("server").getAsJsonObject().get("days").getAsInt();
            hours = memory.getJsonElement("server").getAsJsonObject().get("hours").getAsInt();
            minutes = memory.getJsonElement("server").getAsJsonObject().get("minutes").getAsInt();
            seconds = memory.getJsonElement("server").getAsJsonObject().get("seconds").getAsInt();
            ticks = memory.getJsonElement("server").getAsJsonObject().get("ticks").getAsInt();
        }
    }

    public void onServerStopping(MinecraftServer server) {
        if (server.method_3724()) {
            // Computed the same way as in onServerStarted, so values go back into the entry they
            // were read from.
            String worldName = server.method_27050(class_5218.field_24188).getParent().getFileName().toString();

            // Creates an entry missing at stop time; it lacks a paused key, but the addProperty
            // calls below add one.
            if (memory.getJsonElement("worlds").getAsJsonObject().get(worldName) == null) {
                memory.getJsonElement("worlds").getAsJsonObject().add(worldName, new SimpliJson(JsonType.OBJECT)
                        .add("days", 0)
                        .add("hours", 0)
                        .add("minutes", 0)
                        .add("seconds", 0)
                        .add("ticks", 0)
                        .toJson());
            }

            // addProperty on the Gson JsonObject replaces existing values, and writeToFile then
            // saves the whole file, including other worlds' entries and the server section.
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("paused", paused);
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("days", days);
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("hours", hours);
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("minutes", minutes);
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("seconds", seconds);
            memory.getJsonElement("worlds").getAsJsonObject().get(worldName).getAsJsonObject().addProperty("ticks", ticks);
            memory.writeToFile();
        } else {
            // Only paused and the timer keys are updated in the server section before the file is
            // saved.
            memory.getJsonElement("server").getAsJsonObject().addProperty("paused", paused);
            memory.getJsonElement("server").getAsJsonObject().addProperty("days", days);
            memory.getJsonElement("server").getAsJsonObject().addProperty("hours", hours);
            memory.getJsonElement("server").getAsJsonObject().addProperty("minutes", minutes);
            memory.getJsonElement("server").getAsJsonObject().addProperty("seconds", seconds);
            memory.getJsonElement("server").getAsJsonObject().addProperty("ticks", ticks);
            memory.writeToFile();
        }
    }

    /**
     * Called at the start of every server tick; counts 20 ticks per second and sends the text even
     * while paused.
     */
    public void tick(MinecraftServer server) {
        // Don't count when pausing while empty is enabled and nobody is online
        if(!server.method_3724() && pauseWhenNobodyOnline && server.method_3788() <= 0)
            return;

        // Carries cascade within one call: at 0h 59m 59s with ticks at 19, a single tick ends at
        // 1h with minutes, seconds and ticks all 0.
        if(!paused) {
            ticks ++;
            if(ticks >= 20) {
                seconds++;
                ticks = 0;
            }
            if(seconds >= 60) {
                minutes++;
                seconds = 0;
            }
            if(minutes >= 60) {
                hours++;
                minutes = 0;
            }
            if(hours >= 24) {
                days++;
                hours = 0;
            }
        }

        // A timer of 0d 2h 0m 7s shows 2h 7s; only the all-zero case shows 0s.
        sendActionBar(server, (paused ? "§b" : "§6") + "§l" +
                (days != 0 ? days + "d " : "") +
                (hours != 0 ? hours + "h " : "") +
                (minutes != 0 ? minutes + "m " : "") +
                ((days == 0 && hours == 0 && minutes == 0 && seconds == 0) ? seconds + "s " : "") +
                (seconds != 0 ? seconds + "s " : ""));
    }

    /**
     * Builds the text with class_2561.method_30163 and passes true as the second argument to
     * method_7353 for each player in the list.
     */
    public void sendActionBar(MinecraftServer server, String msg) {
        // Only ActionBar
        server.method_3760().method_14571().forEach(player -> player.method_7353(class_2561.method_30163(msg), true));
    }

    /**
     * Returns the instance saved by onInitialize.
     */
    public static Counter2 getInstance() {
        return counter;
    }
}
