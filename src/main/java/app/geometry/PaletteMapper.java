/*
 * Maps an RGB pixel to the index of a close palette colour using an octree over the colour bits.
 * The constructor inserts every palette entry, keyed by its position, into each node along its
 * path from the root down to depth 8. A lookup walks the same path as far as nodes exist, then
 * compares the pixel only with the entries stored in the deepest node reached.
 */
package app.geometry;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.MathOps;
import java.util.Iterator;

public class PaletteMapper {
    private final ColorTree tree;

    /**
     * Null and empty palettes are rejected here, so every lookup has at least one candidate at the
     * root.
     */
    public PaletteMapper(int[] pixels) {
        if (pixels == null) {
            throw new ArgumentNullException("entries");
        }

        if (pixels.length == 0) {
            throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }

        this.tree = new ColorTree();
        this.tree.addEntries(pixels);
    }

    public int nearestIndex(int pixel) {
        return this.tree.findNearest(pixel);
    }

    final static class ColorTree {
        private final ColorNode root;

        public ColorTree() {
            this.root = new ColorNode();
        }

        public final int findNearest(int rgb) {
            int r = rgb >> 16 & 0xff;
            int g = rgb >> 8 & 0xff;
            int b = rgb & 0xff;
            // The candidates share the pixel's top colour bits as deep as the tree reaches, so the
            // result is the closest among them, which need not be the closest in the whole
            // palette.
            Iterator iterator = this.root.findEntries(rgb, 0).iterator();
            // The largest possible sum is 3 * 255 = 765, so the first candidate always beats 1024;
            // with strict < a tie keeps whichever entry the dictionary yields first.
            int bestError = 1024;
            int bestIndex = -1;

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                MapEntry entry = (MapEntry) iterator.next();
                int argb = (Integer) entry.getValue();
                int redDiff = MathOps.absInt(r - (argb >> 16 & 0xff));
                int greenDiff = MathOps.absInt(g - (argb >> 8 & 0xff));
                int alphaDiff = MathOps.absInt(b - (argb & 0xff));
                // Distance is the sum of absolute differences over the low three bytes; the top
                // byte plays no part.
                int totalDiff = redDiff + greenDiff + alphaDiff;
                if (totalDiff < bestError) {
                    bestIndex = (Integer) entry.getKey();
                    bestError = totalDiff;
                }
            }

            return bestIndex;
        }

        public final void addEntries(int[] entries) {
            for (int colorIndex = 0; colorIndex < entries.length; colorIndex++) {
                this.root.insert(entries[colorIndex], colorIndex, 0);
            }
        }

        final static class ColorNode {
            private static final int[] bitMasks = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
            private final ColorNode[] children;
            private final HashDictionary<Integer, Integer> entries;

            public ColorNode() {
                this.children = new ColorNode[8];
                this.entries = new HashDictionary<>();
            }

            // Octree child index built from the red, green and blue bits at the given level.
            private static int bitIndex(int argb, int level) {
                int r = (argb >> 16 & bitMasks[level]) == bitMasks[level] ? 4 : 0;
                int g = (argb >> 8 & bitMasks[level]) == bitMasks[level] ? 2 : 0;
                int b = (argb & bitMasks[level]) == bitMasks[level] ? 1 : 0;
                return r | g | b;
            }

            /**
             * Stops at level 8 or at the first missing child, and returns that node's own
             * dictionary rather than a copy.
             */
            public final HashDictionary<Integer, Integer> findEntries(int argb, int level) {
                HashDictionary<Integer, Integer> parentEntries = this.entries;
                if (level < 8) {
                    int nodeIndex = bitIndex(argb, level);
                    if (this.children[nodeIndex] != null) {
                        level++;
                        parentEntries = this.children[nodeIndex].findEntries(argb, level);
                    }
                }

                return parentEntries;
            }

            /**
             * Adds the entry at this node and at each node below it, creating children as needed,
             * so each node holds every entry beneath it and level 8 is the last level that stores
             * one.
             */
            public final void insert(int argb, int index, int level) {
                ColorNode node = this;
                while (true) {
                    node.entries.add(index, argb);
                    if (level >= 8) {
                        return;
                    }

                    int nodeIndex = bitIndex(argb, level);
                    if (node.children[nodeIndex] == null) {
                        node.children[nodeIndex] = new ColorNode();
                    }

                    node = node.children[nodeIndex];
                    level++;
                }

            }
        }
    }
}
