// Stand-in for Brigadier's ArgumentBuilder; here the built builders are the command tree's nodes themselves.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public abstract String getName();

    /** The value of this node for one typed word, or null when the word does not match it. */
    public abstract Object parse(String word) throws CommandSyntaxException;

    public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) {
        // A second child with the same name is kept beside the first, and getChild finds only the
        // first; Brigadier merges them.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** A node whose requirement the source fails is not there for that source. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public boolean canUse(S source) { return requirement.test(source); }

    public Command<S> getCommand() { return command; }

    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }

    public ArgumentBuilder<S, ?> getChild(String name) {
        for (ArgumentBuilder<S, ?> a : arguments) if (a.getName().equals(name)) return a;
        return null;
    }
}
