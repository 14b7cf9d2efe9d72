/*
 * Decodes a stream of numbered instructions into child nodes of an image tree, tracking run
 * positions as it goes. decodeMode and decodeSimple read an instruction from countFrames, allocate
 * dictionary and run nodes for it, draw, transform or merge the run's mask, and then derive line
 * coordinates. When isEnabled is false, each new child is appended to the image, and its index and
 * bounds are recorded in stack, getStack2 and layers. Later instructions look up earlier runs
 * through those lists by the index from computeHeight. Instruction 0 must come first, because it
 * resets the line state and seeds these lists from the existing children.
 */
package app.image.tree;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentException;
import psd.error.RuntimeFailureException;
import image.filter.AlphaMask;
import image.filter.Bounds;
import app.util.primitive.IntArrayList;
import bytes.decode.Cell;

public abstract class RunCodecBase extends FrameDecoder {
    /**
     * Line state of the run decoder: the start and end x of the last run, the start x and y of
     * the current line, the median base y of recent runs on it and the slot of the next y in
     * counts. decodeLine reads and advances them.
     */
    private int lastStartX;
    private int lastEndX;
    private int lineStartX;
    private int lineY;
    private int baseY;
    private int countSlot;
    /** Limit flag kept through acceptByte with its own context byte. */
    private boolean limitState;
    private final Cell<Byte> limitTag = new Cell<Byte>(Byte.valueOf((byte) 0));
    /** Context byte of the new-line test. */
    private final Cell<Byte> tag = new Cell<Byte>(Byte.valueOf((byte) 0));
    /** Context cells of the x and y offsets measured on a new line and on the same line. */
    private final Cell<Integer> newLineDx = new Cell<Integer>(0);
    private final Cell<Integer> newLineDy = new Cell<Integer>(0);
    private final Cell<Integer> sameLineDx = new Cell<Integer>(0);
    private final Cell<Integer> sameLineDy = new Cell<Integer>(0);

    protected RunCodecBase(boolean defaultDecoder) {
        super(false);
    }

    /**
     * Resets the three-slot position ring to one value, so the next median in decodeLine starts
     * from a uniform history.
     */
    private void fillLineBuffer(int lineStart) {
        int[] state = counts;
        state[2] = lineStart;
        state[1] = lineStart;
        state[0] = lineStart;
        countSlot = 0;
    }

    /**
     * Seeds stack and getStack2 with the identity indexes 0 to rootCount-1, and layers with
     * each child's mask point. This keeps the three lists parallel, so index i names the same
     * child in each.
     */
    private void buildTable(ImageNode root) {
        int rootCount = root.getBaseIndex();
        stack.clear();
        getStack2().clear();
        layers.clear();
        for (int i = 0; i < rootCount; i++) {
            stack.add(i);
            getStack2().add(i);
            RunNode node = root.getChild(i);
            layers.add5(node.getChild().readPoint());
        }
    }

    /**
     * Aligns addition to existing using the stored bounds of a group, then composes the two.
     * Locking existing keeps its start and length stable while the offsets are derived.
     */
    private void mergeRuns(AlphaMask existing, AlphaMask addition, int groupIndex) {
        synchronized (existing) {
            int additionStart = addition.getStart();
            int shift = existing.getStart();
            int baseLength = existing.length();
            Bounds info = layers.get(groupIndex);
            // Shift binds looser than minus, so the width term is ((right+1)-left)>>1. For
            // example, start 10, left 0 and right 3 give (5+1)-10-(2-3) = -3.
            int dx = ((shift >> 1) + 1) - shift - ((((info.getRight() + 1) - info.getLeft() >> 1) - info.getRight()));
            int dy = ((baseLength >> 1) + 1) - baseLength - ((((info.getBottom() + 1) - info.getTop() >> 1) - info.getBottom()));
            existing.pad(2);
            addition.pad(2 - dx);
            addition.pad(shift + 2 + dx - additionStart);
            int yFinal = (baseLength - 1) + dy;
            composeFrame(existing, addition, new Rect2(dx, shift, baseLength - 1, yFinal), new Rect2(existing.get(baseLength), existing.get(baseLength - 1), addition.get(yFinal + 1) + dx, addition.get(yFinal) + dx), addition.get(yFinal - 1) + dx);
        }
    }

