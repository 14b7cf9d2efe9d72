/*
 * A fixed set of histograms, all sized for the same color-cache bits; HuffmanEncoder builds five
 * prefix codes from each entry.
 */
package app.codec.huffman;

public class HistogramImage {
    private final alphaPresent[] entries;

    HistogramImage(int size, int cacheBits) {
        entries = new alphaPresent[size];
        for (int i = 0; i < size; i++) {
            entries[i] = new alphaPresent(cacheBits);
        }
    }

    final alphaPresent[] getEntries() {
        return entries;
    }

    final int size() {
        return entries.length;
    }
}
