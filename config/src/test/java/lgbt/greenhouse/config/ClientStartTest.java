/*
 * Runs one client start that all tests share. start() empties a config folder, writes one
 * hand-made file, registers plain, fixed, listening and paired configs, and then starts the
 * client. Each test then checks the written files, the meta files, the log or the values. The
 * tests share the folder and the static holders, and each test works on its own holders.
 * setSaveAndReload is the only test that touches EVENTS, and it clears it first.
 */
package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.dfu.fix.GreenhouseConfigSetFieldsFix;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Configs registered before a client starts with an empty config folder, but for a pair's edited file.
class ClientStartTest {
    /**
     * Filled by the listeners on changing: the loaded value on each load event, and the registry
     * access on each population event.
     */
    static final List<Object> EVENTS = new ArrayList<>();
    static Path dir;
    static GreenhouseConfigHolder<TestConfig> first;
    static GreenhouseConfigHolder<TestConfig> fixedFirst;
    static GreenhouseConfigHolder<TestConfig> changing;
    static GreenhouseConfigHolder<TestConfig> missing;
    static GreenhouseConfigHolder<Common> common;
    static GreenhouseConfigHolder<Client> client;
    /**
     * Kept so that a test can check the message. The duplicate registration has to happen before
     * start, where late registration fails for a different reason.
     */
    static IllegalStateException sameSideTwice;

    @BeforeAll
    static void start() throws Exception {
        dir = configDir("client_start");
        // The pair file is written before registration with a string where max_uses expects a
        // number. The load at start therefore sees a wrong-typed value, which the pair test
        // expects to be warned about and replaced by the default.
        write(dir.resolve("pair.jsonc"), "{\"max_uses\": \"many\"}");
        first = register("first");
        // A fix to version 2 that has nothing to fix on a first start.
        fixedFirst = register("fixed_first", 2, config -> {}, fixers -> fixers.addFixer(GreenhouseConfigSetFieldsFix.create(fixers.addSchema(2),
                "gamerules.compounding_repair_costs", (existing, current) -> current.createBoolean(true))));
        // Data version 1 with two listeners. A load appends the value and a population appends the
        // registries, in the order they fire.
        changing = register("changing", 1, builder -> builder
                .onConfigLoaded(GreenhouseConfigEventPhases.DEFAULT, holder -> EVENTS.add(holder.get()))
                .onRegistryPopulation(GreenhouseConfigEventPhases.DEFAULT, (holder, registries) -> EVENTS.add(registries)), fixers -> {});
        // Registering the same mod ID for the common side and then the client side makes the two
        // halves of one pair.
        common = registerCommon("pair");
        client = registerClient("pair");
        missing = register("missing");
        register("twice");
        // A second registration of the same ID on the same side throws at once, while the first
        // "twice" stays registered.
        sameSideTwice = assertThrows(IllegalStateException.class, () -> register("twice"));
        // Start comes after every registration. Registering after it is refused, as
        // registrationAfterLoadOrTwiceForOneSideIsRefused checks.
        Minecraft.start();
    }

    @Test
    void firstStartWritesCommentedFileAndMeta() throws Exception {
        // A first start writes the defaults with each declared comment above its key. The blank
        // line inside the map's comment comes out as a bare "//".
        assertEquals("""
                {
                  // Defaults of the game rules.
                  //
                  // Can be changed per world.
                  "gamerules": {
                    // Repair costs grow.
                    "compounding_repair_costs": false,
                    // Renaming may damage the anvil.
                    "renaming_can_damage_anvil": false,
                    // Renaming costs experience.
                    "renaming_costs_experience": true,
                    // Repairing costs experience.
                    "repairing_costs_experience": false
                  }
                }
                """, Files.readString(dir.resolve("first.jsonc")));
        // The meta file records the holder's data version, which is 1 here.
        assertEquals("{\"schema_version\":1}", Files.readString(meta(dir, "first.jsonc")));
        // A README is written into the meta folder next to the meta files.
        assertTrue(Files.readString(dir.resolve(".greenhouse_config_meta/README.txt")).contains("schema version"));
        assertEquals(new TestConfig(DEFAULTS), first.get());

        // fixedFirst is at data version 2. With no file to migrate, it loads the defaults and its
        // meta records 2. The log never names its file, so neither a fix nor a warning touched it.
        assertEquals(new TestConfig(DEFAULTS), fixedFirst.get());
        assertEquals("{\"schema_version\":2}", Files.readString(meta(dir, "fixed_first.jsonc")));
        assertFalse(LOG.toString().contains("fixed_first.jsonc"), LOG::toString);
    }