    /**
     * Passes the current limit flag through acceptByte with limitTag and keeps the result as the
     * new flag.
     */
    private void updateLimit() {
        limitState = acceptByte(limitState, limitTag);
    }

    /**
     * Zeroes every counter box and leaves each of the three lists holding a single zero cell, then
     * sets the index to 1. This gives the next instructions a known starting state.
     */
    private void resetCounters() {
        getMidBox().setValue(0);
        getRightBox().setValue(0);
        getTopBox().setValue(0);
        getLeftBox().setValue(0);
        getTmpBox().setValue(0);
        getLastBox().setValue(0);
        getNextBox().setValue(0);
        getPrevBox().setValue(0);
        getStartBox().setValue(0);
        getBottomBox().setValue(0);
        getEndBox().setValue(0);
        sameLineDx.setValue(0);
        newLineDx.setValue(0);
        sameLineDy.setValue(0);
        newLineDy.setValue(0);
        getCenterBox().setValue(0);
        setLimit(0);
        getByteLists().clear();
        getIndexList().clear();
        getPendingList().clear();
        getByteLists().add5(new Cell<>(Byte.valueOf((byte) 0)));
        getIndexList().add5(new Cell<>(Integer.valueOf(0)));
        getPendingList().add5(new Cell<>(Integer.valueOf(0)));
        setIndex(1);
    }

    /**
     * Yields run coordinates one-based in x, y and endX. It takes them from entry when enabled, or
     * derives them from measured deltas otherwise. The result is written back to entry zero-based.
     */
    private void decodeLine(DictLookup entry, int low, int high) {
        if (!this.isPending()) {
            throw new RuntimeFailureException("Image no start");
        }

        int x;
        int y;
        int endX;
        if (isEnabled()) {
            x = entry.getHigh() + 1;
            y = entry.getLow() + 1;
            endX = x + high - 1;
        } else {
            x = 0;
            y = 0;
            endX = 0;
        }

        // acceptByte chooses between a new line and a continuation of the current one, and the
        // line deltas are measured only on the first branch. For example, lineY 10, dy 5 and low 4
        // give bottom 15 and y 12.
        if (acceptByte(x < lastStartX, tag)) {
            int dx = this.measure(newLineDx);
            int dy = this.measure(newLineDy);
            if (!this.isEnabled()) {
                x = lineStartX + dx;
                int bottom = lineY + dy;
                endX = high + x - 1;
                y = bottom - low + 1;
            }

            lineStartX = x;
            lastStartX = x;
            lastEndX = endX;
            lineY = y;
            baseY = y;
            // A new line clears the position history to its own y, so earlier lines do not pull
            // the median.
            this.fillLineBuffer(y);
        } else {
            int dx = this.measure(sameLineDx);
            int dy = this.measure(sameLineDy);
            if (!this.isEnabled()) {
                x = lastEndX + dx;
                y = baseY + dy;
                endX = high + x - 1;
            }

            lastStartX = x;
            lastEndX = endX;
            // countSlot cycles 0, 1, 2, 0, so only the last three y values feed the median. For
            // example, 5, 9 and 7 give a baseY of 7.
            countSlot += 1;
            if (countSlot == 3) {
                countSlot = 0;
            }

            this.counts[countSlot] = y;
            // median of the last three line positions
            baseY = this.counts[0] >= this.counts[1] ? (this.counts[0] > this.counts[2] ? (this.counts[1] >= this.counts[2] ? this.counts[1] : this.counts[2]) : this.counts[0]) : (this.counts[0] < this.counts[2] ? (this.counts[1] >= this.counts[2] ? this.counts[2] : this.counts[1]) : this.counts[0]);
        }

        // Subtracting 1 here undoes the +1 applied when entry is read in enabled mode.
        if (!this.isEnabled()) {
            entry.setLow(y - 1);
            entry.setHigh(x - 1);
        }
    }

