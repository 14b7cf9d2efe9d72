/*
 * Static helpers for XML names: one removes the first colon-separated part from names starting with
 * "xmlns:", the other escapes a name through XmlElement.
 */
package app.binary.codec;

import app.array2.StringUtils2;
import xml.writer.XmlElement;

public final class XmlNames {
    // Drops the first ':'-separated part and joins the remaining parts.
    public static String stripXmlnsPrefix(String name) {
        // Names not starting with "xmlns:" are returned unchanged; the remaining parts are joined with
        // no separator, so the colons between them are dropped.
        if (StringUtils2.startsWith(name, "xmlns:")) {
            String[] parts = StringUtils2.splitChars(name, ':');
            String result = StringUtils2.Empty;
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i];
                result = StringUtils2.concat(result, part);
            }
            return result;
        }
        return name;
    }

    public static String normalizeName(String name, boolean strictAttributeName) {
        return XmlElement.escape(name);
    }

}
