// Stand-in for the polyamory library's CommentedValue (not served by any registry).
package lgbt.greenhouse.polyamory.dfu.api.codec;

import java.util.List;

public interface CommentedValue<T> {
    List<String> comments();

    T value();
}
