/*
 * Declares a contract for registering a command with a Brigadier dispatcher over class_2168
 * sources, and for running it from a parsed context that may throw a syntax error.
 */
package de.galrovex.counter.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;

public interface CommandExecutor {

    void register(CommandDispatcher<class_2168> dispatcher);
    void run(CommandContext<class_2168> context) throws CommandSyntaxException;
}
