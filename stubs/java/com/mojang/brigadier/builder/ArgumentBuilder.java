// Stand-in for Brigadier's ArgumentBuilder, a node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    /** Gives null for a word that is not for this node. */
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    /** The command at the end of words, or null; skips children that refuse the source. */
    public Command<S> find(String[] words, int index, S source, Map<String, Object> parsed) throws CommandSyntaxException {
        if (index == words.length) {
            return command;
        }
        for (ArgumentBuilder<S, ?> child : arguments) {
            Object value = child.requirement.test(source) ? child.type.parse(words[index]) : null;
            if (value != null) {
                parsed.put(child.name, value);
                return child.find(words, index + 1, source, parsed);
            }
        }
        return null;
    }
}
