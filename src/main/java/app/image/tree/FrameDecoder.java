/*
 * Provides the shared working state for frame decoders and leaves every decoding and drawing step
 * to subclasses through abstract hooks. The constructor allocates all mutable cells, two
 * zero-filled byte buffers of 1024 and 2048 bytes, two int stacks and a three-slot counts array
 * once, and subclasses reach them through final accessors. Because each accessor returns the same
 * object every time, a value written through a cell by one step is seen by every later step on the
 * same decoder. After construction the byte, index and pending lists each hold one zero cell, and
 * depth is 1.
 */
package app.image.tree;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.util.primitive.IntArrayList;
import bytes.decode.Cell;
import image.filter.AlphaMask;
import image.filter.Bounds;

/**
 * Base class for decoders. Holds the state cells, work buffers and lists that subclasses share.
 */
public abstract class FrameDecoder {
   protected boolean ready;
   private int depth;
   protected int mode;
   protected int offset;
   protected int frameRight;
   protected int remaining;
   private boolean pending;
   protected int frameCount;
   private int index;
   protected int cursor;
   private int limit;
   /**
    * Created with argument 2 and seeded by the constructor with one zero-valued cell, so entry 0
    * exists before any subclass code runs.
    */
   private ResizableList<Cell<Integer>> indexList = new ResizableList(2);
   protected final ResizableList<Bounds> layers;
   /**
    * Starts at byte 0; it is final, so subclasses change its contents and never replace the cell
    * itself.
    */
   protected final Cell<Byte> highMask = new Cell(Byte.valueOf((byte)0));
   protected final Cell<Integer> sizeBox = new Cell(0);
   protected final Cell<Integer> widthBox = new Cell(0);
   protected final Cell<Integer> heightBox = new Cell(0);
   private ResizableList<Cell<Integer>> pendingList = new ResizableList(2);
   protected final IntArrayList stack;
   /**
    * Three int slots, all zero at construction; the array is final, so every subclass method
    * shares the same instance.
    */
   protected final int[] counts;
   private ResizableList<Cell<Byte>> byteLists;
   protected final Cell<Byte> byteBox;
   protected final Cell<Integer> bitBox;
   private Cell<Integer> tmpBox;
   private Cell<Integer> lastBox;
   private Cell<Integer> nextBox;
   private Cell<Integer> prevBox;
   /**
    * Both buffers are owned by the decoder and handed out by reference, so callers write into them
    * directly and nothing here copies them.
    */
   private byte[] firstBuffer;
   private byte[] secondBuffer;
   private Cell<Integer> midBox;
   private Cell<Integer> rightBox;
   private Cell<Integer> leftBox;
   private Cell<Integer> topBox;
   private Cell<Integer> startBox;
   private Cell<Integer> bottomBox;
   private IntArrayList stack2;
   private Cell<Integer> centerBox;
   private Cell<Integer> endBox;
   private boolean enabled;

   /**
    * The enabled flag is fixed here and only read back by isEnabled; no setter exists.
    */
   protected FrameDecoder(boolean enabled) {
      layers = new ResizableList<>(2);
      stack = new IntArrayList(2);
      counts = new int[3];
      byteLists = new ResizableList<>(2);
      byteBox = new Cell(Byte.valueOf((byte)0));
      bitBox = new Cell(0);
      tmpBox = new Cell(0);
      lastBox = new Cell(0);
      nextBox = new Cell(0);
      prevBox = new Cell(0);
      firstBuffer = new byte[1024];
      secondBuffer = new byte[2048];
      midBox = new Cell(0);
      rightBox = new Cell(0);
      leftBox = new Cell(0);
      topBox = new Cell(0);
      startBox = new Cell(0);
      bottomBox = new Cell(0);
      stack2 = new IntArrayList(2);
      centerBox = new Cell(0);
      endBox = new Cell(0);
      this.enabled = enabled;

      int i;
      // Both buffers hold only zeros when the constructor returns.
      for(i = 0; i < firstBuffer.length; ++i) {
         firstBuffer[i] = 0;
      }

      for(i = 0; i < secondBuffer.length; ++i) {
         secondBuffer[i] = 0;
      }

      // Seeding each list with one zero cell lets code read element 0 without first checking
      // whether the list is empty.
      byteLists.add5(new Cell(Byte.valueOf((byte)0)));
      indexList.add5(new Cell(0));
      pendingList.add5(new Cell(0));
      // Depth starts at 1 and is only changed through the public setter.
      this.setDepth(1);
   }

