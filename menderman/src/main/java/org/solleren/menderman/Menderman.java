/*
 * Wires the mod in at load: it registers gamerules and data components, hooks the server start,
 * stop and join events, edits every item's default components, and registers three clientbound
 * play payloads. Fallback repair components are built from the overworld on server start, cleared
 * on stop, and sent to each joining player along with the gamerules. It also holds shared statics:
 * ids, a logger, the config holder and an anvil flag.
 */
package org.solleren.menderman;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigJsonCLang;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.config.MendermanConfig;
import org.solleren.menderman.api.config.MendermanGameruleConfig;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.network.clientbound.SyncFallbackDataComponentsClientboundPacket;
import org.solleren.menderman.network.clientbound.SyncGamerulesClientboundPacket;
import org.solleren.menderman.network.clientbound.UpdateGameruleClientboundPacket;
import org.solleren.menderman.world.gamerule.MendermanGamerulesInternal;
import org.solleren.menderman.world.item.MendermanDefaultComponents;

public class Menderman implements ModInitializer {
    public static final String MOD_ID = "menderman";
    public static final String MOD_NAME = "Menderman";

    /**
     * Named after MOD_NAME, so log lines show "Menderman" rather than the lowercase id.
     */
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    @Override
    public void onInitialize() {
        // ContentRegistries
        MendermanGamerules.DEFERRED.registerContents();
        MendermanGamerules.init();
        MendermanDataComponents.DEFERRED.registerContents();

        // Events
        ServerLifecycleEvents.SERVER_STARTED.register(server -> MendermanDefaultComponents.setOrCreateFallbackRepairComponents(server.overworld()));
        // Clears both fallback sets on shutdown, so nothing built for this server carries into the
        // next one started in the same process.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            MendermanDefaultComponents.resetFallbackRepairables();
            MendermanDefaultComponents.resetFallbackRepairRequirements();
        });

        // Sends server-side state to each joining player: the fallback repair requirements first,
        // then the gamerule values.
        ServerPlayerEvents.JOIN.register(player -> {
            MendermanDefaultComponents.syncFallbackRepairRequirements(player);
            MendermanGamerulesInternal.syncGamerulesToPlayer(player);
        });

        // The item -> true predicate applies this to every item, and repair requirements are set
        // before repair materials on each builder.
        DefaultItemComponentEvents.MODIFY.register((ctx ->
                ctx.modify(item -> true, (builder, lookupProvider, item) -> {
                    MendermanDefaultComponents.modifyRepairRequirements(builder, lookupProvider, item);
                    MendermanDefaultComponents.modifyItemRepairMaterials(builder, lookupProvider, item);
                })
        ));

        // Payloads
        PayloadTypeRegistry.clientboundPlay().register(SyncFallbackDataComponentsClientboundPacket.TYPE, SyncFallbackDataComponentsClientboundPacket.STREAM_CODEC);
        // Registering these types for clientbound play, together with the line above, lets them be
        // encoded with their STREAM_CODEC and sent to players during play.
        PayloadTypeRegistry.clientboundPlay().register(SyncGamerulesClientboundPacket.TYPE, SyncGamerulesClientboundPacket.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(UpdateGameruleClientboundPacket.TYPE, UpdateGameruleClientboundPacket.STREAM_CODEC);
    }

    /**
     * Builds an identifier in the menderman namespace; for example, id("repairs_bows") gives
     * menderman:repairs_bows, and MendermanTags builds its tag keys this way.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Registered during class initialization as version 1, in JSON-C format, on the common side;
     * the "gamerules" entry is a map of MendermanGameruleConfig values read through
     * MendermanConfig::gamerules.
     */
    public static final GreenhouseConfigHolder<MendermanConfig> CONFIG = GreenhouseConfigHolder.register(
            MendermanConfig.class, MOD_ID,
            1, GreenhouseConfigJsonCLang.INSTANCE, GreenhouseConfigSide.COMMON,
            config -> config.withMapValue(MendermanGameruleConfig.class, "gamerules",
                    """
                    Default values for Menderman's gamerules.
                    
                    Can be modified on a per world basis via the gamerule screen
                    or the /gamerule command.""",
                    MendermanConfig::gamerules, MendermanGameruleConfig::configBuilder));

    /**
     * A mutable static that starts as false and is shared across the whole process.
     */
    public static boolean shouldNotDamageAnvil = false;
}
