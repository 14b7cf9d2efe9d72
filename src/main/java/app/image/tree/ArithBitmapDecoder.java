/*
 * Decodes a bitmap stream with an adaptive binary arithmetic decoder by filling in the hooks of
 * RunCodecBase. Header values, image size, tile and block positions, names and frame counts are
 * read as bounded integers by decodeInt. Pixel rows are decoded bit by bit with decodeBit against
 * context tables. initialize must run first, because every decode goes through arithDecoder.
 * decodeInt walks a per-field tree of contexts kept in RunCodecBase lists and hands each step to
 * ArithDecodeHelper, while composeFrame and transformFrame build neighbourhood contexts from bits
 * already decoded and slide them along each row.
 */
package app.image.tree;

import app.encoding.TextCodec;
import bytes.decode.Cell;
import bytes.decode.CodePageEncoding;
import image.filter.AlphaMask;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.IndexOutOfRangeException;
import psd.error.RuntimeFailureException;

public class ArithBitmapDecoder extends RunCodecBase {
    /**
     * Adaptive binary decoder over the stream given to initialize; it stays null until then.
     */
    private CodePageEncoding arithDecoder;
    /**
     * Parent that attachNode assigns to a node with no parent when a positive dictionary count is
     * decoded.
     */
    private ImageNode dictionary;
    /**
     * Scratch cell reused by decodeBit, so a table byte can be passed to the decoder and its
     * updated state copied back.
     */
    private Cell<Byte> contextState = new Cell<Byte>((byte) 0);
    /**
     * Page size decoded by initDecodeAt; absolute run positions are bounded by it.
     */
    private int imageWidth;
    private int imageHeight;

    public ArithBitmapDecoder() {
        super(false);
    }

    // Decodes an integer between lower and upper, bit by bit, using the given context cell.
    private int decodeInt(int lower, int upper, Cell<Integer> result) {
        int dictSize = result.getValue();
        // A starting index not below getIndex() is rejected before any bit is decoded.
        if (dictSize >= getIndex()) {
            throw new IndexOutOfRangeException("Image bad MutableValue<int>");
        }

        Cell<Integer>[] res = new Cell[]{result};
        int depth = 1;
        int j = -1;
        boolean s = false;
        int offset = 0;
        int mask = 0;

        // The first bit goes through terminate, which records the sign (a zero bit makes the
        // result negative), mirrors the bounds and sets mask to 1. Later one bits grow mask as
        // 2*mask+1, and after the first zero bit adjustRange narrows it until j reaches 1.
        // Example: bits 1,0 give mask 1, then j=(1+1)>>1=1 and mask=0, so 0 is returned; bits 0,0
        // return -1.
        while (j != 1) {
            // When the bounds already fix the bit relative to mask, decodeChoose may skip the
            // stream. It places the child cell to follow next in res, which is why result is
            // reassigned.
            boolean bitval = ArithDecodeHelper.decodeChoose(lower, upper, res, offset, dictSize, mask, this);
            result = res[0];

            if (depth == 1) {
                int[] lowerRef = new int[]{lower};
                int[] upperRef = new int[]{upper};
                int[] offsetRef = new int[]{offset};
                boolean[] sRef = new boolean[]{s};
                int[] maskRef = new int[]{mask};
                // The locals travel in one-element arrays because the helper has to change several
                // of them.
                depth = ArithDecodeHelper.terminate(lowerRef, upperRef, offsetRef, bitval, sRef, maskRef, this);
                lower = lowerRef[0];
                upper = upperRef[0];
                offset = offsetRef[0];
                s = sRef[0];
                mask = maskRef[0];
                dictSize = result.getValue();
            } else {
                boolean[] sRef = new boolean[]{s};
                int[] maskRef = new int[]{mask};
                int[] jRef = new int[]{j};
                int[] dictSizeRef = new int[]{dictSize};
                depth = ArithDecodeHelper.updateState(result, depth, bitval, sRef, maskRef, jRef, dictSizeRef);
                s = sRef[0];
                mask = maskRef[0];
                j = jRef[0];
                dictSize = dictSizeRef[0];
            }
        }

        // A negative value is stored as its one's complement, so mask 0 with the sign set yields
        // -1 and no negative zero exists.
        return s ? -mask - 1 : mask;
    }

