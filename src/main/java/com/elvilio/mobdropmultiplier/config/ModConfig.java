/*
 * Holds the mod's settings as one shared instance that other code reads through get and changes in
 * place, and moves it to and from a JSON file in the Fabric config directory using Gson. load
 * parses the file into a fresh object, fills in null collections, publishes the result to the
 * volatile static field and then rewrites the file through save. save writes a comment header
 * ahead of the JSON, and the lenient Gson accepts that header when the file is read back.
 */
package com.elvilio.mobdropmultiplier.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.elvilio.mobdropmultiplier.MobDropMultiplierMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    /**
     * setLenient lets the // header lines written by save parse on the next load; strict parsing
     * would reject them.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .setLenient()
            .create();

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("mobdropmultiplier.json");

    /**
     * volatile lets a thread calling get see the object most recently published by load; later
     * edits made through get are plain field writes on that object.
     */
    private static volatile ModConfig config = new ModConfig();

    public boolean enabled = true;
    public double multiplier = 2.0;
    public boolean require_player_kill = true;
    public Map<String, Double> per_mob = new LinkedHashMap<>();
    /**
     * The blacklist starts empty here, and the two boss ids come only from createDefaultConfig, so
     * a file that omits blacklist loads with an empty list, not the bosses.
     */
    public List<String> blacklist = new ArrayList<>();

    public static ModConfig get() {
        return config;
    }

    /**
     * Reloads the config from disk and rewrites the file. Fields missing from the file keep
     * their field defaults; if the file cannot be read, the built-in defaults are used and
     * the file is left untouched.
     */
    public static boolean load() {
        // Starting from createDefaultConfig means a missing file, or one that parses to null,
        // yields the defaults with both blacklisted ids.
        ModConfig loaded = createDefaultConfig();

        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                ModConfig parsed = GSON.fromJson(reader, ModConfig.class);
                if (parsed != null) {
                    loaded = parsed;
                    // An explicit null in the JSON overwrites the field initializer, so these
                    // lines restore empty collections for LootMultiplier and the status command to
                    // iterate.
                    if (loaded.per_mob == null) loaded.per_mob = new LinkedHashMap<>();
                    if (loaded.blacklist == null) loaded.blacklist = new ArrayList<>();
                }
            } catch (IOException | JsonParseException | NumberFormatException e) {
                MobDropMultiplierMod.LOGGER.error("Failed to read {}, using defaults.", CONFIG_PATH, e);
                config = loaded;
                return false;
            }
        }

        config = loaded;
        // Rewriting puts missing keys back with their current values and restores the header; the
        // result reports only whether that write succeeded.
        return save();
    }

    public static boolean save() {
        try {
            // createDirectories does nothing when the directory exists, and it creates the config
            // folder on a first run.
            Files.createDirectories(CONFIG_PATH.getParent());

            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                writer.write(header());
                // Serialises whatever instance is current, including in-memory edits made by the
                // command.
                GSON.toJson(config, writer);
                writer.write(System.lineSeparator());
            }

            return true;
        } catch (IOException e) {
            MobDropMultiplierMod.LOGGER.error("Failed to write {}.", CONFIG_PATH, e);
            return false;
        }
    }

    public static Path path() {
        return CONFIG_PATH;
    }

    private static ModConfig createDefaultConfig() {
        ModConfig defaults = new ModConfig();
        // These ids are compared as exact strings against the registry id that LootMultiplier
        // builds for each victim.
        defaults.blacklist.add("minecraft:ender_dragon");
        defaults.blacklist.add("minecraft:wither");
        return defaults;
    }

    private static String header() {
        final String newline = System.lineSeparator();
        return "// Mob Drop Multiplier" + newline +
                "//" + newline +
                "// Edit this file and run /mobdrop reload, or change the multiplier in game with" + newline +
                "// /mobdrop set <value>. Anything you delete falls back to the default." + newline +
                "//" + newline +
                "// enabled              default: true   Master switch. False means vanilla loot everywhere." + newline +
                "// multiplier           default: 2.0    Loot multiplier for every mob without a per_mob entry." + newline +
                "//                                      Fractions are a chance: 1.5 gives a second copy half the time." + newline +
                "// require_player_kill  default: true   Only multiply kills credited to a player." + newline +
                "// per_mob              default: {}     Per-entity multipliers, e.g. \"minecraft:zombie\": 4.0" + newline +
                "// blacklist            default: bosses Entity ids that are never multiplied." + newline +
                newline;
    }
}
