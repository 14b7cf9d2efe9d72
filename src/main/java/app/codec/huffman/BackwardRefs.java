/*
 * The token stream of one image: literals, color-cache indexes and back-reference copies, kept
 * in a chain of fixed-size blocks that RingCursor walks (each TreeNode's level is its used count
 * and its parent the next block). create fills a stream from an image: a greedy LZ77 search over
 * the hash chain, then color-cache indexes for literals the cache holds, and last the copy
 * distances rewritten as the format's distance codes, where 1 to 120 name nearby pixels by column
 * and row offset and any other distance is sent plus 120.
 */
package app.codec.huffman;

public class BackwardRefs {
    private static final int BLOCK_SIZE = 1024;
    private static final int MAX_LENGTH = 4096;
    private static final int WINDOW_SIZE = (1 << 20) - 120;
    /**
     * Distance code less one for each row offset 0..7 and column offset -8..8 (index dy * 17 +
     * dx + 8), or -1.
     */
    private static final int[] PLANE_CODES = new int[8 * 17];

    static {
        java.util.Arrays.fill(PLANE_CODES, -1);
        // The decoder's table of the 120 short codes, code 1 first.
        int[][] distanceMap = app.net.layout.HuffmanConstants.DISTANCE_MAP;
        for (int code = 0; code < distanceMap.length; code++) {
            int[] offset = distanceMap[code];
            PLANE_CODES[offset[1] * 17 + offset[0] + 8] = code;
        }
    }

    private TreeNode root;
    private TreeNode tail;

    BackwardRefs() {
    }

    final TreeNode getRoot() {
        return root;
    }

    final void clear() {
        root = null;
        tail = null;
    }

    final void add(PixOrCopy token) {
        if (tail == null || tail.getLevel() == tail.getChildren().length) {
            TreeNode block = new TreeNode(BLOCK_SIZE);
            if (tail == null) {
                root = block;
            } else {
                tail.setParent(block);
            }
            tail = block;
        }
        tail.getChildren()[tail.getLevel()] = token;
        tail.setLevel(tail.getLevel() + 1);
    }

    /**
     * Codes the xSize × ySize pixels of argb into refsArray[0] (made when absent) and returns it.
     * quality (0 to 100) sets how far and how long the match search runs; cacheBits[0] gives the
     * color-cache size, 0 for none. The hash chain must hold at least xSize * ySize positions and
     * is cleared first. lowEffort searches only the nearest candidates.
     */
    static BackwardRefs create(int xSize, int ySize, int[] argb, int quality, boolean lowEffort, int[] cacheBits,
                               HashChain hashChain, BackwardRefs[] refsArray) {
        BackwardRefs refs = refsArray != null && refsArray.length > 0 && refsArray[0] != null
                ? refsArray[0] : new BackwardRefs();
        if (refsArray != null && refsArray.length > 0) {
            refsArray[0] = refs;
        }
        refs.clear();
        int numPixels = xSize * ySize;
        int window = quality > 75 ? WINDOW_SIZE : quality > 50 ? xSize << 8 : quality > 25 ? xSize << 6 : xSize << 4;
        if (window > WINDOW_SIZE) {
            window = WINDOW_SIZE;
        }
        int iterations = lowEffort ? 1 : 8 + quality * quality / 128;
        hashChain.reset();
        int[] distance = {0};
        int[] length = {0};
        int inserted = 0;
        int i = 0;
        while (i < numPixels) {
            // Every earlier position is in the chain before the search at i; the hash reads two
            // pixels, so the last position is never inserted or searched.
            while (inserted < i && inserted < numPixels - 1) {
                hashChain.insert(argb, inserted++);
            }
            int maxLength = Math.min(numPixels - i, MAX_LENGTH);
            if (i < numPixels - 1
                    && hashChain.findBestMatch(i, argb, maxLength, window, iterations, distance, length)) {
                refs.add(new PixOrCopy(distance[0], (short) length[0]));
                i += length[0];
            } else {
                refs.add(new PixOrCopy(argb[i] & 0xffffffffL));
                i++;
            }
        }
        if (cacheBits[0] > 0) {
            refs.useColorCache(argb, cacheBits[0]);
        }
        refs.toPlaneCodes(xSize);
        return refs;
    }

    // Replaces literals found in the cache by their cache index, updating the cache as the decoder will.
    private void useColorCache(int[] argb, int bits) {
        BitReader cache = new BitReader(bits);
        int position = 0;
        for (TreeNode block = root; block != null; block = block.getParent()) {
            PixOrCopy[] tokens = block.getChildren();
            for (int k = 0; k < block.getLevel(); k++) {
                PixOrCopy token = tokens[k];
                if (token.isLiteral()) {
                    int pixel = argb[position++];
                    if (cache.isCached(pixel)) {
                        tokens[k] = new PixOrCopy(cache.getCacheIndex(pixel));
                    } else {
                        cache.updateCache(pixel);
                    }
                } else {
                    for (int n = 0; n < token.getCopyLength(); n++) {
                        cache.updateCache(argb[position++]);
                    }
                }
            }
        }
    }

    private void toPlaneCodes(int xSize) {
        for (TreeNode block = root; block != null; block = block.getParent()) {
            PixOrCopy[] tokens = block.getChildren();
            for (int k = 0; k < block.getLevel(); k++) {
                if (tokens[k].isCopy()) {
                    tokens[k].setArgbOrDistance(planeCode(xSize, tokens[k].getCopyDistance()));
                }
            }
        }
    }

    // The distance code for dist: a short code when the source pixel lies within 8 columns and 7 rows, else dist + 120.
    private static int planeCode(int xSize, int dist) {
        int yOffset = dist / xSize;
        int xOffset = dist - yOffset * xSize;
        int code = -1;
        if (xOffset <= 8 && yOffset < 8) {
            code = PLANE_CODES[yOffset * 17 + xOffset + 8];
        }
        if (code < 0 && xOffset > xSize - 8 && yOffset < 7) {
            code = PLANE_CODES[(yOffset + 1) * 17 + xOffset - xSize + 8];
        }
        return code >= 0 ? code + 1 : dist + 120;
    }
}
