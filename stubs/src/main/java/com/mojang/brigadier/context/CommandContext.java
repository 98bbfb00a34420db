package com.mojang.brigadier.context;

/**
 * Stand-in for Brigadier's command context: the source that typed the command.
 */
public record CommandContext<S>(S source) {
}
