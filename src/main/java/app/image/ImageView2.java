/*
 * Holds an image built from drawing records, with its width, height and label count kept in a
 * Record that wrap can share. load decodes the source stream into this instance once, and
 * decodeFrame appends records to the command list. When an EmptyRecord2 arrives, decodeFrame first
 * adjusts the command offsets and stores the label count. rasterize draws the image and its source
 * through a PathRenderer over the same Record, and writeStreamImpl writes the records back out to
 * a stream.
 */
package app.image;

import app.color.Message;
import app.color.EmptyRecord2;
import psd.error.NotImplementedException;
import app.audio.decoder.StreamDecoder;
import app.audio.decoder.RecordWriter;
import app.gdi.select.PathRenderer;
import app.arrays.TypeUtil;
import app.emf.MetaFileRasterizer;
import app.bytecode.offsets.OffsetAdjuster;
import app.array2.Convert;
import pages.Record;
import app.graphics.bezier.CanvasPainter;
import app.render.emf.RendererBase;
import app.render.emf.DrawList;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ReadCursor;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Image made of drawing records, with its frame settings kept in a {@link Record}.
 *
 * <p>Thread safety
 * <p> This class does not make guarantees about synchronization.
 */
public class ImageView2 extends RendererBase {
    /**
     * Whether the records have been read from the source stream.
     */
    private boolean loaded = false;
    /**
     * Frame settings of this image.
     */
    private Record buffer = new Record();

    /**
     * Creates an image that uses the given frame settings.
     *
     * @param committed the frame settings to use
     * @return a new image backed by the given settings
     */
    public static ImageView2 wrap(final Record committed) {
        final ImageView2 output = new ImageView2();
        // The given Record itself is stored, not a copy, so later changes made through either
        // reference are seen by both.
        output.buffer = committed;
        return output;
    }

    /**
     * Sets the width and height of the frame. The mode is ignored.
     *
     * @param width the new width
     * @param height the new height
     * @param mode the requested mode
     */
    @Override
    public void fillRegion(int width, int height, int mode) {
        buffer.setWidth(width);
        buffer.setHeight(height);
    }

    /**
     * Returns an approximate size estimate of this image in bytes.
     *
     * @return a 32kb value
     */
    @Override
    public long getEstimatedBytes() {
        return 32768L;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Reads the records from the source stream on first call.
     */
    @Override
    public void prepare() {
        // Runs before the loaded test, so even repeat calls on this instance go through the check.
        checkNotDisposed();

        if (!loaded) {
            StreamDecoder bitmap = new StreamDecoder(getStream().getStream());

            try {
                bitmap.drainInto(this);
            } finally {
                // Runs even if draining throws, and loaded is set only after success, so a failed
                // read is tried again on the next call.
                bitmap.restorePosition();
            }

            loaded = true;
        }
    }

    /**
     * Not supported by this image.
     *
     * @throws NotImplementedException in any case
     */
    @Override
    public int getPixelFormat() {
        throw new NotImplementedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final CanvasPainter rasterize(final DeprecatedBase settings) {
        final ReadCursor cursor = TypeUtil.tryCast(settings, ReadCursor.class);
        // Only settings that are a ReadCursor supply a start position; any other settings start at
        // 0.
        final int position = cursor != null ? cursor.getCursorPosition() : 0;

        // The renderer shares this image's Record, so changes from fillRegion affect later
        // rasterizations.
        final CanvasPainter rasterizer = new PathRenderer(buffer); MetaFileRasterizer.drawImage(rasterizer.getPrunedStream(), this, getStream(), position);
        return rasterizer;
    }

    /**
     * The height of the frame.
     *
     * @return image height
     */
    @Override
    public int getHeight() {
        return buffer.getHeight();
    }

    /**
     * The width of the frame.
     *
     * @return image width
     */
    @Override
    public int getWidth() {
        return buffer.getWidth();
    }

    /**
     * Creates options from a color followed by two integers. Any other arguments, or arguments
     * that cannot be converted, are handled by the base class.
     *
     * @param value the color, the page width and the page height
     * @return the created options
     */
    @Override
    public ImageOptions createOptions(final Object[] value) {
        // Exactly three arguments are needed, for example {color, 800, 600}; any other count goes
        // straight to the base class.
        if (value.length != 3) {
            return super.createOptions(value);
        }

        final Color2 bgColor = new Color2();

        try {
            TypeUtil.cast(value[0], Color2.class).copyTo(bgColor);
        } catch (RuntimeException e) {
            // Each conversion that throws sends the whole original array to the base class, so one
            // bad element, such as a second argument that Convert.toInt rejects, discards the
            // other two.
            return super.createOptions(value);
        }

        final int pageWidth;

        try {
            pageWidth = Convert.toInt(value[1]);
        } catch (RuntimeException e) {
            return super.createOptions(value);
        }

        int pageHeight;

        try {
            pageHeight = Convert.toInt(value[2]);
        } catch (RuntimeException e) {
            return super.createOptions(value);
        }

        // A ReadCursor is created here, which is the type rasterize checks for to read a cursor
        // position.
        final DeprecatedBase options = new ReadCursor();

        // With {color, 800, 600} the options get that background color, page width 800 and page
        // height 600.
        options.copyColorFrom(bgColor);
        options.setSizeWidth(pageWidth);
        options.setSizeHeight(pageHeight);

        return options;
    }

    /**
     * Adds a record to the commands. When the record is an {@link EmptyRecord2}, the commands are
     * adjusted first and the frame's label count is updated.
     *
     * @param message the record to add
     * @return the result of adding the record
     */
    public final int decodeFrame(final Message message) {
        if (TypeUtil.isInstance(message, EmptyRecord2.class)) {
            final Record record = buffer;
            final DrawList commands = getCommands();
            // Offsets are adjusted and labels counted before the EmptyRecord2 itself is added, so
            // that record is not part of the count.
            OffsetAdjuster.adjustList(commands);
            record.setResolution(OffsetAdjuster.labelCountIn(commands));
        }

        // Every record is added, including the EmptyRecord2, and the result of addItem is
        // returned unchanged.
        return getCommands().addItem(message);
    }

    /**
     * Simply returns {@link #buffer}.
     *
     * @return the frame settings of this image
     */
    public final Record getBuffer() {
        // Returns the stored instance, not a copy, so callers can change this image's width,
        // height and label count through it.
        return buffer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOpen() {
        // Open as soon as at least one record is present.
        return getCommands().size() > 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void writeStreamImpl(final ByteStream s) {
        final SubStream m = new SubStream(s);

        try {
            // Writes the records of this image to the stream.
            new RecordWriter(m).writeRecords(this);
        } finally {
            // Closed in finally so the substream is released even if writing the records throws.
            m.close();
        }
    }
}
