/*
 * Walks the draw messages of an image view, either from an open draw list or by decoding its
 * stream, and grows one floating bounding box from every point and rectangle the handlers report
 * through the Host callbacks. Messages carrying dirty decode data are gathered into a byte buffer;
 * when gathering ends, the bytes are loaded as an image, rasterized, and the result replaces the
 * renderer's draw list. prepare sets up the view and does a first pass, refresh does a fast pass
 * and returns the rounded bounds. The fields are shared across these passes, so calls must not
 * overlap.
 */
package mapping;

import io.stream.state.CharStringTree;
import app.buffer.FillableBuffer;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.IntDimension;
import app.chart.layout.ShapeElement;
import app.audio.decoder.StreamDecoder;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.graphics.bezier.TypeMappers;
import pages.RecordHeader;
import app.gdi.select.PathRenderer;
import app.gdi.select.ViewTransform;
import app.array2.MathOps;
import app.geometry.SpillBufferManager;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.ImageView2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;
import app.color.Cursor2;
import app.color.Message;
import app.render.emf.DrawList;
import app.render.emf.RendererBase;

/**
 * Maintains tile state for display.
 */
public class TileController implements Host {
    private final ImageView2 app;
    private PathRenderer source;
    /**
     * Accumulated bounds in view coordinates; reset by the first point of each drawing pass.
     */
    private FloatRect scroller;
    /**
     * Decode data gathered across messages; null while nothing is being gathered.
     */
    private FillableBuffer tileCache;
    private boolean resetPending;
    private boolean stopRequested;
    /**
     * Mode 0 turns off gathering, modes 1 and 3 stop the pass after a cached image is loaded, and
     * mode 1 also skips every handler while decoding a stream.
     */
    private int mode;

    /**
     * Creates a new instance of the TileController class.
     *
     * @param app    the image view to read from
     * @param source the path renderer to draw into
     */
    public TileController(ImageView2 app, PathRenderer source) {
        // Uses mode 0, so decode data is never gathered.
        this(app, source, 0);
    }

    /**
     * Creates a new instance of the TileController class.
     *
     * @param value  the image view to read from
     * @param source the path renderer to draw into
     * @param mode   the tile mode
     */
    public TileController(ImageView2 value,
                          PathRenderer source, int mode) {
        this.scroller = new FloatRect();
        this.tileCache = null;
        this.stopRequested = false;
        this.app = value;
        this.source = source;
        this.mode = mode;
    }

    private void drawTiles(DrawList list,
                           boolean isFast) {
        // Makes the first reported point start a fresh bounding box instead of extending bounds
        // left over from the last pass.
        this.resetPending = true;

        for (Object element : list) {
            Message item = (Message) element;
            if (this.isTileReady(item, isFast)) {
                continue;
            }

            // The handler calls back into handleInput or handleTiles, which is how the bounds
            // grow.
            CodePageEncoding.getHandler(item).apply(item, isFast, this);

            // Set by loadFromCache in modes 1 and 3, ending the pass after the draw list is
            // replaced.
            if (this.stopRequested) {
                break;
            }
        }
    }

    private void applyBounds(FloatPoint value) {
        if (this.resetPending) {
            this.scroller.setX(value.getX());
            this.scroller.setY(value.getY());
            this.scroller.setWidth(0.0F);
            this.scroller.setHeight(0.0F);
            this.resetPending = false;
        } else {
            // With min X at 10 and width 5, a point at X 4 makes width 5 plus 6, so 11, and X
            // becomes 4.
            if (value.getX() < this.scroller.getMinX()) {
                this.scroller.setWidth(this.scroller.getWidth()
                        + (this.scroller.getMinX() - value.getX()));
                this.scroller.setX(value.getX());
            }

            if (value.getY() < this.scroller.getMinY()) {
                this.scroller.setHeight(this.scroller.getHeight()
                        + (this.scroller.getMinY() - value.getY()));
                this.scroller.setY(value.getY());
            }

            // The right and bottom checks run after the left and top ones, so a single point can
            // extend only one side per axis.
            if (value.getX() > this.scroller.getMaxX()) {
                this.scroller.setWidth(value.getX() - this.scroller.getX());
            }

            if (value.getY() > this.scroller.getMaxY()) {
                this.scroller.setHeight(value.getY() - this.scroller.getY());
            }
        }
    }

    /**
     * Returns true when the message must skip its handler. Decode messages are skipped in fast
     * mode, when not dirty, or in mode 0. Otherwise their data is appended, and an append that
     * returns false keeps the gathering going. A true append, or a plain message that arrives
     * while data is gathered, flushes the buffer through loadFromCache. A plain message with
     * nothing gathered returns false and is handled normally.
     */
    private boolean isTileReady(Message message,
                                boolean mode) {
        CharStringTree wrapper = null;
        Cursor2 decoder = TypeUtil.<Cursor2>getComponent(message, Cursor2.class);

        if (decoder != null) {
            wrapper = TypeUtil.<CharStringTree>getComponent(decoder.getCursor(), CharStringTree.class);
        }

        if (wrapper != null) {
            if (mode
                    || !wrapper.isReady() || this.mode == 0) {
                return true;
            }

            if (this.tileCache != null) {
                if (!this.tileCache.append(wrapper.getData())) {
                    return true;
                }
            } else {
                // The first dirty chunk creates the buffer with the decode state's stride.
                this.tileCache = new FillableBuffer(
                        wrapper.getStride());

                if (!this.tileCache.append(wrapper.getData())) {
                    return true;
                }
            }
        } else if (this.tileCache == null) {
            return false;
        }

        this.loadFromCache();
        return true;
    }

