package lgbt.greenhouse.config.impl.config;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * A COMMON config and a sided config of one mod ID, sharing one file whose map holds the keys of
 * both. The local slot holds the sided value and the network slot the common one.
 */
public class GreenhouseMergedConfigHolder<C, S> extends AbstractGreenhouseConfigHolderImpl<S, C, MergedConfigValue<C, S>> {
    private final GreenhouseConfigHolderImpl<C> commonConfig;
    private final GreenhouseConfigHolderImpl<S> sidedConfig;

    public GreenhouseMergedConfigHolder(GreenhouseConfigHolderImpl<C> commonConfig, GreenhouseConfigHolderImpl<S> sidedConfig) {
        super(commonConfig.getModId(), GreenhouseConfigSide.COMMON, commonConfig.getConfigLang(), commonConfig.getSchemaVersion(),
                commonConfig.getFixer(), commonConfig.getPreviousLangs(),
                () -> new MergedConfigValue<>(commonConfig.getDefaultValue().get(), sidedConfig.getDefaultValue().get()),
                codec(commonConfig.getCodec(), sidedConfig.getCodec()));
        this.commonConfig = commonConfig;
        this.sidedConfig = sidedConfig;
    }

    private static <C, S> Codec<MergedConfigValue<C, S>> codec(Codec<C> common, Codec<S> sided) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<MergedConfigValue<C, S>, T>> decode(DynamicOps<T> ops, T input) {
                // Both halves read their own keys from the same map.
                return common.parse(ops, input).apply2((c, s) -> Pair.of(new MergedConfigValue<>(c, s), input), sided.parse(ops, input));
            }

            @Override
            public <T> DataResult<T> encode(MergedConfigValue<C, S> input, DynamicOps<T> ops, T prefix) {
                return common.encode(input.common(), ops, prefix).flatMap(map -> sided.encode(input.sided(), ops, map));
            }
        };
    }

    public GreenhouseConfigHolderImpl<C> getCommonConfig() {
        return commonConfig;
    }

    public GreenhouseConfigHolderImpl<S> getSidedConfig() {
        return sidedConfig;
    }

    @Override
    public S getLocalData(MergedConfigValue<C, S> config) {
        return config.sided();
    }

    @Override
    public C getNetworkData(MergedConfigValue<C, S> config) {
        return config.common();
    }

    @Override
    public MergedConfigValue<C, S> getConfig(S localData, C networkData) {
        return new MergedConfigValue<>(networkData, localData);
    }

    /**
     * A pair is never synced as a whole; its common half is sent with the common sub-holder's
     * codec.
     */
    @Override
    public @Nullable StreamCodec<FriendlyByteBuf, C> getStreamCodec() {
        return null;
    }
}
