package lgbt.greenhouse.config.impl.config;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.function.Supplier;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * A config holder that keeps its value in two slots, local and network. Holders are compared by
 * identity.
 *
 * @param <LocalData> the value kept in the local slot
 * @param <NetworkData> the value kept in the network slot
 * @param <Config> the value handed out by get()
 */
public abstract class AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> implements GreenhouseConfigHolder<Config> {
    private final String modId;
    private final GreenhouseConfigSide side;
    private final GreenhouseConfigLang<?> configLang;
    private final int schemaVersion;
    private final @Nullable DataFixer fixer;
    private final Int2ObjectMap<GreenhouseConfigLang<?>> previousLangs;
    private final Supplier<Config> defaultValue;
    private final Codec<Config> codec;

    protected AbstractGreenhouseConfigHolderImpl(String modId, GreenhouseConfigSide side, GreenhouseConfigLang<?> configLang, int schemaVersion, @Nullable DataFixer fixer, Int2ObjectMap<GreenhouseConfigLang<?>> previousLangs, Supplier<Config> defaultValue, Codec<Config> codec) {
        this.modId = modId;
        this.side = side;
        this.configLang = configLang;
        this.schemaVersion = schemaVersion;
        this.fixer = fixer;
        this.previousLangs = previousLangs;
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    @Override
    public String getModId() {
        return modId;
    }

    public GreenhouseConfigSide getSide() {
        return side;
    }

    public GreenhouseConfigLang<?> getConfigLang() {
        return configLang;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public @Nullable DataFixer getFixer() {
        return fixer;
    }

    public Int2ObjectMap<GreenhouseConfigLang<?>> getPreviousLangs() {
        return previousLangs;
    }

    @SuppressWarnings("unchecked")
    public <L> @Nullable GreenhouseConfigLang<L> getPreviousLang(int schemaVersion) {
        return (GreenhouseConfigLang<L>) previousLangs.get(schemaVersion);
    }

    public Supplier<Config> getDefaultValue() {
        return defaultValue;
    }

    public Codec<Config> getCodec() {
        return codec;
    }

    public abstract LocalData getLocalData(Config config);

    public abstract NetworkData getNetworkData(Config config);

    public abstract Config getConfig(LocalData localData, NetworkData networkData);

    /**
     * @return the codec of the network slot, or null if this holder is never synced
     */
    public abstract @Nullable StreamCodec<FriendlyByteBuf, NetworkData> getStreamCodec();

    @Override
    public String toString() {
        return modId;
    }
}