    private void loadFromCache() {
        try {
            byte[] cacheData = this.tileCache.getData();

            // Copies the gathered bytes into a spill buffer and rewinds it to 0 so the image
            // loader reads from the start.
            try (SubStream buffer = SpillBufferManager.allocate(cacheData.length)) {
                buffer.writeRange(cacheData, 0, cacheData.length);
                buffer.setPosition(0L);

                try (RendererBase image = (RendererBase) Image2.load(buffer.getStream())) {
                    DeprecatedBase options = (DeprecatedBase) image.createOptions(new Object[] {
                            Color2.fromIndex164(),
                            image.getSize().getWidth(), image.getSize().getHeight() });

                    // Replaces the renderer's draw list with the rasterized page, sized to the
                    // loaded page's width and height.
                    this.source.setShapes((ShapeElement) image.rasterize(options).getPrunedStream());
                    this.stopRequested = this.mode == 3 || this.mode == 1;
                }
            }
        } catch (RuntimeException ex) {
            // A failed load is logged and swallowed, so drawing continues with the old draw list.
            Logger2.logObject(ex);
        }

        // Cleared on success and failure alike, so the next dirty chunk starts a new buffer.
        this.tileCache = null;
    }

    private void drawTilesFromStream(SubStream value,
                                     boolean isFast) {
        this.resetPending = true;
        // Holds the stream's lock object for the whole decode so no other user of it moves the
        // stream meanwhile.
        synchronized (value.value()) {
            StreamDecoder decoder = new StreamDecoder(value.getStream());

            try {
                decoder.startFrame();

                while (!decoder.isEndOfStream()) {
                    Message item = decoder.readNextPacket();

                    // isTileReady still runs before the mode 1 check, so in mode 1 data is
                    // gathered but no handler runs.
                    if (item == null || this.isTileReady(item, isFast) || this.mode == 1) {
                        continue;
                    }

                    CodePageEncoding.getHandler(item).apply(item, isFast, this);

                    if (this.stopRequested) {
                        break;
                    }
                }

                // Runs only when the loop ends normally or by a stop; dispose runs in every case.
                decoder.restorePosition();
            } finally {
                decoder.releaseResources();
            }
        }
    }

    /**
     * Apply the input to the tile data.
     * 
     * @param input
     *            Input as a point.
     */
    @Override
    public void handleInput(Point2 input) {
        // Points arrive in page coordinates and are mapped through the renderer's current
        // transform before they grow the bounds.
        FloatPoint[] output = new FloatPoint[] { new FloatPoint(input.getX(), input.getY()) };
        this.source.getCurrentState().resolve().transformPoints(output);
        this.applyBounds(output[0]);
    }

    /**
     * Apply the tile as a selection defined by a
     * bounding box.
     * 
     * @param input
     *            Input as a rectangle.
     */
    @Override
    public final void handleTiles(Rect2 input) {
        // All four corners are transformed, not just two, so a rotating or skewing transform still
        // yields bounds that cover the whole rectangle.
        FloatPoint[] points = new FloatPoint[] { new FloatPoint(input.getLeft(), input.getTop()),
                new FloatPoint(input.getRight(), input.getTop()),
                new FloatPoint(input.getRight(), input.getBottom()),
                new FloatPoint(input.getLeft(), input.getBottom()) };
        this.source.getCurrentState().resolve().transformPoints(points);

        for (int y = 0; y < points.length; y++) {
            this.applyBounds(points[y]);
        }
    }

    /**
     * Prepares the view state and draws the tiles.
     */
    public void prepare() {
        ViewTransform state = this.source.getCurrentState();
        RecordHeader page = this.app.getBuffer().getHeader();
        state.setScrollOffset(TypeMappers.toWindow(
                page.getBounds().getPosition()));
        Size size = page.getSize();
        state.fitPageInto(new IntDimension(size.getWidth(),
                size.getHeight()));
        state.applyViewSize(new IntDimension(size.getWidth(),
                size.getHeight()));
        // Mode 8 when the view's buffer is ready, else mode 1.
        state.setMode(this.app.getBuffer().isRenderable() ? 8 : 1);
        // Clears a stop left by an earlier pass; without this, the first cache load of a previous
        // pass would cut this pass short.
        this.stopRequested = false;

        // An open view supplies a ready draw list; otherwise messages are decoded from its stream.
        if (this.app.isOpen()) {
            this.drawTiles(this.app.getCommands(), false);
        } else {
            this.drawTilesFromStream(this.app.getStream(), false);
        }
    }

    /**
     * Redraws the tiles and returns their bounds.
     * 
     * @return The bounding rectangle of the drawn tiles.
     */
    public Rect2 refresh() {
        this.stopRequested = false;

        if (this.app.isOpen()) {
            // Fast passes skip every decode message without gathering, since isTileReady returns
            // true for them at once.
            this.drawTiles(this.app.getCommands(), true);
        } else {
            this.drawTilesFromStream(this.app.getStream(), true);
        }

        return this.getBounds();
    }

    /**
     * Gets the accumulated tile bounds, rounded up.
     * 
     * @return The bounding rectangle of the tiles.
     */
    public Rect2 getBounds() {
        // Each component is rounded up on its own, so X 2.1 and width 4.0 give 3 and 4.
        return new Rect2(TypeUtil.toInt(MathOps.ceil(this.scroller
                .getX())), TypeUtil.toInt(MathOps.ceil(this.scroller.getY())),
                TypeUtil.toInt(MathOps.ceil(this.scroller.getWidth())),
                TypeUtil.toInt(MathOps.ceil(this.scroller.getHeight())));
    }

    /**
     * Gets the input path renderer.
     * 
     * @return The input path renderer.
     */
    @Override
    public PathRenderer getTileSource() {
        return this.source;
    }
}
