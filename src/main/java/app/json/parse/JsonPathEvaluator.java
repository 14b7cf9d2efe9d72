/*
 * Turns a token stream from a ByteReader into nested values, then queries and combines those
 * values. read drives readValue, which pulls tokens through nextToken and builds ResizableList and
 * HashDictionary trees with scalar tokens as leaves. The static select walks such a tree with a
 * small path language, and the typed selectors only cast its result. merge and deepCopy build new
 * trees and never change their arguments.
 */
package app.json.parse;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.filter.error.DecodeException;
import psd.error.SystemException;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.MatchGroups;
import app.arrays.text.regex.RegexPattern;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.array2.NumberOps;
import app.array2.StringUtils2;

public class JsonPathEvaluator {
    /**
     * Matches a decimal index in brackets at the start of the remaining path, such as "[12]" in
     * "[12].name".
     */
    private static final RegexPattern INDEX_PATTERN = new RegexPattern("^\\[(?<index>\\d+)\\]", 66);
    /**
     * Matches one key with an optional leading dot; a key stops at the next '.', '[', ']', '@' or
     * '$', so ".a.b" yields "a" first and "$" never joins a key.
     */
    private static final RegexPattern KEY_PATTERN = new RegexPattern("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)", 66);
    /**
     * Each nextToken call advances this reader, so repeated read calls return the values that
     * follow one another.
     */
    private ByteReader reader;

    public JsonPathEvaluator(ByteReader reader) {
        this.reader = reader;
    }

