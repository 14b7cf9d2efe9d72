/*
 * Base for vector metafiles: read looks at the first 64 bytes of a stream, builds the EMF or WMF
 * subclass and leaves the stream rewound for it. Subclasses set bounds and implement playback.
 * toImage maps the bounds onto a raster of the same size, and render clears it, paints the
 * background and then calls playAll. playSafely is the per-record step that playback loops share:
 * a MappingException ends playback, while other exceptions go to the iterator. The pixel size and
 * resolution from the subclass are attached to the returned image as properties.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf;

import app.canvas.Bitmap2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.geom.path.Transform2D;
import app.image.bmp.Placeholder;
import app.image.bmp.TextItem;
import app.render.hints.RenderHintKey;
import app.render.state.GraphicsRenderer;
import app.records.chain.ErrorAwareIterator;
import psd.error.InvalidOperationException;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class Metafile
implements Cloneable
{
    /**
     * Position and size set by the subclass constructor. getX and getY read them as they are,
     * while getWidth and getHeight truncate toward zero.
     */
    protected Rectangle2D.Float bounds;
    public static RenderingHints.Key rendererKey = new RenderHintKey(3, "");
    /**
     * Hints owned by this instance. render adds them before the caller's hints, so a caller hint
     * with the same key wins, and clone gives the copy its own map.
     */
    protected RenderingHints renderingHints = null;
    /**
     * When this is null or has zero alpha, the canvas stays cleared and transparent. An opaque
     * colour also selects the format without alpha.
     */
    protected Color background;
    /**
     * Filled by EmfWmfMetafile.playAll from the renderer's shape list after each playback that
     * finishes.
     */
    protected TextItem[] records = null;
    protected Placeholder[] objects = null;
    private int pixelFormat = 139273;
    private int recordCount = 0;
    private int limit = 10000000;

    /**
     * Only the first 64 bytes are needed to decide. The stream is wrapped so the chosen
     * constructor can read those same bytes again.
     */
    public static Metafile read(InputStream in)
    throws MappingException
    {
        in = new BufferedInputStream(in, 68);
        // The mark limit of 64 matches the sniffed length, so reset still works after readFully
        // consumes exactly that many bytes.
        in.mark(64);
        byte buffer[] = new byte[64];
        try {
            // A stream shorter than 64 bytes is not an error here. The unread part of the buffer
            // keeps its initial contents and the checks below run anyway.
            readFully(in, buffer, 0, 64);
            // Rewinding makes the subclass constructor parse from the first header byte, not from
            // offset 64.
            in.reset();
        } catch (Exception x) {
            throw new MappingException("Internal error.", x);
        }
        // EMF: header record type 1 with the " EMF" signature at offset 40
        if (ByteCodec.readInt(buffer, 0) == 1
        &&  ByteCodec.readInt(buffer, 40) == 1179469088) {
            try {
                // Any failure in the EMF constructor, checked or not, is rewrapped with a message
                // that names the format.
                return new EmfWmfMetafile(in);
            } catch (Exception x) {
                throw new MappingException("Error reading EMF metafile.", x);
            }
        }
        // WMF: header type, or the low word of the placeable-metafile key
        short sid = ByteCodec.readShort(buffer, 0);
        // The mask is needed because the short is sign-extended: the word 0xCDD7 reads back as
        // -12841, which as an int never equals 0xcdd7.
        if ((sid > 0 && sid <= 8)
        ||  (sid & 0xffff)==0xcdd7) {
            try {
                return new WmfImage(in);
            } catch (Exception x) {
                throw new MappingException("Error reading WMF metafile.", x);
            }
        }
        // Reached only when neither the EMF check nor the WMF check matched.
        throw new MappingException("Unknown format.");
    }

    /**
     * Reads until length bytes arrive or a read returns nothing, and returns how many arrived. A
     * -1 counts as 0, so it ends the loop without lowering the total: asking for 64 bytes of a
     * 40-byte stream reads 40, then gets -1 and returns 40.
     */
    private static int readFully(InputStream in, byte buffer[], int offset, int length)
    throws IOException
    {
        // Starts at 1 so the loop condition holds on the first pass.
        int read = 1;
        int total = 0;
        for (; length > 0 && read > 0; length-=read) {
            read = in.read(buffer, offset, length);
            if (read < 0) read = 0;
            total += read;
            offset += read;
        }
        return total;
    }

    protected Metafile() { }

    /**
     * Produces a width by height image with transform applied during playback, or returns null
     * when playAll throws MappingException.
     */
    private RenderedImage render(int width, int height, RenderingHints hints, AffineTransform transform)
    {
        // A fresh map merged in order, instance hints first and caller hints second, so a caller
        // key overrides the instance's value.
        RenderingHints buffer = new RenderingHints(new HashMap());
        RenderingHints local = this.renderingHints;
        if (local != null)
            buffer.add(local);
        if (hints != null)
            buffer.add(hints);
        Color bg = this.background;
        // 32bpp ARGB unless the background is opaque, then 24bpp RGB
        int pixelFormat = (bg == null || bg.getAlpha() < 0xff)
            ? 2498570 : 139273;
        Bitmap2 bitmap = new Bitmap2(width, height, pixelFormat);
        int deviceType = getDeviceType();
        // EmfWmfMetafile returns device types 4 and 5 when its records contain a sequence, so the
        // cast targets that class and the bitmap takes the sequence's resolution.
        if (deviceType == 4 || deviceType == 5) {
            EmfWmfMetafile emf = (EmfWmfMetafile)this;
            float dpiX = emf.getDeviceResolutionX();
            float dpiY = emf.getDeviceResolutionY();
            bitmap.setResolution(dpiX, dpiY);
        }
        BufferedImage image = bitmap.getBufferedImage();
        RenderContext context = RenderContext.forBitmap(bitmap);
        Graphics2D graphics = context.getGraphics2D();
        graphics.addRenderingHints(buffer);
        // These are set after the merged hints, so these two keys always end with these values
        // whatever the caller passed.
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        try {
            Composite composite = graphics.getComposite();
            // Clear makes every pixel transparent. The rectangle starts at -1 and is two pixels
            // larger, so the edges are covered too.
            graphics.setComposite(AlphaComposite.Clear);
            int w = width + 2, h = height + 2;
            graphics.fillRect(-1, -1, w, h);
            // A fully transparent background is skipped and the cleared pixels stay as they are.
            if (bg != null && bg.getAlpha() > 0) {
                graphics.setComposite(AlphaComposite.SrcOver);
                graphics.setPaint(bg);
                graphics.fillRect(-1, -1, w, h);
            }
            // The original composite is restored so records are not drawn with Clear or with the
            // background's SrcOver.
            graphics.setComposite(composite);
            playAll(context, transform);
        } catch (MappingException x) {
            return null;
        }
        Hashtable properties = new Hashtable();
        // Records the local pixelFormat chosen from the background, not the instance field.
        properties.put("pixelFormat", pixelFormat);
        properties.put("bitspPixel",
            image.getColorModel().getPixelSize());
        properties.put("dpiX", Float.valueOf(getDpiX()));
        properties.put("dpiY", Float.valueOf(getDpiY()));
        // Rebuilt around the same colour model and raster only to attach the properties. The
        // pixels are not copied.
        return new BufferedImage(image.getColorModel(), image.getRaster(),
            image.isAlphaPremultiplied(), properties);
    }

    public abstract float getDpiX();

    public abstract void playRecordAt(int recordIndex, MetafileRecord record, RenderContext context);

    /**
     * The cast truncates, so a height of 10.9 gives 10.
     */
    public int getHeight() {
        return (int)this.bounds.height;
    }

    /**
     * In EmfWmfMetafile this also builds the canvas and iterator that playRecordAt and dispose
     * use, so it must be called before them.
     */
    public abstract Iterator<MetafileRecord> getRecords(RenderContext context);

    public abstract void addRecord(MetafileRecord record);

    /**
     * render calls this after preparing the canvas. A MappingException thrown here makes render
     * return null.
     */
    public abstract void playAll(RenderContext context, AffineTransform transform)
    throws MappingException;

    public float getX() {
        return this.bounds.x;
    }

    public abstract void dispose(RenderContext context);

    public Rectangle2D.Float getBounds() {
        return this.bounds;
    }

    public float getY() {
        return this.bounds.y;
    }

    @Override
    public Object clone()
    {
        // Object.clone gives a shallow copy. The class implements Cloneable, so the catch is not
        // reached and clone is non-null.
        Metafile clone = null;
        try {
            clone = (Metafile)super.clone();
        } catch (CloneNotSupportedException x) {
        }
        // Only the hints are duplicated. bounds, background, records and objects stay shared with
        // the original.
        if (this.renderingHints != null) 
            clone.renderingHints = (RenderingHints)clone.renderingHints.clone();
        return clone;
    }

    public abstract boolean isBitmapOnly();

    public abstract int getDeviceType();

    /**
     * Maps the rectangle from getX, getY and the bounds' width and height onto one of that size at
     * the origin, using three corners: top-left, top-right and bottom-left.
     */
    public RenderedImage toImage()
    {
        Rectangle2D.Float bounds = getBounds();
        // The source and destination both use the float bounds, so the scale is 1, while the image
        // size is rounded. For width 10.6 this gives an image 11 pixels wide.
        FloatRect source = new FloatRect(getX(), getY(), bounds.width, bounds.height);
        FloatPoint[] destination = new FloatPoint[3];
        destination[0] = new FloatPoint(0f, 0f);
        destination[1] = new FloatPoint((float)bounds.getWidth(), 0f);
        destination[2] = new FloatPoint(0f, (float)bounds.getHeight());
        Transform2D mapping = new Transform2D(source, destination);
        return render(Math.round(bounds.width), Math.round(bounds.height),
            null, mapping.getTransform());
    }

    public void setPixelFormat(int format) {
        this.pixelFormat = format;
    }

    public int getPixelFormat() {
        return this.pixelFormat;
    }

    /**
     * A MappingException from the record finishes the renderer and is rethrown as
     * InvalidOperationException, which ends playback. Its message carries the record's type, not
     * recordIndex. Any other exception goes to the iterator's onException, and the method returns
     * normally.
     */
    protected final void playSafely(MetafileRecord record, GraphicsRenderer renderer,
        ErrorAwareIterator iterator, int recordIndex)
    {
        try {
            record.playOn(renderer, this, recordIndex);
        } catch (MappingException x) {
            renderer.finish();
            throw new InvalidOperationException("Error playing metafile",
                new MappingException("Error rendering record number " +
                    record.getType(), x));
        } catch (Exception x) {
            iterator.onException(x);
        }
    }

    public int getWidth() {
        return (int)this.bounds.width;
    }

    public abstract float getDpiY();
}
