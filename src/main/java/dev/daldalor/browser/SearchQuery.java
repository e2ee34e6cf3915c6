package dev.daldalor.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * The search box syntax: space-separated terms that must all match, case-insensitively. A term
 * may start with a prefix (@ # type: colour: category: name: id: all:) and a double-quoted
 * phrase counts as one term, also after a prefix.
 */
public record SearchQuery(List<Term> terms) {
    private static final List<String> PREFIXES = List.of("@", "#", "type:", "colour:", "category:", "name:", "id:", "all:");

    /** What an item is searched by; ItemSearchIndex fills it in. */
    public record Document(String name, String id, String mod, String modName, List<String> tags,
                           List<String> types, List<String> colours, List<String> categories) {
    }

    /** prefix is "" for a plain term; value is already lower case. */
    public record Term(String prefix, String value) {
        boolean test(Document d) {
            Stream<String> fields = switch (prefix) {
                case "@" -> Stream.of(d.mod(), d.modName());
                case "#" -> d.tags().stream();
                case "type:" -> d.types().stream();
                case "colour:" -> d.colours().stream();
                case "category:" -> d.categories().stream();
                case "name:" -> Stream.of(d.name());
                case "id:" -> Stream.of(d.id());
                case "all:" -> Stream.of(List.of(d.name(), d.id(), d.mod(), d.modName()), d.tags(), d.types(), d.colours(), d.categories())
                        .flatMap(List::stream);
                default -> Stream.of(d.name(), d.id());
            };
            // value is already lower case, so only the fields are lowered here.
            return fields.anyMatch(field -> field.toLowerCase(Locale.ROOT).contains(value));
        }
    }

    public static SearchQuery compile(String text) {
        // Lower-casing the whole text first also makes prefixes match in any case, so "ID:stone"
        // works like "id:stone".
        String source = text.toLowerCase(Locale.ROOT);
        List<Term> terms = new ArrayList<>();
        int i = 0;
        while (i < source.length()) {
            if (Character.isWhitespace(source.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            // A prefix is only recognised at the start of a term, so "xid:" is a plain term. No
            // prefix here starts another, so the list's order picks nothing.
            String prefix = PREFIXES.stream().filter(p -> source.startsWith(p, start)).findFirst().orElse("");
            i += prefix.length();
            StringBuilder value = new StringBuilder();
            boolean quoted = false;
            // Whitespace ends a term only outside quotes; the quotes themselves are dropped.
            for (; i < source.length() && (quoted || !Character.isWhitespace(source.charAt(i))); i++) {
                char c = source.charAt(i);
                if (c == '"') quoted = !quoted;
                else value.append(c);
            }
            // A bare prefix such as "#" gives an empty value. It matches any item with at least
            // one field of that kind, and fails an item with no tags.
            terms.add(new Term(prefix, value.toString()));
        }
        return new SearchQuery(List.copyOf(terms));
    }

    public boolean matches(Document document) {
        // Blank text gives no terms, and then every document matches.
        return terms.stream().allMatch(term -> term.test(document));
    }
}
