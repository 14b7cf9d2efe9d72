/*
 * An adaptive Huffman tree stored in an array. Node 1 is the root, internal node i has children 2i
 * and 2i+1, leaves sit at indexes symbolCount to 2*symbolCount-1, and leafIndex maps each symbol
 * to its current node. The constructor builds a complete tree with every leaf weight at 1, sums
 * the internal weights, then biases them with updateSymbol calls. updateSymbol adds one to every
 * weight on a symbol's path to the root and swaps nodes so weights never increase with index. Node
 * 0 keeps weight 0 and only acts as a stop for the backward scan.
 */
package font.table;

import app.arrays.ObjectHelper;
import app.arrays.SystemArray;
import app.collect.Ref;
import app.collect.Types;

class HuffmanTree {
    private short[] leafIndex;

    public HuffmanNode[] nodes;

    public HuffmanTree(int symbolCount) {
        super();

        // This is nonzero exactly for symbol counts from 257 to 511, because bitLength returns at
        // least 1, and it is only used as a flag. For example, 300 gives bitLength(43), which is
        // 6.
        int logOrigCount = symbolCount > 256 && symbolCount < 512 ? bitLength(symbolCount - 256 - 1) : 0;

        leafIndex = new short[symbolCount];
        int nodeCount = 2 * symbolCount;
        nodes = (HuffmanNode[]) SystemArray.getRawArray(SystemArray.newArrayOf(Types.typeOf(HuffmanNode.class), nodeCount));
        int i = 0, length = nodeCount;
        while (i < length) {
            nodes[i] = new HuffmanNode();
            i++;
        }
        // Every non-root node gets parent i/2 and weight 1. The internal weights are overwritten
        // by computeWeight below.
        i = 2;
        length = nodeCount;
        while (i < length) {
            nodes[i].parent = (short) (i / 2);
            nodes[i].weight = 1;
            i++;
        }
        i = 1;
        length = symbolCount;
        while (i < length) {
            nodes[i].left = (short) (2 * i);
            nodes[i].right = (short) (2 * i + 1);
            i++;
        }
        i = 0;
        length = symbolCount;
        while (i < length) {
            nodes[i].symbol = -1;
            nodes[symbolCount + i].symbol = (short) i;
            nodes[symbolCount + i].left = -1;
            nodes[symbolCount + i].right = -1;
            leafIndex[i] = (short) (symbolCount + i);
            i++;
        }

        // This sums the leaf weights bottom-up. For example, with 4 symbols the leaves are weight
        // 1, nodes 2 and 3 are weight 2, and the root is weight 4.
        computeWeight(1);

        // In the flagged range, symbols 256 and 257 are raised once each, symbolCount-3 twelve
        // times and symbolCount-2 six times. Otherwise every symbol is raised twice, in order.
        if (logOrigCount != 0) {
            updateSymbol(leafIndex[256]);
            updateSymbol(leafIndex[256 + 1]);
            i = 0;
            length = 12;
            while (i < length) {
                updateSymbol(leafIndex[symbolCount - 3]);
                i++;
            }

            i = 0;
            length = 6;
            while (i < length) {
                updateSymbol(leafIndex[symbolCount - 2]);
                i++;
            }
        } else {
            i = 0;
            length = 2;
            while (i < length) {
                int j = 0;
                int len = symbolCount;
                while (j < len) {
                    updateSymbol(leafIndex[j]);
                    j++;
                }
                i++;
            }
        }
    }

    private int computeWeight(int i) {
        if (nodes[i].symbol < 0) {
            nodes[i].weight = computeWeight(nodes[i].left) + computeWeight(nodes[i].right);
        }

        return nodes[i].weight;
    }

    /**
     * Returns the position of the highest set bit, with a minimum of 1. For example, 43 gives 6, 0
     * gives 1, and any negative value gives 32.
     */
    private static int bitLength(int value) {
        int bits = 32;
        while (bits > 1) {
            int mask = 1 << (bits - 1);
            if ((value & mask) == 0) {
                bits--;
            } else {
                break;
            }
        }

        return bits;
    }

    public final void updateSymbol(int i) {
        while (i != 1) {
            int count = nodes[i].weight;
            // Nodes of equal weight are contiguous, so the scan moves back to the lowest index
            // with that weight. Node 0's zero weight stops the scan.
            if (nodes[i - 1].weight == count) {
                int swapIndex = i - 1;
                while (nodes[swapIndex - 1].weight == count) {
                    swapIndex--;
                }
                // The root is never swapped. Parents stay tied to positions, so each node's own
                // parent is restored after the copy. The moved subtrees' child links or leafIndex
                // entries are then repointed.
                if (swapIndex > 1) {
                    // swap the node with the first one of equal weight, each keeping its parent
                    short tmpParent = nodes[i].parent;
                    short swapParent = nodes[swapIndex].parent;
                    HuffmanNode tmp = nodes[i].copy();
                    nodes[swapIndex].copyTo(nodes[i]);
                    tmp.copyTo(nodes[swapIndex]);
                    nodes[i].parent = tmpParent;
                    nodes[swapIndex].parent = swapParent;

                    if (nodes[i].symbol < 0) {
                        nodes[nodes[i].left].parent = (short) i;
                        nodes[nodes[i].right].parent = (short) i;
                    } else {
                        leafIndex[nodes[i].symbol] = (short) i;
                    }

                    if (nodes[swapIndex].symbol < 0) {
                        nodes[nodes[swapIndex].left].parent = (short) swapIndex;
                        nodes[nodes[swapIndex].right].parent = (short) swapIndex;
                    } else {
                        leafIndex[nodes[swapIndex].symbol] = (short) swapIndex;
                    }

                    i = swapIndex;
                }
            }

            // count is still correct after a swap, because the node now at i had the same weight.
            // For example, in a 4-symbol tree, raising leaf 7 swaps it with leaf 4; node 4 becomes
            // 2, node 2 becomes 3, and the root becomes 5.
            int j = count;
            nodes[i].weight = j + 1;
            i = nodes[i].parent;
        }
        // The loop stops at the root before incrementing it, so the root is raised here.
        nodes[i].weight++;
    }

    /**
     * One tree slot. symbol is -1 for internal nodes, and left and right are -1 for leaves.
     */
    public static class HuffmanNode extends Ref<HuffmanNode> {
        public short parent;
        public short left;
        public short right;
        public short symbol;
        public int weight;

        @Override
        public HuffmanNode copy() {
            HuffmanNode instance = new HuffmanNode();
            copyTo(instance);
            return instance;
        }

        public void copyTo(HuffmanNode other) {
            other.parent = parent;
            other.left = left;
            other.right = right;
            other.symbol = symbol;
            other.weight = weight;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectHelper.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, o)) {
                return true;
            }
            if (!(o instanceof HuffmanNode)) {
                return false;
            }
            HuffmanNode other = (HuffmanNode) o;
            return other.parent == parent && other.left == left && other.right == right && other.symbol == symbol && other.weight == weight;
        }
    }
}
