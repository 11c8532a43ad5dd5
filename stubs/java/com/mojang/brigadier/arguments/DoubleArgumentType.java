// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType {
    private DoubleArgumentType() {
    }

    public static ArgumentType<Double> doubleArg(double min, double max) {
        return word -> {
            double value = word.matches("-?\\d*\\.?\\d+") ? Double.parseDouble(word) : Double.NaN;
            if (!(value >= min && value <= max)) {
                throw new CommandSyntaxException("Expected a number from " + min + " to " + max + ", found " + word);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
