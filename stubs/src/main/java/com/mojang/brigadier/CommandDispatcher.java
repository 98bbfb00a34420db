package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Brigadier's dispatcher: literal commands only, matched word by word.
 */
public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Runs one typed line, such as "timer pause", with the handler of the node its words lead to.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            node = node.children.stream().filter(child -> child.literal.equals(word)).findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("Unknown command: " + input));
        }
        if (node.command == null)
            throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