    /**
     * A fresh holder array always gets a new lookup here, because its slot starts null.
     */
    private static void ensureFirstNode(DictLookup[] dict) {
        if (dict[0] == null) {
            dict[0] = new DictLookup();
        }

    }

    /**
     * Pads the mask by three entries, then hands transformFrame the start, the last index and the
     * three trailing values.
     */
    private void processRun(AlphaMask mask) {
        synchronized (mask) {
            mask.pad(3);
            int baseIndex = mask.length();
            int length = baseIndex - 1;
            this.transformFrame(mask, mask.getStart(), length, mask.get(length + 2), mask.get(length + 1), mask.get(baseIndex - 1));
        }
    }

    /**
     * Appends newIndex to getStack2 and records its slot in stack through fillCodes. It also
     * pushes the node's bounds so layers stays parallel to getStack2, and returns the slot
     * number.
     */
    private int emitRun(int newIndex, RunNode node) {
        IntArrayList stack = this.getStack2();
        int previous = stack.size();
        stack.add(newIndex);
        this.fillCodes(newIndex, previous);
        layers.add5(node.getChild().readPoint());
        return previous;
    }

    /**
     * Writes previous at position index in stack, growing the list with -1 entries if needed. For
     * example, at size 2 and index 4, it adds -1 and -1, then previous at index 4.
     */
    private void fillCodes(int index, int previous) {
        int size = stack.size();
        if (size <= index) {
            while (true) {
                int n = size + 1;
                if (size >= index) {
                    stack.add(previous);
                    break;
                }
                size = n;
                stack.add(-1);
            }
        } else {
            stack.set(index, previous);
        }
    }

    /**
     * When disabled, builds a node with initialValue and a new mask. When enabled, a null slot
     * gets a bare node, whose getChild result is null. In either case, the mask slot receives the
     * node's current child.
     */
    private void allocateNodes(RunNode[] holder, AlphaMask[] maskHolder, int initialValue) {
        if (!isEnabled()) {
            holder[0] = new RunNode().initWithValue(initialValue);
        } else if (holder[0] == null) {
            holder[0] = new RunNode();
        }

        maskHolder[0] = holder[0].getChild();
    }

    /**
     * lastStartX starts at 1 and each line store at 0, which sets the first new-line test in
     * decodeLine.
     */
    protected void initDecode(ImageNode root) {
        lastStartX = 1;
        lineY = 0;
        lineStartX = 0;
        lastEndX = 0;
        fillLineBuffer(0);
        setPending(true);
    }

    /**
     * Same as initDecode, but anchored at the origin, so the first line test compares against
     * originX + 1.
     */
    protected void initDecodeAt(LayeredImage layeredImage) {
        lastStartX = layeredImage.getWidth() + 1;
        int base = layeredImage.getHeight();
        lineY = base;
        lineStartX = 0;
        lastEndX = 0;
        fillLineBuffer(base);
        setPending(true);
    }

    /**
     * Runs in three stages: allocate per instruction, act per instruction, then record the result
     * in the image when disabled. pushChild decides whether the dictionary entry is also stored as
     * a layer, and emitToLineBuffer decides whether the run's bounds are recorded.
     */
    protected final int decodeMode(int position, LayeredImage layeredImage, RunNode currentParent, DictLookup dict) {
        int instruction = this.countFrames();
        boolean setChild = false;
        AlphaMask childMask = null;
        boolean pushChild = true;
        boolean emitToLineBuffer = false;
        DictLookup activeDict;
        RunNode activeParent;
        switch (instruction) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 8: {
                DictLookup[] dictCandidates = new DictLookup[]{null};
                ensureFirstNode(dictCandidates);
                activeDict = dictCandidates[0];
                RunNode[] runCandidates = new RunNode[]{null};
                AlphaMask[] maskCandidates = new AlphaMask[]{null};
                // Only instruction 8 starts its node at -2, and all others start at -1.
                allocateNodes(runCandidates, maskCandidates, instruction == 8 ? -2 : -1);
                activeParent = runCandidates[0];
                childMask = maskCandidates[0];
                break;
            }
            case 2:
            case 5: {
                RunNode[] runCandidates = new RunNode[]{null};
                AlphaMask[] maskCandidates = new AlphaMask[]{null};
                allocateNodes(runCandidates, maskCandidates, instruction == 8 ? -2 : -1);
                activeParent = runCandidates[0];
                childMask = maskCandidates[0];
                activeDict = null;
                break;
            }
            case 7: {
                DictLookup[] dictCandidates = new DictLookup[]{null};
                ensureFirstNode(dictCandidates);
                activeDict = dictCandidates[0];
                activeParent = null;
                break;
            }
            default:
                activeDict = null;
                activeParent = null;
        }

