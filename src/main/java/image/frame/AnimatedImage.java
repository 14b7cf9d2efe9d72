/*
 * Holds an animation as a list of frames and treats the first one as the current image. Size,
 * pixel format and read-only state all come from that frame, and a forwarding callback routes
 * pixel access to it. An instance is built either blank with one empty frame, or by decoding a
 * stream into one frame per decoded buffer and copying header values into the shared TimingInfo
 * config. Encoding, through writeStreamImpl or the static writeTo, turns the frames back into
 * buffers plus a header and hands them to a FrameEncoder; a single frame is encoded as one pixel
 * array instead. Every public construction path ends with initialize, which needs a frame at index
 * 0.
 */
package image.frame;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TimingInfo;
import app.collections2.ResizableList;
import app.file.ByteStream;
import app.geometry.CallerCheck;
import app.geometry.LayerFilter;
import app.jpeg.tile.FrameBuffer;
import app.jpeg.tile.FrameEncoder;
import app.jpeg.tile.ForwardingHandler;
import app.jpeg.tile.Vp8FrameHeader;
import app.jpeg.tile.Vp8Image;
import app.raster.cache.FilteredImage;
import app.arrays.TypeUtil;
import psd.error.NullReferenceException;

/*
    Memorizza una serie di immagini (frame) in un unico container
 */
public final class AnimatedImage extends EffectFilter {
    /**
     * Captured once from CallerCheck at construction; when false, the stream constructor reports
     * the stream to the memory tracker.
     */
    private final boolean libraryReady;
    private TimingInfo config;
    private Frame currentFrame;
    /**
     * Only Image2 instances are ever added, and index 0 is always the current frame.
     */
    private final ResizableList<FrameInfo> frames = new ResizableList<>();

    public AnimatedImage(int width, int height, TimingInfo config) {
        this(width, height, config, null);
    }

    /**
     * Adds a blank frame of the requested size before initialize, which needs a frame at index 0.
     */
    private AnimatedImage(int width, int height, TimingInfo config,
                          ImageState state) {
        this(config, null);
        addFrame(new Frame(width, height));
        initialize();
    }

    private AnimatedImage(TimingInfo config, ImageState state) {
        libraryReady = CallerCheck.isCallerRestricted();
        // A missing config is replaced by a default one, so later code can read config without
        // null checks.
        this.config = config == null ? new TimingInfo() : config;

        if (state != null) {
            setTag(state);
        }
    }

    private AnimatedImage(ByteStream stream, ImageState state) {
        this(new TimingInfo(), state);
        final Vp8Image image = new Vp8Image(stream, this);
        image.setCallback(this);
        // Creazione dei frame dopo all'apertura dello stream
        final FrameBuffer[] buffers = image.getMacroblocks();

        // One Frame is created per decoded buffer; each reads its own values from the shared
        // buffer array by its index.
        for (int i = 0; i < buffers.length; i++) {
            addFrame(new Frame(buffers, i));
        }
        // lettura dei dati sull'header
        final TimingInfo core = config;
        // The masks below read header values as unsigned: a frame width of -1 becomes 4294967295,
        // and a value of 65537 keeps only its low 16 bits, giving 1.
        final Vp8FrameHeader header = image.getHeader();

        // inizializzazzione della configurazione
        core.setTimestamp(header.getFrameWidth() & 0xffffffffL);
        core.setFrameCount(header.getFrameOffsetX() & 0xffff);
        core.setFlagged(header.hasHasSkipProb());
        core.setRatio(header.getAlphaLevel());

        // se il controllo sul chiamante non è attivo, la dimensione viene aggiornata
        // a partire dallo stream
        if (!libraryReady) {
            // The field is passed in a one-element array so the tracker call can update it, and
            // the result is copied back.
            final long[] lengths = {position};
            Image2.notifyMemoryTracker(lengths, stream);
            position = lengths[0];
        }
        initialize();
    }

