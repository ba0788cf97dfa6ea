/*
 * Serverbound payload that names one config by its mod ID, so a client can ask the server to send
 * that config.
 */
package lgbt.greenhouse.config.impl.network.serverbound;

import io.netty.buffer.ByteBuf;

import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Asks the server for one config; it answers with a sync packet.
 */
public record QueryGreenhouseConfigServerboundPacket(String modId) implements CustomPacketPayload {
    public static final Type<QueryGreenhouseConfigServerboundPacket> TYPE = new Type<>(GreenhouseConfigConstants.id("query_config"));
    /**
     * The mod ID, written as a UTF-8 string, is the whole wire form. The codec maps that string to
     * the record and reads it back through modId.
     */
    public static final StreamCodec<ByteBuf, QueryGreenhouseConfigServerboundPacket> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(QueryGreenhouseConfigServerboundPacket::new, QueryGreenhouseConfigServerboundPacket::modId);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
