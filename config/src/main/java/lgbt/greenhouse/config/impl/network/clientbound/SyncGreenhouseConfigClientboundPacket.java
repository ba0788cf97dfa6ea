/*
 * Defines the clientbound payload carrying one config's network value, typed as Object. Its
 * encoder writes the mod ID and then the value, using the codec that streamCodec finds for that
 * ID. Its decoder reads the ID first and then looks up the same codec. The value's codec is never
 * written to the wire, so the registered holders must agree on both sides.
 */
package lgbt.greenhouse.config.impl.network.clientbound;

import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.config.AbstractGreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseMergedConfigHolder;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jspecify.annotations.Nullable;

/**
 * Carries the network value of one config, encoded with the stream codec of the holder
 * registered under its mod ID on both sides.
 */
public record SyncGreenhouseConfigClientboundPacket(String modId, Object value) implements CustomPacketPayload {
    public static final Type<SyncGreenhouseConfigClientboundPacket> TYPE = new Type<>(GreenhouseConfigConstants.id("sync_config"));
    public static final StreamCodec<FriendlyByteBuf, SyncGreenhouseConfigClientboundPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                // The mod ID has to come first, because the decoder needs it before it can choose
                // a codec for the bytes that follow.
                buf.writeUtf(packet.modId());
                streamCodec(packet.modId()).encode(buf, packet.value());
            },
            buf -> {
                String modId = buf.readUtf();
                return new SyncGreenhouseConfigClientboundPacket(modId, streamCodec(modId).decode(buf));
            });

    /**
     * A merged pair is synced through its common half.
     */
    @SuppressWarnings("unchecked")
    public static @Nullable StreamCodec<FriendlyByteBuf, Object> streamCodec(String modId) {
        AbstractGreenhouseConfigHolderImpl<?, ?, ?> holder = GreenhouseConfigImpl.getConfigHolder(modId);

        if (holder instanceof GreenhouseMergedConfigHolder<?, ?> mergedHolder) {
            holder = mergedHolder.getCommonConfig();
        }

        // The unchecked cast lets one packet type carry any config's value as Object. The result
        // can be null, and sendSyncConfigPacketClientbound checks for that before it builds a
        // packet.
        return (StreamCodec<FriendlyByteBuf, Object>) holder.getStreamCodec();
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
