package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.Codec;

import java.nio.file.Files;
import java.nio.file.Path;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.dfu.fix.GreenhouseConfigSetFieldsFix;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigJsonCLang;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigPolyamoryLang;
import lgbt.greenhouse.polyamory.jsonc.JsonCOps;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Configs whose files exist before a dedicated server starts, where registration closes at server start.
class NextStartTest {
    static Path dir;
    static GreenhouseConfigHolder<TestConfig> edited;
    static GreenhouseConfigHolder<TestConfig> fixed;
    static GreenhouseConfigHolder<TestConfig> oldLang;
    static GreenhouseConfigHolder<TestConfig> badMeta;
    static GreenhouseConfigHolder<ClientStartTest.Common> common;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("stubs.side", "server");
        dir = configDir("next_start");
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
        write(dir.resolve("fixed.jsonc"), "{\"gamerules\": {\"compounding_repair_costs\": false}}");
        write(meta(dir, "fixed.jsonc"), "{\"schema_version\":1}");
        write(dir.resolve("old_lang.json"), "{\"gamerules\": {\"repairing_costs_experience\": true}}");
        write(meta(dir, "old_lang.json"), "{\"schema_version\":1}");
        write(dir.resolve("bad_meta.jsonc"), "{\"gamerules\": {\"compounding_repair_costs\": true}}");
        write(meta(dir, "bad_meta.jsonc"), "{\"schema_version\": \"one\"}");

        // Version 2 turns compounding repair costs on.
        fixed = register("fixed", 2, config -> {}, fixers -> fixers.addFixer(GreenhouseConfigSetFieldsFix.create(fixers.addSchema(2),
                "gamerules.compounding_repair_costs", (existing, current) -> current.createBoolean(true))));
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
        common = GreenhouseConfigHolder.register(ClientStartTest.Common.class, "pair", 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON,
                config -> config.withValue("max_uses", "How often a tool can be mended.", Codec.INT, 3, ClientStartTest.Common::maxUses));
        GreenhouseConfigHolder.register(ClientStartTest.Client.class, "pair", 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.CLIENT,
                config -> config.withValue("show_tooltips", "Whether tooltips show repair costs.", Codec.BOOL, true, ClientStartTest.Client::showTooltips));
        MinecraftServer.startDedicated();
    }

    @Test
    void readsEditedValuesAndDefaultsWrongOnes() throws Exception {
        assertEquals(new TestConfig(new Gamerules(true, false, false, false)), edited.get());
        assertTrue(LOG.toString().contains("WARN") && LOG.toString().contains("'edited.jsonc' 'gamerules': 'renaming_can_damage_anvil'"), LOG::toString);

        String file = Files.readString(dir.resolve("edited.jsonc"));
        assertTrue(file.contains("\"renaming_can_damage_anvil\": false") && file.contains("\"compounding_repair_costs\": true"), file);
        assertTrue(file.contains("// My own comment.") && file.contains("// Repairing costs experience."), file);
    }

    @Test
    void fixesOldVersionAndConvertsOldLang() throws Exception {
        assertEquals(new TestConfig(new Gamerules(true, false, true, false)), fixed.get());
        assertTrue(Files.readString(dir.resolve("fixed.jsonc")).contains("\"compounding_repair_costs\": true"));
        assertEquals("{\"schema_version\":2}", Files.readString(meta(dir, "fixed.jsonc")));

        assertEquals(new TestConfig(new Gamerules(false, false, true, true)), oldLang.get());
        assertFalse(Files.exists(dir.resolve("old_lang.json")));
        assertTrue(Files.readString(dir.resolve("old_lang.jsonc")).contains("// Repairing costs experience.\n    \"repairing_costs_experience\": true"));
        assertEquals("{\"schema_version\":1}", Files.readString(meta(dir, "old_lang.jsonc")));
    }

    @Test
    void unreadableMetaStillReadsTheFile() {
        assertEquals(new TestConfig(new Gamerules(true, false, true, false)), badMeta.get());
        assertTrue(LOG.toString().contains("ERROR") && LOG.toString().contains("from file 'bad_meta.jsonc'"), LOG::toString);
    }

    @Test
    void clientHalfOfAPairIsNotLoadedOnADedicatedServer() throws Exception {
        assertEquals(new ClientStartTest.Common(3), common.get());
        String file = Files.readString(dir.resolve("pair.jsonc"));
        assertTrue(file.contains("\"max_uses\": 3") && !file.contains("show_tooltips"), file);
    }
}
