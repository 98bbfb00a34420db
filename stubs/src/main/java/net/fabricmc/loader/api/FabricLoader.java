package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * Stand-in for the Fabric loader: the config folder is "config" in the game folder, which the
 * system property gameDir sets (default "run").
 */
public class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("gameDir", "run"), "config");
    }
}
