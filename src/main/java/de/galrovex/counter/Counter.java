/*
 * Keeps a running days, hours, minutes, seconds and ticks timer for a Fabric server and sends it
 * each server tick to every player in server.method_3760().method_14571(). onInitialize stores the
 * instance for getInstance and registers the TimerCMD command and three lifecycle hooks.
 * onServerStarted loads the timer fields from a memory.json JsonFile, tick advances them and
 * redraws the text, and onServerStopping copies them back into that file. The fields are public
 * and shared through getInstance, so any change made to them between ticks shows up on the next
 * tick. Which directory holds memory.json depends on server.method_3724().
 */
package de.galrovex.counter;

import de.galrovex.counter.commands.TimerCMD;
import de.galrovex.counter.utils.json.JsonFile;
import de.galrovex.counter.utils.json.JsonType;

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

public class Counter implements ModInitializer {

    public static final String MOD_ID = "counter";
    /**
     * Read only in the branch where method_3724() is false; when it is set there and method_3788()
     * is zero or less, tick returns before counting or drawing.
     */
    public boolean pauseWhenNobodyOnline;

    public boolean paused = false;
    public int days = 0;
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public int ticks = 0;

    /**
     * Replaced by a new JsonFile in each start and stop hook, so it always points at the file for
     * the current branch.
     */
    public JsonFile memory;
    /**
     * Assigned in onInitialize; getInstance returns null before that runs.
     */
    private static Counter counter;
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        counter = this;

        // A new TimerCMD is built around the dispatcher each time the registration callback fires.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> new TimerCMD(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);
        ServerTickEvents.START_SERVER_TICK.register(this::tick);
    }

    public void onServerStarted(MinecraftServer server) {
        if (server.method_3724()) {
            memory = new JsonFile(server.method_27050(class_5218.field_24188) + "/" + Counter.MOD_ID + "/", "memory.json", JsonType.OBJECT);
            // The ifset calls supply defaults of paused and all zero before the fields are read,
            // so a file missing these keys starts a stopped timer at zero.
            memory.ifset("paused", true);
            memory.ifset("days", 0);
            memory.ifset("hours", 0);
            memory.ifset("minutes", 0);
            memory.ifset("seconds", 0);
            memory.ifset("ticks", 0);

            paused = memory.getBoolean("paused");
            days = memory.getInt("days");
            hours = memory.getInt("hours");
            minutes = memory.getInt("minutes");
            seconds = memory.getInt("seconds");
            ticks = memory.getInt("ticks");
        } else {
            // This branch uses the Fabric config directory and also keeps
            // pause_when_nobody_online, which defaults to true.
            memory = new JsonFile(FabricLoader.getInstance().getConfigDir() + "/" + Counter.MOD_ID + "/", "/memory.json", JsonType.OBJECT);
            memory.ifset("pause_when_nobody_online", true);
            memory.ifset("paused", true);
            memory.ifset("days", 0);
            memory.ifset("hours", 0);
            memory.ifset("minutes", 0);
            memory.ifset("seconds", 0);
            memory.ifset("ticks", 0);

            pauseWhenNobodyOnline = memory.getBoolean("pause_when_nobody_online");
            paused = memory.getBoolean("paused");
            days = memory.getInt("days");
            hours = memory.getInt("hours");
            minutes = memory.getInt("minutes");
            seconds = memory.getInt("seconds");
            ticks = memory.getInt("ticks");
        }
    }

    public void onServerStopping(MinecraftServer server) {
        if (server.method_3724()) {
            // Opens the same path as the start hook for this branch, fills defaults with ifset,
            // then overwrites each key with the current field value through set.
            memory = new JsonFile(server.method_27050(class_5218.field_24188) + "/" + Counter.MOD_ID + "/", "memory.json", JsonType.OBJECT);
            memory.ifset("paused", true);
            memory.ifset("days", 0);
            memory.ifset("hours", 0);
            memory.ifset("minutes", 0);
            memory.ifset("seconds", 0);
            memory.ifset("ticks", 0);

            memory.set("paused", paused);
            memory.set("days", days);
            memory.set("hours", hours);
            memory.set("minutes", minutes);
            memory.set("seconds", seconds);
            memory.set("ticks", ticks);
        } else {
            memory = new JsonFile(FabricLoader.getInstance().getConfigDir() + "/" + Counter.MOD_ID + "/", "/memory.json", JsonType.OBJECT);
            memory.ifset("pause_when_nobody_online", true);
            memory.ifset("paused", true);
            memory.ifset("days", 0);
            memory.ifset("hours", 0);
            memory.ifset("minutes", 0);
            memory.ifset("seconds", 0);
            memory.ifset("ticks", 0);

            memory.set("paused", paused);
            memory.set("days", days);
            memory.set("hours", hours);
            memory.set("minutes", minutes);
            memory.set("seconds", seconds);
            memory.set("ticks", ticks);
        }
    }

    /**
     * Called at the start of every server tick.
     */
    public void tick(MinecraftServer server) {
        // Don't count when pausing while empty is enabled and nobody is online
        if(!server.method_3724() && pauseWhenNobodyOnline && server.method_3788() <= 0)
            return;

        // While paused the fields stay unchanged but the text is still sent, so players see the
        // frozen time.
        if(!paused) {
            ticks ++;
            // Twenty ticks make one second; the carry checks run in order in the same call, so at
            // 23h 59m 59s with ticks at 19 one call ends at 1d and everything else at 0.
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

        // Zero units are left out, and the extra test shows 0s only when all units are zero; for
        // example 1 day, 0 hours, 5 minutes, 0 seconds gives 1d 5m, prefixed by §6 and §l while
        // running or §b and §l while paused.
        sendActionBar(server, (paused ? "§b" : "§6") + "§l" +
                (days != 0 ? days + "d " : "") +
                (hours != 0 ? hours + "h " : "") +
                (minutes != 0 ? minutes + "m " : "") +
                ((days == 0 && hours == 0 && minutes == 0 && seconds == 0) ? seconds + "s " : "") +
                (seconds != 0 ? seconds + "s " : ""));
    }

    /**
     * Builds the text with class_2561.method_30163 and passes true as the second argument to
     * method_7353 for each listed player.
     */
    public void sendActionBar(MinecraftServer server, String msg) {
        // Only ActionBar
        server.method_3760().method_14571().forEach(player -> player.method_7353(class_2561.method_30163(msg), true));
    }

    /**
     * Returns the instance saved by onInitialize.
     */
    public static Counter getInstance() {
        return counter;
    }
}
