/*
 * Registers the /mobdrop command tree through the Fabric registration callback, with the root
 * gated on method_9259(2). The bare command reports the live ModConfig, while reload, set and
 * enabled go through ModConfig's static load, get and save. set and enabled change the shared
 * instance at once and then write it to disk. Every executor returns 1, except that reload returns
 * 0 when the file could not be read.
 */
package com.elvilio.mobdropmultiplier.command;

import com.elvilio.mobdropmultiplier.config.ModConfig;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class MobDropCommand {
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("mobdrop")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> status(context.getSource()))
                        .then(class_2170.method_9247("reload")
                                .executes(context -> {
                                    // On a failed read, load has already swapped in defaults
                                    // before returning false, which is why the error message says
                                    // defaults are in use.
                                    boolean ok = ModConfig.load();
                                    class_2168 source = context.getSource();
                                    if (ok) {
                                        source.method_9226(() -> class_2561.method_43470(
                                                "§aMob Drop Multiplier reloaded from:\n§7" + ModConfig.path()), true);
                                    } else {
                                        source.method_9213(class_2561.method_43470(
                                                "Config could not be read; defaults are in use. See the server log."));
                                    }
                                    return ok ? 1 : 0;
                                }))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(1.0, 64.0))
                                        .executes(context -> {
                                            double value = DoubleArgumentType.getDouble(context, "multiplier");
                                            // The field is changed on the object that get returns,
                                            // so the next kill uses the new value even if the save
                                            // that follows fails.
                                            ModConfig.get().multiplier = value;
                                            ModConfig.save();
                                            context.getSource().method_9226(() -> class_2561.method_43470(
                                                    "§aDefault mob drop multiplier set to §f" + value), true);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("enabled")
                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean value = BoolArgumentType.getBool(context, "value");
                                            ModConfig.get().enabled = value;
                                            ModConfig.save();
                                            context.getSource().method_9226(() -> class_2561.method_43470(value
                                                    ? "§aMob Drop Multiplier enabled"
                                                    : "§eMob Drop Multiplier disabled — mobs drop vanilla loot"), true);
                                            return 1;
                                        })))));
    }

    /**
     * Builds one multi-line message from the current config, in which each § code sets the colour
     * of the text that follows it. The message ends with the config file's path.
     */
    private static int status(class_2168 source) {
        ModConfig config = ModConfig.get();
        StringBuilder message = new StringBuilder();
        message.append("§6Mob Drop Multiplier");
        message.append("\n§7Enabled: §f").append(config.enabled);
        message.append("\n§7Multiplier: §f").append(config.multiplier);
        message.append("\n§7Player kill required: §f").append(config.require_player_kill);

        // Empty override and blacklist sections are left out rather than printed as headers with
        // no entries.
        if (!config.per_mob.isEmpty()) {
            message.append("\n§7Per-mob overrides:");
            for (Map.Entry<String, Double> entry : config.per_mob.entrySet()) {
                message.append("\n  §f").append(entry.getKey()).append(" §7→ §f").append(entry.getValue());
            }
        }

        if (!config.blacklist.isEmpty()) {
            message.append("\n§7Excluded: §f").append(String.join(", ", config.blacklist));
        }

        message.append("\n§8").append(ModConfig.path());
        source.method_9226(() -> class_2561.method_43470(message.toString()), false);
        return 1;
    }
}
