/*
 * Encodes and decodes scene-graph nodes for the serial registry as a presence flag, a type name
 * and a type-specific body. PointMarker, ShapeElement, DataOverlay and GlyphGroup bodies open with
 * a SlotTable header: pairs of longs reserved up front and patched by flush once the offsets
 * around each named payload are known. The read side parses the same header, hands each payload's
 * start offset and type to the rebuilt group object, and seeks past the payload instead of
 * decoding it. So write and read must visit fields in exactly the same order. Any other node is
 * framed by an end offset and handed to BinaryXmlCodec.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import drawing.paint.Paint2;
import app.chart.layout.SceneNode;
import app.chart.layout.CompositeItem;
import app.chart.layout.ValueKey;
import app.chart.layout.PointMarker;
import app.chart.layout.DataOverlay;
import app.chart.layout.ElementList;
import app.array2.ObjectUtil;
import app.arrays.Disposable;
import app.array2.JavaType;
import chunk.access.SubRangeStream;
import app.image.core.formats.vector.model.groups.ClippedGroup;
import app.image.core.formats.vector.model.groups.ShapeGroup;
import app.image.core.formats.vector.model.groups.ShapeGroup2;
import app.image.core.formats.vector.model.groups.SimpleShapeGroup;
import app.arrays.TypeUtil;
import app.collections2.HashDictionary;

public class ObjectSerializer implements serial.registry.ValueCodec {
  /**
   * Used in both directions: the fallback branch of write calls writeNode on it and readElement
   * calls readNode, so the fallback format is whatever this codec produces.
   */
  private final css.values.xmlcodec.BinaryXmlCodec reader = new css.values.xmlcodec.BinaryXmlCodec();

  /**
   * Writes the body common to all slotted kinds: the children as a stored list, the visibility
   * flag, the name through the registry's String codec, then the transform. The Attributes slot
   * brackets the transform: its end entry gets the offset where the transform begins and its start
   * entry the offset just after it, which is where writeAttributes seeks on read.
   */
  private void writeChildren(CompositeItem s, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter writer, SlotTable table) {
    int count = s.getChildCount();
    SceneNode[] array = new SceneNode[count];
    int i = 0;
    while (i < count) {
      array[i] = s.getChild(i);
      i++;
    }
    app.codec.serial.StoredList.copyOf(SceneNode.class, new app.collections2.ResizableList<>(array), writer);
    serial.registry.ValueCodec codec = serial.registry.SerializerRegistry.getSerializer(app.arrays.TypeUtil.typeOf(String.class));
    writer.writeBoolean(s.isVisible());
    codec.write(s.getName(), writer);
    table.setEnd("Attributes", writer.getBaseStream().position2());
    chunk.access.ChunkAccess.writeObject(s.getTransform(), app.arrays.TypeUtil.typeOf(ElementList.class), writer);
    table.setStart("Attributes", writer.getBaseStream().position2());
  }

  /**
   * Read counterpart of writeStyledShape; the caller has already consumed the children. After the
   * shared fields it decodes the Matrix written from getImage and passes it to setTable, then
   * jumps to the Clip start entry, skipping the GlyphGroup payload from getShape without decoding
   * it.
   */
  private void readStyledShape(app.codec.context.AbstractCodec e, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader input, SlotTable table) {
    writeAttributes(e, input, table);
    e.setTable((drawing.paint.Matrix) chunk.access.ChunkAccess.getDecoder(app.arrays.TypeUtil.typeOf(drawing.paint.Matrix.class), input));
    input.getBaseStream().setPosition(table.getStart("Clip"));
  }

  /**
   * Reads the visibility flag and name written by writeChildren, then seeks past the transform
   * payload, leaving the stream on the first field written after it.
   */
  private static void writeAttributes(SceneNode element, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader input, SlotTable table) {
    serial.registry.ValueCodec decoder = serial.registry.SerializerRegistry.getSerializer(app.arrays.TypeUtil.typeOf(String.class));
    element.setVisible(input.readBoolean());
    element.setName((String) decoder.read(input));
    input.getBaseStream().setPosition(table.getStart("Attributes"));
  }

  /**
   * Reads a node framed by the fallback branch of write, whose leading long is the absolute offset
   * just past the node. The sub-range limits readNode to the bytes up to that offset: position 100
   * after the long and an end of 164 give a 64-byte window.
   */
  private SceneNode readElement(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader input) {
    app.file.ByteStream stream = input.getBaseStream();
    long end = input.readInt64();
    SubRangeStream substream = new SubRangeStream(stream, end - stream.position2());
    try {
      return reader.readNode(substream);
    } finally {
      // Seeking to the recorded end in finally leaves the outer stream after the node even if
      // readNode consumed fewer bytes or threw, so the next value starts in the right place.
      stream.setPosition(end);
    }
  }

  /**
   * Writes the fields shared by ShapeElement and GlyphGroup: the common body, a Matrix taken from
   * getImage with no slot, then the getShape value as a GlyphGroup bracketed by the Clip slot.
   */
  private void writeStyledShape(app.codec.context.AbstractCodec e, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter writer, SlotTable table) {
    writeChildren(e, writer, table);
    chunk.access.ChunkAccess.writeObject(e.getImage(), app.arrays.TypeUtil.typeOf(drawing.paint.Matrix.class), writer);
    table.setEnd("Clip", writer.getBaseStream().position2());
    chunk.access.ChunkAccess.writeObject(e.getShape(), app.arrays.TypeUtil.typeOf(app.chart.layout.GlyphGroup.class), writer);
    table.setStart("Clip", writer.getBaseStream().position2());
  }

  @Override
  public final void write(Object v, BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter writer) {
    // A false flag alone encodes null, and read returns null as soon as it sees it.
    writer.writeBoolean(v != null);
    if (v == null) {
      return;
    }
    JavaType type = ObjectUtil.classOf(v);
    // For Marker instances the base type's name is written instead of the runtime class, so read
    // resolves the base type.
    writer.writeString((app.arrays.TypeUtil.isInstanceOf(v, app.codec.serial.Marker.class) ? type.getBaseType() : type).describe());
    // These branches test with isInstanceOf, taken in this order. Read instead compares the
    // resolved type by identity.
    if (app.arrays.TypeUtil.isInstanceOf(v, PointMarker.class)) {
      PointMarker m = (PointMarker)v;
      // The index comes before the slot header, matching read, which calls readInt32 before
      // openElement.
      writer.writeInt(m.getIndex());
      // Reserves the header at the current position, which the table keeps as its base offset for
      // later patching.
      SlotTable table = SlotTable.openStream(writer, "Attributes");
      writeChildren(m, writer, table);
      // A copy of the point is written as FloatSize after the Attributes payload. Read decodes it
      // once writeAttributes has skipped that payload.
      chunk.access.ChunkAccess.writeObject(m.getPoint().copy(), app.arrays.TypeUtil.typeOf(app.canvas.FloatSize.class), writer);
      // Must run last: it fills the header with the recorded offsets and returns to the end of the
      // body, so the next value is appended after it.
      table.flush();
    }
    else if (app.arrays.TypeUtil.isInstanceOf(v, app.chart.layout.ShapeElement.class)) {
      app.chart.layout.ShapeElement e = (app.chart.layout.ShapeElement)v;
      app.file.ByteStream stream = writer.getBaseStream();
      // The key order fixes each slot's index and header position, and openElement on read lists
      // the same keys in the same order.
      SlotTable table = SlotTable.openStream(writer, "Attributes", "Clip", "Hyperlink");
      writeStyledShape(e, writer, table);
      // The Hyperlink slot brackets the fill: its end entry is the offset where the ValueKey
      // starts and its start entry the offset just after it.
      table.setEnd("Hyperlink", stream.position2());
      chunk.access.ChunkAccess.writeObject(e.getFill(), app.arrays.TypeUtil.typeOf(ValueKey.class), writer);
      table.setStart("Hyperlink", stream.position2());
      table.flush();
    }
    else if (app.arrays.TypeUtil.isInstanceOf(v, DataOverlay.class)) {
      DataOverlay e = (DataOverlay)v;
      SlotTable table = SlotTable.openStream(writer, "Attributes");
      writeChildren(e, writer, table);
      // The data goes through the Object codec, and read uses getDecoder with the same Object
      // type.
      chunk.access.ChunkAccess.writeObject(e.getData(), app.arrays.TypeUtil.typeOf(Object.class), writer);
      table.flush();
    }
    else if (app.arrays.TypeUtil.isInstanceOf(v, app.chart.layout.GlyphGroup.class)) {
      app.chart.layout.GlyphGroup e = (app.chart.layout.GlyphGroup)v;
      app.file.ByteStream stream = writer.getBaseStream();
      // Five slots, in the same key order that the GlyphGroup branch of read opens.
      SlotTable table = SlotTable.openStream(writer, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
      writeStyledShape(e, writer, table);
      table.setEnd("Pen", stream.position2());
      chunk.access.ChunkAccess.writeObject(e.getEffect(), app.arrays.TypeUtil.typeOf(drawing.paint.StrokeStyle.class), writer);
      table.setStart("Pen", stream.position2());
      table.setEnd("Brush", stream.position2());
      chunk.access.ChunkAccess.writeObject(e.getPaint(), app.arrays.TypeUtil.typeOf(Paint2.class), writer);
      table.setStart("Brush", stream.position2());
      // The level is a plain int between the Brush and Hyperlink payloads with no slot of its own.
      // Read takes it right after seeking to the Brush start entry.
      writer.writeInt(e.getLevel());
      table.setEnd("Hyperlink", stream.position2());
      chunk.access.ChunkAccess.writeObject(e.getStyle(), app.arrays.TypeUtil.typeOf(ValueKey.class), writer);
      table.setStart("Hyperlink", stream.position2());
      table.flush();
    }
    else {
      // Every remaining value must be a SceneNode for this cast to succeed.
      SceneNode e = (SceneNode)v;
      app.file.ByteStream stream = writer.getBaseStream();
      long pos = stream.position2();
      // placeholder for the end offset, patched once the node has been written
      writer.writeLong(0);
      reader.writeNode(writer.getBaseStream(), e);
      // After writeNode the current position is the node's end. The placeholder is overwritten
      // with it and the stream returns there: with the placeholder at 40 and a node ending at 200,
      // 200 is stored at 40, and readElement uses it as its bound.
      long pos2 = stream.position2();
      stream.setPosition(pos);
      writer.writeLong(pos2);
      stream.setPosition(pos2);
    }
  }

  @Override
  public final Object read(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader input) {
    if (!input.readBoolean()) {
      return null;
    }
    // Each branch below needs the resolved type to be the identical type object. Any other type
    // falls through to readElement.
    JavaType type = (JavaType) JavaType.fromName(input.readString());
    if (type == app.arrays.TypeUtil.typeOf(PointMarker.class)) {
      int index = input.readInt32();
      SlotTable table = SlotTable.openElement(input, "Attributes");
      app.collections2.List2 children = app.codec.serial.StoredList.fromReader(SceneNode.class, input);
      // The group receives the stream, the children, a forwarder bound to this codec and the
      // table, and the index read before the header.
      SimpleShapeGroup g = new SimpleShapeGroup(input, children, new StringLongForwarder(this, table), index);
      // Passes the offset where the transform payload begins, with its type, rather than decoding
      // it here. writeAttributes then skips over that payload.
      g.setPropertyValue("Attributes", table.getEnd("Attributes"), app.arrays.TypeUtil.typeOf(ElementList.class));
      writeAttributes(g, input, table);
      g.copyPointTo(app.arrays.TypeUtil.cast(chunk.access.ChunkAccess.getDecoder(app.arrays.TypeUtil.typeOf(app.canvas.FloatSize.class), input), app.canvas.FloatSize.class));
      return g;
    }
    if (type == app.arrays.TypeUtil.typeOf(app.chart.layout.ShapeElement.class)) {
      SlotTable table = SlotTable.openElement(input, "Attributes", "Clip", "Hyperlink");
      app.collections2.List2 children = app.codec.serial.StoredList.fromReader(SceneNode.class, input);
      ClippedGroup e = new ClippedGroup(input, children, new LongValueForwarder(this, table));
      e.setAttribute("Attributes", table.getEnd("Attributes"), app.arrays.TypeUtil.typeOf(ElementList.class));
      e.setAttribute("Clip", table.getEnd("Clip"), app.arrays.TypeUtil.typeOf(app.chart.layout.GlyphGroup.class));
      e.setAttribute("Hyperlink", table.getEnd("Hyperlink"), app.arrays.TypeUtil.typeOf(ValueKey.class));
      readStyledShape(e, input, table);
      // Skips the fill payload, leaving the stream after the last field this branch wrote.
      input.getBaseStream().setPosition(table.getStart("Hyperlink"));
      return e;
    }
    if (type == app.arrays.TypeUtil.typeOf(DataOverlay.class)) {
      SlotTable table = SlotTable.openElement(input, "Attributes");
      app.collections2.List2 children = app.codec.serial.StoredList.fromReader(SceneNode.class, input);
      ShapeGroup g = new ShapeGroup(input, children, new ForwardingLongWriter(this, table));
      g.setAttribute("Attributes", table.getEnd("Attributes"), app.arrays.TypeUtil.typeOf(ElementList.class));
      writeAttributes(g, input, table);
      g.setData(chunk.access.ChunkAccess.getDecoder(app.arrays.TypeUtil.typeOf(Object.class), input));
      return g;
    }
    if (type == app.arrays.TypeUtil.typeOf(app.chart.layout.GlyphGroup.class)) {
      SlotTable table = SlotTable.openElement(input, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
      app.collections2.List2 children = app.codec.serial.StoredList.fromReader(SceneNode.class, input);
      ShapeGroup2 e = new ShapeGroup2(input, children, new ForwardingWriter(this, table));
      e.setPropertyValue("Attributes", table.getEnd("Attributes"), app.arrays.TypeUtil.typeOf(ElementList.class));
      e.setPropertyValue("Clip", table.getEnd("Clip"), app.arrays.TypeUtil.typeOf(app.chart.layout.GlyphGroup.class));
      e.setPropertyValue("Pen", table.getEnd("Pen"), app.arrays.TypeUtil.typeOf(drawing.paint.StrokeStyle.class));
      e.setPropertyValue("Brush", table.getEnd("Brush"), app.arrays.TypeUtil.typeOf(Paint2.class));
      e.setPropertyValue("Hyperlink", table.getEnd("Hyperlink"), app.arrays.TypeUtil.typeOf(ValueKey.class));
      readStyledShape(e, input, table);
      // Skips the Pen and then the Brush payload. The position after Brush is where write put the
      // level.
      input.getBaseStream().setPosition(table.getStart("Pen"));
      input.getBaseStream().setPosition(table.getStart("Brush"));
      e.setLevel(input.readInt32());
      input.getBaseStream().setPosition(table.getStart("Hyperlink"));
      return e;
    }
    // Unmatched types are read as a framed node, mirroring the final else of write.
    return readElement(input);
  }

  /**
   * Declares only patch, which takes a slot name and a long value.
   */
  public abstract static class SlotPatcher extends image.png.util.KeyedItem {
    public abstract void patch(String name, long value);
  }

  /**
   * Maps each key to a Slot holding two offsets and an index. The index fixes where the slot's
   * pair sits in a header that starts at baseOffset, stored as the end entry followed by the start
   * entry. On write the header is zero-filled first and patched later; on read it is parsed up
   * front.
   */
  final static class SlotTable {
    private final app.collections2.HashDictionary<String, Slot> slots = new app.collections2.HashDictionary<>();
    /**
     * On the read side this wraps the reader's base stream, so updateSlot can still write into the
     * header.
     */
    private final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter stream;
    private final long baseOffset;

    private SlotTable(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter stream, long baseOffset) {
      this.stream = stream;
      this.baseOffset = baseOffset;
    }

    /**
     * Writes two zero longs per key at the current position and gives keys indexes 0, 1, 2 in
     * argument order. The header holds only zeros until the caller records offsets and calls
     * flush.
     */
    public static SlotTable openStream(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter stream, String... keys) {
      SlotTable t = new SlotTable(stream, stream.getBaseStream().position2());
      int i = 0;
      while (i < keys.length) {
        stream.writeLong(0);
        stream.writeLong(0);
        Slot slot = new Slot();
        slot.setIndex(i);
        t.slots.add(keys[i], slot);
        i++;
      }
      return t;
    }

    /**
     * Parses a header written by openStream, reading the end entry before the start entry for each
     * key in the order given. The base offset is the position before the header, as on the write
     * side.
     */
    public static SlotTable openElement(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader stream, String... keys) {
      SlotTable t = new SlotTable(new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter(stream.getBaseStream()), stream.getBaseStream().position2());
      int i = 0;
      while (i < keys.length) {
        long endOffset = stream.readInt64();
        long startOffset = stream.readInt64();
        Slot slot = new Slot();
        slot.setIndex(i);
        slot.setEnd(endOffset);
        slot.setStart(startOffset);
        t.slots.add(keys[i], slot);
        i++;
      }
      return t;
    }

    public final long getEnd(String key) {
      return slots.getItem(key).getEnd();
    }

    public final void setEnd(String key, long value) {
      slots.getItem(key).setEnd(value);
    }

    public final void flush() {
      app.file.ByteStream stream = this.stream.getBaseStream();
      long lastPosition = stream.position2();
      HashDictionary.ValueCollection.ValueEnumerator<String, Slot> searchIterator = slots.getValues().typedIterator();
      try {
        // rewrite each slot's pair of offsets in the header reserved by openStream
        while (searchIterator.hasNext()) {
          Slot slot = searchIterator.next();
          // Each pair sits index*2 units of slotSize(11) past the base offset, so index 2 lands at
          // baseOffset + 4*slotSize(11). End is written before start, the order openElement reads
          // them.
          stream.setPosition(baseOffset + (slot.getIndex() << 1) * TypeUtil.slotSize(11));
          this.stream.writeLong(slot.getEnd());
          this.stream.writeLong(slot.getStart());
        }
      } finally {
        // The iterator is disposed even when a write throws.
        if (TypeUtil.isOfType(searchIterator, Disposable.class)) {
          (searchIterator).dispose();
        }
      }

      // Restores the position taken on entry, so writing continues after the body rather than
      // inside the header.
      stream.setPosition(lastPosition);
    }

    /**
     * Changes only the end entry and rewrites just that long in the header, leaving the stored
     * start entry as it was, then restores the stream position. It works on tables from either
     * factory, because both hold a writer over the base stream.
     */
    public final void updateSlot(String key, long value) {
      Slot slot = slots.getItem(key);
      slot.setEnd(value);
      app.file.ByteStream stream = this.stream.getBaseStream();
      long lastPosition = stream.position2();
      stream.setPosition(baseOffset + (slot.getIndex() << 1) * TypeUtil.slotSize(11));
      this.stream.writeLong(slot.getEnd());
      stream.setPosition(lastPosition);
    }

    public final void setStart(String key, long value) {
      slots.getItem(key).setStart(value);
    }

    public final long getStart(String key) {
      return slots.getItem(key).getStart();
    }

    /**
     * Plain holder: start and end are absolute stream offsets, and index is the key's position in
     * the header.
     */
    final static class Slot {
      private long start;
      private int index;
      private long end;

      public final void setEnd(long value) {
        end = value;
      }

      public final int getIndex() {
        return index;
      }

      public final void setIndex(int value) {
        index = value;
      }

      public final void setStart(long value) {
        start = value;
      }

      public final long getEnd() {
        return end;
      }

      public final long getStart() {
        return start;
      }
    }
  }
}
