package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;

/**
 * Stand-in for Brigadier's literal node builder; the built tree is the builders themselves.
 */
public class LiteralArgumentBuilder<S> {

    public final String literal;
    public final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    /**
     * Unlike Brigadier, a same-named child is appended, not merged.
     */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