    public static AnimatedImage create(ByteStream stream, ImageState state) {
        return new AnimatedImage(stream, state);
    }

    /**
     * Encodes any raster image. An AnimatedImage with more than one frame is written frame by
     * frame; everything else is written as a single rendered pixel array of the given bounds.
     */
    public static void writeTo(AbstractRasterImage image, ByteStream stream, Rect2 bounds,
                               TimingInfo config) {
        // configurazioni header
        final Vp8FrameHeader header = new Vp8FrameHeader();
        header.setFilterEnabled(config.isFlagged());
        header.setFrameOffsetX(bounds.getWidth());
        header.setFrameHeight(bounds.getHeight());
        header.setAlphaLevel(config.getRatio());
        // The int cast undoes the unsigned read done when decoding, so 4294967295 is written back
        // as -1.
        header.setFrameWidth((int) config.getTimestamp());
        header.setAlphaFilterShort((short) config.getFrameCount());

        // riempimento dati
        final Rect2 full = new Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
        final AnimatedImage animated = TypeUtil.getAs(image, AnimatedImage.class);
        final FrameInfo[] infos = (animated != null) ? animated.getFrames() : null;
        final FrameEncoder encoder;

        if (animated != null && infos.length > 1) {
            // se l'immagine è animata viene codificata frame per frame
            header.setSkipFlag(true);
            header.setColorSpace(0x56503858);
            final FrameBuffer[] buffers = new FrameBuffer[infos.length];
            // count advances only for frames that are EffectFilter instances, so the filled buffer
            // slots stay in order without gaps.
            int count = 0;

            // Creazione dei buffer per ogni frame
            for (FrameInfo info : infos) {
                final EffectFilter filter = TypeUtil.getAs(info, EffectFilter.class);
                if (filter != null) {
                    buffers[count] = new FrameBuffer();
                    buffers[count].setDimensions(filter.getWidth(), filter.getHeight(), 0);
                    final int[] pixels = filter.getPixelArray(bounds);
                    LayerFilter.renderLayer(filter, pixels, full);
                    buffers[count].setPixels(pixels);
                    buffers[count].setLeft(info.getLeft());
                    buffers[count].setTop(info.getTop());
                    buffers[count].setDelay(info.getDelay());
                    count++;
                }
            }
            encoder = new FrameEncoder(stream, buffers, header);
        } else {
            final int[] pixels = ((image.getPixelArray(bounds)));
            LayerFilter.renderLayer(image, pixels, full);
            encoder = new FrameEncoder(stream, pixels, header);
        }
        encoder.encode();
    }

    /**
     * Makes the first frame current and installs a ForwardingHandler around it as this image's
     * callback. Throws NullReferenceException when no frame is at index 0.
     */
    private void initialize() {
        if (frames.get5(0) == null) {
            throw new NullReferenceException("The image don't contain frames");
        }
        currentFrame = (Frame) frames.get5(0);
        setCallbackChecked(new ForwardingHandler(currentFrame));
    }

    private void addFrame(FrameInfo frame) {
        // Frames that are not Image2 instances are silently dropped; accepted ones get this image
        // as their container.
        checkNotDisposed();
        // inserimento del frame nel set di collezioni
        final Image2 image = TypeUtil.getAs(frame, Image2.class);
        if (image != null) {
            frames.add5(frame);
            image.setContainer(this);
        }
    }

    private FrameInfo[] getFrames() {
        return frames.toArray(new FrameInfo[0]);
    }

    @Override
    public final void fillRegion(int x, int y, int color) {
        // Applies the fill to every Frame in turn, iterating over a snapshot array of the list.
        checkNotDisposed();
        for (FrameInfo info : getFrames()) {
            if (TypeUtil.isInstance(info, Frame.class)) {
                final Frame frame = TypeUtil.getAs(info, Frame.class);
                frame.fillRegion(x, y, color);
            }
        }
    }