        AlphaMask operand;
        int stackIndex;
        Bounds bounds;
        // Instructions above 11 or below 0 end in ArgumentException, before the image is touched.
        switch (instruction) {
            case 0:
                this.initDecodeAt(layeredImage);
                this.updateLimit();
                if (!this.isEnabled()) {
                    this.buildTable(layeredImage);
                }

                pushChild = false;
                break;
            case 1: {
                setChild = true;
                this.drawTile(childMask, 4);
                this.processRun(childMask);
                this.decodeLine(activeDict, childMask.length(), childMask.getStart());
                emitToLineBuffer = setChild;
                break;
            }
            case 2: {
                setChild = true;
                this.drawTile(childMask, 4);
                this.processRun(childMask);
                emitToLineBuffer = setChild;
                pushChild = false;
                break;
            }
            case 3: {
                this.drawTile(childMask, 3);
                this.processRun(childMask);
                this.decodeLine(activeDict, childMask.length(), childMask.getStart());
                break;
            }
            // Cases 4 to 7 share a pattern: computeHeight gives a slot, getStack2 maps it to a
            // child index when disabled, and layers gives that run's width and height for
            // drawing.
            case 4:
                setChild = true;
                activeParent.getValue();
                stackIndex = computeHeight();
                if (!isEnabled()) {
                    activeParent.setValue(getStack2().get(stackIndex));
                }

                operand = layeredImage.getChild(activeParent.getValue()).getChild();
                bounds = layers.get(stackIndex);
                this.drawImage(childMask, bounds.getRight() + 1 - bounds.getLeft(), bounds.getBottom() + 1 - bounds.getTop(), 4);
                this.mergeRuns(childMask, operand, stackIndex);
                this.decodeLine(activeDict, childMask.length(), childMask.getStart());
                emitToLineBuffer = setChild;
                break;
            case 5:
                setChild = true;
                activeParent.getValue();
                stackIndex = computeHeight();
                if (!isEnabled()) {
                    activeParent.setValue(getStack2().get(stackIndex));
                }

                bounds = layers.get(stackIndex);
                this.drawImage(childMask, bounds.getRight() + 1 - bounds.getLeft(), bounds.getBottom() + 1 - bounds.getTop(), 4);
                emitToLineBuffer = setChild;
                pushChild = false;
                break;
            case 6:
                activeParent.getValue();
                stackIndex = computeHeight();
                if (!isEnabled()) {
                    activeParent.setValue(getStack2().get(stackIndex));
                }

                operand = layeredImage.getChild(activeParent.getValue()).getChild();
                bounds = layers.get(stackIndex);
                this.drawImage(childMask, bounds.getRight() + 1 - bounds.getLeft(), bounds.getBottom() + 1 - bounds.getTop(), 4);
                this.mergeRuns(childMask, operand, stackIndex);
                this.decodeLine(activeDict, childMask.length(), childMask.getStart());
                break;
            case 7:
                activeDict.getPacked();
                stackIndex = computeHeight();
                if (!isEnabled()) {
                    activeDict.setPacked(getStack2().get(stackIndex));
                }

                bounds = layers.get(stackIndex);
                // The bounds offset applies only for this decodeLine call and is removed right
                // after. This leaves the entry relative to the run.
                activeDict.setHigh(activeDict.getHigh() + bounds.getLeft());
                activeDict.setLow(activeDict.getLow() + bounds.getTop());
                this.decodeLine(activeDict, bounds.getBottom() + 1 - bounds.getTop(), bounds.getRight() + 1 - bounds.getLeft());
                activeDict.setHigh(activeDict.getHigh() - bounds.getLeft());
                activeDict.setLow(activeDict.getLow() - bounds.getTop());
                break;
            case 8:
                this.drawTile(childMask, 3);
                this.processRun(childMask);
                int stride = childMask.length();
                childMask.getStart();
                this.decodeRow(activeDict, stride);
                break;
            // Attaches the node when nothing is pending, and otherwise clears all counters.
            case 9:
                if (!this.isPending()) {
                    this.attachNode(layeredImage);
                    break;
                }

                this.resetCounters();
                break;
            // Falls through to 11 after relabeling, so both end with no further action in this
            // switch.
            case 10:
                layeredImage.getLabel();
                layeredImage.setLabel(this.formatName());
            case 11:
                break;
            default:
                throw new ArgumentException("Image unknown type");
        }