   /**
    * Returns the same cell on every call, so a value one step stores through it is visible to any
    * other caller holding it.
    */
   protected final Cell<Integer> getNextBox() {
      return this.nextBox;
   }

   protected final Cell<Integer> getTmpBox() {
      return this.tmpBox;
   }

   protected abstract void composeFrame(AlphaMask mask, AlphaMask other, Rect2 rect, Rect2 otherRect, int flags);

   protected abstract void drawImage(AlphaMask mask, int x, int y, int flags);

   /**
    * Zero until setLimit is called; nothing in this class reads the value.
    */
   protected final int getLimit() {
      return this.limit;
   }

   protected abstract void transformFrame(AlphaMask mask, int x, int y, int width, int height, int flags);

   public boolean isEnabled() {
      return this.enabled;
   }

   // The argument is ignored; the flag is always set.
   protected final void setPending(boolean pending) {
      this.pending = true;
   }

   protected final void setLimit(int limit) {
      this.limit = limit;
   }

   protected abstract void decodeRow(DictLookup pair, int row);

   protected final byte[] getSecondBuffer() {
      return this.secondBuffer;
   }

   protected final Cell<Integer> getBottomBox() {
      return this.bottomBox;
   }

   public final void setDepth(int depth) {
      this.depth = depth;
   }

   protected final Cell<Integer> getStartBox() {
      return this.startBox;
   }

   public ResizableList<Cell<Byte>> getByteLists() {
      return this.byteLists;
   }

   public final int getDepth() {
      return this.depth;
   }

   protected abstract int measure(Cell<Integer> value);

   protected abstract int computeHeight();

   /**
    * False after construction and true after any call to setPending; nothing here sets it back to
    * false.
    */
   protected final boolean isPending() {
      return this.pending;
   }

   protected final Cell<Integer> getLeftBox() {
      return this.leftBox;
   }

   /**
    * Stores the index without range checks; getIndex returns it unchanged.
    */
   protected final void setIndex(int index) {
      this.index = index;
   }

   protected abstract void attachNode(ImageNode node);

   protected final byte[] getFirstBuffer() {
      return this.firstBuffer;
   }

   protected abstract String formatName();

   protected abstract void drawTile(AlphaMask mask, int index);

   protected final Cell<Integer> getTopBox() {
      return this.topBox;
   }

   public ResizableList<Cell<Integer>> getIndexList() {
      return this.indexList;
   }

   protected final Cell<Integer> getEndBox() {
      return this.endBox;
   }

   protected final Cell<Integer> getPrevBox() {
      return this.prevBox;
   }

   public ResizableList<Cell<Integer>> getPendingList() {
      return this.pendingList;
   }

   public abstract boolean acceptByte(boolean flag, Cell<Byte> value);

   protected abstract int countFrames();

   protected final int getIndex() {
      return this.index;
   }

   protected final Cell<Integer> getLastBox() {
      return this.lastBox;
   }

   protected final Cell<Integer> getMidBox() {
      return this.midBox;
   }

   protected final Cell<Integer> getCenterBox() {
      return this.centerBox;
   }

   protected final IntArrayList getStack2() {
      return this.stack2;
   }

   protected final Cell<Integer> getRightBox() {
      return this.rightBox;
   }
}
