// Stand-in for the polyamory library's JSONC format: JSON with // comments kept on map entries (not served by any registry).
package lgbt.greenhouse.polyamory.jsonc;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lgbt.greenhouse.polyamory.core.api.PolyamoryElement;
import lgbt.greenhouse.polyamory.core.api.PolyamoryFormat;

public final class JsonCFormat implements PolyamoryFormat<JsonCFormat, JsonCOps> {
    public static final JsonCFormat INSTANCE = new JsonCFormat();
    private static final Pattern TOKEN = Pattern.compile("[\\s:,]+|//(.*)|\"(?:\\\\.|[^\"\\\\])*\"|[{}\\[\\]]|[^\\s{}\\[\\]:,\"/]+");

    private JsonCFormat() {
    }

    public String fileExtension() {
        return "jsonc";
    }

    public PolyamoryElement<?> read(Reader reader) throws IOException {
        String text = reader.readAllAsString();
        List<String> tokens = new ArrayList<>();
        List<String> comments = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text);
        for (int pos = 0; pos < text.length(); pos = matcher.end()) {
            if (!matcher.find(pos) || matcher.start() != pos) {
                throw new IOException("Malformed JSONC at offset " + pos);
            }
            if (matcher.group(1) != null) {
                String line = matcher.group(1).stripTrailing();
                comments.add(line.startsWith(" ") ? line.substring(1) : line);
            } else if (!matcher.group().matches("[\\s:,]+")) {
                if (!comments.isEmpty() && !matcher.group().matches("[}\\]]")) {
                    tokens.add("//" + String.join("\n", comments));
                }
                comments.clear();
                tokens.add(matcher.group());
            }
        }
        int[] pos = {0};
        PolyamoryElement<?> element = element(tokens, pos);
        if (pos[0] != tokens.size()) {
            throw new IOException("Malformed JSONC: trailing " + tokens.get(pos[0]));
        }
        return element;
    }

    private static PolyamoryElement<?> element(List<String> tokens, int[] pos) throws IOException {
        String token = tokens.get(pos[0]++);
        List<String> comments = List.of();
        if (token.startsWith("//")) {
            comments = List.of(token.substring(2));
            token = tokens.get(pos[0]++);
        }
        Object value;
        if (token.equals("{") || token.equals("[")) {
            Map<String, PolyamoryElement<?>> map = new LinkedHashMap<>();
            List<PolyamoryElement<?>> list = new ArrayList<>();
            while (!tokens.get(pos[0]).matches("[}\\]]")) {
                PolyamoryElement<?> item = element(tokens, pos);
                if (token.equals("[")) {
                    list.add(item);
                } else if (item.value() instanceof String key) {
                    PolyamoryElement<?> entry = element(tokens, pos);
                    map.put(key, item.comments().isEmpty() ? entry : new PolyamoryElement<>(entry.value(), item.comments()));
                } else {
                    throw new IOException("Malformed JSONC: key " + item.value() + " is not a string");
                }
            }
            pos[0]++;
            value = token.equals("{") ? map : list;
        } else {
            JsonElement json = JsonParser.parseString(token);
            JsonPrimitive p = json.isJsonNull() ? null : json.getAsJsonPrimitive();
            value = p == null ? null : p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
        }
        return new PolyamoryElement<>(value, comments);
    }

    public void write(Writer writer, PolyamoryElement<?> element) throws IOException {
        StringBuilder out = new StringBuilder();
        write(out, element, "");
        writer.write(out.append('\n').toString());
    }

    private static void write(StringBuilder out, PolyamoryElement<?> element, String indent) {
        for (String comment : element.comments()) {
            for (String line : comment.split("\n", -1)) {
                out.append(line.isEmpty() ? "//" : "// " + line).append('\n').append(indent);
            }
        }
        boolean isMap = element.value() instanceof Map<?, ?>;
        if (isMap || element.value() instanceof List<?>) {
            Iterable<?> items = isMap ? ((Map<?, ?>) element.value()).entrySet() : (List<?>) element.value();
            String separator = "\n";
            out.append(isMap ? '{' : '[');
            for (Object item : items) {
                out.append(separator).append(indent).append("  ");
                if (item instanceof Map.Entry<?, ?> entry) {
                    PolyamoryElement<?> value = (PolyamoryElement<?>) entry.getValue();
                    write(out, new PolyamoryElement<>(entry.getKey(), value.comments()), indent + "  ");
                    out.append(": ");
                    item = new PolyamoryElement<>(value.value(), List.of());
                }
                write(out, (PolyamoryElement<?>) item, indent + "  ");
                separator = ",\n";
            }
            out.append(separator.length() > 1 ? "\n" + indent : "").append(isMap ? '}' : ']');
        } else {
            out.append(element.value() instanceof String s ? new JsonPrimitive(s).toString() : String.valueOf(element.value()));
        }
    }
}
