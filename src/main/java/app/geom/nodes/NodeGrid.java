/*
 * Builds a pyramid of CellNodes over a width-by-height grid, where each level halves the one
 * below, rounding up. All levels sit in one array, leaves first in row-major order, and each node
 * links to its parent. clampRow lowers limits along a chain. rasterRow writes, for each node from
 * the top down to a leaf, 0 bits up to the node's limit and then one 1 bit, saving its progress so
 * that repeated calls do not rewrite bits.
 */
package app.geom.nodes;

import app.calendar.core.BitWriter;
import app.collection.circular.ArrayStack;

public class NodeGrid {
    /**
     * Total nodes over all levels. Only nodes below this index are reset and meaningful, because
     * resize may keep a longer array.
     */
    private long nodeCount;
    private CellNode[] nodes;
    private long width;
    private long height;

    // Writes the bits for one node, walking from the top node down to it.
    public static void rasterRow(BitWriter out, NodeGrid nodeGrid, int rowToFill, int fillLimit) {
        // Holds the chain from the given node up to, but not including, the top node, so popping
        // yields nodes from just below the top back down to the given node.
        ArrayStack cellStack = new ArrayStack<>();
        CellNode firstNode = nodeGrid.nodes[rowToFill];
        while (firstNode.getNext() != null) {
            cellStack.push(firstNode);
            firstNode = firstNode.getNext();
        }
        int monochromeReading = 0;

        while (true) {

            // A node resumes from its saved start if that is further on. Otherwise its start is
            // raised to its parent's position, so no node rewrites bits that were already covered.
            if (monochromeReading <= firstNode.getStart()) {
                monochromeReading = firstNode.getStart();
            } else {
                firstNode.setStart(monochromeReading);
            }

            // For example, with fresh nodes and fillLimit 4, a top node with limit 2 writes 0, 0,
            // 1 and saves start 2. A leaf with limit 3 then starts at 2 and writes 0, 1. A second
            // identical call writes nothing.
            while (monochromeReading < fillLimit) {

                if (monochromeReading < firstNode.getLimit()) {
                    BitWriter.writeBits(out, 0, 1);
                    monochromeReading++;

                } else {

                    // The 1 bit is written once per node. If fillLimit is reached first, only
                    // zeros are written, and a later call with a larger fillLimit continues from
                    // the saved start.
                    if (!firstNode.isFilled()) {
                        BitWriter.writeBits(out, 1, 1);
                        firstNode.setFilled(true);
                    }
                    break;
                }
            }
            firstNode.setStart(monochromeReading);
            if (cellStack.size() == 0) {
                return;
            }
            firstNode = (CellNode) cellStack.pop();
        }
    }

    public static NodeGrid create(long width, long height) {
        NodeGrid nodeGrid = new NodeGrid();
        nodeGrid.height = height;
        nodeGrid.width = width;
        // Holds the level sizes, each one the previous size halved and rounded up, for example 5,
        // 3, 2, 1.
        int[] widthsOfNextMipMapLevel = new int[32];
        int[] heightsOfNextMipMapLevel = new int[32];
        widthsOfNextMipMapLevel[0] = (int) width;
        heightsOfNextMipMapLevel[0] = (int) height;
        nodeGrid.nodeCount = 0;
        int currentMipMapLevel = 0;
        while (true) {
            // Only the low 32 bits of the product are kept.
            long qtyOfConsideration = (((long) widthsOfNextMipMapLevel[currentMipMapLevel]) * ((long) heightsOfNextMipMapLevel[currentMipMapLevel])) & 4294967295L;
            currentMipMapLevel++;
            widthsOfNextMipMapLevel[currentMipMapLevel] = (widthsOfNextMipMapLevel[currentMipMapLevel - 1] + 1) / 2;
            heightsOfNextMipMapLevel[currentMipMapLevel] = (heightsOfNextMipMapLevel[currentMipMapLevel - 1] + 1) / 2;
            nodeGrid.nodeCount += qtyOfConsideration;
            // The loop stops after adding the first level that has at most one node. A 3 by 2 grid
            // gives levels of 6, 2 and 1, so nodeCount is 9; a zero dimension stops at once with 0
            // nodes.
            if (qtyOfConsideration <= 1) {
                nodeGrid.nodes = new CellNode[((int) nodeGrid.nodeCount)];
                for (int i = 0; ((long) i) < nodeGrid.nodeCount; i++) {
                    nodeGrid.nodes[i] = new CellNode();
                }
                if (nodeGrid.nodeCount > 0) {
                    // Links every node to its parent on the next, half-sized level.
                    int nodeIdx = (int) (nodeGrid.height * nodeGrid.width);
                    // j walks the child nodes in order, and nodeIdx is the parent being assigned,
                    // starting just past the leaves at width times height.
                    int j = 0;
                    int k = nodeIdx;
                    for (int levelOfMipMap = 0; levelOfMipMap < currentMipMapLevel - 1; levelOfMipMap++) {

                        for (int yOfLevelMipMap = 0; yOfLevelMipMap < heightsOfNextMipMapLevel[levelOfMipMap]; yOfLevelMipMap++) {
                            int xOfLevelMipMap = widthsOfNextMipMapLevel[levelOfMipMap];
                            // Children are taken in horizontal pairs that share one parent, and an
                            // odd last column gets a parent of its own.
                            while (true) {
                                xOfLevelMipMap--;
                                if (xOfLevelMipMap < 0) {

                                    break;
                                }
                                nodeGrid.nodes[j].setNext(nodeGrid.nodes[nodeIdx]);
                                j++;
                                xOfLevelMipMap--;
                                if (xOfLevelMipMap >= 0) {
                                    nodeGrid.nodes[j].setNext(nodeGrid.nodes[nodeIdx]);
                                    j++;
                                }

                                nodeIdx++;
                            }
                            // After an odd or final row the parents move on. After an even row,
                            // nodeIdx rewinds to k so the next row reuses the same parents. For 3
                            // by 2, leaves 0, 1, 3 and 4 map to node 6, and leaves 2 and 5 map to
                            // node 7.
                            if ((yOfLevelMipMap & 1) > 0 || yOfLevelMipMap == heightsOfNextMipMapLevel[levelOfMipMap] - 1) {
                                k = nodeIdx;
                            } else {
                                int l = k;
                                nodeIdx = k;
                                k = l + widthsOfNextMipMapLevel[levelOfMipMap];
                            }
                        }
                    }
                    // After the loops, j is the single top node, and its null link ends every
                    // chain.
                    nodeGrid.nodes[j].setNext(null);
                }
                resetNodes(nodeGrid);
                return nodeGrid;
            }
        }
    }

