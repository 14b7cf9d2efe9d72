/*
 * A node of the tree from which prefix code lengths are built: a leaf holds a symbol and its
 * count, an inner node the summed count of its two children, found by their pool indexes.
 * buildLengths fills a DictLookup with code lengths no longer than a limit and with the matching
 * canonical codes, bit-reversed for a writer that sends the lowest bit first. Counts are first
 * smoothed where that lets the lengths be sent with more run-length tokens.
 */
package app.codec.huffman;

import java.util.Arrays;
import java.util.Comparator;

public class TreeBuilder {
    private static final int MAX_CODE_LENGTH = 15;

    // Higher counts first; equal counts keep the lower symbol first.
    private static final Comparator<TreeBuilder> BY_COUNT = (a, b) -> {
        if (a.totalCount != b.totalCount) {
            return a.totalCount < b.totalCount ? 1 : -1;
        }
        return Integer.compare(a.value, b.value);
    };

    private long totalCount;
    // The symbol of a leaf, -1 for an inner node.
    private int value;
    private int poolIndexLeft;
    private int poolIndexRight;

    public TreeBuilder() {
    }

    private void set(long totalCount, int value, int poolIndexLeft, int poolIndexRight) {
        this.totalCount = totalCount;
        this.value = value;
        this.poolIndexLeft = poolIndexLeft;
        this.poolIndexRight = poolIndexRight;
    }

    private void copyFrom(TreeBuilder other) {
        set(other.totalCount, other.value, other.poolIndexLeft, other.poolIndexRight);
    }

    /**
     * Builds the code of the first code.size() symbols of histogram into code, whose length and
     * code arrays must be zeroed and of that size. bufRle is scratch of at least that size and
     * tree holds at least three nodes per symbol; both are reused between calls.
     */
    static void buildLengths(long[] histogram, int depthLimit, byte[] bufRle, TreeBuilder[] tree, DictLookup code) {
        int numSymbols = code.size();
        Arrays.fill(bufRle, 0, numSymbols, (byte) 0);
        optimizeForRle(numSymbols, bufRle, histogram);
        for (int i = 0; i < tree.length; i++) {
            if (tree[i] == null) {
                tree[i] = new TreeBuilder();
            }
        }
        generateOptimalTree(histogram, numSymbols, tree, depthLimit, code.getLengths());
        convertLengthsToCodes(code);
    }

    private static boolean closeToAverage(long a, long b) {
        return Math.abs(a - b) < 4;
    }

    // Evens out counts in strides that are nearly equal, so their lengths come out equal and run-length code well.
    private static void optimizeForRle(int length, byte[] goodForRle, long[] counts) {
        // Drop trailing zeros; an all-zero histogram is left alone.
        for (; length >= 0; --length) {
            if (length == 0) {
                return;
            }
            if (counts[length - 1] != 0) {
                break;
            }
        }
        // Mark the runs that already code well: 5 or more zeros, 7 or more equal nonzero counts.
        long symbol = counts[0];
        int stride = 0;
        for (int i = 0; i < length + 1; ++i) {
            if (i == length || counts[i] != symbol) {
                if ((symbol == 0 && stride >= 5) || (symbol != 0 && stride >= 7)) {
                    for (int k = 0; k < stride; ++k) {
                        goodForRle[i - k - 1] = 1;
                    }
                }
                stride = 1;
                if (i != length) {
                    symbol = counts[i];
                }
            } else {
                ++stride;
            }
        }
        // Replace the other strides of 4 or more close counts by their rounded average.
        stride = 0;
        long limit = counts[0];
        long sum = 0;
        for (int i = 0; i < length + 1; ++i) {
            if (i == length || goodForRle[i] != 0 || (i != 0 && goodForRle[i - 1] != 0)
                    || !closeToAverage(counts[i], limit)) {
                if (stride >= 4 || (stride >= 3 && sum == 0)) {
                    long count = (sum + stride / 2) / stride;
                    if (count < 1) {
                        count = 1;
                    }
                    if (sum == 0) {
                        // An all-zero stride stays zero.
                        count = 0;
                    }
                    for (int k = 0; k < stride; ++k) {
                        counts[i - k - 1] = count;
                    }
                }
                stride = 0;
                sum = 0;
                if (i < length - 3) {
                    limit = (counts[i] + counts[i + 1] + counts[i + 2] + counts[i + 3] + 2) / 4;
                } else if (i < length) {
                    limit = counts[i];
                } else {
                    limit = 0;
                }
            }
            ++stride;
            if (i != length) {
                sum += counts[i];
                if (stride >= 4) {
                    limit = (sum + stride / 2) / stride;
                }
            }
        }
    }

