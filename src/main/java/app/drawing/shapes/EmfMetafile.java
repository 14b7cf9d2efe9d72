/*
 * Loads a metafile as a list of drawing records, measures its bounds, and replays the records onto
 * a Graphics2D or writes them back to a byte stream. The stream constructor reads a Header and
 * then records up to an end record. The array constructor instead measures the painted area by
 * playing the records onto a ShapeRecordingGraphics, and in Evaluation mode it inserts extra records.
 * Painting, pattern search and writing all walk the same records array, whose first entry is the
 * header. Writing recomputes the header's size and count fields from the records before emitting
 * them.
 */
package app.drawing.shapes;

import app.graphics.ShapeRecordingGraphics;
import app.errors2.StorageException;
import app.file.ByteStream;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.geometry.ScalerService;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import pdf.fonts.support.FontConstants;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class EmfMetafile extends ImageRenderer
{
    /**
     * Typed view of records[0]; both constructors require the first record to be a Header.
     */
    private Header header;
    private DrawingRecord[] records;

    private EmfMetafile()
    {
        records = null;
    }

    public EmfMetafile(InputStream in) throws StorageException
    {
        this();
        RecordIO io = new RecordIO();
        io.open(in);

        try
        {
            // Any failure here, including a first record that is not a Header, is reported as a
            // missing header. The reader's limit then caps later reads at the declared file size,
            // or at 0x1000000 bytes when the header gives zero or a negative size.
            header = (Header)io.readRecord();
            if (header.fileSize > 0)
                io.limit = header.fileSize;
            else
                io.limit = 0x1000000;
        }
        catch (Exception e) { throw new StorageException("EMF header not found."); }

        ArrayList list = new ArrayList();
        list.add(header);

        // Reads until the reader returns null or an EofRecord; an EofRecord is kept as the last
        // element.
        for (;;)
        {
            DrawingRecord record = io.readRecord();
            if (record == null)
                break;
            list.add(record);
            if (record instanceof EofRecord)
                break;
        }

        records = new DrawingRecord[list.size()];
        records = (DrawingRecord[])list.toArray(records);

        // Per-axis scale from device units to frame units; boundsHm is divided by 100 and then
        // scaled. Example: a boundsHm width of 999 with scalex 1 gives ceil((999 + 1) / 100) = 10.
        double scalex = header.frame.getWidth() / header.deviceSize.getWidth();
        double scaley = header.frame.getHeight() / header.deviceSize.getHeight();
        bounds = new Rectangle2D.Float((float)(header.boundsHm.getX() / 100.0 * scalex),
                                       (float)(header.boundsHm.getY() / 100.0 * scaley),
                                         (float)Math.ceil((header.boundsHm.getWidth() + 1.0) / 100.0 * scalex),
                                           (float)Math.ceil((header.boundsHm.getHeight() + 1.0) / 100.0 * scaley));
        maxPixels = (int)Math.ceil(bounds.width * bounds.height);
        // A negative product, as from a negative bounds height, is clamped to Integer.MAX_VALUE.
        if (maxPixels < 0) maxPixels = Integer.MAX_VALUE;

        // Called for its effect on offsets; the result is not used here.
        isPatternPresent();
    }

    /**
     * Expects records[0] to be a Header. The array is kept as given and may be replaced by
     * insertEvaluationRecords.
     */
    EmfMetafile(DrawingRecord records[])
    {
        header = (Header)records[0];
        this.records = records;

        double scalex = header.frame.getWidth() / header.deviceSize.getWidth();
        double scaley = header.frame.getHeight() / header.deviceSize.getHeight();
        // Here 1.0 is added after scaling, not before: a boundsHm width of 999 with scalex 1 gives
        // ceil(9.99 + 1.0) = 11.
        bounds = new Rectangle2D.Float((float)(header.boundsHm.getX() / 100.0 * scalex),
                                       (float)(header.boundsHm.getY() / 100.0 * scaley),
                                         (float)Math.ceil(header.boundsHm.getWidth() / 100.0 * scalex + 1.0),
                                           (float)Math.ceil(header.boundsHm.getHeight() / 100.0 * scaley + 1.0));

        // Playing onto ShapeRecordingGraphics measures the area the records actually paint;
        // playRecords also fills elements along the way.
        ShapeRecordingGraphics graphics = new ShapeRecordingGraphics();
        playRecords(graphics);

        Rectangle2D pxBounds = graphics.getBounds();
        // When nothing is painted the bounds are null, so a zero-size box at the boundsHm origin
        // is used.
        if (pxBounds == null)
            pxBounds = new Rectangle2D.Float(header.boundsHm.x, header.boundsHm.y, 0, 0);

        // Rounds outward to whole pixels: x 1.5 with width 2.2 gives x 1 and a right edge of
        // ceil(3.7) = 4, so w is 3.
        int x = (int)Math.floor(pxBounds.getX());
        int y = (int)Math.floor(pxBounds.getY());
        int w = (int)Math.ceil(pxBounds.getX() + pxBounds.getWidth()) - x;
        int h = (int)Math.ceil(pxBounds.getY() + pxBounds.getHeight()) - y;
        header.pixelBounds = new Rectangle(x, y, w, h);

        insertEvaluationRecords();
    }

    private void playRecords(Graphics2D g) throws StorageException
    {
        // Each record receives its own index along with the renderer and this metafile.
        Renderer renderer = new Renderer(g);

        for (int i = 0, total = records.length; i < total; i++)
        {
            try { records[i].applyTo(renderer, this, i); }
            catch (StorageException e)
            {
                // applyStyleName runs on both the failure and the success path before leaving. The
                // failing record's index goes into the nested cause.
                renderer.finish();
                throw new StorageException(
                    "Error playing metafile", new StorageException("Error rendering record number " + i, e));
            }
        }
        renderer.finish();

        // Elements the renderer collected replace the elements array. When the renderer collected
        // none, elements keeps its previous value.
        ArrayList list = renderer.extraElements;
        if (list != null)
        {
            int total = list.size();
            elements = new FontSpec[total];
            for (int i = 0; i < total; i++)
                elements[i] = (FontSpec)renderer.extraElements.get(i);
        }
    }

    /**
     * Converts pixel bounds to hundredths of a millimetre (2540 per inch) and the pixel size to
     * millimetres. Example at 96 dpi: pixelX is about 26.458, so bounds.x 10 becomes round(264.58)
     * = 265, and a pixel width of 800 becomes round(800 / 96 * 25.4) = 212.
     */
    public static WmfCanvas createForDpi(Rectangle bounds, FontConstants pixelSize, float dpiX, float dpiY)
    {
        if (dpiX <= 0 || dpiY <= 0)
            throw new IllegalArgumentException("Both dpiX and dpiY must be greater than 0");

        float pixelX = 2540 / dpiX;
        float pixelY = 2540 / dpiY;

        return new WmfCanvas(
                new Rectangle(Math.round(bounds.x * pixelX), Math.round(bounds.y * pixelY),
                Math.round(bounds.width * pixelX), Math.round(bounds.height * pixelY)),
                pixelSize,
                new FontConstants((int)Math.round(pixelSize.width / dpiX * 25.4),
                                  (int)Math.round(pixelSize.height / dpiY * 25.4)),
                null);
    }

    /**
     * Acts only when the default operation mode is Evaluation. It then inserts fixed setup
     * records, plus one text record per header.text line, before the first record of type 14.
     */
    private void insertEvaluationRecords()
    {
        LicenseState calcMode = ScalerService.createDefaultOperation();
        if (calcMode != LicenseState.Evaluation)
            return;

        double scalex = header.frame.getWidth() / header.deviceSize.getWidth();
        double scaley = header.frame.getHeight() / header.deviceSize.getHeight();

        float x = (float)(header.boundsHm.getX() / 100.0 * scalex);
        float y = (float)(header.boundsHm.getY() / 100.0 * scaley);
        float w = (float)(header.boundsHm.getWidth() / 100.0 * scalex);
        float h = (float)(header.boundsHm.getHeight() / 100.0 * scaley);

        SetLayoutRecord setLayoutRecord = new SetLayoutRecord();
        setLayoutRecord.value = 8;

        PointSetRecord viewportOrgRecord = new PointSetRecord();
        viewportOrgRecord.point = new Point((int)x, (int)y);

        ClipRegionRecord viewportExtRecord = new ClipRegionRecord();
        viewportExtRecord.LOCK = new FontConstants((int)w, (int)h);

        ClipRecord2 windowOrgRecord = new ClipRecord2();
        windowOrgRecord.point = new Point(0, 0);

        BackgroundRecord windowExtRecord = new BackgroundRecord();
        windowExtRecord.LOCK = new FontConstants(320, 240);

        WorldTransformRecord worldTransformRecord = new WorldTransformRecord();
        worldTransformRecord.transform = new AffineTransform();

        ObjectRefRecord objectRefRecord = new ObjectRefRecord();
        objectRefRecord.region = null;
        objectRefRecord.objectIndex = 5;

        FillModeRecord bkModeRecord = new FillModeRecord();
        bkModeRecord.value = 1;

        ColorSetRecord bkColorRecord = new ColorSetRecord();
        bkColorRecord.color = new Color(255, 160, 200, 255);

        ValueRecord polyFillModeRecord = new ValueRecord();
        polyFillModeRecord.value = 0x80000011;

        SetModeRecord mapModeRecord = new SetModeRecord();
        mapModeRecord.value = 30;

        IntRecord textColorRecord = new IntRecord();
        textColorRecord.value = 0x000d;

        // Twelve fixed records plus one per text line. This count must match the number of
        // temp[i++] assignments below, or slots stay null or overwrite shifted records.
        int recordsToBeAdded = 4 + 8 + header.text.length;
        DrawingRecord[] temp = new DrawingRecord[records.length + recordsToBeAdded];
        // If no type-14 record exists, i ends at records.length and the new records go after
        // everything.
        int i = 0;
        // new records go in front of the end-of-file record (type 14)
        for (int last = records.length; i < last; i++)
            if (records[i].getType() == 14)
                break;
        System.arraycopy(records, 0, temp, 0, i);
        // Opens a gap of recordsToBeAdded slots at i, which the assignments below then fill in
        // order.
        System.arraycopy(records, i, temp, i + recordsToBeAdded, records.length - i);

        temp[i++] = setLayoutRecord;
        temp[i++] = viewportOrgRecord;
        temp[i++] = viewportExtRecord;
        temp[i++] = windowOrgRecord;
        temp[i++] = windowExtRecord;
        temp[i++] = worldTransformRecord;
        temp[i++] = objectRefRecord;
        temp[i++] = bkModeRecord;
        temp[i++] = bkColorRecord;
        temp[i++] = polyFillModeRecord;
        temp[i++] = mapModeRecord;
        temp[i++] = textColorRecord;

        // Glyph widths come from the font in Renderer.objects slot 11, which must hold a WmfFont
        // or the cast fails.
        WmfFont wmfFont = (WmfFont)Renderer.objects[11];
        FontRenderContext frc = new FontRenderContext(null, false, false);
        for (int j = 0; j < header.text.length; j++)
        {
            Record84 record84 = new Record84();
            record84.token = new CharStringToken();
            record84.token.text = header.text[j];

            GlyphVector vector = wmfFont.font.createGlyphVector(frc, header.text[j].toCharArray());
            record84.token.points = new int[header.text[j].length()];
            for (int l = 0; l < record84.token.points.length; l++)
                record84.token.points[l] = (int)vector.getGlyphLogicalBounds(l).getBounds().width;

            // Lines are 14 units apart and centred on y 120. With three lines the block starts at
            // 120 - 42 / 2 = 99, giving lines at 99, 113 and 127.
            record84.token.point = new Point(160, 120 - (header.text.length * 14) / 2 + j * 14);
            record84.token.bounds = new Rectangle(150,
                                           120 - (header.text.length * 14) / 2 + j * 14,
                                           20,
                                           14);
            record84.colorUsage = 2;
            record84.scaleX = 1;
            record84.scaleY = 1;

            // The outer rectangle spans the whole text block and is the same for every line.
            record84.bounds = new Rectangle(150, 120 - (header.text.length * 14) / 2, 20, header.text.length * 14);

            temp[i++] = record84;
        }

        // Adds temp.length - records.length, which equals recordsToBeAdded.
        header.recordCount += temp.length - records.length;
        records = temp;
    }

    /** Looks for two record sequences that both work on object 1: the first one
     *  with a brush of style 1, the second one with a pen of style 5. Stores the
     *  start of the first and the end of the second sequence. */

    final boolean isPatternPresent()
    {
        int[] indices = null;

        int nullRec = findRecordSequence(new Class[]{IntOp.class, CreateBrushRecord.class, ValueRecord.class, IntOp.class}, 0);
        if (nullRec > 0
            && ((IntOp)records[nullRec]).value == 1
            && ((CreateBrushRecord)records[nullRec + 1]).brush.style == 1
            && ((ValueRecord)records[nullRec + 2]).value == 1
            && ((IntOp)records[nullRec + 3]).value == 1)
        {
            int index = findRecordSequence(new Class[]{IntOp.class, CreatePenRecord.class, ValueRecord.class, IntOp.class, LongHexCodec.class}, nullRec + 4);
            if (index > 0
                && ((IntOp)records[index]).value == 1
                && ((CreatePenRecord)records[index + 1]).style == 5
                && ((ValueRecord)records[index + 2]).value == 1
                && ((IntOp)records[index + 3]).value == 1)
            {
                // The stored range runs from the brush sequence's first delete record to the
                // pen sequence's end-path record at index + 4. The pen search starts just after the
                // brush sequence.
                indices = new int[] {nullRec, index + 4};
            }
        }

        offsets = indices;
        return indices != null;
    }

    /** Returns the index of the first element of given classes, or -1.
     *  @param classes an array of classes which are searched for in this
     *  order starting from position <code>start</code>.
     *  @param start index of starting position. */

    private int findRecordSequence(Class[] classes, int start)
    {
        // Classes must match exactly; a subclass of a listed class does not count.
        for (int i = start, total = records.length - classes.length; i <= total; i++)
        {
            boolean found = true;
            for (int eval = 0; eval < classes.length && found; eval++)
                if (records[i + eval].getClass() != classes[eval])
                    found = false;
            if (found)
                return i;
        }
        return -1;
    }

    @Override
    public final void paintTo(Graphics2D g, AffineTransform at) throws StorageException
    {
        // With no extra transform, records play under the Graphics2D's current transform.
        if (at == null)
        {
            playRecords(g);
            return;
        }

        // at is applied on top of a copy of the current transform, and the original is set back
        // after playback.
        AffineTransform restore = g.getTransform();
        AffineTransform transform;
        if (restore == null)
            transform = new AffineTransform();
        else transform = (AffineTransform)restore.clone();

        transform.concatenate(at);
        g.setTransform(transform);
        try { playRecords(g); }
        finally { g.setTransform(restore); }
    }

    @Override
    public final Rect2 getBounds3()
    {
        // pixelBounds is set by the array constructor from the measured paint area.
        return new Rect2(header.pixelBounds.x, header.pixelBounds.y, header.pixelBounds.width, header.pixelBounds.height);
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream)
    {
        DrawingRecord[] oldRecords = records;

        // In Evaluation mode, comment records whose first four data bytes read as the given tag
        // are zeroed in place. This changes the record objects themselves, which the finally block
        // does not undo.
        if (ScalerService.createDefaultOperation() == LicenseState.Evaluation
            || oldRecords != records)
        {
            // clear comment records that carry EMF+ data
            for (int i = 0; i < records.length; i++)
            {
                if (records[i] instanceof GdiCommentRecord
                    && RecordIO.readInt(((GdiCommentRecord)records[i]).commentData, 0) == 0x2B464D45)
                    Arrays.fill(((GdiCommentRecord)records[i]).commentData, (byte)0);
            }
        }

        Header oldHeader = header;
        int fileSize = 0;
        int recordCount = 0;
        int bufferSize = 0;

        // The first pass totals the padded sizes and tracks the largest, so one buffer serves
        // every record. The header's size and count are set before writing because the header is
        // records[0] and is written along with the rest.
        try
        {
            for (int i = 0; i < records.length; i++)
            {
                int size = RecordIO.paddedSize(records[i].getSize());
                if (size > bufferSize)
                    bufferSize = size;

                fileSize += size;
                recordCount++;
            }
            header.fileSize = fileSize;
            header.recordCount = recordCount;

            // Four spare bytes keep the zero fill below in bounds: a record that needs padding is
            // shorter than bufferSize, so size + 4 never passes the end.
            byte[] temp = new byte[bufferSize + 4];
            for (int i = 0; i < records.length; i++)
            {
                DrawingRecord record = records[i];
                int size = record.getSize();
                int newSize = RecordIO.paddedSize(size);
                // Each record is emitted as its type, its padded size, then its payload from
                // offset 8. write returns its end offset, which must equal getSize, so getSize
                // includes these 8 bytes.
                RecordIO.writeInt(temp, 0, record.getType());
                RecordIO.writeInt(temp, 4, newSize);
                // Zeroing after the payload keeps bytes of a longer earlier record in the reused
                // buffer out of the padding.
                if (size < newSize)
                    Arrays.fill(temp, size, size + 4, (byte)0);

                int writtenSize = record.write(temp, 8);
                if (writtenSize != size)
                    throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");
                stream.write(temp, 0, newSize);
            }
        }
        finally
        {
            // Only the references are restored; changes to record contents and header fields
            // remain.
            records = oldRecords;
            header = oldHeader;
        }
    }
}
