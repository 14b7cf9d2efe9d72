/*
 * Keeps FontInfo objects keyed by the integer from getKey and resolves a requested key to the
 * nearest registered entry.
 */
package app.codec.stream;

import app.collections.Hashtable2;
import java.util.Iterator;

final class FontRegistry
{
    private final Hashtable2 entries;
    
    final void register(final FontInfo fontInfo) {
        this.entries.putEntry(fontInfo.getKey(), fontInfo);
    }
    
    /**
     * The lookup order for key n is: n itself, then n with bit 4, 8, 2 or 1 cleared, then key 0,
     * then any entry. It returns null only when nothing is registered.
     */
    final FontInfo find(final int n, final boolean b) {
        // Drops style bits one at a time, then falls back to the plain style or any font
        FontInfo fontInfo = (FontInfo)this.entries.getValue2(n);
        if (fontInfo != null) {
            return fontInfo;
        }
        // Each mask clears one bit from the original key, not from the previous attempt, so for n
        // = 5 the tries are 5, 1, 5, 5, 4 and then 0.
        fontInfo = (FontInfo)this.entries.getValue2(n & 0xFFFFFFFB);
        if (fontInfo != null) {
            return fontInfo;
        }
        fontInfo = (FontInfo)this.entries.getValue2(n & 0xFFFFFFF7);
        if (fontInfo != null) {
            return fontInfo;
        }
        fontInfo = (FontInfo)this.entries.getValue2(n & 0xFFFFFFFD);
        if (fontInfo != null) {
            return fontInfo;
        }
        fontInfo = (FontInfo)this.entries.getValue2(n & 0xFFFFFFFE);
        if (fontInfo != null) {
            return fontInfo;
        }
        fontInfo = (FontInfo)this.entries.getValue2(0);
        if (fontInfo != null) {
            return fontInfo;
        }
        final Iterator iterator = this.entries.getValues().iterator();
        if (iterator.hasNext()) {
            return (FontInfo)iterator.next();
        }
        return null;
    }
    
    FontRegistry(final String s) {
        this.entries = new Hashtable2();
    }
}
