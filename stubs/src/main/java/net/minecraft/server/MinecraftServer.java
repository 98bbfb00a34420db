package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_5218;

/**
 * Stand-in for the game's server: a game folder, a singleplayer world name (null on a dedicated
 * server) and the online players, who print their action bar when it changes.
 */
public class MinecraftServer {

    private final Path gameDir;
    private final String world;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path gameDir, String world, List<String> players) {
        this.gameDir = gameDir;
        this.world = world;
        players.forEach(name -> playerList.players.add(new Player(name)));
    }

    /**
     * True for a singleplayer world.
     */
    public boolean method_3724() {
        return world != null;
    }

    /**
     * The save path in the world's folder, <game folder>/saves/<world>/.
     */
    public Path method_27050(class_5218 savePath) {
        return gameDir.resolve("saves").resolve(world).resolve(savePath.relativePath);
    }

    /**
     * How many players are online.
     */
    public int method_3788() {
        return playerList.players.size();
    }

    public PlayerList method_3760() {
        return playerList;
    }

    public static class PlayerList {

        public final List<Player> players = new ArrayList<>();

        public List<Player> method_14571() {
            return players;
        }
    }

    public static class Player {

        public final String name;
        public String actionBar;

        public Player(String name) {
            this.name = name;
        }

        /**
         * Shows the text in the action bar when actionBar is true, else in the chat.
         */
        public void method_7353(class_2561 message, boolean actionBar) {
            if (actionBar && message.getString().equals(this.actionBar))
                return;
            System.out.println("[" + name + (actionBar ? " action bar] " : " chat] ") + message.getString());
            if (actionBar)
                this.actionBar = message.getString();
        }
    }
}
