/*
 * The casing rules of one culture: characters are upper- and lower-cased by the rules of the
 * culture's language (so a Turkish culture maps 'I' to a dotless 'ı'). A character whose case
 * mapping is more than one character long is returned unchanged.
 */
package app.text.collation;

import java.util.Locale;

public class TextInfo {

    private final Locale locale;

    TextInfo(Locale locale) {
        this.locale = locale;
    }

    public char toLower(char c) {
        String s = String.valueOf(c).toLowerCase(locale);
        return s.length() == 1 ? s.charAt(0) : c;
    }

    public char toUpper(char c) {
        String s = String.valueOf(c).toUpperCase(locale);
        return s.length() == 1 ? s.charAt(0) : c;
    }
}
