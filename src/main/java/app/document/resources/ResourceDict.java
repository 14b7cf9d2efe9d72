/*
 * Builds a resource dictionary either from an already parsed map or from text, which is encoded as
 * Windows-1251 bytes, parsed, and copied entry by entry into this object.
 */
package app.document.resources;

import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.encoding.TextCodec;
import app.json.parse.ByteReader;
import app.json.parse.JsonPathEvaluator;
import app.arrays.TypeCheck;

public class ResourceDict extends PropertyHolder {

    /**
     * True only when the text constructor built this object.
     */
    private boolean fromText;
    private String text;

    public ResourceDict(HashDictionary<String, Object> dict) {
        super(dict);
        fromText = false;
    }

    public ResourceDict(String text) {
        fromText = true;
        this.text = text;

        ByteReader reader = new ByteReader(TextCodec.forName("Windows-1251").encode(this.text));
        JsonPathEvaluator json = new JsonPathEvaluator(reader);
        // A parse result that is not a HashDictionary makes this cast throw, and a non-string key
        // fails at the cast to String below.
        HashDictionary<String, Object> content = (HashDictionary<String, Object>) json.read();

        HashDictionary.Enumerator e = content.typedIterator();
        try {
            while (e.hasNext()) {
                MapEntry t = (MapEntry) e.next();
                setProperty((String) t.getKey(), t.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(e, Disposable.class)) {
                e.dispose();
            }
        }
    }
}
