/*
 * Text encoding of zip names and passwords: code page 437, the zip default, where the runtime has
 * it, else ISO-8859-1.
 */
package app.stream;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class DictLookup {
    static final Charset DEFAULT_CHARSET = Charset.isSupported("IBM437")
            ? Charset.forName("IBM437") : StandardCharsets.ISO_8859_1;

    private DictLookup() {
    }

    static byte[] getBytes(String text) {
        return text.getBytes(DEFAULT_CHARSET);
    }
}