    // Merges source into a deep copy of target; dictionaries present on both sides are merged recursively.
    public static HashDictionary<String, Object> merge(Object target, Object source) {
        // Only this copy is mutated and returned. Both arguments must be dictionaries, or the
        // casts below throw.
        Object tgt = deepCopy(target);
        HashDictionary dict = (HashDictionary) tgt;
        HashDictionary src = (HashDictionary) source;

        HashDictionary.Enumerator enumerator = src.typedIterator();
        try {
            while (enumerator.hasNext()) {
                final MapEntry<String, Object> entry = (MapEntry<String, Object>) enumerator.next();
                final Object result;

                // Only a dictionary meeting an existing key recurses; any other source value
                // replaces the entry. Example: target {a:{x:1,y:2}, b:1} and source {a:{y:3}, b:2}
                // give {a:{x:1,y:3}, b:2}.
                if (TypeUtil.isInstance(entry.getValue(), HashDictionary.class) && dict.containsKey(entry.getKey())
                        && TypeUtil.isInstance(dict.get(entry.getKey()), HashDictionary.class)) {
                    result = merge(dict.get(entry.getKey()), src.get(entry.getKey()));
                } else {
                    result = deepCopy(src.get(entry.getKey()));
                }

                dict.put(entry.getKey(), result);
            }
        } finally {
            if (TypeUtil.implementsInterface(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }

        return dict;

    }

    /**
     * The typed selectors only cast, so a path that lands on another node type throws
     * ClassCastException.
     */
    public static HashDictionary<String, Object> selectObject(Object o, String path) {
        return (HashDictionary) select(o, path);
    }

    public static ResizableList<Object> selectList(Object o, String s) {
        return (ResizableList) select(o, s);
    }

    /**
     * Immutable scalars are returned as they are. Lists and dictionaries are rebuilt with the
     * source size as capacity, copying each element recursively, so the result shares no container
     * with the input.
     */
    public static Object deepCopy(Object o) {
        if (TypeUtil.isInstance(o, Double.class) ||
                TypeUtil.isInstance(o, String.class) ||
                TypeUtil.isInstance(o, Integer.class) ||
                TypeUtil.isInstance(o, Boolean.class) ||
                TypeUtil.isInstance(o, StringValue.class)) {
            return o;
        } else if (TypeUtil.isInstance(o, byte[].class)) {
            return TypeUtil.cast(o, byte[].class);
        } else if (TypeUtil.isInstance(o, ResizableList.class)) {
            final ResizableList arr = (ResizableList) o;
            final ResizableList copyArr = new ResizableList<Object>(arr.size());
            final ResizableList.Enumerator enumerator = arr.getEnumerator();
            try {
                while (enumerator.hasNext()) {
                    copyArr.add(deepCopy(enumerator.next()));
                }
            } finally {
                if (TypeUtil.implementsInterface(enumerator, Disposable.class)) {
                    enumerator.dispose();
                }
            }
            return copyArr;
        } else if (TypeUtil.isInstance(o, HashDictionary.class)) {
            final HashDictionary dict = (HashDictionary) o;
            final HashDictionary copyDict = new HashDictionary<String, Object>(dict.size());
            final HashDictionary.Enumerator enumerator = dict.typedIterator();
            try {
                while (enumerator.hasNext()) {
                    final MapEntry<String, Object> entry = (MapEntry) enumerator.next();
                    copyDict.add(entry.getKey(), deepCopy(entry.getValue()));
                }
            } finally {
                if (TypeUtil.implementsInterface(enumerator, Disposable.class)) {
                    enumerator.dispose();
                }
            }
            return copyDict;
        } else {
            // Any other type ends here.
            throw new SystemException(StringUtils2.concatObjects("Unknown object type ", o));
        }
    }

    public static String selectString(Object o, String s) {
        return (String) select(o, s);
    }

    // Follows ".key" and "[index]" selectors; "$" decodes a UTF-16 byte array that starts with a byte order mark.
    public static Object select(Object o, String path) {
        // Each pass strips a matched prefix, trying a key, then an index, then a final "$". For
        // example, ".a[2].b" takes key a, then element 2, then key b; an empty path returns o
        // unchanged.
        String currentPath = path;
        while (!StringUtils2.isNullOrEmpty(currentPath)) {
            final RegexMatch keyMatch = KEY_PATTERN.match(currentPath);
            if (keyMatch != null && keyMatch.getMatched()) {
                final HashDictionary<String, Object> dict = (HashDictionary<String, Object>) o;
                final MatchGroups keyGroups = keyMatch.getGroups();
                int index = 0;
                // Every capture group is tried as a key, and the first one the dictionary contains
                // wins. Integer.MAX_VALUE marks that a key was found.
                for (int i = 0, termsLength = keyGroups.count(); i < termsLength; ++i) {
                    final String key = keyGroups.getGroup(i).getText();
                    if (dict.containsKey(key)) {
                        o = dict.get(key);
                        index = Integer.MAX_VALUE;
                        break;
                    }
                }
                // No group names an existing key: fall back to the first value
                if (index != Integer.MAX_VALUE) {
                    o = dict.getValues().typedIterator().next();
                }
                currentPath = StringUtils2.substringFrom(currentPath, keyMatch.getLength());
            } else {
                final RegexMatch indexMatch = INDEX_PATTERN.match(currentPath);
                if (indexMatch != null && indexMatch.getMatched()) {
                    final MatchGroups indexGroups = indexMatch.getGroups();
                    // The index group's text (group 0 is the whole "[n]") is parsed with invariant
                    // number formatting, and the list is indexed directly with it.
                    final int index = NumberOps.parseWithRadix(indexGroups.getGroup(1).getText(), 7, NumberFormatInfo.getInvariantInfo());
                    final ResizableList<Object> list = (ResizableList<Object>) o;
                    o = list.get(index);
                    currentPath = StringUtils2.substringFrom(currentPath, indexMatch.getLength());
                } else {
                    // "$" is accepted only as the whole remaining path, as in ".data$". An "@" or
                    // any other leftover text reaches the exception below.
                    if (StringUtils2.equalsOrSame(currentPath, "$")) {
                        final byte[] rawBytes = TypeUtil.cast(o, byte[].class);
                        // Detect big endian
                        final TextCodec codec;
                        if ((rawBytes[0] & 0xFF) == 0xFE &&
                                (rawBytes[1] & 0xFF) == 0xFF) {
                            codec = TextCodec.getBigEndian();

                        } else if ((rawBytes[0] & 0xFF) == 0xFF &&
                                (rawBytes[1] & 0xFF) == 0xFE) {
                            // Detect little endian
                            codec = TextCodec.getLittleEndian();

                        } else {
                            // With no mark, the whole array is decoded as big endian only to show
                            // it in the message.
                            throw new SystemException(StringUtils2.concatStrings("Failed to find Byte Order mark in string! :",
                                    TextCodec.getBigEndian().decode(rawBytes, 0, rawBytes.length)));
                        }
                        // Skips the two mark bytes, so a 6-byte array yields 4 bytes of text,
                        // which is two UTF-16 characters.
                        return codec.decode(rawBytes, 2, rawBytes.length - 2);
                    } else {
                        throw new SystemException(StringUtils2.concatStrings("What does this selector mean? ", currentPath));
                    }
                }
            }
        }
        return o;
    }

    // Token types: 1 list start, 2 list end, 3 dictionary start, 4 dictionary end, 5 name, 6 skipped
    private Object readValue() {
        // Closing and name tokens come back as Token objects rather than values; that is how the
        // list and dictionary loops learn where their contents end.
        final Token token = nextToken();
        if (token.isSimple()) {
            return token.getValue();
        } else if (token.getType() == 1) {
            final ResizableList array = new ResizableList();
            Object o;
            // Tokens 1, simple, simple, 2 give a two-element list; a 4 or a name token in place of
            // the 2 throws below.
            while (!TypeUtil.isInstance(o = readValue(), Token.class)) {
                array.add(o);
            }
            final Token closeToken = (Token) o;
            if (closeToken.getType() != 2) {
                throw new DecodeException(StringUtils2.concatObjects("Unexpected token ", o, " in list"));
            }
            return array;
        } else if (token.getType() == 3) {
            final HashDictionary<String, Object> dict = new HashDictionary<String, Object>();


            Token nt;
            while (true) {
                // Keys and values alternate until a 4 arrives. Example: 3, name a, 1, simple 1, 2,
                // 4 yields {a:[1]}.
                nt = nextToken();
                if (nt.getType() == 4) {
                    break;
                } else if (nt.getType() == 5) {
                    final Object val = readValue();
                    // A name in value position is stored wrapped in StringValue, while a closing
                    // token there throws.
                    if (TypeUtil.isInstance(val, Token.class) && ((Token) val).getType() == 5) {
                        dict.add((String) nt.getValue(), new StringValue((String) ((Token) val).getValue()));
                    } else if (!TypeUtil.isInstance(val, Token.class)) {
                        dict.add((String) nt.getValue(), val);
                    } else {
                        throw new DecodeException(StringUtils2.concatObjects("Unexpected token ", val, " in dict! Expected value."));
                    }

                } else {
                    throw new DecodeException(StringUtils2.concatObjects("Unexpected token ", nt, " in dictionary, expected a dictionary key like /key"));
                }
            }
            return dict;
        } else if (token.getType() == 4 || token.getType() == 2) {
            return token;
        } else {
            if (token.getType() == 5) {
                // At top level, read hands this raw Token to its caller.
                return token;
            }
            throw new DecodeException("Unexpected token " + token);
        }
    }

    /**
     * Repeats Token.parse on the shared reader until a token other than type 6 arrives, so
     * readValue never sees skipped tokens.
     */
    private Token nextToken() {
        Token token = null;
        do {
            token = Token.parse(reader);
        } while (token.getType() == 6);
        return token;
    }

    /**
     * A stray closing or name token at the current position is returned as a Token rather than
     * throwing.
     */
    public Object read() {
        return readValue();
    }
}