    // Huffman's construction; while the deepest leaf is over depthLimit, counts below a doubling floor are raised to it and the tree is rebuilt.
    private static void generateOptimalTree(long[] histogram, int histogramSize, TreeBuilder[] tree, int depthLimit,
                                            byte[] bitDepths) {
        int treeSizeOrig = 0;
        for (int i = 0; i < histogramSize; ++i) {
            if (histogram[i] != 0) {
                ++treeSizeOrig;
            }
        }
        if (treeSizeOrig == 0) {
            return;
        }
        // Inner nodes and merged leaves go to the pool, which starts after the leaves.
        int poolStart = treeSizeOrig;
        for (long countMin = 1; ; countMin *= 2) {
            int treeSize = treeSizeOrig;
            int idx = 0;
            for (int j = 0; j < histogramSize; ++j) {
                if (histogram[j] != 0) {
                    long count = histogram[j] < countMin ? countMin : histogram[j];
                    tree[idx++].set(count, j, -1, -1);
                }
            }
            Arrays.sort(tree, 0, treeSize, BY_COUNT);
            if (treeSize > 1) {
                int poolSize = 0;
                while (treeSize > 1) {
                    // The two smallest nodes move to the pool and a node over both takes their place.
                    tree[poolStart + poolSize++].copyFrom(tree[treeSize - 1]);
                    tree[poolStart + poolSize++].copyFrom(tree[treeSize - 2]);
                    long count = tree[poolStart + poolSize - 1].totalCount + tree[poolStart + poolSize - 2].totalCount;
                    treeSize -= 2;
                    int k = 0;
                    while (k < treeSize && tree[k].totalCount > count) {
                        ++k;
                    }
                    TreeBuilder spare = tree[treeSize];
                    System.arraycopy(tree, k, tree, k + 1, treeSize - k);
                    tree[k] = spare;
                    tree[k].set(count, -1, poolSize - 1, poolSize - 2);
                    treeSize++;
                }
                setBitDepths(tree[0], tree, poolStart, bitDepths, 0);
            } else {
                bitDepths[tree[0].value] = 1;
            }
            int maxDepth = 0;
            for (int j = 0; j < histogramSize; ++j) {
                if (maxDepth < (bitDepths[j] & 0xff)) {
                    maxDepth = bitDepths[j] & 0xff;
                }
            }
            if (maxDepth <= depthLimit) {
                break;
            }
        }
    }

    private static void setBitDepths(TreeBuilder node, TreeBuilder[] tree, int poolStart, byte[] bitDepths, int level) {
        if (node.poolIndexLeft >= 0) {
            setBitDepths(tree[poolStart + node.poolIndexLeft], tree, poolStart, bitDepths, level + 1);
            setBitDepths(tree[poolStart + node.poolIndexRight], tree, poolStart, bitDepths, level + 1);
        } else {
            bitDepths[node.value] = (byte) level;
        }
    }

    // Canonical codes from the lengths: shorter codes first, symbols in order within a length.
    private static void convertLengthsToCodes(DictLookup code) {
        byte[] lengths = code.getLengths();
        short[] codes = code.getCodes();
        int len = code.size();
        int[] depthCount = new int[MAX_CODE_LENGTH + 1];
        int[] nextCode = new int[MAX_CODE_LENGTH + 1];
        for (int i = 0; i < len; ++i) {
            ++depthCount[lengths[i] & 0xff];
        }
        depthCount[0] = 0;
        int next = 0;
        for (int i = 1; i <= MAX_CODE_LENGTH; ++i) {
            next = (next + depthCount[i - 1]) << 1;
            nextCode[i] = next;
        }
        for (int i = 0; i < len; ++i) {
            int length = lengths[i] & 0xff;
            codes[i] = (short) reverseBits(length, nextCode[length]++);
        }
    }

    private static int reverseBits(int numBits, int bits) {
        return numBits == 0 ? 0 : Integer.reverse(bits) >>> (32 - numBits);
    }
}