    @Override
    public final long getEstimatedBytes() {
        // Fixed estimate, independent of frame count or size.
        return 2048;
    }

    @Override
    public final int getPixelFormat() {
        // il formato di esportazione viene rappresentato come il formato di esportazione
        // dell'immagine contenuta nel current frame
        return (currentFrame != null) ? currentFrame.getPixelFormat() : 0;
    }

    @Override
    protected final boolean supportsPixelMode(int i) {
        // Mode 5 is allowed only while a callback exists and it is not a FilteredImage; other
        // modes follow the base class.
        if (i == 5) {
            return getCallback() != null
                    && !TypeUtil.isInstance(getCallback(), FilteredImage.class);
        }
        return super.supportsPixelMode(i);
    }

    @Override
    protected final void onFinish() {
        // The frame wraps this image's callback first, and only then does this image wrap the
        // frame, so the frame receives the callback from before the swap.
        currentFrame.wrapCallback(this.getCallback());
        this.wrapCallback(currentFrame);
    }

    @Override
    public final int getHeight() {
        return (currentFrame != null) ? currentFrame.getHeight() : 0;
    }

    @Override
    public final int getWidth() {
        return (currentFrame != null) ? currentFrame.getWidth() : 0;
    }

    @Override
    public final boolean isReadOnly() {
        return currentFrame != null && currentFrame.isReadOnly();
    }

    @Override
    protected final void processPixels(int i, int i1) {
        // Resizing goes through processRegion, which hands the new size to every frame.
        processRegion(i, i1);
    }

    /**
     * Gives every frame the new size; the image reports the size of its current frame.
     */
    private void processRegion(int newWidth, int newHeight) {
        for (int i = 0; i < frames.size(); i++) {
            final Frame frame = TypeUtil.getAs(frames.get5(i), Frame.class);
            if (frame != null) {
                frame.processPixels(newWidth, newHeight);
            }
        }
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream) {
        // Zero or one frame is encoded from this image's own pixels, with a header holding only
        // the flag and size. More frames go through per-frame buffers, plus the timing and
        // frame-count values from config.
        final TimingInfo core = config;
        final FrameInfo[] infos = getFrames();
        final FrameEncoder encoder;

        if (infos.length <= 1) {
            final int[] pixels = getPixelArray(getBounds3());
            final Vp8FrameHeader header = new Vp8FrameHeader();
            header.setFilterEnabled(core.isFlagged());
            header.setFrameOffsetX(getWidth());
            header.setFrameHeight(getHeight());
            encoder = new FrameEncoder(stream, pixels, header);
        } else {
            // raccolta dei frame e caricamento di essi in un array di buffer
            final FrameBuffer[] buffers = new FrameBuffer[infos.length];

            int index = 0;
            for (FrameInfo info : infos) {
                final EffectFilter filter = TypeUtil.getAs(info, EffectFilter.class);
                if (filter != null) {
                    buffers[index] = new FrameBuffer();
                    buffers[index].setDimensions(filter.getWidth(), filter.getHeight(), 0);
                    // Unlike writeTo, each frame's pixels come from its own bounds and are not
                    // rendered again.
                    buffers[index].setPixels(filter.getPixelArray(filter.getBounds3()));
                    buffers[index].setLeft(info.getLeft());
                    buffers[index].setTop(info.getTop());
                    buffers[index].setDelay(info.getDelay());
                    index++;
                }
            }

            final Vp8FrameHeader header = new Vp8FrameHeader();
            header.setFilterEnabled(core.isFlagged());
            header.setSkipFlag(true);
            header.setFrameOffsetX(getWidth());
            header.setFrameHeight(getHeight());
            header.setFrameWidth((int) core.getTimestamp());
            header.setAlphaFilterShort((short) core.getFrameCount());
            header.setColorSpace(0x56503858);
            encoder = new FrameEncoder(stream, buffers, header);
        }
        encoder.encode();
    }
}
