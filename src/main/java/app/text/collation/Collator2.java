/*
 * The collator of one culture: the JDK collator of its locale together with the culture's
 * identifier. getSortKey gives the collation key as a string, one char per key byte, so two
 * strings the collator holds equal have equal keys.
 */
package app.text.collation;

import java.text.Collator;

public class Collator2 {

    private final Collator collator;
    private final int cultureId;

    public Collator2(CultureInfo culture) {
        this.collator = Collator.getInstance(CultureInfo.toLocale(culture));
        this.cultureId = culture.getCultureId();
    }

    /** The identifier of the culture whose rules this collator follows. */
    public int getCultureId() {
        return cultureId;
    }

    public String getSortKey(String source) {
        byte[] key = collator.getCollationKey(source).toByteArray();
        StringBuilder sb = new StringBuilder(key.length);
        for (byte b : key) {
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }
}