        // Instructions 0, 9, 10 and 11 return before anything is added. Instruction 7 skips
        // addChild and only stores its dictionary entry as a layer.
        if (!this.isEnabled()) {
            switch (instruction) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8: {
                    int newIndex = layeredImage.addChild(activeParent);
                    this.fillCodes(newIndex, -1);
                    if (emitToLineBuffer) {
                        this.emitRun(newIndex, activeParent);
                    }

                    // Instructions 2 and 5 stop here, so their new child is recorded but no layer
                    // is added.
                    if (!pushChild) {
                        return instruction;
                    }

                    activeDict.setPacked(newIndex);
                    break;
                }
                case 7:
                    break;
                default:
                    return instruction;
            }

            layeredImage.addLayer(activeDict);
        }

        return instruction;
    }

    /**
     * Handles only instructions 0, 2, 5, 9, 10 and 11, with no dictionary entries or line
     * decoding. Only 2 and 5 create a child.
     */
    protected final int decodeSimple(int position, ImageNode document, RunNode currentParent) {
        int instruction = this.countFrames();
        AlphaMask childMask = null;
        RunNode activeParent;
        if (instruction != 2 && instruction != 5) {
            activeParent = null;
        } else {
            RunNode[] runCandidates = new RunNode[]{null};
            AlphaMask[] maskCandidates = new AlphaMask[]{null};
            allocateNodes(runCandidates, maskCandidates, -1);
            activeParent = runCandidates[0];
            childMask = maskCandidates[0];
        }

        int stackIndex;
        Bounds bounds;
        AlphaMask operand;
        switch (instruction) {
            case 0:
                this.initDecode(document);
                this.updateLimit();
                if (!this.isEnabled()) {
                    this.buildTable(document);
                }
                break;
            case 2:
                this.drawTile(childMask, 4);
                this.processRun(childMask);
                break;
            case 5:
                activeParent.getValue();
                stackIndex = computeHeight();
                if (!this.isEnabled()) {
                    activeParent.setValue(this.getStack2().get(stackIndex));
                }

                operand = document.getChild(activeParent.getValue()).getChild();
                bounds = layers.get(stackIndex);
                this.drawImage(childMask, bounds.getRight() + 1 - bounds.getLeft(), bounds.getBottom() + 1 - bounds.getTop(), 4);
                this.mergeRuns(childMask, operand, stackIndex);
                break;
            case 9:
                if (!this.isPending()) {
                    this.attachNode(document);
                    break;
                }

                this.resetCounters();
                break;
            case 10:
                document.getLabel();
                document.setLabel(this.formatName());
            case 11:
                break;
            default:
                throw new ArgumentException("Image bad type");
        }

        // Unlike decodeMode, this path calls emitRun without a prior fillCodes(newIndex, -1).
        if (!this.isEnabled() && (instruction == 2 || instruction == 5)) {
            int newIndex = document.addChild(activeParent);
            this.emitRun(newIndex, activeParent);
        }

        return instruction;
    }
}
