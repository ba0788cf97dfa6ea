package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.Codec;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigJsonCLang;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Configs registered before a client starts with an empty config folder.
class ClientStartTest {
    record Common(int maxUses) {
    }

    record Client(boolean showTooltips) {
    }

    static final List<Object> EVENTS = new ArrayList<>();
    static Path dir;
    static GreenhouseConfigHolder<TestConfig> first;
    static GreenhouseConfigHolder<TestConfig> changing;
    static GreenhouseConfigHolder<TestConfig> missing;
    static GreenhouseConfigHolder<Common> common;
    static GreenhouseConfigHolder<Client> client;
    static IllegalStateException sameSideTwice;

    @BeforeAll
    static void start() throws Exception {
        dir = configDir("client_start");
        first = register("first");
        changing = register("changing", 1, builder -> builder
                .onConfigLoaded(GreenhouseConfigEventPhases.DEFAULT, holder -> EVENTS.add(holder.get()))
                .onRegistryPopulation(GreenhouseConfigEventPhases.DEFAULT, (holder, registries) -> EVENTS.add(registries)), fixers -> {});
        common = GreenhouseConfigHolder.register(Common.class, "pair", 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON,
                config -> config.withValue("max_uses", "How often a tool can be mended.", Codec.INT, 3, Common::maxUses));
        client = GreenhouseConfigHolder.register(Client.class, "pair", 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.CLIENT,
                config -> config.withValue("show_tooltips", "Whether tooltips show repair costs.", Codec.BOOL, true, Client::showTooltips));
        missing = register("missing");
        register("twice");
        sameSideTwice = assertThrows(IllegalStateException.class, () -> register("twice"));
        Minecraft.start();
    }

    @Test
    void firstStartWritesCommentedFileAndMeta() throws Exception {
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
        assertEquals("{\"schema_version\":1}", Files.readString(meta(dir, "first.jsonc")));
        assertTrue(Files.readString(dir.resolve(".greenhouse_config_meta/README.txt")).contains("schema version"));
        assertEquals(new TestConfig(DEFAULTS), first.get());
    }

    @Test
    void setSaveAndReload() throws Exception {
        RegistryAccess registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        EVENTS.clear();
        TestConfig changed = new TestConfig(new Gamerules(true, true, false, false));
        changing.set(changed, registries);
        assertEquals(changed, changing.get());
        assertEquals(List.of(changed, registries), EVENTS);

        Path file = dir.resolve("changing.jsonc");
        Files.writeString(file, Files.readString(file).replace("Renaming may damage the anvil.", "Edited by hand."));
        changing.save();
        String saved = Files.readString(file);
        assertTrue(saved.contains("// Edited by hand.\n    \"renaming_can_damage_anvil\": true,"), saved);

        Files.writeString(file, saved.replace("\"repairing_costs_experience\": false", "\"repairing_costs_experience\": true"));
        changing.reload(null);
        assertEquals(new TestConfig(new Gamerules(true, true, false, true)), changing.get());
    }

    @Test
    void commonAndClientPairShareOneFile() throws Exception {
        assertTrue(Files.readString(dir.resolve("pair.jsonc")).contains("\"max_uses\": 3,\n  // Whether tooltips show repair costs.\n  \"show_tooltips\": true"));
        assertEquals(new Common(3), common.get());
        assertEquals(new Client(true), client.get());

        common.set(new Common(5), null);
        assertEquals(new Client(true), client.get());
        client.set(new Client(false), null);
        assertEquals(new Common(5), common.get());
        assertEquals(new Client(false), client.get());

        client.save();
        assertTrue(Files.readString(dir.resolve("pair.jsonc")).contains("\"max_uses\": 5,\n  // Whether tooltips show repair costs.\n  \"show_tooltips\": false"));
    }

    @Test
    void registrationAfterLoadOrTwiceForOneSideIsRefused() {
        assertThrows(RuntimeException.class, () -> register("late"));
        assertTrue(sameSideTwice.getMessage().contains("'twice' has been registered more than once"), sameSideTwice::getMessage);
    }

    @Test
    void missingFileReloadsDefaultsWithoutRecreatingIt() throws Exception {
        Files.delete(dir.resolve("missing.jsonc"));
        missing.set(new TestConfig(new Gamerules(true, true, true, true)), null);
        missing.reload(null);
        assertEquals(new TestConfig(DEFAULTS), missing.get());
        assertFalse(Files.exists(dir.resolve("missing.jsonc")));
    }
}
