// Stand-in for Minecraft's Identifier (not served by any registry).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String getNamespace, String getPath) {
    public static final Codec<Identifier> CODEC = Codec.STRING.flatXmap(id -> tryParse(id) instanceof Identifier parsed ? DataResult.success(parsed)
            : DataResult.error(() -> "Not a valid identifier: " + id), id -> DataResult.success(id.toString()));
    public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(Identifier::parse, Identifier::toString);

    public Identifier {
        if (!getNamespace.matches("[a-z0-9_.-]+") || !getPath.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + getNamespace + ":" + getPath);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String id) {
        int i = id.indexOf(':');
        // A leading colon leaves an empty namespace here, which the constructor rejects; Minecraft
        // instead parses ":path" with its default minecraft namespace.
        return i < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, i), id.substring(i + 1));
    }

    public static Identifier tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
