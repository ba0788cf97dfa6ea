// Stand-in for the polyamory library's PolyamoryFormat (not served by any registry).
package lgbt.greenhouse.polyamory.core.api;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public interface PolyamoryFormat<F, O> {
    String fileExtension();

    PolyamoryElement<?> read(Reader reader) throws IOException;

    void write(Writer writer, PolyamoryElement<?> element) throws IOException;
}
