// Stand-in for the polyamory library's CommentedValueWithoutInternal (not served by any registry).
package lgbt.greenhouse.polyamory.dfu.impl;

import java.util.List;
import lgbt.greenhouse.polyamory.dfu.api.codec.CommentedValue;

public record CommentedValueWithoutInternal<T>(List<String> comments, T value) implements CommentedValue<T> {
}
