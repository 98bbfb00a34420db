/*
 * Each test builds a Host, which clears earlier listeners and reloads the mod's entry points, then
 * starts it. It drives the mod with console commands and ticks, and checks either the first
 * player's action bar or memory.json in the game folder. The Counter singleton's fields are set
 * directly to stage carries between units. The mod's settings and time live in memory.json, so
 * each test needs its own folder.
 */
package de.galrovex.counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the host does: the entry points from fabric.mod.json, then start, ticks, console
 * lines and stop, each test in a game folder of its own.
 */
class CounterTest {

    /**
     * JUnit gives each test a fresh folder, so no memory.json carries over from another test.
     */
    @TempDir
    Path game;

    @BeforeEach
    void useOwnGameFolder() {
        // This must run before any Host is built, because the FabricLoader stub reads gameDir on
        // every getConfigDir call, and the Host constructor uses it for the server's game folder.
        System.setProperty("gameDir", game.toString());
    }

    /**
     * Building the Host only registers listeners; start fires SERVER_STARTED, so a Host that was
     * never started sees no loaded memory.
     */
    private Host start(String world, String... players) throws ReflectiveOperationException {
        Host host = new Host(world, List.of(players));
        host.start();
        return host;
    }

    private void ticks(Host host, int count) {
        for (int i = 0; i < count; i++)
            host.tick();
    }

    private String bar(Host host) {
        // The stub player keeps the last action bar text it was sent and skips repeats, so this is
        // the current bar, or null if none was sent.
        return host.server.method_3760().method_14571().get(0).actionBar;
    }

    private JsonObject stored(String path) throws IOException {
        return JsonParser.parseString(Files.readString(game.resolve(path))).getAsJsonObject();
    }

    private void store(String path, String json) throws IOException {
        Files.createDirectories(game.resolve(path).getParent());
        Files.writeString(game.resolve(path), json);
    }

    @Test
    void startLoadsDefaultsAndShowsThePausedBar() throws Exception {
        Host host = start(null, "Alex");
        host.tick();
        // §b is the paused colour and §6 the running one, as the resume tests show; a zero time
        // still shows "0s".
        assertEquals("§b§l0s ", bar(host));
        JsonObject memory = stored("config/counter/memory.json");
        assertTrue(memory.get("pause_when_nobody_online").getAsBoolean());
        assertTrue(memory.get("paused").getAsBoolean());
        assertEquals(0, memory.get("seconds").getAsInt());
    }

    @Test
    void resumeCountsOneSecondInTwentyTicks() throws Exception {
        Host host = start(null, "Alex");
        host.command("timer resume");
        // After 19 ticks the bar still reads 0s, and the 20th gives 1s, so one second is exactly
        // 20 ticks.
        ticks(host, 19);
        assertEquals("§6§l0s ", bar(host));
        host.tick();
        assertEquals("§6§l1s ", bar(host));
    }

    @Test
    void pauseStopsCountingButStillSendsTheBar() throws Exception {
        Host host = start(null, "Alex");
        host.command("timer resume");
        ticks(host, 20);
        host.command("timer pause");
        // The pause is seen only because the colour changes from §6 to §b; 40 paused ticks leave
        // the 1s unchanged.
        ticks(host, 40);
        assertEquals("§b§l1s ", bar(host));
    }

    @Test
    void resetClearsEveryUnitAndKeepsThePausedFlag() throws Exception {
        Host host = start(null, "Alex");
        host.command("timer resume");
        Counter counter = Counter.getInstance();
        counter.days = 2;
        counter.hours = 3;
        counter.minutes = 4;
        counter.seconds = 5;
        counter.ticks = 6;
        // Reset zeroes all five units but leaves paused false from the earlier resume, so the next
        // tick counts and ticks becomes 1.
        host.command("timer reset");
        assertFalse(counter.paused);
        host.tick();
        assertEquals("§6§l0s ", bar(host));
        assertEquals(1, counter.ticks);
    }

    @Test
    void oneTickCarriesIntoADayAndEveryPlayerSeesZeroPartsDropped() throws Exception {
        Host host = start(null, "Alex", "Steve");
        host.command("timer resume");
        Counter counter = Counter.getInstance();
        counter.hours = 23;
        counter.minutes = 59;
        counter.seconds = 59;
        // One tick more turns ticks 19 to 20, which carries through 59s, 59m and 23h, so each unit
        // wraps to 0 and days becomes 1.
        counter.ticks = 19;
        host.tick();
        assertEquals(List.of(1, 0, 0, 0, 0), List.of(counter.days, counter.hours, counter.minutes, counter.seconds, counter.ticks));
        host.server.method_3760().method_14571().forEach(player -> assertEquals("§6§l1d ", player.actionBar));

        // Minutes stay 0 and ticks become 1 after this tick, so only the non-zero hours and
        // seconds reach the bar.
        counter.days = 0;
        counter.hours = 2;
        counter.seconds = 7;
        host.tick();
        assertEquals("§6§l2h 7s ", bar(host));
    }

    @Test
    void dedicatedServerReadsStoredValuesAndStoresThemAtStop() throws Exception {
        // The loose syntax with "=" and ";" is still read; 2m 59s 19t plus one tick gives 3m, and
        // the keys left out keep their defaults.
        store("config/counter/memory.json", "{paused = false; minutes = 2; seconds = 59; ticks = 19}");
        Host host = start(null, "Alex");
        host.tick();
        assertEquals("§6§l3m ", bar(host));
        host.stop();
        JsonObject memory = stored("config/counter/memory.json");
        assertFalse(memory.get("paused").getAsBoolean());
        assertEquals(3, memory.get("minutes").getAsInt());
        assertEquals(0, memory.get("seconds").getAsInt());
        assertTrue(memory.get("pause_when_nobody_online").getAsBoolean());
    }

    @Test
    void dedicatedServerWithNobodyOnlineCountsOnlyWhenSetNotToPause() throws Exception {
        // With no players and the default pause_when_nobody_online of true, 20 ticks after resume
        // count nothing.
        Host host = start(null);
        host.command("timer resume");
        ticks(host, 20);
        assertEquals(0, Counter.getInstance().seconds + Counter.getInstance().ticks);

        // The first host is never stopped; the second start reads this file with paused already
        // false, so no resume is needed.
        store("config/counter/memory.json", "{\"pause_when_nobody_online\": false, \"paused\": false}");
        host = start(null);
        ticks(host, 20);
        assertEquals(1, Counter.getInstance().seconds);
    }

    @Test
    void singleplayerWorldLoadsAndStoresInTheWorldFolder() throws Exception {
        // A world name makes a singleplayer game, which also loads the client entry point
        Host host = start("Test World", "Alex");
        host.command("timer resume");
        ticks(host, 20);
        host.stop();
        // A world name makes the server singleplayer, so memory goes under saves/<world>/ and no
        // config folder is created.
        assertEquals(1, stored("saves/Test World/counter/memory.json").get("seconds").getAsInt());
        assertFalse(Files.exists(game.resolve("config")));

        // A restart in the same world reads the stored second back.
        host = start("Test World", "Alex");
        host.tick();
        assertEquals("§6§l1s ", bar(host));
    }
}
