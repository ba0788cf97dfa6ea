package lgbt.greenhouse.config.impl.config;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.function.Supplier;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * The holder of one config of one side. Both slots hold the same instance, so no separate
 * network value is ever kept.
 */
public class GreenhouseConfigHolderImpl<Config> extends AbstractGreenhouseConfigHolderImpl<Config, Config, Config> {
    private final @Nullable StreamCodec<FriendlyByteBuf, Config> streamCodec;

    public GreenhouseConfigHolderImpl(String modId, GreenhouseConfigSide side, GreenhouseConfigLang<?> configLang, int schemaVersion, @Nullable DataFixer fixer, Int2ObjectMap<GreenhouseConfigLang<?>> previousLangs, Supplier<Config> defaultValue, Codec<Config> codec) {
        super(modId, side, configLang, schemaVersion, fixer, previousLangs, defaultValue, codec);
        // Only COMMON configs are synced to clients.
        this.streamCodec = side == GreenhouseConfigSide.COMMON ? ByteBufCodecs.fromCodec(codec).cast() : null;
    }

    @Override
    public Config getLocalData(Config config) {
        return config;
    }

    @Override
    public Config getNetworkData(Config config) {
        return config;
    }

    /**
     * A COMMON config follows the network value, which on a connected client is the server's.
     */
    @Override
    public Config getConfig(Config localData, Config networkData) {
        return getSide() == GreenhouseConfigSide.COMMON ? networkData : localData;
    }

    @Override
    public @Nullable StreamCodec<FriendlyByteBuf, Config> getStreamCodec() {
        return streamCodec;
    }
}
