/*
 * Decides how many times each item dropped by a dying class_1309 is passed on, and wraps the drop
 * consumer to apply that count. wrap gets one factor per call from the current ModConfig. It then
 * returns either the consumer unchanged or a lambda that passes the original stack and then factor
 * minus one results of method_7972.
 */
package com.elvilio.mobdropmultiplier;

import com.elvilio.mobdropmultiplier.config.ModConfig;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

public final class LootMultiplier {
    private LootMultiplier() {
    }

    public static Consumer<class_1799> wrap(class_1309 victim, class_1282 source, Consumer<class_1799> consumer) {
        // The factor is fixed once per wrap, so every stack sent through the returned consumer
        // gets the same count; the fractional roll is not repeated per stack.
        int factor = factorFor(victim, source);
        // Factors of 1 or below return the consumer untouched, so no setting here removes items.
        if (factor <= 1) {
            return consumer;
        }

        return stack -> {
            consumer.accept(stack);
            // With factor 3, the loop runs for extra 1 and 2, so the consumer receives three
            // stacks in total.
            for (int extra = 1; extra < factor; extra++) {
                consumer.accept(stack.method_7972());
            }
        };
    }

    private static int factorFor(class_1309 victim, class_1282 source) {
        ModConfig config = ModConfig.get();
        if (!config.enabled) return 1;
        if (victim instanceof class_1657) return 1; // player deaths are never multiplied
        if (config.require_player_kill && !(source.method_5529() instanceof class_1657)) return 1;

        String id = class_7923.field_41177.method_10221(victim.method_5864()).toString();
        if (config.blacklist.contains(id)) return 1;

        Double override = config.per_mob.get(id);
        // A per_mob entry replaces the default multiplier rather than scaling it.
        return roll(override != null ? override : config.multiplier);
    }

    /**
     * Integer factors are exact. Fractional factors roll a chance once per kill: 1.5 gives
     * the kill's loot a 50% chance of being doubled instead of dropped once.
     */
    private static int roll(double factor) {
        // 2.0 floors to exactly 2 with a remainder of 0, so no random draw happens; 2.3 gives 2,
        // or 3 when nextDouble falls below about 0.3.
        int whole = (int) Math.floor(factor);
        double remainder = factor - whole;
        return remainder > 0.0 && ThreadLocalRandom.current().nextDouble() < remainder
                ? whole + 1
                : whole;
    }
}
