/*
 * Holds a WMF metafile that has been parsed from a stream into a chain of records, and exposes its
 * size, resolution and playback through one of two Renderer strategies picked once after reading.
 * If the data has a device header but no placeable header, every query goes to the EmfWmfMetafile
 * from that header; otherwise DirectRenderer plays the records itself. ensureBounds computes the
 * bounds lazily and keeps them in three shared fields: bounds2 in metafile units, bounds in pixels
 * at dpiX, and unitsPerInch. Record-by-record playback must call getRecords first, then
 * playRecordAt for each record, then dispose. writeMetafile recomputes the header's object count,
 * size and largest record size before it writes the bytes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf;

import font.table.ops.SelectPenRecord;
import codec.transform.PaintOp;
import app.records.chain.ChainedRecord;
import app.records.chain.ChainIterator;
import app.records.chain.ErrorAwareIterator;
import app.imaging.formats.vector.metafile.wmf.header.WmfHeader;
import app.render.state.GraphicsRenderer;
import app.render.state.DefaultCanvas;
import app.canvas.RenderContext;
import app.file.ByteStream;
import java.awt.Dimension;
import pdf.fonts.support.FontConstants;
import app.errors.MappingException;
import wmf.WmfReader;
import app.codec.fields.AbstractValue;
import app.codec.fields.ShortValue;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import app.geom.path.Transform2D;
import app.graphics.ShapeRecordingGraphics;
import app.platform.PlatformFlags;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * A metafile image read from WMF data.
 */
public final class WmfImage extends Metafile {
    /** The records read from the metafile. */
    private ChainedRecord metafile;

    /* units per inch of the metafile coordinates */
    private float unitsPerInch;

    /* bounds of the drawing area, in metafile units */
    private Rectangle bounds2;

    /* default bounds */
    private Rectangle defaultBounds;

    /**
     * Both values start at 96 in initDefaults. dpiX converts metafile units to pixels in
     * computeBounds, and dpiX and dpiY together set the device size in createContext.
     */
    private float dpiX, dpiY;

    /** Iterator that processes metafile records */
    private ChainIterator records2;

    /** RenderContext used by iterator */
    private DefaultCanvas playContext;

    /** Cached bounds */
    private Rectangle cachedBounds = null;

    /**
     * Chosen once by initRenderer at the end of readMetafile. Almost every public query goes
     * through it, so it is null until reading succeeds.
     */
    private Renderer renderer;

    private WmfImage() {
        // Sets the resolution and defaultBounds before any records are read, because computeBounds
        // and createContext rely on them.
        initDefaults();
    }

    /**
     * Constructor from InputStream.
     *
     * @param in an InputStream with WMF contents.
     * @throws MappingException if it isn't in the WMF format.
     */
    public WmfImage(final InputStream in) throws MappingException {

        this();
        // Throws MappingException when no WMF header is found, so a constructed instance always
        // has a metafile and a renderer.
        readMetafile(in);

    }

