/*
 * Reads a multi-frame raster image from an input stream. The constructor wraps the stream, opens a
 * CodePageEncoding decoder on it, takes the image size from the decoder and builds one ImageFrame
 * per decoded frame, with at least one. The first frame becomes the current frame. Most queries,
 * rendering through FrameCallback, and export go only to that frame, while fillRegion, prepare
 * and isOpen walk every frame. Frames read the decoder and the parent's size while they are built,
 * so the decoder must be open and the size set first. Disposal releases the frames, then the
 * decoder, then the base class.
 */
package image.frame2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.Disposable;
import app.file.ByteStream;
import app.geometry.CallerCheck;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;

import java.io.InputStream;

public final class FrameImage extends AbstractRasterImage {
    /**
     * Created and opened once in the constructor. ImageFrame reads its stride and row count, and
     * releaseResources disposes it after the frames.
     */
    private CodePageEncoding decoder;
    private int height;
    private int width;
    /**
     * Never empty: it holds the decoder's frame count or 1, whichever is larger, and frame i is
     * built with index i.
     */
    private ImageFrame[] frames;
    /**
     * Set to frames[0] in the constructor; no shown code changes it.
     */
    private ImageFrame currentFrame;

    private FrameImage(ByteStream stream) {
        this(stream, new ImageState());
    }

    private FrameImage(ByteStream stream, ImageState state) {
        this(new SubStream(stream), state);
    }

    private FrameImage(SubStream stream, ImageState state) {
        // A null state is replaced by a fresh one for the frames but is not set as the tag. A
        // given state becomes the tag and is shared by every frame.
        if (state == null) {
            state = new ImageState();
        }
        else {
            setTag(state);
        }
        // Rendering requests are routed through FrameCallback to whichever frame is current at
        // call time.
        setCallbackChecked(new FrameImage.FrameCallback(this));
        setStreamSource(stream);
        // The check runs only after the SubStream is set as the source, so a null input stream
        // fails here with ArgumentNullException.
        if (this.getStream().getStream() == null) {
            throw new ArgumentNullException("The stream is null.");
        }
        else {
            if (this.decoder == null) {
                this.decoder = new CodePageEncoding(this.getStream().getStream());
                this.decoder.parse();
            }
            // Height and width must be assigned before the frame loop, because each ImageFrame
            // constructor copies them through getHeight and getWidth.
            this.height = this.decoder.getHeight();
            this.width = this.decoder.getWidth();
            int frameCount;
            // A count of zero or less still yields one frame, so frames[0] exists below. For
            // example, a decoder reporting 0 gives a one-element array.
            if (this.decoder.getNumberOfFrames() > 0) {
                frameCount = this.decoder.getNumberOfFrames();
            }
            else {
                frameCount = 1;
            }
            this.frames = new ImageFrame[frameCount];

            for(int i = 0; i < frameCount; ++i) {
                this.frames[i] = new ImageFrame(this, i, state);
            }

            this.currentFrame = this.frames[0];
            if (!CallerCheck.isCallerRestricted()) {
                // The position is passed in a one-element array so notifyMemoryTracker can replace
                // it. The possibly updated value is then copied back.
                long[] tracked = new long[]{this.position};
                Image2.notifyMemoryTracker(tracked, stream.getStream());
                this.position = tracked[0];
            }
        }
    }

    public FrameImage(InputStream stream) {
        this(ByteStream.fromStream(stream));
    }

    public FrameImage(InputStream stream, ImageState state) {
        this(ByteStream.fromStream(stream), state);
    }

    /**
     * Returns a shallow copy after the disposed check. Callers iterate the copy, but it holds the
     * same frame objects.
     */
    private ImageFrame[] copyFrames() {
        this.checkNotDisposed();
        return this.frames.clone();
    }

    @Override
    protected final void applyPixels(Rect2 rect, int[] pixels) {
        this.checkNotDisposed();

        // Pixel writes reach only the current frame, which gets rect.copy() rather than the
        // caller's rectangle.
        ImageFrame frame = this.getCurrentFrame();
        frame.visit(rect.copy(), pixels);
    }

