/*
 * Base writer that turns element, property and image calls into operations on a MatchFinder sink.
 * An ItemFactory turns pens, settings and fonts into items, which the sink interns to integer ids.
 * initialize must run before any other call, because every method uses sink and indexMap. The
 * fields starting at -1 cache the last id, level, encoding or namespace sent, so a value is
 * emitted only when it changes. Subclasses supply openOutput.
 */
package xmp.serializer;

import app.color.Packet;
import app.render.emf.Duplicable;
import app.render.emf.RendererBase;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import app.shape.style.DualLayer;
import app.imaging.engine.core.internal.shared.converters.ImageConverter;
import app.graphics.recorder.ItemFactory;
import app.graphics.recorder.MatchFinder;
import app.arrays.TypeUtil;

public abstract class AbstractXmpWriter {

    /**
     * Hold the factory's maxLength and minLength. They are emitted as literals for a missing pen
     * and for end elements.
     */
    private int startFlags;
    private int endFlags;
    private MatchFinder sink;
    private ItemFactory indexMap;
    private Object userData;

    private Color2 color = Color2.getDefault();
    private int lastLevel = -1;
    private int lastIndent = -1;
    private int pushState = -1;
    private int lastSerial = -1;
    private int lastNamespace = -1;
    private boolean started = false;
    private boolean opened = false;
    private int lastEncoding = -1;

    public AbstractXmpWriter() { }

    /**
     * Acts only when the settings resolve to a DualLayer. The second colour is sent as ARGB via
     * setFlag when it differs from the cached colour, and is then copied into the cache. The limit
     * is resent only when lastLevel differs from what was last sent.
     */
    private void applyOptions(ScaleSettings settings) {
        DualLayer options = TypeUtil.applyStyleName(
            settings, DualLayer.class);
        if (options != null) {
            if (Color2.notEquals(this.color, options.getSecond())) {
                Color2 cur = options.getSecond();
                if (Color2.notEquals(this.color, cur)) {
                    this.sink.setFlag(cur.getArgb());
                }
                cur.copyTo(this.color);
            }
            if (this.lastIndent != this.lastLevel) {
                this.lastIndent = this.lastLevel;
                this.sink.setLimit(this.lastLevel);
            }
        }
    }

    /**
     * Maps the path mode through codeFor and sends setSteps only when the code changes. For
     * example, two paths of the same mode produce one setSteps call and two applyOp calls.
     */
    private void writePath(Path path) {
        int kind = this.indexMap.codeFor(path.getMode());
        if (kind != this.lastEncoding) {
            this.sink.setSteps(kind);
            this.lastEncoding = kind;
        }
        this.sink.applyOp(path);
    }

    /**
     * started and opened are only ever set to true here. So on the first call setPath(null) and
     * then release() each run once, and later calls do nothing.
     */
    private void ensureStarted() {
        if (!this.started) {
            this.sink.setPath(null);
            this.started = true;
            this.opened = false;
        }
        if (!this.opened) {
            this.sink.release();
            this.opened = true;
        }
    }

    /**
     * pushState tracks the last pen id emitted. A null pen emits startFlags instead. With a pen,
     * its fill settings also pass through applyOptions.
     */
    private void writeNode(Pen pen) {
        if (pen != null) {
            Duplicable duplicable = this.indexMap.fromStream(pen);
            int id = this.sink.intern(duplicable);
            if (this.pushState != id) {
                this.pushState = id;
                this.sink.emitLiteral(id);
            }
            this.applyOptions(pen.getFill());
        }
        else {
            // No pen: fall back to the start entry.
            if (this.pushState != this.startFlags) {
                this.pushState = this.startFlags;
                this.sink.emitLiteral(this.startFlags);
            }
        }
    }

    public final void initialize(MatchFinder sink, ItemFactory indexMap) {
        this.sink = sink;
        this.indexMap = indexMap;
        this.startFlags = indexMap.maxLength();
        this.endFlags = indexMap.minLength();
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final Object getUserData() {
        return this.userData;
    }

    /**
     * The order is settings id, options, pen, path, then finish(). lastSerial suppresses a
     * repeated settings id, so two start elements with the same settings emit the id once.
     */
    public final void writeStartElement(Pen pen, ScaleSettings settings, Path path) {
        this.ensureStarted();
        Duplicable item = this.indexMap.fromReader(settings);
        int id = this.sink.intern(item);
        if (this.lastSerial != id) {
            this.lastSerial = id;
            this.sink.emitLiteral(id);
        }
        this.applyOptions(settings);
        this.writeNode(pen);
        this.writePath(path);
        this.sink.finish();
    }

    /**
     * End elements share lastSerial with start elements. endFlags is therefore emitted after any
     * start but skipped between consecutive ends. Ends close with flush() rather than finish().
     */
    public final void writeEndElement(Pen pen, Path path) {
        this.ensureStarted();
        if (this.lastSerial != this.endFlags) {
            this.lastSerial = this.endFlags;
            this.sink.emitLiteral(this.endFlags);
        }
        this.writeNode(pen);
        this.writePath(path);
        this.sink.flush();
    }

    public abstract RendererBase openOutput();

    /**
     * If readInto accepts the buffer, nothing else happens. Otherwise the bytes are loaded as an
     * image and converted. Only a non-null packet starts the writer, and it is passed along with
     * copies of both rectangles. The image and the stream are disposed in nested finally blocks,
     * even on failure.
     */
    public final void parse(byte[] buffer, Rect2 bounds, int length) {
        if (this.sink.readInto(buffer, bounds)) {
            return;
        }
        ByteStream reader = new ByteSink(buffer);
        try {
            AbstractRasterImage image = (AbstractRasterImage)Image2.loadFrom(reader);
            try {
                Rect2 rect = image.getBounds();
                Packet packet = ImageConverter.convertImageDefault(image);
                if (packet != null) {
                    this.ensureStarted();
                    this.sink.setCodec(packet, rect.copy(), bounds.copy());
                }
            } finally {
                image.dispose();
            }
        } finally {
            reader.dispose();
        }
    }

    protected void setLastLevel(int value) { this.lastLevel = value; }

    /**
     * The colour is sent via skipBytes on every call. The font id is emitted only when it differs
     * from lastNamespace.
     */
    public final void writeProperty(String text, FontDescriptor font,
        Color2 color, int x, int y, float rotation) {
        this.ensureStarted();
        this.sink.skipBytes(color.getArgb());
        Duplicable item = this.indexMap.fromSource(font);
        int id = this.sink.intern(item);
        if (this.lastNamespace != id) {
            this.sink.emitLiteral(id);
            this.lastNamespace = id;
        }
        this.sink.drawText(text, new Point2(x, y), rotation);
    }

    public final MatchFinder getSink() {
        return this.sink;
    }

}
