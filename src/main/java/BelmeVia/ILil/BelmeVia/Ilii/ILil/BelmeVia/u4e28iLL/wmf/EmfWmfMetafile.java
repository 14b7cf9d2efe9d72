/*
 * Reads an EMF stream into a NestedRecord and plays it through a LayerCanvas. The constructor
 * reads the header, caps the record size, collects records up to the EOF record and sets bounds in
 * device pixels from the header's frame. playAll is the one-shot path: it builds its own renderer
 * from the caller's transform and afterwards copies the shapes it produced into records.
 * getRecords, playRecordAt and dispose form the stepwise path and share the canvas and iterator
 * fields, so getRecords must come first. writeTo serializes the records again with sizes rounded
 * up to 4 bytes and the header totals refreshed.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf;

import app.bits.fields.Sequence;
import app.canvas.RenderContext;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.file.ByteStream;
import app.geom.path.Transform2D;
import app.image.bmp.TextItem;
import app.render.state.GraphicsRenderer;
import app.render.state.LayerCanvas;
import psd.error.NotImplementedException;
import app.canvas.ColorSpaces;
import app.records.chain.ErrorAwareIterator;
import app.records.chain.NestedRecord;
import app.records.chain.RecordIterator;
import app.drawing.records.BaseRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import metafile.escape.EmfRecordReader;
import emf.records.EofRecord;
import emf.records.HeaderRecord;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EmfWmfMetafile extends Metafile {
    /**
     * Holds the header as its source plus every record read. All getters and both playback paths
     * read from it.
     */
    private NestedRecord nested;
    /**
     * Set by getRecords and used by playRecordAt and dispose. It is null until getRecords runs.
     */
    private LayerCanvas canvas;
    private RecordIterator iterator;

    private EmfWmfMetafile() { }

    /**
     * Throws MappingException if the first record cannot be read as a header, including when it is
     * some other record type.
     */
    public EmfWmfMetafile(InputStream in)
    throws MappingException {
        this();
        EmfRecordReader reader = new EmfRecordReader();
        reader.setInputStream(in);
        HeaderRecord header;
        try {
            header = (HeaderRecord)reader.readRecord();
            // The header's bytes field caps each record's size. A non-positive value, or one above
            // 16777216, falls back to 16777216.
            int maxRecordSize = header.bytes;
            if (maxRecordSize > 0)
                reader.setMaxRecordSize(Math.min(maxRecordSize, 16777216));
            else reader.setMaxRecordSize(16777216);
        } catch (Exception x) {
            throw new MappingException("EMF header not found.");
        }
        this.nested = new NestedRecord(header);
        BaseRecord e;
        // Stops at the end of input or after an EofRecord, which is itself kept. Bytes after it
        // are not read.
        while ((e = reader.readRecord()) != null) {
            this.nested.addRecord(e);
            if (e instanceof EofRecord)
                break;
        }
        this.nested.flattenNested();
        // Gives device pixels per millimetre. The frame is in hundredths of a millimetre, so frame
        // / 100 * scale gives pixels: 1920 pixels over 508 mm with a frame width of 10000 gives
        // 377.95, plus 0.5 and rounded up gives 379. Width and height use abs, while x and y keep
        // their sign.
        double xScale = header.deviceSize.getWidth() /
            header.millimeters.getWidth();
        double yScale = header.deviceSize.getHeight() /
            header.millimeters.getHeight();
        bounds = new Rectangle2D.Float(
            (float)(header.frame.getX() / 100.0 * xScale),
            (float)(header.frame.getY() / 100.0 * yScale),
            (float)Math.ceil(
                Math.abs(header.frame.getWidth()) / 100.0 * xScale + 0.5),
            (float)Math.ceil(
                Math.abs(header.frame.getHeight()) / 100.0 * yScale + 0.5));
    }

    /**
     * Works in two passes. The first sums aligned sizes and counts records into the header before
     * anything is written; the second writes each record through one reused buffer.
     */
    private void writeRecords(OutputStream out)
    throws IOException {
        int metafileSize = 0;
        int recordCount = 0;
        int maxRecordSize = 0;
        for (MetafileRecord record : nested.getRecords()) {
            int size = ByteCodec.align4(record.getSize());
            if (size > maxRecordSize) maxRecordSize = size;
            metafileSize += size;
            recordCount++;
        }
        nested.getSource().bytes = metafileSize;
        nested.getSource().recordCount = recordCount;
        // Four spare bytes leave room for the zero padding written past an unaligned size.
        byte[] buffer = new byte[maxRecordSize + 4];
        for (MetafileRecord record : nested.getRecords()) {
            int size = record.getSize();
            int aligned = ByteCodec.align4(size);
            ByteCodec.writeInt(buffer, 0, record.getType());
            // The size field holds the aligned length, which matches the bytes actually written.
            ByteCodec.writeInt(buffer, 4, aligned);
            // For example, size 22 aligns to 24: bytes 22 to 25 are zeroed and 24 bytes are
            // written out.
            if (size < aligned) {
                Arrays.fill(buffer, size, size+4, (byte)0);
            }
            // The record fills the buffer from offset 8, and the count it returns must equal
            // getSize. Any mismatch aborts with AssertionError.
            if (record.write(buffer, 8) != size)
                throw new AssertionError("Internal error: EMF record size does " +
                    "not match actual number of bytes written.");
            out.write(buffer, 0, aligned);
        }
    }

    @Override
    public final boolean isBitmapOnly() {
        return false;
    }

    @Override
    public final int getDeviceType() {
        Sequence sequence = nested.findSequence();
        if (sequence != null) {
            return (sequence.isFlag0()) ? 5 : 4;
        }
        return 3;
    }

    /**
     * The sequence's index serves as the X resolution. Without a sequence, the header DPI is used.
     */
    public float getDeviceResolutionX() {
        Sequence sequence = nested.findSequence();
        if (sequence != null) {
            return sequence.getIndex();
        }
        return getDpiX();
    }

    /**
     * Works like the X version but uses the sequence's count.
     */
    public float getDeviceResolutionY() {
        Sequence sequence = nested.findSequence();
        if (sequence != null) {
            return sequence.getCount();
        }
        return getDpiY();
    }

    public final HeaderRecord getEmfHeader() {
        return nested.getSource();
    }

    @Override
    public final float getDpiX() {
        return (float)(getEmfHeader().deviceSize.getWidth() /
            getEmfHeader().millimeters.getWidth() * 25.4f);
    }

    @Override
    public float getDpiY() {
        return (float)(getEmfHeader().deviceSize.getHeight() /
            getEmfHeader().millimeters.getHeight() * 25.4f);
    }

    @Override
    public void playRecordAt(int recordIndex, MetafileRecord record, RenderContext context) {
        playSafely(record, canvas, iterator, recordIndex);
    }

    @Override
    public Iterator<MetafileRecord> getRecords(RenderContext context) {
        // Scaling applies when there is no sequence, or when both DPI values fall below the
        // ColorSpaces default DPI.
        boolean mustScale = (getDeviceType() == 3)
        ||  (getDpiY() < ColorSpaces.getDefaultDpiY() && getDpiX() < ColorSpaces.getDefaultDpiX());
        AffineTransform mapping;
        if (mustScale) {
            HeaderRecord header = getEmfHeader();
            double xScale = header.deviceSize.getWidth() / header.millimeters.getWidth();
            double yScale = header.deviceSize.getHeight() / header.millimeters.getHeight();
            float imageWidth = (float)(header.frame.getWidth() / 100.0 * xScale);
            float imageHeight = (float)(header.frame.getHeight() / 100.0 * yScale);
            // The ratio of the rounded-up bounds to the exact frame size, for example 379 /
            // 377.95, about 1.003. Unlike the constructor's abs, this uses the signed frame size.
            float xFactor = (float)getWidth() / imageWidth;
            float yFactor = (float)getHeight() / imageHeight;
            mapping = AffineTransform.getScaleInstance(xFactor, yFactor);
        }
        else mapping = new AffineTransform();
        // Each call replaces canvas and iterator, so playRecordAt and dispose act on the latest
        // ones.
        canvas = new LayerCanvas(context, Transform2D.wrap(mapping));
        return iterator = (RecordIterator)nested.createIterator();
    }

    @Override
    public void addRecord(MetafileRecord record) {
        // The record list is fixed once read, so adding always fails.
        throw new NotImplementedException();
    }

    @Override
    public void playAll(RenderContext context, AffineTransform transform)
    throws MappingException
    {
        // Uses a fresh renderer, separate from the canvas field, so this path leaves the stepwise
        // one alone.
        GraphicsRenderer graphics = new LayerCanvas(context,
        Transform2D.wrap(transform));
        ErrorAwareIterator iterator = nested.createIterator();
        int currentRecord = 0;
        MappingException thrown;
        try {
            while (iterator.hasNext()) {
                // Exceptions other than MappingException from a record go to the iterator, and the
                // loop carries on with the next record.
                playSafely(iterator.next(), graphics, iterator, currentRecord);
                currentRecord++;
            }
        } catch (MappingException x) {
            thrown = new MappingException(
                new StringBuilder().append("Error rendering record number ")
                    .append(currentRecord).toString(), x);
            throw new MappingException("Error playing metafile", thrown);
        }
        finally {
            // Finished whether playback completed or threw.
            graphics.finish();
        }
        // The shape list replaces records only when present. A null list leaves records from an
        // earlier call.
        List<TextItem> list = graphics.shapeList;
        if (list != null) {
            int count = list.size();
            TextItem[] shapes = new TextItem[count];
            for (int p = 0; p < count; p++)
                shapes[p] = list.get(p);
            this.records = shapes;
        }
    }

    public MutableRectangle getEmfBounds() {
        // Returns a new rectangle on each call, so changing it does not touch the header's bounds.
        return new MutableRectangle(getEmfHeader().bounds.x,
            getEmfHeader().bounds.y, getEmfHeader().bounds.width,
            getEmfHeader().bounds.height);
    }

    @Override
    public void dispose(RenderContext context) {
        // Finishes the canvas from the last getRecords call. Before any such call, canvas is still
        // null.
        canvas.finish();
    }

    public void writeTo(ByteStream out)
    throws IOException {
        writeRecords(out.asOutputStream());
    }

    public Iterator<MetafileRecord> getRecordIterator() {
        // Returns a fresh iterator and leaves the iterator and canvas fields alone.
        return nested.createIterator();
    }
}
