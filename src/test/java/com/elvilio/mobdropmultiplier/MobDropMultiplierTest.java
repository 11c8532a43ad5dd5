package com.elvilio.mobdropmultiplier;

import static org.junit.jupiter.api.Assertions.*;

import com.elvilio.mobdropmultiplier.command.MobDropCommand;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.ToIntFunction;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.*;
import net.minecraft.server.Main;

import org.junit.jupiter.api.*;

class MobDropMultiplierTest {
    private static final Path FILE = Path.of("config/mobdropmultiplier.json");
    private static final String PLAYER_KILL = "kill minecraft:zombie player";
    private static ToIntFunction<String> console;
    private static String startedFile;
    private static int result;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(FILE);
        console = Main.start();
        startedFile = Files.readString(FILE);
    }

    private static String run(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        result = console.applyAsInt(line);
        System.setOut(out);
        return printed.toString();
    }

    private static int drops(String kill) {
        return run(kill).split("2 minecraft:bone").length - 1;
    }

    /** Lenient Gson takes single quotes. */
    private static String reload(String json) throws IOException {
        Files.writeString(FILE, json);
        return run("mobdrop reload");
    }

    @Test
    void startWritesDefaults() {
        assertTrue(startedFile.startsWith("// Mob Drop Multiplier") && startedFile.contains("\"minecraft:ender_dragon\",\n    \"minecraft:wither\""));
    }

    @Test
    void playerKillMultipliesLoot() throws IOException {
        reload("{'multiplier': 3}");
        assertEquals(3, drops(PLAYER_KILL));
    }

    @Test
    void statusListsSettings() throws IOException {
        reload("{'per_mob': {'minecraft:cow': 4}, 'blacklist': ['minecraft:bat']}");
        assertEquals("§6Mob Drop Multiplier\n§7Enabled: §ftrue\n§7Multiplier: §f2.0\n§7Player kill required: §ftrue\n"
                + "§7Per-mob overrides:\n  §fminecraft:cow §7→ §f4.0\n§7Excluded: §fminecraft:bat\n§8" + FILE + "\n", run("mobdrop"));
        reload("{'blacklist': []}");
        assertFalse(run("mobdrop").contains("Excluded"));
    }

    @Test
    void reloadReadsFile() throws IOException {
        reload("{'multiplier': 4}");
        assertEquals(4, drops(PLAYER_KILL));
        assertTrue(reload("{'multiplier': four}").startsWith("Error: Config could not be read"));
        assertEquals(0, result);
        assertEquals("{'multiplier': four}", Files.readString(FILE));
        assertEquals(2, drops(PLAYER_KILL));
    }

    @Test
    void setChangesMultiplier() throws IOException {
        reload("{}");
        run("mobdrop set 5");
        assertEquals(5, drops(PLAYER_KILL));
        assertTrue(Files.readString(FILE).contains("\"multiplier\": 5.0"));
        assertTrue(run("mobdrop set 65").startsWith("Error"));
    }

    @Test
    void disableGivesVanillaLoot() throws IOException {
        reload("{}");
        run("mobdrop enabled false");
        assertEquals(1, drops(PLAYER_KILL));
        assertTrue(Files.readString(FILE).contains("\"enabled\": false"));
    }

    @Test
    void factorRules() throws IOException {
        reload("{'multiplier': 3, 'per_mob': {'minecraft:cow': 2}, 'blacklist': ['minecraft:bat']}");
        assertEquals(List.of(1, 1, 1, 2), List.of(drops("kill minecraft:player player"), drops("kill minecraft:zombie"),
                drops("kill minecraft:bat player"), drops("kill minecraft:cow player")));
        reload("{'multiplier': 3, 'require_player_kill': false}");
        assertEquals(3, drops("kill minecraft:zombie"));
    }

    @Test
    void fractionRollsWholeOrOneMore() throws IOException {
        reload("{'multiplier': 1.5}");
        Set<Integer> seen = new HashSet<>();
        for (int kill = 0; kill < 200; kill++) {
            seen.add(drops(PLAYER_KILL));
        }
        assertEquals(Set.of(1, 2), seen);
    }

    @Test
    void missingCollectionsComeBackEmpty() throws IOException {
        reload("{'per_mob': null, 'blacklist': null}");
        assertTrue(Files.readString(FILE).contains("\"per_mob\": {},\n  \"blacklist\": []"));
        reload("{}");
        assertEquals(2, drops("kill minecraft:wither player"));
    }

    @Test
    void belowLevelTwoIsRefused() {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        MobDropCommand.register();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        for (String command : List.of("mobdrop", "mobdrop reload", "mobdrop set 3", "mobdrop enabled false")) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute(command, new class_2168(1)));
        }
    }
}
