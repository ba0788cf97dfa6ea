/*
 * Adapts a Polyamory format, reached through its PolyamoryOps, to the config language interface.
 * Reading and writing text go straight to the format. Decoding and encoding wrap the caller's
 * codec in a PolyamoryCommentedConfigCodec, which is cached per codec, so that comments travel
 * with the encoded tree.
 */
package lgbt.greenhouse.config.api.v3.lang;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lgbt.greenhouse.config.impl.codec.PolyamoryCommentedConfigCodec;
import lgbt.greenhouse.polyamory.core.api.PolyamoryElement;
import lgbt.greenhouse.polyamory.core.api.PolyamoryFormat;
import lgbt.greenhouse.polyamory.dfu.api.PolyamoryOps;
import lgbt.greenhouse.polyamory.dfu.api.codec.CommentedValue;
import lgbt.greenhouse.polyamory.dfu.impl.CommentedValueWithoutInternal;

import org.jspecify.annotations.Nullable;

public abstract class GreenhouseConfigPolyamoryLang implements GreenhouseConfigLang<PolyamoryElement<?>> {
    /**
     * Each language instance holds its own cache, filled on the first decode or encode for a codec
     * and reused after that.
     */
    private final Map<Codec<?>, PolyamoryCommentedConfigCodec<?>> CODEC_TO_COMMENTED_CODEC = new HashMap<>();
    private final PolyamoryOps<?, ?> ops;

    protected GreenhouseConfigPolyamoryLang(PolyamoryOps<?, ?> ops) {
        this.ops = ops;
    }

    @Override
    public DynamicOps<PolyamoryElement<?>> getOps() {
        return (DynamicOps<PolyamoryElement<?>>) ops;
    }

    protected PolyamoryFormat<?, ?> getFormat() {
        return ops.getFormat();
    }

    @Override
    public String getFileExtension() {
        return this.ops.getFormat().fileExtension();
    }

    @Override
    public <Config> DataResult<Config> decode(Codec<Config> codec, PolyamoryElement<?> polyamoryElement) {
        PolyamoryCommentedConfigCodec<Config> commentedCodec = (PolyamoryCommentedConfigCodec<Config>) CODEC_TO_COMMENTED_CODEC.computeIfAbsent(codec, PolyamoryCommentedConfigCodec::new);
        // The commented codec yields a CommentedValue, and the map step unwraps it, so callers get
        // the plain config and any comments are dropped.
        return commentedCodec.parse((DynamicOps) this.ops, polyamoryElement).map(CommentedValue::value);
    }

    @Override
    public <Config> DataResult<PolyamoryElement<?>> encode(Codec<Config> codec, Config config, @Nullable PolyamoryElement<?> read) {
        PolyamoryCommentedConfigCodec<Config> commentedCodec = (PolyamoryCommentedConfigCodec<Config>) CODEC_TO_COMMENTED_CODEC.computeIfAbsent(codec, PolyamoryCommentedConfigCodec::new);

        // The value is encoded with an empty comment list, so any comments in the output come from
        // the codec or from the read element.
        DataResult<PolyamoryElement<?>> dataResult = commentedCodec.encodeStart((DynamicOps) this.ops, new CommentedValueWithoutInternal<>(Collections.emptyList(), config));

        // With no earlier element, the encoded tree is returned as it is; otherwise it is rebuilt
        // with comments taken from read, which keeps the comments of the loaded file when the
        // config is saved.
        return read == null ? dataResult : dataResult.map(t -> t.toBuilder().commentsFrom(read).build());
    }

    @Override
    public void write(Writer writer, PolyamoryElement<?> output) throws IOException {
        this.ops.getFormat().write(writer, output);
    }

    @Override
    public PolyamoryElement<?> read(Reader reader) throws IOException {
        return this.ops.getFormat().read(reader);
    }
}
