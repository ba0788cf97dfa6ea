/*
 * Prepares config files and their meta files on disk, registers holders over them, and starts a
 * dedicated server once; each test then checks what a holder read and what was written back. The
 * cases are a hand-edited file with a wrongly typed value, a file at an older schema that a field
 * fix upgrades, a file in a previous lang's extension, an unreadable meta file, a tools file with
 * a malformed id, and a common/client pair. All holders are static and set up in the BeforeAll
 * method, so the tests only observe the state left by that single start.
 */
package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.dfu.fix.GreenhouseConfigSetFieldsFix;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigPolyamoryLang;
import lgbt.greenhouse.polyamory.jsonc.JsonCOps;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Configs whose files exist before a dedicated server starts, where registration closes at server start.
class NextStartTest {
    static Path dir;
    static GreenhouseConfigHolder<TestConfig> edited;
    static GreenhouseConfigHolder<TestConfig> fixed;
    static GreenhouseConfigHolder<TestConfig> oldLang;
    static GreenhouseConfigHolder<TestConfig> badMeta;
    static GreenhouseConfigHolder<EventsTest.Tools> tools;
    static GreenhouseConfigHolder<Common> common;

    @BeforeAll
    static void start() throws Exception {
        // Set before any registration; the pair test expects the client half to be left out of the
        // pair's file.
        System.setProperty("stubs.side", "server");
        dir = configDir("next_start");
        // The user comment must survive the rewrite, and the string "yes" is not a boolean, so
        // only that key falls back to its default.
        write(dir.resolve("edited.jsonc"), """
                {
                  // My own comment.
                  "gamerules": {
                    "compounding_repair_costs": true,
                    "renaming_can_damage_anvil": "yes",
                    "renaming_costs_experience": false
                  }
                }
                """);
        write(meta(dir, "edited.jsonc"), "{\"schema_version\":1}");
        // Stored at schema 1 while the holder below registers version 2, so the fix runs on load.
        write(dir.resolve("fixed.jsonc"), "{\"gamerules\": {\"compounding_repair_costs\": false}}");
        write(meta(dir, "fixed.jsonc"), "{\"schema_version\":1}");
        // Written under the old extension; the holder should convert it to old_lang.jsonc and
        // delete this file.
        write(dir.resolve("old_lang.json"), "{\"gamerules\": {\"repairing_costs_experience\": true}}");
        write(meta(dir, "old_lang.json"), "{\"schema_version\":1}");
        write(dir.resolve("bad_meta.jsonc"), "{\"gamerules\": {\"compounding_repair_costs\": true}}");
        // A string where a number is expected makes the meta unreadable; the test expects an ERROR
        // log while the config file is still read.
        write(meta(dir, "bad_meta.jsonc"), "{\"schema_version\": \"one\"}");
        // favourite is not a valid id, and swords is one plain id rather than a list or tag.
        write(dir.resolve("tools.jsonc"), "{\"favourite\": \"Not An Id!\", \"swords\": \"minecraft:iron_sword\"}");
        write(meta(dir, "tools.jsonc"), "{\"schema_version\":1}");

        // Version 2 flips compounding repair costs, read from the nested key itself.
        fixed = register("fixed", 2, config -> {}, fixers -> fixers.addFixer(GreenhouseConfigSetFieldsFix.create(fixers.addSchema(2),
                "gamerules.compounding_repair_costs", (existing, current) -> current.createBoolean(!current.asBoolean(true)))));
        // Maps version 1 to the lang used before, so a file in that lang is found and rewritten in
        // the current one.
        oldLang = register("old_lang", 1, config -> {}, fixers -> fixers.addPreviousLang(1,
                // The lang the mod used before: the same format under another extension.
                new GreenhouseConfigPolyamoryLang(JsonCOps.INSTANCE) {
                    @Override
                    public String getFileExtension() {
                        return "json";
                    }
                }));
        badMeta = register("bad_meta");
        edited = register("edited");
        // Reuses the events test's Tools definition without callbacks, over the prepared
        // tools.jsonc.
        tools = EventsTest.registerTools("tools", builder -> {});
        // The common half of "pair" is registered before the client half.
        common = registerCommon("pair");
        registerClient("pair");
        // The server starts only after every holder is registered.
        MinecraftServer.startDedicated();
    }

    @Test
    void readsEditedValuesAndDefaultsWrongOnes() throws Exception {
        // The two valid keys keep their file values, and renaming_can_damage_anvil falls back to
        // its default of false.
        assertEquals(new TestConfig(new Gamerules(true, false, false, false)), edited.get());
        // The warning names both the file and the path of the bad key.
        assertTrue(LOG.toString().contains("WARN") && LOG.toString().contains("'edited.jsonc' 'gamerules': 'renaming_can_damage_anvil'"), LOG::toString);

        String file = Files.readString(dir.resolve("edited.jsonc"));
        // The rewritten file replaces the bad value with the default and keeps the valid one.
        assertTrue(file.contains("\"renaming_can_damage_anvil\": false") && file.contains("\"compounding_repair_costs\": true"), file);
        // The user comment stays, and the missing repairing_costs_experience key is added together
        // with its description comment.
        assertTrue(file.contains("// My own comment.") && file.contains("// Repairing costs experience."), file);

        // A malformed identifier defaults only its own key.
        assertSame(Items.STONE_SWORD, tools.get().favourite().value());
        // A single id string for swords is read as a one-element set.
        assertEquals(List.of(Items.IRON_SWORD), tools.get().swords().stream().map(Holder::value).toList());
        // Only favourite is reported; swords is read normally.
        assertTrue(LOG.toString().contains("'tools.jsonc' 'favourite'"), LOG::toString);
    }

    @Test
    void fixesOldVersionAndConvertsOldLang() throws Exception {
        // Only compounding_repair_costs differs from the defaults, flipped from false to true by
        // the fix.
        assertEquals(new TestConfig(new Gamerules(true, false, true, false)), fixed.get());
        assertTrue(Files.readString(dir.resolve("fixed.jsonc")).contains("\"compounding_repair_costs\": true"));
        // The meta file is rewritten with the new schema version 2.
        assertEquals("{\"schema_version\":2}", Files.readString(meta(dir, "fixed.jsonc")));

        // The value of repairing_costs_experience from the .json file is kept in the converted
        // config.
        assertEquals(new TestConfig(new Gamerules(false, false, true, true)), oldLang.get());
        assertFalse(Files.exists(dir.resolve("old_lang.json")));
        assertTrue(Files.readString(dir.resolve("old_lang.jsonc")).contains("// Repairing costs experience.\n    \"repairing_costs_experience\": true"));
        assertEquals("{\"schema_version\":1}", Files.readString(meta(dir, "old_lang.jsonc")));
    }

    @Test
    void unreadableMetaStillReadsTheFile() {
        // Despite the unreadable meta, the file's compounding_repair_costs value of true is used.
        assertEquals(new TestConfig(new Gamerules(true, false, true, false)), badMeta.get());
        assertTrue(LOG.toString().contains("ERROR") && LOG.toString().contains("from file 'bad_meta.jsonc'"), LOG::toString);
    }

    @Test
    void clientHalfOfAPairIsNotLoadedOnADedicatedServer() throws Exception {
        // The common half loads its default of 3, and the file holds only the common key.
        assertEquals(new Common(3), common.get());
        String file = Files.readString(dir.resolve("pair.jsonc"));
        assertTrue(file.contains("\"max_uses\": 3") && !file.contains("show_tooltips"), file);
    }
}