    /**
     * Calculate bounds.  This is done lazily, on first use.
     */
    private void computeBounds() {

        // Start with one unit per pixel and clear both outputs, so no result from an earlier
        // computation can survive.
        unitsPerInch = dpiX;
        bounds2 = null;
        bounds = null;

        // if the metafile has a placeable header, use its bounds
        if (hasPlaceableHeader()) {
            // With a placeable header, its bounds and units per inch take priority, and
            // defaultBounds is made the same Rectangle object as bounds2.
            bounds2 = metafile.getPlaceableHeader().bounds;
            unitsPerInch = metafile.getPlaceableHeader().unitsPerInch;
            defaultBounds = bounds2;
        }

        // next, if the metafile has a nested record, use that
        else if (metafile.getNestedRecord() != null) {

            float upi;
            // The map mode gives the units per inch. For example, mode 6 gives 1440, so a width of
            // 2880 becomes 2880 / 1440 * 96 = 192 pixels in bounds. Any mode not listed keeps
            // dpiX.
            switch (metafile.getNestedRecord().getType()) {

                case 2:
                    upi = 254.0f;
                    break;

                case 3:
                case 7:
                case 8:
                    upi = 2540.0f;
                    break;

                case 4:
                    upi = 100.0f;
                    break;

                case 5:
                    upi = 1000.0f;
                    break;

                case 6:
                    upi = 1440.0f;
                    break;

                default:
                    upi = dpiX;
                    break;
            }

            unitsPerInch = upi;

            // The nested record's width and height may be negative, so their absolute values are
            // used, with the origin fixed at 0,0.
            bounds2 = new Rectangle(0, 0,
                    Math.abs(metafile.getNestedRecord().getHeaderSize()),
                    Math.abs(metafile.getNestedRecord().getVersion()));
        }

        // otherwise derive the bounds from the records
        if (bounds2 == null) {
            // Measures the drawing by playing it. This can leave bounds2 null when the measured
            // width or height is zero.
            computeRecordBounds();
        }

        // if that fails too, fall back to the drawn bounds
        if (bounds2 == null) {
            // Last resort: the drawn bounds are used directly as the pixel bounds.
            Rectangle rect = new Rectangle(
                    getBoundsRect().getX(), getBoundsRect().getY(),
                    getBoundsRect().getWidth(), getBoundsRect().getHeight());

            bounds = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);

            // Converts pixels back to metafile units. When unitsPerInch still equals dpiX, this
            // only rounds the values to integers.
            bounds2 = new Rectangle(Math.round(bounds.x / dpiX * unitsPerInch),
                    Math.round(bounds.y / dpiX * unitsPerInch),
                    Math.round(bounds.width / dpiX * unitsPerInch),
                    Math.round(bounds.height / dpiX * unitsPerInch));
        } else {
            // Converts metafile units to pixels at dpiX. For example, x = 254 at 254 units per
            // inch and 96 dpi gives 96.
            bounds = new Rectangle2D.Float(bounds2.x / unitsPerInch * dpiX,
                    bounds2.y / unitsPerInch * dpiX,
                    bounds2.width / unitsPerInch * dpiX,
                    bounds2.height / unitsPerInch * dpiX);
        }
    }

    private void initRenderer() {
        // Uses DelegatingRenderer only when there is a device header and no placeable header.
        // Every other combination, including a plain WMF, plays directly.
        renderer = !(hasPlaceableHeader() || !hasDeviceHeader())
                ? new DelegatingRenderer(metafile.getMetafile())
                : new DirectRenderer();
    }

    private void initDefaults() {
        dpiX = dpiY = 96.0f;

        // defaultBounds starts at origin 0,0 with the default size that MetafileReader also
        // reports for a metafile without an area. computeRecordBounds may later shift and clamp
        // against it.
        Dimension d = new Dimension(1280, 1024);
        defaultBounds = new Rectangle(d);
    }

    // get bounds2 (and make sure it has a valid value)
    private void ensureBounds() {
        // Recomputes if either form of the bounds is missing, so bounds2 and bounds are always
        // computed together.
        if (bounds2 == null || bounds == null) {
            computeBounds();
        }
    }

    /**
     * Read the metafile.
     */
    private void readMetafile(final InputStream in) throws MappingException {

        // create a reader for the input stream and read all the records from it
        final WmfReader rd = new WmfReader();
        // The reader must expose a header after open; without one the stream is rejected before
        // any record is stored.
        rd.open(in);

        if (rd.getHeader() == null)
            throw new MappingException("Not WMF metafile");

        // The chain keeps the main header and the placeable header, which may be absent.
        // hasPlaceableHeader later checks whether it is present.
        metafile = new ChainedRecord(rd.getHeader(), rd.getPlaceable());
        AbstractValue rec;
        // Reading stops when the reader returns null or after a record of type 0. That type-0
        // record is appended before the loop ends, so it stays in the chain.
        do {
            rec = rd.nextRecord();
            if (rec != null) {
                metafile.addRecord(rec);
            }

            // stop at end of file
        } while (rec != null && rec.getType() != 0);

        // The header must be loaded before initRenderer, because the renderer choice depends on
        // getHeaderRecord.
        metafile.loadHeader();

        initRenderer();
    }

    /**
     * Get the bounds of the drawing area (in WMF integer coordinates).
     *
     * @return the bounds of a WMF metafile.
     */
    private Rectangle getBounds2() {
        ensureBounds();
        return bounds2;
    }

    /**
     * Copy metafile contents to an output stream.
     *
     * @param out the output stream to write to.
     */
    private void writeMetafile(OutputStream out) throws IOException {

        // maxBufLen tracks the largest header and maxRecSize the largest record, so one shared
        // buffer can hold any single item.
        int maxBufLen = 0, totalLen = 0, copy;

        if (hasPlaceableHeader()) {

            int recLen = metafile.getPlaceableHeader().getLength();
            totalLen += recLen;
            copy = (recLen > 0) ? recLen : 0;
            if (copy > maxBufLen) {
                maxBufLen = copy;
            }
        }

        // the size stored in the header does not count the placeable header
        int headerStart = totalLen;

        // The header size field counts only from here on, which is why headerStart was taken
        // before this length was added.
        if (getHeader() != null) {

            int recLen = getHeader().getLength();
            totalLen += recLen;
            if (recLen > maxBufLen) {
                maxBufLen = recLen;
            }
        }

        int objCount = 0, maxRecSize = 0;
        for (MetafileRecord rec : metafile.getRecords()) {
            // The object count is one more than the highest value found in records of these two
            // types. For example, values 0 and 4 give a count of 5.
            if (rec.getType() == 301 ||
                    rec.getType() == 496) {
                objCount = Math.max(((ShortValue) rec).getValue() + 1, objCount);
            }

            // Record sizes are aligned to two bytes before they are added up, because the header
            // expresses sizes in 16-bit words.
            copy = ByteCodec.align2(rec.getSize());
            totalLen += copy;
            if (copy > maxRecSize) {
                maxRecSize = copy;
            }
        }

        metafile.getParent().setObjectCount((short) objCount);
        // Converts bytes to words, rounding up. For example, 18 header bytes plus 101 record bytes
        // give (119 + 1) / 2 = 60.
        metafile.getParent().setSize((totalLen - headerStart + 1) / 2);
        metafile.getParent().setMaxRecordSize(maxRecSize / 2);

        // Streams that are not already a file, byte-array or buffered stream are wrapped, so that
        // the many small writes below are buffered.
        if (!(out instanceof FileOutputStream) &&
                !(out instanceof ByteArrayOutputStream) &&
                !(out instanceof BufferedOutputStream)) {

            out = new BufferedOutputStream(out);
        }

        try {
            byte[] buf = new byte[Math.max(maxBufLen, maxRecSize)];
            // Each header is written into the buffer and then checked against its declared length.
            // A mismatch throws AssertionError instead of writing a corrupt file.
            if (hasPlaceableHeader()) {
                int counted = metafile.getPlaceableHeader().getLength();
                int count = metafile.getPlaceableHeader().write(buf, 0);

                if (counted != count) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }

                out.write(buf, 0, count);
            }

            if (getHeader() != null) {
                int counted = getHeader().getLength();
                int count = getHeader().write(buf, 0);

                if (counted != count) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }

                out.write(buf, 0, count);
            }

            for (final MetafileRecord rec : metafile.getRecords()) {

                int recLen = rec.getSize();
                short type = (short) rec.getType();
                // The record prefix holds the size in words at offset 0 and the type at offset 4.
                // The record body is then read into the buffer from offset 6.
                ByteCodec.writeInt(buf, 0, (recLen + 1) / 2);
                ByteCodec.writeShort(buf, 4, type);

                int counted = recLen;
                int count = rec.write(buf, 6);

                if (counted != count) {
                    throw new AssertionError("Internal error writing WMF record (" + rec.getType() + ")");
                }

                copy = ByteCodec.align2(count);
                out.write(buf, 0, count);
            }
        } finally {
            // The stream is flushed even if a write fails, but it is never closed here; closing is
            // left to the caller.
            out.flush();
        }
    }

    private void computeRecordBounds() {

        final MutableRectangle b = getBoundsRect();
        // Starts from the measured drawing bounds. If measuring failed, it uses a 1 by 1 rectangle
        // at the origin.
        bounds2 = (b == null) ? new Rectangle(0, 0, 1, 1) :
                new Rectangle(b.getX(), b.getY(),
                        b.getWidth(), b.getHeight());

        // Clearing the cache makes the next getBoundsRect play the records again.
        cachedBounds = null;

        // find the last size set by the records
        final Iterator<MetafileRecord> it = getRecords();
        Dimension size = null;
        // Only the last record of type 524 or 9 counts, because each such record overwrites size.
        while (it.hasNext()) {
            final MetafileRecord rec = it.next();
            if (rec.getType() == 524) {
                size = ((SelectPenRecord) rec).getTarget();
            } else if (rec.getType() == 9) {
                size = ((PaintOp) rec).getPaint();
            }
        }

        // Clamping applies only when no size was recorded or when the last recorded size fits
        // inside defaultBounds.
        if (size == null || (size.width <= defaultBounds.width && size.height <= defaultBounds.height)) {
            // if bounds2 are bigger than defaultBounds, shift defaultBounds and clamp bounds2
            if (bounds2.width > defaultBounds.width) {
                // Moves defaultBounds left by half the overflow so the clamped area stays centred.
                // For example, 1000 against 800 moves it by 100. The int field drops any half
                // unit.
                defaultBounds.x -= (float) (bounds2.width - defaultBounds.width) / 2;
                bounds2.width = defaultBounds.width;
            }
            if (bounds2.height > defaultBounds.height) {
                defaultBounds.y -= (float) (bounds2.height - defaultBounds.height) / 2;
                bounds2.height = defaultBounds.height;
            }
        }

        // A zero width or height is reported as null, which sends computeBounds to its last-resort
        // path.
        if (bounds2.width == 0 || bounds2.height == 0) {
            bounds2 = null;
        }
    }

    @Override
    public final float getDpiX() {
        return renderer.getDpiX();
    }

    @Override
    public final void playRecordAt(int index, MetafileRecord record, RenderContext r) {
        renderer.playRecordAt(index, record, r);
    }

    @Override
    public final int getHeight() {
        return renderer.getHeight();
    }

    @Override
    public final Iterator<MetafileRecord> getRecords(RenderContext r) {
        return renderer.getRecords(r);
    }

    @Override
    public final void addRecord(MetafileRecord record) {
        metafile.addRecord(record);
    }

    @Override
    public final void playAll(RenderContext re, AffineTransform a) throws MappingException {
        renderer.playAll(re, a);
    }

    @Override
    public final float getX() {
        return renderer.getX();
    }

    /**
     * Get Iterator that returns all the records in the metafile.
     *
     * @return an Iterator that scans the metafile records.
     */
    public final Iterator<MetafileRecord> getRecords() {
        // Each call returns a new iterator over the chain, independent of the records2 iterator
        // that DirectRenderer uses for playback.
        return metafile.createIterator();
    }

    public final MutableRectangle getBoundsRect() {
        return renderer.getBoundsRect();
    }

    public final boolean hasDeviceHeader() {
        return metafile.getMetafile() != null;
    }

    @Override
    public final void dispose(RenderContext base) {
        renderer.dispose(base);
    }

    @Override
    public final Rectangle2D.Float getBounds() {
        return renderer.getBounds();
    }

    @Override
    public final float getY() {
        return renderer.getY();
    }

    @Override
    public final boolean isBitmapOnly() {
        // Returns true for every WMF, whichever renderer is in use.
        return true;
    }

    @Override
    public final int getDeviceType() {
        // Returns 2 when a placeable header is present and 1 otherwise.
        return hasPlaceableHeader() ? 2 : 1;
    }

    /**
     * Get the default resolution (in DPI).
     *
     * @return the default resolution, in dots per inch.
     */
    public final float getDefaultDpi() {
        return dpiX;
    }

    /**
     * Does this metafile have a placeable metafile header?
     *
     * @return true if a placeable metafile header is present; false otherwise.
     */
    public final boolean hasPlaceableHeader() {
        // The placeable header is stored as the chain's record iterator, so a non-null value means
        // the header is present.
        return metafile.getPlaceableHeader() != null;
    }

    public final void writeTo(ByteStream stream) throws IOException {
        // Writes the whole metafile, with the header fields recomputed, into the stream's output
        // view.
        writeMetafile(stream.asOutputStream());
    }

    public final WmfHeader getHeader() {
        return metafile.getParent();
    }

    /**
     * True when playback goes through the embedded EMF (DelegatingRenderer), whose text records
     * carry their own glyph advances; the WMF's own text records do not.
     */
    public final boolean keepsTextMetrics() {
        return renderer instanceof DelegatingRenderer;
    }

    public final boolean isPlainWmf() {
        // A plain WMF has neither a placeable header nor a device header. DirectRenderer uses this
        // test to decide on the fixed 72 DPI.
        return !hasPlaceableHeader() && !hasDeviceHeader();
    }

    @Override
    public final int getWidth() {
        return renderer.getWidth();
    }

    @Override
    public final float getDpiY() {
        return renderer.getDpiY();
    }

    /**
     * Get the units per inch of the metafile coordinates.
     *
     * @return the units per inch, computing the bounds first if needed.
     */
    public final float getUnitsPerInch() {
        ensureBounds();
        return unitsPerInch;
    }

    /**
     * Strategy behind the public queries. initRenderer picks one implementation per image, either
     * playing records directly or forwarding to an embedded metafile.
     */
    interface Renderer {

        void playRecordAt(int index, MetafileRecord record, RenderContext re);

        int getWidth();

        int getHeight();

        float getY();

        float getX();

        Iterator<MetafileRecord> getRecords(RenderContext re);

        void dispose(RenderContext re);

        MutableRectangle getBoundsRect();

        Rectangle2D.Float getBounds();

        float getDpiX();

        float getDpiY();

        void playAll(RenderContext re, AffineTransform t) throws MappingException;
    }

    /**
     * Plays this metafile's own records. It reads and writes the outer instance's bounds, cache,
     * playContext and records2.
     */
    class DirectRenderer implements Renderer {

        private DefaultCanvas createContext(RenderContext base, Transform2D transform) {

            final DefaultCanvas context = new DefaultCanvas(base, transform);

            // A ShapeRecordingGraphics target means the bounds are currently being measured.
            // Calling ensureBounds in that case would start the same measuring playback again
            // without end.
            if (!(base.getGraphics2D() instanceof ShapeRecordingGraphics)) {
                // make sure that the bounds have been computed
                ensureBounds();
            }

            // set up the canvas dimensions
            context.getState().mapMode = 8;
            // Window and viewport each get their own copy, so changes made during playback do not
            // alter defaultBounds.
            context.getState().window = (Rectangle) defaultBounds.clone();
            context.getState().viewport = (Rectangle) defaultBounds.clone();
            context.setClipped(true);
            context.setPageSize(new FontConstants(defaultBounds.width, defaultBounds.height));
            // The device size is defaultBounds scaled by 25.4 / dpi. For example, a width of 960 at
            // 96 dpi gives 254.
            context.setReferenceSize(new FontConstants(
                    (int) Math.round(defaultBounds.getWidth() * 25.4 / dpiX),
                    (int) Math.round(defaultBounds.getHeight() * 25.4 / dpiY)));
            // Pixels per millimetre on each axis scale the metric mapping modes.
            context.setDpi(context.getPageSize().getWidth() / context.getReferenceSize().getWidth());
            context.setUnitRatio(context.getPageSize().getHeight() / context.getReferenceSize().getHeight());
            // The unit scale is the ratio of metafile units to pixels. For example, 1440 units per
            // inch at 96 dpi gives 15.
            context.setLineWidth(unitsPerInch / dpiX);

            return context;
        }

        @Override
        public final void playRecordAt(int index, MetafileRecord record, RenderContext r) {
            // Ignores r and plays against the playContext and records2 set by getRecords, so
            // getRecords must be called first.
            WmfImage.this.playSafely(record, WmfImage.this.playContext, WmfImage.this.records2, index);
        }

        @Override
        public final int getWidth() {
            return (int) getBounds2().getWidth();
        }

        @Override
        public final int getHeight() {
            return (int) getBounds2().getHeight();
        }

        @Override
        public final float getY() {
            // The minimum is truncated to an int before it is returned as a float, so fractional
            // origins are lost.
            return (int) getBounds2().getMinY();
        }

        @Override
        public final float getX() {
            return (int) getBounds2().getMinX();
        }

        @Override
        public final Iterator<MetafileRecord> getRecords(RenderContext r) {

            // Stores the context and the iterator in shared fields so that later playRecordAt
            // calls and dispose work on the same session.
            playContext = createContext(r, null);

            records2 = (ChainIterator) metafile.createIterator();
            return records2;
        }

        @Override
        public final void dispose(RenderContext base) {
            if (playContext != null) {
                // Finishes the context left by getRecords. Nothing happens if getRecords was never
                // called.
                playContext.finish();
            }
            if (null != null) {
                base.setTransform(Transform2D.wrap(null));
            }
        }

        @Override
        public final MutableRectangle getBoundsRect() {

            try {
                // The measured rectangle is cached until computeRecordBounds clears it, because
                // each measurement plays every record.
                if (cachedBounds == null) {
                    ShapeRecordingGraphics g = new ShapeRecordingGraphics();
                    playAll(RenderContext.fromGraphics(g), null);

                    Rectangle2D b = g.getBounds();
                    if (b == null) {
                        b = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
                    }

                    // Each value is rounded by adding 0.5 and truncating. For example, 10.4
                    // becomes 10 and 10.6 becomes 11.
                    cachedBounds = new Rectangle((int) (b.getX() + 0.5),
                            (int) (b.getY() + 0.5), (int) (b.getWidth() + 0.5),
                            (int) (b.getHeight() + 0.5));
                }

                // Returns a new MutableRectangle on each call, so callers can change it without
                // affecting the cache.
                return new MutableRectangle(cachedBounds.x, cachedBounds.y,
                        cachedBounds.width, cachedBounds.height);

            } catch (MappingException e) {
                // A playback error is reported as null instead of being thrown.
                // computeRecordBounds then uses a 1 by 1 rectangle.
                return null;
            }
        }

        @Override
        public final Rectangle2D.Float getBounds() {
            ensureBounds();
            return bounds;
        }

        @Override
        public final float getDpiX() {
            // Uses a fixed 72 only when the platform flag is set and the metafile is plain.
            // Otherwise it returns the units per inch, which may compute the bounds first.
            return (PlatformFlags.isMac && WmfImage.this.isPlainWmf()) ? 72.0f : getUnitsPerInch();
        }

        @Override
        public final float getDpiY() {
            return (PlatformFlags.isMac && WmfImage.this.isPlainWmf()) ? 72.0f : getUnitsPerInch();
        }

        @Override
        public final void playAll(RenderContext base, AffineTransform t) throws MappingException {

            final GraphicsRenderer context = createContext(base, Transform2D.wrap(t));

            MappingException savedThrowable = null;
            int count = 0;
            ErrorAwareIterator it = WmfImage.this.metafile.createIterator();
            // Passes the records to the context before any record is played, on every call.
            context.setMetafileRecords(WmfImage.this.metafile.getRecords());
            try {
                while (true) {
                    // oldCount is the zero-based index of the record about to be played. count is
                    // one-based, so if the third record fails, the error names record 3.
                    int oldCount = count;
                    try {
                        if (!it.hasNext()) {
                            break;
                        }
                        final MetafileRecord rec = it.next();
                        count++;
                        WmfImage.this.playSafely(rec, context, it, oldCount);
                    } catch (MappingException err) {

                        // Save the exception and stop playing
                        savedThrowable = err;
                        // The first failure, including one thrown by hasNext, stops playback. The
                        // exception is kept and rethrown below inside two MappingException layers.
                        break;
                    }
                }
                if (savedThrowable != null) {
                    throw new MappingException("Error playing metafile",
                            new MappingException("Error rendering record number " + count, savedThrowable));
                }
            } finally {
                // The context is finished whether playback ends normally or with an error.
                context.finish();
            }
        }
    }

    /**
     * Forwards every query to the EmfWmfMetafile taken from the device header. This is used only
     * when there is a device header and no placeable header.
     */
    final class DelegatingRenderer implements Renderer {

        private EmfWmfMetafile delegate;

        public DelegatingRenderer(EmfWmfMetafile delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void playRecordAt(int index, MetafileRecord record, RenderContext r) {
            delegate.playRecordAt(index, record, r);
        }

        @Override
        public final int getWidth() {
            return delegate.getWidth();
        }

        @Override
        public final int getHeight() {
            return delegate.getHeight();
        }

        @Override
        public final float getY() {
            return delegate.getY();
        }

        @Override
        public final float getX() {
            return delegate.getX();
        }

        @Override
        public final Iterator<MetafileRecord> getRecords(RenderContext r) {
            return delegate.getRecords(r);
        }

        @Override
        public final void dispose(RenderContext base) {
            delegate.dispose(base);
        }

        @Override
        public final MutableRectangle getBoundsRect() {
            // The bounds rectangle comes from the delegate's getEmfBounds, not from playing this
            // metafile's records.
            return delegate.getEmfBounds();
        }

        @Override
        public final Rectangle2D.Float getBounds() {
            return delegate.getBounds();
        }

        @Override
        public final float getDpiX() {
            return delegate.getDpiX();
        }

        @Override
        public final float getDpiY() {
            return delegate.getDpiY();
        }

        @Override
        public final void playAll(RenderContext re, AffineTransform t) throws MappingException {
            delegate.playAll(re, t);
        }
    }
}
