// Brigadier stand-in (a small working replacement; Brigadier is not served): holds the registered command trees,
// merging registrations of one literal, and runs a typed command by walking its tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Input is split only on whitespace, so unlike Brigadier no argument can span several
        // words, as quoted or greedy strings do there.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = node.children.get(word);
            if (next == null || next.type != null) {
                // Only the first argument child is tried, whereas Brigadier tries every matching
                // child and keeps the best parse.
                next = node.children.values().stream().filter(child -> child.type != null).findFirst()
                        .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command: " + input));
                arguments.put(next.name, next.type.parse(word));
            }
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
