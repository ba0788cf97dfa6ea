/*
 * Helpers shared by the config tests. Record types and registration shortcuts build holders with
 * the JSONC lang, and configDir prepares a fresh config folder while copying everything written to
 * stderr into LOG. Tests call configDir before registering, then read files through meta and check
 * log text through LOG.
 */
package lgbt.greenhouse.config;

import com.mojang.serialization.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.builder.ConfigMapBuilder;
import lgbt.greenhouse.config.api.v3.builder.GreenhouseConfigHolderBuilder;
import lgbt.greenhouse.config.api.v3.dfu.builder.GreenhouseConfigDataFixerBuilder;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigJsonCLang;

public final class ConfigTestSupport {
    /**
     * These match the defaults given to withValue in configBuilder, in the same order: false,
     * false, true, false.
     */
    public static final Gamerules DEFAULTS = new Gamerules(false, false, true, false);
    /**
     * LOG is never reset here and keeps growing for the whole run, so tests only check that it
     * contains some text.
     */
    public static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    public record TestConfig(Gamerules gamerules) {
    }

    public record Common(int maxUses) {
    }

    public record Client(boolean showTooltips) {
    }

    public record Gamerules(boolean compoundingRepairCosts, boolean renamingCanDamageAnvil, boolean renamingCostsExperience, boolean repairingCostsExperience) {
        /**
         * Each withValue gives a key, its comment, its codec, its default and its getter. The
         * comment is what appears above that key in the written file.
         */
        static void configBuilder(ConfigMapBuilder<TestConfig, Gamerules, Gamerules, ?> builder) {
            builder.withValue("compounding_repair_costs", "Repair costs grow.", Codec.BOOL, false, Gamerules::compoundingRepairCosts)
                    .withValue("renaming_can_damage_anvil", "Renaming may damage the anvil.", Codec.BOOL, false, Gamerules::renamingCanDamageAnvil)
                    .withValue("renaming_costs_experience", "Renaming costs experience.", Codec.BOOL, true, Gamerules::renamingCostsExperience)
                    .withValue("repairing_costs_experience", "Repairing costs experience.", Codec.BOOL, false, Gamerules::repairingCostsExperience);
        }
    }

    // Registered like a mod's config: a record holding a map record of four booleans.
    public static GreenhouseConfigHolder<TestConfig> register(String modId, int dataVersion, Consumer<GreenhouseConfigHolderBuilder<TestConfig>> extra, Consumer<GreenhouseConfigDataFixerBuilder> fixers) {
        // extra runs on the builder returned by withMapValue, which lets callers add listeners.
        // dataVersion is the version recorded in the meta file.
        return GreenhouseConfigHolder.register(TestConfig.class, modId, dataVersion, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON,
                config -> extra.accept(config.withMapValue(Gamerules.class, "gamerules", """
                        Defaults of the game rules.

                        Can be changed per world.""", TestConfig::gamerules, Gamerules::configBuilder)), fixers);
    }

    public static GreenhouseConfigHolder<TestConfig> register(String modId) {
        // Data version 1, with no listeners and no fixes.
        return register(modId, 1, config -> {}, fixers -> {});
    }

    // The halves of a pair: a COMMON and a CLIENT config of one mod ID, sharing its file.
    public static GreenhouseConfigHolder<Common> registerCommon(String modId) {
        // Registered on the COMMON side. The CLIENT registration under the same mod ID makes a
        // pair, and "pair" shares pair.jsonc.
        return GreenhouseConfigHolder.register(Common.class, modId, 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON,
                config -> config.withValue("max_uses", "How often a tool can be mended.", Codec.INT, 3, Common::maxUses));
    }

    public static GreenhouseConfigHolder<Client> registerClient(String modId) {
        return GreenhouseConfigHolder.register(Client.class, modId, 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.CLIENT,
                config -> config.withValue("show_tooltips", "Whether tooltips show repair costs.", Codec.BOOL, true, Client::showTooltips));
    }

    // Points the config folder at an emptied folder of the given name; the log is copied into LOG.
    public static Path configDir(String name) throws IOException {
        Path dir = Path.of(System.getProperty("stubs.configDir"), name);
        if (Files.exists(dir)) {
            // Reverse order deletes children before their parents, so each folder is empty by the
            // time it is deleted.
            Files.walk(dir).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // From here on, reads of the property return the new folder.
        System.setProperty("stubs.configDir", dir.toString());
        PrintStream err = System.err;
        // Only the byte-range write is overridden. Each range goes both to the stderr that was in
        // place before and to LOG, while the null stream underneath gets nothing.
        System.setErr(new PrintStream(OutputStream.nullOutputStream(), true) {
            @Override
            public void write(byte[] bytes, int offset, int length) {
                err.write(bytes, offset, length);
                LOG.write(bytes, offset, length);
            }
        });
        return dir;
    }

    public static Path meta(Path dir, String file) {
        // Meta files sit in a hidden folder, named after their config file, for example
        // first.jsonc becomes .greenhouse_config_meta/first.jsonc.meta.
        return dir.resolve(".greenhouse_config_meta/" + file + ".meta");
    }

    public static void write(Path file, String contents) throws IOException {
        // The parent folders are created first, so a file can be written before any config has
        // made the folder.
        Files.createDirectories(file.getParent());
        Files.writeString(file, contents);
    }
}
