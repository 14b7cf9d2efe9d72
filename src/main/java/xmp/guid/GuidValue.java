/*
 * Parses a GUID string, optionally preceded by one colon-separated prefix, and gives it back
 * through getName. The constructor checks the input and stores the parsed GUID in the formatter
 * field and the prefix on its own. getName joins them again with a colon, or returns the GUID text
 * alone when there was no prefix.
 */
package xmp.guid;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import glyphlist.named.DictLookup;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

public final class GuidValue extends DictLookup {
    private GuidFormatter formatter = new GuidFormatter();
    private String prefix;

    // Accepts either "guid" or "prefix:guid".
    public GuidValue(String value) {
        String guidText;
        if (StringUtils2.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        } else {
            // Splitting on ':' gives one part for "guid" and two for "prefix:guid"; three or more
            // parts, as in "a:b:c", are rejected below.
            String[] parts = StringUtils2.splitChars(value, ':');
            if (parts.length > 2) {
                throw new ArgumentException("Invalid guid form", "value");
            } else {
                guidText = parts.length == 2 ? parts[1] : parts[0];

                try {
                    // Any runtime failure while parsing is rethrown as an ArgumentException, so
                    // the prefix is set only after the GUID has parsed.
                    this.formatter = (new GuidFormatter(guidText)).clone();
                } catch (RuntimeException e) {
                    throw new ArgumentException("Invalid guid value", "value");
                }

                this.prefix = parts.length == 2 ? parts[0] : null;
            }
        }
    }

    @Override
    public final String getName() {
        return this.prefix == null ? this.formatter.toString() : StringUtils2.formatInvariant("{0}:{1}", this.prefix, this.formatter);
    }
}
