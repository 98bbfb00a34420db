package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in host for the game with the Fabric loader: loads the entry points named in
 * fabric.mod.json and runs a server's start, ticks (20 a second), console commands typed on
 * standard input, and stop (the line "stop" or the end of the input). Settings (system
 * properties): gameDir (default "run"), world (a singleplayer world's name; unset, a dedicated
 * server) and players (comma-separated names, none by default).
 */
public class Host {

    public final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public Host(String world, List<String> players) throws ReflectiveOperationException {
        // A new game starts with no listeners from an earlier one
        List.of(CommandRegistrationCallback.EVENT, ServerLifecycleEvents.SERVER_STARTED,
                ServerLifecycleEvents.SERVER_STOPPING, ServerTickEvents.START_SERVER_TICK).forEach(event -> event.listeners.clear());

        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        if (world != null)
            for (JsonElement name : entrypoints.getAsJsonArray("client"))
                ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();

        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        server = new MinecraftServer(FabricLoader.getInstance().getConfigDir().getParent(), world, players);
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.listeners.forEach(listener -> listener.accept(server));
    }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.listeners.forEach(listener -> listener.accept(server));
    }

    /**
     * Runs one console line; a line that matches no command prints an error.
     */
    public void command(String line) {
        try {
            dispatcher.execute(line, new class_2168());
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.listeners.forEach(listener -> listener.accept(server));
    }

    public static void main(String[] args) throws Exception {
        String players = System.getProperty("players", "");
        Host host = new Host(System.getProperty("world"), players.isEmpty() ? List.of() : List.of(players.split(",")));
        host.start();
        System.out.println("Server started; type timer pause, timer resume, timer reset or stop");

        // Ticks and console lines take turns on one thread
        ScheduledExecutorService game = Executors.newSingleThreadScheduledExecutor();
        game.scheduleAtFixedRate(host::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            game.submit(() -> host.command(command)).get();
        }
        game.submit(host::stop).get();
        game.shutdown();
    }
}
