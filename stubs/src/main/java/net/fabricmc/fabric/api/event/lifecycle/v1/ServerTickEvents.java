package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the Fabric API's server tick event.
 */
public class ServerTickEvents {
    public static final Event<Consumer<MinecraftServer>> START_SERVER_TICK = new Event<>();
}
