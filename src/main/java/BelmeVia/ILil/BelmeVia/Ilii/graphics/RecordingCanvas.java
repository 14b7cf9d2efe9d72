/*
 * Records drawing calls on an Image2 as render command objects and applies them to that image.
 * Each public draw, stroke or fill method builds a command. The private dispatch method then
 * stamps it with the current stroke width, stretch mode, blend mode, alignment, a copy of the
 * effect matrix and a copy of the pattern area. Between begin and end, commands go into a sink,
 * which is a storage-backed or in-memory queue chosen by the image cache. Outside that window each
 * command is rendered onto the image at once. end renders whatever is still queued and releases
 * the sink.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.collections2.List2;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;
import app.render.geometry.MacroblockInfo;
import app.canvas.EmfPen;
import app.canvas.FloatSize;
import app.canvas.StringFormat;
import app.geometry.ImageEffectRenderer;
import app.geometry.InterlacePasses;
import app.geometry.RawImageSettings;
import app.arrays.TypeUtil;
import graphics.render.BoundsRenderer;
import graphics.render.ContextOperation;
import graphics.render.LutOperation;
import graphics.render.OutlineRenderer;
import graphics.render.BufferOperation;
import graphics.render.ShapeRenderer;
import graphics.render.StrokeRenderer;
import graphics.render.TextRenderer;
import app.codec.serial.StoredList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import drawing.paint.AnnotationFilter;
import app.core.support.LockPair;
import app.array2.Disposable;
import app.array2.ObjectArray;
import app.file.FileStream;
import drawing.paint.Matrix;

public final class RecordingCanvas
{
    /**
     * Target of every render and flush; the constructor rejects null, so it is never null.
     */
    private final Image2 source;
    /**
     * Write lock that keeps begin, end and the queuing branch of dispatch from interleaving on the
     * recording flag and the sink.
     */
    private final LockPair lock = new LockPair();
    /**
     * Starts as the whole image area and may be set to null; dispatch hands each command a copy,
     * so later changes to the area do not reach commands already queued.
     */
    private Area2 pattern;
    private int strokeWidth = 0;
    private int stretchMode = 0;
    private int alignment = 0;
    private int blendMode = 0;
    private int quality = 3;
    /**
     * May be null, and then commands get no transform; applyEffect only changes an existing
     * matrix.
     */
    private Matrix effect;
    private float opacity = 1.0F;
    /**
     * Non-null only while recording: begin creates it and end disposes it and sets it back to
     * null.
     */
    private CommandSink sink;
    private boolean recording;

    public RecordingCanvas(Image2 sourceImage)
    {
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage");
        }
        this.source = sourceImage;
        // For a 640x480 image the default pattern is the rectangle (0, 0, 640, 480).
        this.pattern = new Area2(new Rect2(0, 0, sourceImage.getWidth(), sourceImage.getHeight()));
    }

    private void recordImage(Image2 img, RectangleF dest)
    {
        if (img == null)
        {
            throw new ArgumentNullException("sourceImage");
        }
        // The source rectangle always covers the whole image, for example (0, 0, 200, 100) for a
        // 200x100 image, and is mapped into dest.
        RectangleF src = new RectangleF(0.0F, 0.0F, img.getWidth(), img.getHeight());
        BoundsRenderer fragment = new BoundsRenderer();
        fragment.setPaint(img);
        fragment.setBounds(dest);
        fragment.applyTransform(src);
        fragment.setWidth(2);
        fragment.setClip(null);
        dispatch(fragment);
    }

    /**
     * Renders all queued commands onto the source image and empties the queue.
     */
    private void flush()
    {
        // The queue is cleared and the cache flushed in finally, so commands that failed to render
        // are not rendered again by the next flush.
        try
        {
            ImageEffectRenderer renderer = new ImageEffectRenderer((AbstractRasterImage)this.source, this.sink.commands());

            InterlacePasses.processDefault(this.source.getBounds3(), renderer, this.source);
        }
        finally
        {
            this.sink.commands().clear();
            this.source.getCache().collectIfLowMemory();
        }
    }

    private void recordString(String s, FontDescriptor font, ScaleSettings brush, RectangleF r, TabbedStringFormat format, boolean overflow)
    {
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }
        if (font == null)
        {
            throw new ArgumentNullException("font");
        }
        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }
        // drawStringAt passes overflow true and gets a TextRenderer; drawString passes false and
        // gets a plain ShapeRenderer.
        ShapeRenderer fragment = overflow ? new TextRenderer() : new ShapeRenderer();

        fragment.setStep(brush);
        fragment.applyPass(r);
        fragment.setPipeline(format);
        fragment.setContext(font);
        fragment.setLabel(s);
        dispatch(fragment);
    }

    public static float getDpiX()
    {
        AnnotationFilter measurer = AnnotationFilter.create();
        try
        {
            // The measurer is closed in finally even when reading the resolution throws.
            return measurer.getDpiX();
        }
        finally
        {
            measurer.close();
        }
    }

    /**
     * Queues the command while recording; otherwise renders it onto the source image at once.
     */
    private void dispatch(RawImageSettings fragment)
    {
        // Stays false when not recording, or when end cleared the flag between the unlocked check
        // and taking the lock; the command is then rendered immediately instead of being lost.
        boolean fired = false;
        if (this.recording)
        {
            this.lock.lockWrite();
            try
            {
            // Checked again under the lock because the first check ran without it.
            if (this.recording)
            {
                fired = true;

                fragment.setOffset(this.strokeWidth);
                fragment.setHeight(this.stretchMode);
                fragment.setRowStride(this.blendMode);
                fragment.setBitsPerSample(this.alignment);
                fragment.setLayout(snapshotEffect());
                fragment.setFormat(this.pattern != null ? this.pattern.copy() : null);

                // With ImmediateSink this can trigger a full flush of the owner when 1024 commands
                // are already pending.
                this.sink.submit(fragment);
                this.source.writeStreamInternal(true);
            }
            }
            finally
            {
                this.lock.unlockWrite();
            }
        }
        if (!(fired))
        {
            fragment.setOffset(this.strokeWidth);
            fragment.setHeight(this.stretchMode);
            fragment.setRowStride(this.blendMode);
            fragment.setBitsPerSample(this.alignment);
            fragment.setLayout(snapshotEffect());
            fragment.setFormat(this.pattern != null ? this.pattern.copy() : null);

            // The single command is wrapped in a one-element list and rendered over the whole
            // image bounds right away.
            ImageEffectRenderer renderer = new ImageEffectRenderer(TypeUtil.tryCast(this.source.asImage(), AbstractRasterImage.class), new ResizableList<RawImageSettings>(
                    new RawImageSettings[]
                    {
                            fragment
                    }));
            InterlacePasses.processDefault(this.source.getBounds3(), renderer, this.source);
            this.source.writeStreamInternal(true);
        }
    }

    public static float getDpiY()
    {
        AnnotationFilter measurer = AnnotationFilter.create();
        try
        {
            return measurer.getDpiY();
        }
        finally
        {
            measurer.close();
        }
    }

    public static SizeF measureString(FontDescriptor font, String text)
    {
        // The metrics object is disposed in the outer finally and the measurer is closed in the
        // inner one, so both are released if measuring throws.
        EmfPen gdiFont = MacroblockInfo.toMetricsAt(font, 2);
        try
        {
            AnnotationFilter measurer = AnnotationFilter.createAntiAliased(2, 2, 2);
            try
            {
                StringFormat gdiFormat = new StringFormat(StringFormat.forDisplay());
                gdiFormat.setFlags((gdiFormat.getFlags() | 0x800));
                FloatSize gdiSize = measurer.layoutText(text, gdiFont, FloatSize.DEFAULT.copy(), gdiFormat);

                SizeF result = new SizeF(gdiSize.getWidth(), gdiSize.getHeight());
                // Italic and bold text is widened by a fixed factor.
                if (font.isItalic())
                {
                    result.setWidth(result.getWidth() * 1.3F);
                }
                if (font.isBold())
                {
                    result.setWidth(result.getWidth() * 1.05F);
                }
                return result;
            }
            finally
            {
                measurer.close();
            }
        }
        finally
        {
            gdiFont.dispose();
        }
    }

    private Matrix snapshotEffect()
    {
        // A copy is returned so that later applyEffect calls, which combine in place, do not alter
        // commands already queued.
        if (this.effect == null)
        {
            return null;
        }
        return new Matrix(this.effect);
    }

    public final Image2 getSource()
    {
        return this.source;
    }

    /**
     * Queue behind a recording session: submit adds a command, and commands returns the live list
     * that flush renders and then clears.
     */
    interface CommandSink extends Disposable
    {
        void submit(RawImageSettings paramRawImageSettings);

        List2<RawImageSettings> commands();
    }

    /**
     * Keeps the queued commands in a temporary storage resource.
     */
    static final class BufferedSink extends DisposableResource implements RecordingCanvas.CommandSink
    {
        /**
         * Key used both to open the backing resource and to delete it on dispose.
         */
        private final String cacheKey;
        private final FileStream resource;
        private final List2<RawImageSettings> queue;

        public BufferedSink()
        {
            this.cacheKey = Alignment.createDefault();
            this.resource = FileUtils2.openResource(this.cacheKey);
            // The queue starts empty and stores commands through a BinaryWriter on the opened
            // resource.
            this.queue = StoredList.copyOf(RawImageSettings.class, new ResizableList<RawImageSettings>(), new BinaryWriter(this.resource));
        }

        @Override
        public final void submit(RawImageSettings fragment) {
            this.queue.add(fragment);
        }

        @Override
        protected final void beforeDispose() {
            // Failures while closing or deleting the resource are swallowed so that
            // super.beforeDispose always runs.
            try {
                this.resource.dispose();

                FileUtils2.deleteFile(this.cacheKey);
            } catch (RuntimeException runtimeException) {
            }
            super.beforeDispose();
        }

        @Override
        public final List2<RawImageSettings> commands() {
            return this.queue;
        }
    }

    /**
     * Keeps the queued commands in memory and flushes the owner once 1024 are pending.
     */
    static final class ImmediateSink
            implements RecordingCanvas.CommandSink
    {
        private final List2<RawImageSettings> queue;
        private final RecordingCanvas owner;

        public ImmediateSink(RecordingCanvas owner)
        {
            this.queue = new ResizableList<>(1024);
            this.owner = owner;
        }

        @Override
        public final void submit(RawImageSettings fragment)
        {
            // The check runs before adding, so the 1025th submission renders and clears the first
            // 1024 and is then queued itself; the list never holds more than 1024.
            if (this.queue.size() >= 1024)
            {
                // The owner's sink is this object, so flush renders and empties this same list.
                this.owner.flush();
            }
            this.queue.add(fragment);
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public final List2<RawImageSettings> commands()
        {
            return this.queue;
        }
    }

    public final void end()
    {
        this.lock.lockWrite();
        try
        {
            if (this.recording)
            {
                this.recording = false;
                try
                {
                // Skipping flush for an empty queue avoids rendering the whole image for nothing.
                if (this.sink.commands().size() > 0)
                {
                    flush();
                }
                }
                finally
                {
                this.sink.dispose();
                this.sink = null;
                }
            }
        }
        finally
        {
            this.lock.unlockWrite();
        }
    }

    public final void drawImageGrid(Image2 img, MutablePoint[] destPts, RectangleF src, int unit, PathJoiner imageAttr)
    {
        if (img == null)
        {
            throw new ArgumentNullException("image");
        }
        StrokeRenderer fragment = new StrokeRenderer();
        fragment.setPaint(img);
        fragment.setPoints(destPts);
        fragment.applyTransform(src);
        fragment.setWidth(2);
        fragment.setClip(imageAttr);
        dispatch(fragment);
    }

    public final void begin()
    {
        this.lock.lockWrite();
        try
        {
        if (this.recording)
        {
            end();
        }
        // A buffered image cache gets a storage-backed sink; any other cache gets the in-memory
        // sink that flushes every 1024 commands.
        this.sink = this.source.getCache().isLimited() ? new BufferedSink() : new ImmediateSink(this);
        this.recording = true;
        }
        finally
        {
        this.lock.unlockWrite();
        }
    }

    public final void drawString(String s, FontDescriptor font, ScaleSettings brush, MutablePoint origin, TabbedStringFormat format)
    {
        // The text is placed by a zero-size rectangle at origin.
        recordString(s, font, brush, new RectangleF(origin, SizeF.createEmpty()), format, false);
    }

    public final int getQuality()
    {
        return this.quality;
    }

    public final float getOpacity()
    {
        return this.opacity;
    }

    /**
     * Only stored and returned; dispatch copies other settings into commands but not this one.
     */
    public final void setOpacity(float value)
    {
        this.opacity = value;
    }

    // The requested value is ignored; a fixed mode is always used.
    public final void setStretchMode(int value)
    {
        this.stretchMode = 7;
    }

    /**
     * Both arguments are required; the path goes in as the command's lookup table and the pen as
     * its pen.
     */
    public final void strokePath(Pen pen, Path path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }
        if (pen == null)
        {
            throw new ArgumentNullException("pen");
        }
        LutOperation fragment = new LutOperation();
        fragment.setLookupTable(path);
        fragment.setOptions(pen);
        dispatch(fragment);
    }

    public final void fillPath(ScaleSettings brush, Path path)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path");
        }
        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }
        ContextOperation fragment = new ContextOperation();
        fragment.setContext(path);
        fragment.setStep(brush);
        dispatch(fragment);
    }

    /**
     * Stored by reference; null is allowed and makes later commands carry no format area.
     */
    public final void setPattern(Area2 value)
    {
        this.pattern = value;
    }

    public final Matrix getEffect()
    {
        return this.effect;
    }

    public final boolean isRecording()
    {
        return this.recording;
    }

    public final void drawStringAt(String s, FontDescriptor font, ScaleSettings brush, float x, float y)
    {
        // The position becomes a zero-size rectangle at (x, y), and no format is passed.
        recordString(s, font, brush, new RectangleF(x, y, 0.0F, 0.0F), null, true);
    }

    public final void fillRegion(Color2 draw)
    {
        // Takes the colour through drawInto and then follows the same stamping and queue-or-render
        // path as the other draw calls.
        BufferOperation fragment = new OutlineRenderer();
        fragment.drawInto(draw);
        dispatch(fragment);
    }

    public final Area2 getPattern()
    {
        return this.pattern;
    }

    public final void setBlendMode(int value)
    {
        this.blendMode = value;
    }

    /** The same value as setBlendMode: each command hands it on to the render context's setFillRule. */
    public final void setFillRule(int value)
    {
        setBlendMode(value);
    }

    public final void applyEffect(Matrix matrix, int order)
    {
        // Combines into the current matrix in place, so a matrix passed to setEffect is itself
        // modified; when no effect is set the call changes nothing.
        Matrix current = this.effect;
        if (current != null)
        {
            current.multiply(matrix, order);
        }
    }

    public final void drawImage(Image2 img, int x, int y, int width, int height)
    {
        // The destination rectangle starts at (x, y) with the given width and height.
        recordImage(img, new RectangleF(x, y, width, height));
    }

    public final void setEffect(Matrix matrix)
    {
        // Keeps the caller's matrix itself, not a copy; snapshots are taken only when commands are
        // dispatched.
        this.effect = matrix;
    }

    public final void setAlignment(int value)
    {
        this.alignment = value;
    }

    public final void setQuality(int value)
    {
        // Only stored and returned, as with opacity.
        this.quality = value;
    }

    // The requested value is ignored; a fixed mode is always used.
    public final void setStrokeWidth(int value)
    {
        this.strokeWidth = 4;
    }
}
