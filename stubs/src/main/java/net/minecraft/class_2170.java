package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/**
 * Stand-in for the game's command helpers: method_9247 starts a literal command node.
 */
public class class_2170 {

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}