    @Test
    void setSaveAndReload() throws Exception {
        // A registry access built from the built-in registry of registries is enough for set to
        // fire population events.
        RegistryAccess registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        EVENTS.clear();
        TestConfig changed = new TestConfig(new Gamerules(true, true, false, false));
        changing.set(changed, registries);
        assertEquals(changed, changing.get());
        // set fires the load event and then the population event, so the value is listed before
        // the registries.
        assertEquals(List.of(changed, registries), EVENTS);

        Path file = dir.resolve("changing.jsonc");
        // Only a comment is edited here. save has to keep the hand-edited comment instead of
        // putting the declared one back.
        Files.writeString(file, Files.readString(file).replace("Renaming may damage the anvil.", "Edited by hand."));
        changing.save();
        String saved = Files.readString(file);
        // The line is indented four spaces because the key sits inside "gamerules", and its value
        // is true because of changed.
        assertTrue(saved.contains("// Edited by hand.\n    \"renaming_can_damage_anvil\": true,"), saved);

        Files.writeString(file, saved.replace("\"repairing_costs_experience\": false", "\"repairing_costs_experience\": true"));
        // reload(null) reads the file back. Three values come from the save and
        // repairing_costs_experience comes from the hand edit, which gives (true, true, false,
        // true).
        changing.reload(null);
        assertEquals(new TestConfig(new Gamerules(true, true, false, true)), changing.get());
    }

    @Test
    void commonAndClientPairShareOneFile() throws Exception {
        // The warning names both the file and the key whose value had the wrong type.
        assertTrue(LOG.toString().contains("WARN") && LOG.toString().contains("'pair.jsonc' 'max_uses'"), LOG::toString);
        // One file holds both halves. max_uses is reset to its default of 3 and is followed by the
        // client's commented show_tooltips.
        assertTrue(Files.readString(dir.resolve("pair.jsonc")).contains("\"max_uses\": 3,\n  // Whether tooltips show repair costs.\n  \"show_tooltips\": true"));
        assertEquals(new Common(3), common.get());
        assertEquals(new Client(true), client.get());

        // Setting one half leaves the other half's value untouched, in both directions.
        common.set(new Common(5), null);
        assertEquals(new Client(true), client.get());
        client.set(new Client(false), null);
        assertEquals(new Common(5), common.get());
        assertEquals(new Client(false), client.get());

        // Saving through the client half writes the whole shared file, including the common half's
        // 5.
        client.save();
        Path file = dir.resolve("pair.jsonc");
        assertTrue(Files.readString(file).contains("\"max_uses\": 5,\n  // Whether tooltips show repair costs.\n  \"show_tooltips\": false"));

        // A reload with a wrong-typed value rewrites the shared file.
        Files.writeString(file, Files.readString(file).replace("\"show_tooltips\": false", "\"show_tooltips\": \"often\""));
        // "often" is not a boolean, so the reload falls back to the default true and rewrites the
        // file, keeping max_uses at 5.
        client.reload(null);
        assertEquals(new Client(true), client.get());
        assertTrue(Files.readString(file).contains("\"max_uses\": 5,\n  // Whether tooltips show repair costs.\n  \"show_tooltips\": true"));
    }

    @Test
    void registrationAfterLoadOrTwiceForOneSideIsRefused() {
        // Any registration after start throws.
        assertThrows(RuntimeException.class, () -> register("late"));
        assertTrue(sameSideTwice.getMessage().contains("'twice' has been registered more than once"), sameSideTwice::getMessage);
    }

    @Test
    void missingFileReloadsDefaultsWithoutRecreatingIt() throws Exception {
        // Once the file is deleted, the reload drops the all-true value that was just set and goes
        // back to the defaults. The file is not written again.
        Files.delete(dir.resolve("missing.jsonc"));
        missing.set(new TestConfig(new Gamerules(true, true, true, true)), null);
        missing.reload(null);
        assertEquals(new TestConfig(DEFAULTS), missing.get());
        assertFalse(Files.exists(dir.resolve("missing.jsonc")));
    }
}