    @Override
    public final void fillRegion(int x, int y, int color) {
        this.checkNotDisposed();
        // Unlike pixel writes, the fill is applied to every frame.
        ImageFrame[] copyFrames = this.copyFrames();

        for(ImageFrame frame : copyFrames) {
            frame.fillRegion(x, y, color);
        }
    }

    @Override
    public final void exportTo(ByteStream stream, ImageOptions options, Rect2 rect) {
        this.checkNotDisposed();
        // Only the current frame is exported, and the change is then reported against the
        // underlying stream.
        this.currentFrame.exportTo(stream, options, rect);
        this.notifyChanged(this.getStream().getStream());
    }

    @Override
    public final long getEstimatedBytes() {
        return 8192L;
    }

    @Override
    public final void prepare() {
        ImageFrame[] copyFrames = this.copyFrames();

        for(int i = 0; i < copyFrames.length; ++i) {
            copyFrames[i].prepare();
        }
    }

    @Override
    public final int getPixelFormat() {
        this.checkNotDisposed();
        // Passes on the current frame's value, which ImageFrame computes as decoder stride times
        // row count.
        return this.getCurrentFrame().getPixelFormat();
    }

    @Override
    public final int getHeight() {
        this.checkNotDisposed();
        // Fixed from the decoder at construction; a frame's own size change through processPixels
        // does not alter it.
        return this.height;
    }

    @Override
    public final int getWidth() {
        this.checkNotDisposed();
        return this.width;
    }

    public final ImageFrame getCurrentFrame() {
        this.checkNotDisposed();
        return this.currentFrame;
    }

    @Override
    public final boolean isOpen() {
        ImageFrame[] copyFrames = this.copyFrames();
        // True only when every frame is open. The loop stops at the first closed frame, so frames
        // that are open, closed, open give false after the second.
        boolean open = true;

        for(int i = 0; i < copyFrames.length; ++i) {
            open = copyFrames[i].isOpen();
            if (!open) {
                break;
            }
        }

        return open;
    }

    public final CodePageEncoding getDecoder() {
        return this.decoder;
    }

    @Override
    protected final void releaseResources() {
        // Reads the field directly rather than through copyFrames, which would run
        // checkNotDisposed first.
        ImageFrame[] copyFrames = this.frames;
        if (copyFrames != null) {
            for(ImageFrame frame : copyFrames) {
                // A frame that is not Disposable comes back null from the cast and is skipped.
                Disposable disposable = TypeUtil.cast(frame, Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }

        // Frames are released before the decoder they were built from, and the base class last.
        this.decoder.dispose();
        super.releaseResources();
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream) {
        throw new NotImplementedException("The method is not implemented");
    }

    /**
     * Adapter handed to setCallbackChecked. Each call looks up the current frame afresh and
     * forwards to it, passing copies of rectangles.
     */
    static final class FrameCallback implements ImageRenderer {
        private final FrameImage frameImage;

        public FrameCallback(FrameImage frameImage) {
            this.frameImage = frameImage;
        }

        @Override
        public final void renderTo(Rect2 rect, TextShaper shaper) {
            this.frameImage.checkNotDisposed();
            this.frameImage.getCurrentFrame().renderTo(rect.copy(), shaper);
        }

        @Override
        public final ImageMetadata createSettings() {
            // There is no explicit check here, but getCurrentFrame still runs checkNotDisposed, as
            // it does in isDone.
            return this.frameImage.getCurrentFrame().createSettings();
        }

        @Override
        public final void processRectangle(Rect2 rect, ImageMetadata metadata, PixelConverter converter) {
            this.frameImage.checkNotDisposed();
            this.frameImage.getCurrentFrame().processRectangle(rect.copy(), metadata, converter);
        }

        @Override
        public final boolean isDone() {
            return this.frameImage.getCurrentFrame().isDone();
        }
    }
}
