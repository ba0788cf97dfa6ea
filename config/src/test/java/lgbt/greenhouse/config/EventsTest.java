/*
 * Checks that a config with an item holder and an item holder set binds them only while registries
 * are loaded, and that its registry callbacks fire in phase order. The setup registers the config
 * with four callbacks that append labels to the shared EVENTS list, then starts the client. The
 * single test starts an integrated server, joins a player, disconnects and stops the server,
 * checking binding after each step. It finishes by comparing the whole EVENTS sequence, so it
 * depends on the setup running first and on nothing else touching EVENTS.
 */
package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.builder.GreenhouseConfigHolderBuilder;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigJsonCLang;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EventsTest {
    /**
     * The config value type: favourite is one item holder and swords is a holder set, whose
     * default here is a tag reference.
     */
    record Tools(Holder<Item> favourite, HolderSet<Item> swords) {
    }

    /**
     * Holds callback labels in the order they ran; the final assertion expects exactly two entries
     * for each of the four transitions.
     */
    static final List<String> EVENTS = new ArrayList<>();
    static GreenhouseConfigHolder<Tools> config;

    @BeforeAll
    static void start() throws Exception {
        configDir("events");
        // The default phase is registered first, but the late phases run around it.
        config = registerTools("events", builder -> builder
                .onRegistryPopulation(GreenhouseConfigEventPhases.DEFAULT, (holder, registries) -> EVENTS.add("populated, bound " + holder.get().favourite().isBound()))
                .onRegistryPopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE, (holder, registries) -> EVENTS.add("late populated"))
                .onRegistryDepopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE, holder -> EVENTS.add("late depopulated, bound " + holder.get().favourite().isBound()))
                .onRegistryDepopulation(GreenhouseConfigEventPhases.DEFAULT, holder -> EVENTS.add("depopulated, bound " + holder.get().favourite().isBound())));
        // The client starts only after the holder has been registered.
        Minecraft.start();
    }

    /**
     * Registers a Tools config for modId as COMMON in JSONC. favourite defaults to
     * minecraft:stone_sword and swords to the tag #greenhouse_config_test:swords. The events
     * consumer gets the builder after both values are added, so callers can attach callbacks;
     * NextStartTest passes a no-op.
     */
    static GreenhouseConfigHolder<Tools> registerTools(String modId, Consumer<GreenhouseConfigHolderBuilder<Tools>> events) {
        return GreenhouseConfigHolder.register(Tools.class, modId, 1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON, builder -> events.accept(builder
                .withHolderValue("favourite", "The favourite tool.", Registries.ITEM, Identifier.withDefaultNamespace("stone_sword"), Tools::favourite)
                .withHolderSetValue("swords", "Every sword.", Registries.ITEM, List.of("#greenhouse_config_test:swords"), Tools::swords)));
    }

    @Test
    void phasesRunInOrderAndLateHoldersFollowTheServer() {
        // With no server running, holders are unbound, so value() throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> config.get().favourite().value());
        MinecraftServer server = Minecraft.getInstance().startIntegratedServer();
        Tools tools = config.get();
        // Starting the server binds the default, and the tag resolves to the wooden then the stone
        // sword.
        assertSame(Items.STONE_SWORD, tools.favourite().value());
        assertEquals(List.of(Items.WOODEN_SWORD, Items.STONE_SWORD), tools.swords().stream().map(Holder::value).toList());

        // A joining player's synced copy is bound from the client's registries and unbound on leaving.
        server.getPlayerList().placeNewPlayer("Local");
        // After the join, get() returns the player's synced copy, a different instance from the
        // server's.
        Tools synced = config.get();
        assertNotSame(tools, synced);
        assertSame(Items.STONE_SWORD, synced.favourite().value());
        assertEquals(2, synced.swords().size());
        Minecraft.getInstance().disconnect();
        // Disconnecting unbinds only the synced copy: a set in this state throws on size(), while
        // the server copy stays bound.
        assertFalse(synced.favourite().isBound());
        assertThrows(IllegalStateException.class, () -> synced.swords().size());
        assertTrue(tools.favourite().isBound());

        server.stop();
        // Stopping the server unbinds the server's copy in the same way.
        assertFalse(tools.favourite().isBound());
        assertThrows(IllegalStateException.class, () -> tools.swords().size());
        // Server start, join, disconnect, server stop.
        List<String> populated = List.of("late populated", "populated, bound true");
        // The depopulation pair shows where unbinding happens: the default callback still sees
        // favourite bound, while the late one sees it unbound.
        List<String> depopulated = List.of("depopulated, bound true", "late depopulated, bound false");
        // The sequence is populated, populated, depopulated, depopulated, for server start, join,
        // disconnect and stop, giving 8 entries in all.
        assertEquals(Stream.of(populated, populated, depopulated, depopulated).flatMap(List::stream).toList(), EVENTS);
    }
}