    @Override
    protected final void composeFrame(AlphaMask maskLayer, AlphaMask pixelMap, Rect2 frameOffsets, Rect2 sourceRegion,
            int offset) {
        // One row is decoded per pass while the counter in frameOffsets' width stays non-negative.
        // The indices held in sourceRegion and offset are start positions of the rows read for
        // context, and they rotate at the end of each pass.
        while (frameOffsets.getWidth() >= 0) {
            Point2 point = new Point2(sourceRegion.getX(), sourceRegion.getY());
            int nextOffset = sourceRegion.getWidth();
            int maxY = sourceRegion.getHeight();
            // The eleven-bit context holds three maskLayer bits in bits 10 to 8 and the maskLayer
            // bit at point.getY()-1 in bit 7. Bits 6 to 0 hold seven pixelMap bits taken from
            // three rows, and the whole value indexes getSecondBuffer().
            int bitmask = maskLayer.getBit(point.getX() - 1) << 10 | maskLayer.getBit(point.getX()) << 9
                    | maskLayer.getBit(point.getX() + 1) << 8;
            int layerIndex = bitmask | pixelMap.getBit(nextOffset) << 6 | pixelMap.getBit(maxY - 1) << 5
                    | pixelMap.getBit(maxY) << 4 | pixelMap.getBit(maxY + 1) << 3 | pixelMap.getBit(offset - 1) << 2
                    | pixelMap.getBit(offset) << 1 | pixelMap.getBit(offset + 1) | maskLayer.getBit(point.getY() - 1) << 7;

            for (int i = 0; i < frameOffsets.getY(); i++) {
                int maskValue = decodeBit(getSecondBuffer(), layerIndex);
                maskLayer.setBit(sourceRegion.getY() + i, maskValue);
                // newContext only bundles the previous context, the decoded bit and two row starts
                // for the shift below.
                Rect2 newContext = new Rect2(layerIndex, maskValue, sourceRegion.getX(), sourceRegion.getWidth());
                int subMaxY = sourceRegion.getHeight();
                // Shifting left and masking with 1590 keeps bits 10, 9, 5, 4, 2 and 1, so each
                // window moves one pixel right. Bits 8, 6, 3 and 0 are refilled from the next
                // columns, and bit 7 takes the bit just decoded.
                layerIndex = (newContext.getX() << 1 & 1590) | maskLayer.getBit(newContext.getWidth() + i + 2) << 8 |
                        pixelMap.getBit(newContext.getHeight() + i + 1) << 6 | pixelMap.getBit(subMaxY + i + 2) << 3 |
                        pixelMap.getBit(offset + i + 2) | newContext.getY() << 7;
            }

            // Each row start moves up one slot. A new maskLayer row is fetched for the decremented
            // counter, and a new pixelMap start comes from the decremented height counter plus
            // frameOffsets' x.
            sourceRegion.setX(sourceRegion.getY());
            frameOffsets.setWidth(frameOffsets.getWidth() - 1);
            sourceRegion.setY(maskLayer.getRow(frameOffsets.getWidth()));
            sourceRegion.setWidth(sourceRegion.getHeight());
            sourceRegion.setHeight(offset);
            frameOffsets.setHeight(frameOffsets.getHeight() - 1);
            offset = pixelMap.getRow(frameOffsets.getHeight() - 1) + frameOffsets.getX();
        }
    }

    @Override
    protected final void initDecode(ImageNode buffer) {
        // Both values must decode as 0; any other pair is rejected before the base class reads
        // further.
        int startIndex = decodeInt(0, 262142, getMidBox());
        int endIndex = decodeInt(0, 262142, getMidBox());
        if (startIndex == 0 && endIndex == 0) {
            super.initDecode(buffer);
        } else {
            throw new RuntimeFailureException("Image bad dict 2");
        }
    }

    @Override
    protected final void drawImage(AlphaMask pixmap, int baseOffset, int stride, int imageIndex) {
        // Both offsets are signed and relative to baseOffset and stride.
        int dx = decodeInt(-262143, 262142, getRightBox());
        int dy = decodeInt(-262143, 262142, getBottomBox());
        int col = baseOffset + dx;
        int row = stride + dy;
        // Masking with 0xFFFF leaves only 0 to 65535 unchanged, so a negative or wider coordinate
        // fails; for col -1 the mask gives 65535, and the block is refused.
        if (col == (col & '\uffff') && row == (row & '\uffff')) {
            pixmap.setBlock(row, col, imageIndex);
        } else {
            throw new RuntimeFailureException("Image image decoder value");
        }
    }

    @Override
    protected final void initDecodeAt(LayeredImage destination) {
        // Width and height share one context cell, so they adapt the same context tree, and either one
        // being zero aborts before destination is resized.
        imageWidth = decodeInt(0, 262142, getMidBox());
        imageHeight = decodeInt(0, 262142, getMidBox());
        if (imageWidth != 0 && imageHeight != 0) {
            destination.setWidth(imageWidth);
            destination.setHeight(imageHeight);
            super.initDecodeAt(destination);
        } else {
            throw new RuntimeFailureException("Image zero size");
        }
    }

