/*
 * Record holding the optional schema version read from a config's meta file, with a codec to read
 * and write it.
 */
package lgbt.greenhouse.config.impl.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * The contents of a config's meta file, e.g. {"schema_version": 2}.
 */
public record MetaFileData(Optional<Integer> schemaVersion) {
    /**
     * Because of optionalFieldOf, a missing key decodes to an empty Optional instead of an error,
     * and an empty Optional is encoded with the key left out.
     */
    public static final Codec<MetaFileData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("schema_version").forGetter(MetaFileData::schemaVersion)
    ).apply(instance, MetaFileData::new));
}
