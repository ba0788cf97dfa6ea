// Stand-in for Minecraft's ByteBufCodecs (not served by any registry).
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Values travel as JSON text in one UTF-8 string here, while Minecraft's fromCodec goes
        // through NBT tags.
        return STRING_UTF8.map(s -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(s)).getOrThrow(),
                v -> codec.encodeStart(JsonOps.INSTANCE, v).getOrThrow().toString());
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, v) -> {
            buf.writeBoolean(v.isPresent());
            v.ifPresent(value -> codec.encode(buf, value));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buf, m) -> {
            FriendlyByteBuf.writeVarInt(buf, m.size());
            m.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            M m = factory.apply(size);
            for (int i = 0; i < size; i++) m.put(keyCodec.decode(buf), valueCodec.decode(buf));
            return m;
        });
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        // The entry goes over the wire as its identifier text here, whereas Minecraft writes the
        // registry's numeric network id.
        return StreamCodec.of((buf, v) -> Identifier.STREAM_CODEC.encode(buf, buf.registryAccess().lookupOrThrow(key).getKey(v)),
                buf -> buf.registryAccess().lookupOrThrow(key).get(Identifier.STREAM_CODEC.decode(buf)).orElseThrow().value());
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, HolderSet<T>> holderSet(ResourceKey<? extends Registry<T>> key) {
        return fromCodec(RegistryCodecs.homogeneousList(key)).cast();
    }
}