    @Override
    protected final void transformFrame(AlphaMask targetMap, int maxIter, int startRow, int curRow, int prevRow,
            int nextRow) {
        // startRow+1 rows are decoded in all. curRow is two rows above the row being written,
        // prevRow one row above, and nextRow is the row itself.
        while (startRow >= 0) {
            // The ten-bit context holds three curRow bits in bits 9 to 7, five prevRow bits in
            // bits 6 to 2, and the two already decoded pixels to the left in bits 1 and 0.
            int maskIndex = targetMap.getBit(curRow - 1) << 9 | targetMap.getBit(curRow) << 8 |
                    targetMap.getBit(curRow + 1) << 7 | targetMap.getBit(prevRow - 2) << 6 |
                    targetMap.getBit(prevRow - 1) << 5 | targetMap.getBit(prevRow) << 4 |
                    targetMap.getBit(prevRow + 1) << 3 | targetMap.getBit(prevRow + 2) << 2 |
                    targetMap.getBit(nextRow - 2) << 1 | targetMap.getBit(nextRow - 1);

            for (int i = 0; i < maxIter; i++) {
                int bit = decodeBit(getFirstBuffer(), maskIndex);
                targetMap.setBit(i + nextRow, bit);
                // Masking with 890 after the shift keeps bits 9, 8, 6, 5, 4, 3 and 1. Bits 7 and 2
                // take the next curRow and prevRow pixels, and bit 0 takes the bit just decoded.
                maskIndex = (maskIndex << 1 & 890) | targetMap.getBit(prevRow + i + 3) << 2 | targetMap.getBit(curRow + i + 2) << 7 | bit;
            }

            // The rows rotate so that the row just written becomes prevRow for the next pass.
            startRow--;
            int newRow = targetMap.getRow(startRow);
            int tempRow = nextRow;
            nextRow = newRow;
            curRow = prevRow;
            prevRow = tempRow;
        }
    }

    public void decodeUntilEnd(LayeredImage destination) {
        int i = 0;
        // decodeMode returns the next state and 11 ends the loop; a stream that never set the
        // started flag is rejected afterwards.
        do {
            i = decodeMode(i, destination, null, null);
        } while (i != 11);
        if (!isPending()) {
            throw new RuntimeFailureException("Image no start");
        }
    }

    @Override
    protected final void decodeRow(DictLookup result, int yOffset) {
        if (!isPending()) {
            throw new RuntimeFailureException("Image no start");
        } else {
            // start lies between 1 and the width and end between 1 and the height. high stores
            // start - 1, and low stores end measured from yOffset.
            int start = decodeInt(1, imageWidth, getStartBox());
            int end = decodeInt(1, imageHeight, getEndBox());
            result.setLow(end - yOffset);
            result.setHigh(start - 1);
        }
    }

    /**
     * This must run before any decoding, since decodeBit and acceptByte dereference arithDecoder.
     */
    public void initialize(BinaryReader reader, ImageNode n) {
        this.dictionary = n;
        this.arithDecoder = new CodePageEncoding().init(reader.getBaseStream());
    }

    @Override
    protected final int measure(Cell<Integer> stream) {
        return decodeInt(-262143, 262142, stream);
    }

    @Override
    protected final int computeHeight() {
        // The result indexes getStack2() and is bounded by its last position.
        return decodeInt(0, getStack2().size() - 1, getCenterBox());
    }

    @Override
    protected final void attachNode(ImageNode node) {
        // A node with no parent borrows dictionary when count is positive, and with count 0 and no
        // parent nothing is checked. Otherwise the decoded count must equal the parent's count.
        int count = decodeInt(0, 262142, getPrevBox());
        ImageNode parent = node.getParent();

        if (parent == null && count > 0) {
            parent = dictionary;
            if (parent == null) {
                throw new RuntimeFailureException("Image dictionary not provided");
            }
            node.setParent(parent);
        }

        if (parent != null && count != parent.getCount()) {
            throw new RuntimeFailureException("Image dictionary is invalid");
        }
    }

    /**
     * The table byte is the adaptive state for this context. It is copied into contextState,
     * updated by the decoder and written back, so the next use of the same index sees the adapted
     * state.
     */
    protected final int decodeBit(byte[] bytes, int index) {
        contextState.setValue(bytes[index]);
        int bit = arithDecoder.decodeBit(contextState);
        bytes[index] = contextState.getValue();
        return bit;
    }

    /**
     * Works like decodeUntilEnd, but steps through decodeSimple with an ImageNode as the target.
     */
    public void decodeAll(ImageNode destination) {
        int i = 0;
        do {
            i = decodeSimple(i, destination, null);
        } while (i != 11);
        if (!isPending()) {
            throw new RuntimeFailureException("Image no start");
        }
    }

    @Override
    protected final String formatName() {
        // The length and then each byte, as an integer from 0 to 255, are decoded through their
        // own context trees, and TextCodec turns the bytes into text.
        int length = decodeInt(0, 262142, getLastBox());
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) decodeInt(0, 255, getNextBox());
        }

        return TextCodec.getInstance().decode(bytes, 0, length);
    }

    @Override
    protected final void drawTile(AlphaMask canvas, int tileId) {
        // Unlike in drawImage these coordinates are absolute, but the same 16-bit check applies.
        int col = decodeInt(0, 262142, getLeftBox());
        int row = decodeInt(0, 262142, getTopBox());
        if (col == (col & '\uffff') && row == (row & '\uffff')) {
            canvas.setBlock(row, col, tileId);
        } else {
            throw new RuntimeFailureException("Image bad number");
        }
    }

    @Override
    public boolean acceptByte(boolean a, Cell<Byte> c) {
        // The boolean argument is ignored, and the bit always comes from decoding with the cell's
        // context.
        return arithDecoder.decodeBit(c) != 0;
    }

    @Override
    protected final int countFrames() {
        // The frame count is bounded to 0 through 11.
        return decodeInt(0, 11, getTmpBox());
    }
}
