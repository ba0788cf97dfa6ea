package lgbt.greenhouse.config.impl.codec;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;

import lgbt.greenhouse.polyamory.core.api.PolyamoryElement;
import lgbt.greenhouse.polyamory.dfu.api.codec.CommentedValue;
import lgbt.greenhouse.polyamory.dfu.impl.CommentedValueWithoutInternal;

/**
 * Wraps a config codec so that the value travels with the comments of its polyamory element.
 */
@SuppressWarnings("unchecked")
public class PolyamoryCommentedConfigCodec<Config> {
    private final Codec<Config> codec;

    public PolyamoryCommentedConfigCodec(Codec<Config> codec) {
        this.codec = codec;
    }

    public DataResult<CommentedValue<Config>> parse(DynamicOps<?> ops, PolyamoryElement<?> input) {
        return codec.parse((DynamicOps<PolyamoryElement<?>>) ops, input).map(value -> new CommentedValueWithoutInternal<>(input.comments(), value));
    }

    /**
     * The value's comments, if any, replace those the codec put on the element.
     */
    public DataResult<PolyamoryElement<?>> encodeStart(DynamicOps<?> ops, CommentedValue<Config> value) {
        List<String> comments = value.comments();
        return codec.encodeStart((DynamicOps<PolyamoryElement<?>>) ops, value.value()).map(element -> comments.isEmpty() ? element : element.toBuilder().comments(comments).build());
    }
}