    public static NodeGrid resize(NodeGrid nodeGrid, long width, long height) {
        int[] widthsOfNextMipMapLevel = new int[32];
        int[] heightsOfNextMipMapLevel = new int[32];
        // Unchanged dimensions skip relayout, and a large enough array is reused and only
        // relinked, but the nodes are always reset.
        if (nodeGrid.width != width || nodeGrid.height != height) {
            nodeGrid.width = width;
            nodeGrid.height = height;
            widthsOfNextMipMapLevel[0] = (int) width;
            heightsOfNextMipMapLevel[0] = (int) height;
            nodeGrid.nodeCount = 0;
            int currentMipMapLevel = 0;
            while (true) {
                long qtyOfConsideration = (((long) widthsOfNextMipMapLevel[currentMipMapLevel]) * ((long) heightsOfNextMipMapLevel[currentMipMapLevel])) & 4294967295L;
                currentMipMapLevel++;
                widthsOfNextMipMapLevel[currentMipMapLevel] = (widthsOfNextMipMapLevel[currentMipMapLevel - 1] + 1) / 2;
                heightsOfNextMipMapLevel[currentMipMapLevel] = (heightsOfNextMipMapLevel[currentMipMapLevel - 1] + 1) / 2;
                nodeGrid.nodeCount += qtyOfConsideration;
                if (qtyOfConsideration <= 1) {
                    if (nodeGrid.nodes.length < nodeGrid.nodeCount) {
                        nodeGrid.nodes = new CellNode[(int) nodeGrid.nodeCount];
                        for (int i = 0; i < nodeGrid.nodes.length; i++) {
                            nodeGrid.nodes[i] = new CellNode();
                        }
                    }

                    int nodeIdx = (int) (nodeGrid.height * nodeGrid.width);
                    int j = 0;
                    int k = nodeIdx;
                    for (int levelOfMipMap = 0; levelOfMipMap < currentMipMapLevel - 1; levelOfMipMap++) {

                        for (int yOfLevelMipMap = 0; yOfLevelMipMap < heightsOfNextMipMapLevel[levelOfMipMap]; yOfLevelMipMap++) {
                            int xOfLevelMipMap = widthsOfNextMipMapLevel[levelOfMipMap];
                            while (true) {
                                xOfLevelMipMap--;
                                if (xOfLevelMipMap < 0) {

                                    break;
                                }
                                nodeGrid.nodes[j].setNext(nodeGrid.nodes[nodeIdx]);
                                j++;
                                xOfLevelMipMap--;
                                if (xOfLevelMipMap >= 0) {
                                    nodeGrid.nodes[j].setNext(nodeGrid.nodes[nodeIdx]);
                                    j++;
                                }

                                nodeIdx++;
                            }
                            if ((yOfLevelMipMap & 1) > 0 || yOfLevelMipMap == heightsOfNextMipMapLevel[levelOfMipMap] - 1) {
                                k = nodeIdx;
                            } else {
                                int l = k;
                                nodeIdx = k;
                                k = l + widthsOfNextMipMapLevel[levelOfMipMap];
                            }
                        }
                    }
                    if (nodeGrid.nodeCount > 0) {
                        nodeGrid.nodes[j].setNext(null);
                    }
                    break;
                }
            }
        }
        resetNodes(nodeGrid);
        return nodeGrid;
    }

    public static void clampRow(NodeGrid nodeGrid, int row, int newLimit) {
        CellNode cellNode = nodeGrid.nodes[row];
        // Lowers limits from this node upward, stopping at the first node already at or below
        // newLimit. All limits start at 999 and only fall here, so each parent holds the minimum
        // of its children and the nodes above the stop need no change.
        while (cellNode != null && cellNode.getLimit() > newLimit) {
            cellNode.setLimit(newLimit);
            cellNode = cellNode.getNext();
        }
    }

    public static void resetNodes(NodeGrid nodeGrid) {
        if (nodeGrid == null) {
            return;
        }
        // Only the first nodeCount nodes are cleared, and their limits restart at 999 for clampRow
        // to lower.
        for (int i = 0; ((long) i) < nodeGrid.nodeCount; i++) {
            nodeGrid.nodes[i].setLimit(999);
            nodeGrid.nodes[i].setStart(0);
            nodeGrid.nodes[i].setFilled(false);
        }
    }
}
