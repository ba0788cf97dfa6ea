package lgbt.greenhouse.config.api.v3.lang;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.jspecify.annotations.Nullable;

/**
 * A file format for configs, working on its own in-memory tree type. Langs are compared by
 * identity, so each one should be a single instance.
 *
 * @param <Lang> the tree type of this format
 */
public interface GreenhouseConfigLang<Lang> {
    DynamicOps<Lang> getOps();

    String getFileExtension();

    <Config> DataResult<Config> decode(Codec<Config> codec, Lang element);

    /**
     * @param read the tree previously read from the file, whose comments are kept, or null
     */
    <Config> DataResult<Lang> encode(Codec<Config> codec, Config config, @Nullable Lang read);

    void write(Writer writer, Lang output) throws IOException;

    Lang read(Reader reader) throws IOException;
}
