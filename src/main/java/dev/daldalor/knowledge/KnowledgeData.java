package dev.daldalor.knowledge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Guides and item sources, as served by the server:
 * {"articles": [{"title", "chapter", "text"}], "sources": [{"item", "kind", "text"}]}.
 */
public final class KnowledgeData {
    public record Book(List<Article> articles, List<Source> sources) {
    }

    public record Article(String title, String chapter, String text) {
    }

    /** item is the registry id, e.g. "minecraft:diamond". */
    public record Source(String item, String kind, String text) {
    }

    private KnowledgeData() {
    }

    /** Throws on anything malformed, including a missing field, so no half-read book is used. */
    public static Book parse(String json) {
        // A top level that is not an object, such as "[]", throws here before any list is read.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        return new Book(
                list(root, "articles", o -> new Article(string(o, "title"), string(o, "chapter"), string(o, "text"))),
                list(root, "sources", o -> new Source(string(o, "item"), string(o, "kind"), string(o, "text"))));
    }

    /**
     * An absent key gives an empty list. A key whose value is not an array, or an element that is
     * not an object, throws. The result cannot be modified.
     */
    private static <T> List<T> list(JsonObject root, String key, Function<JsonObject, T> read) {
        List<T> out = new ArrayList<>();
        if (root.has(key)) for (JsonElement element : root.getAsJsonArray(key)) out.add(read.apply(element.getAsJsonObject()));
        return List.copyOf(out);
    }

    /**
     * Only presence is checked here. A value that has no string form, such as an object, array or
     * null, throws from getAsString.
     */
    private static String string(JsonObject object, String key) {
        if (!object.has(key)) throw new IllegalArgumentException("Missing \"" + key + "\"");
        return object.get(key).getAsString();
    }
}
