/*
 * Parses dictionary text such as "<</A 1>>" with JsonPathEvaluator over ISO-8859-1 bytes, then
 * checks merge. A dictionary replaces a number stored under the same key, and a name value such as
 * /B survives as a StringValue beside keys taken from the other tree.
 */
package app.json.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.collections2.HashDictionary;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * merge works on trees that the parser itself reads.
 */
public class JsonPathEvaluatorTest {

    private static Object read(String text) {
        return new JsonPathEvaluator(new ByteReader(text.getBytes(StandardCharsets.ISO_8859_1))).read();
    }

    @Test
    public void aDictionaryReplacesANumberUnderTheSameKey() {
        HashDictionary<String, Object> merged = JsonPathEvaluator.merge(read("<</A 1>>"), read("<</A <</X 2>>>>"));
        assertEquals(2, ((HashDictionary) merged.get("A")).get("X"));
    }

    @Test
    public void aNameValueIsKeptWhenMerging() {
        HashDictionary<String, Object> merged = JsonPathEvaluator.merge(read("<</A /B>>"), read("<</C 1>>"));
        assertTrue(merged.get("A") instanceof StringValue);
        assertEquals(1, merged.get("C"));
    }
}
