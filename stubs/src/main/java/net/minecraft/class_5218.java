package net.minecraft;

/**
 * Stand-in for the game's save path inside a world folder; field_24188 is the folder itself.
 */
public class class_5218 {

    public static final class_5218 field_24188 = new class_5218(".");

    public final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }
}
