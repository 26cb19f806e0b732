// Stand-in for Brigadier's CommandDispatcher: walks the registered tree word by word, runs or completes.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * In this stub the builder itself is returned, unlike Brigadier, which builds and returns the
     * registered LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public LiteralArgumentBuilder<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input, args, source);
        if (node == root || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
        Map<String, Object> args = new HashMap<>();
        try {
            ArgumentBuilder<S, ?> node = walk(input.substring(0, cut), args, source);
            for (ArgumentBuilder<S, ?> child : node.getArguments())
                if (child.canUse(source)) child.listSuggestions(new CommandContext<>(source, args), builder);
        } catch (CommandSyntaxException e) {
            // nothing to offer after a word that does not parse
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> walk(String input, Map<String, Object> args, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        // Splitting on spaces means an argument can never hold a space or quoted text in this
        // stub, unlike Brigadier, whose reader handles quoted strings and greedy arguments.
        for (String word : input.trim().split(" +")) {
            if (!word.isEmpty()) node = step(node, word, args, source);
        }
        return node;
    }

    /** Literals first, then arguments, as Brigadier prefers them. */
    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String word, Map<String, Object> args, S source)
            throws CommandSyntaxException {
        CommandSyntaxException bad = null;
        for (int pass = 0; pass < 2; pass++) {
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                boolean literal = child instanceof LiteralArgumentBuilder;
                if (literal != (pass == 0) || !child.canUse(source)) continue;
                try {
                    Object value = child.parse(word);
                    if (value == null) continue;
                    if (!literal) args.put(child.getName(), value);
                    return child;
                } catch (CommandSyntaxException e) {
                    bad = e;
                }
            }
        }
        throw bad != null ? bad : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
