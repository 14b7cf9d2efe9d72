/*
 * Encodes a bitmap into a ByteStream with the TIFF codec. The raw frame's compression setting
 * comes from a table keyed by mode. For modes 2 to 4, the renderer may
 * encode a converted copy of the image instead, and it records whether it made one so that dispose
 * frees only that copy.
 */
package app.raster;

import app.array2.Disposable;
import app.array2.ObjectSink;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.image.metafile.ConverterOptions;
import app.image.metafile.FrameSequence;
import app.image.metafile.ImageEntry;
import app.image.metafile.ImageFrame;
import app.image.metafile.ConstructorInfo;
import app.collections.Hashtable2;
import image.bitmap.meta.CodecLookup;
import image.bitmap.meta.ColorPatternEncoder;
import app.file.ByteStream;

public class ClipRenderer implements Disposable {

    /**
     * Maps a mode to the value given to the indexed ImageFrame: 1→6, 2→5, 5→2, and 3 and 4 map to
     * themselves.
     */
    private static final Hashtable2 pairs;

    static {
        pairs = new Hashtable2();

        pairs.replaceEntry(1, 6);
        pairs.replaceEntry(2, 5);
        pairs.replaceEntry(5, 2);

        pairs.replaceEntry(3, 3);
        pairs.replaceEntry(4, 4);
    }

    private static Bitmap2 curr(Bitmap2 i, int mode) {
        Bitmap2 result = i;
        // modes 2, 3 and 4 need the image in pixel format 196865
        if (mode == 2 || mode == 3 || mode == 4) {
            if (i.getPixelFormat() != 196865) {
                result = new ColorPatternEncoder().createHatchImage(i);
            }
        }
        return result;
    }

    private int mode;
    private FrameSequence sequence;
    private AbstractImageWriter delegate;
    private boolean hasDelegate;

    private boolean disposed = false;

    public void draw(Bitmap2 image, ByteStream data, int mode, boolean hasEffects) {

        this.mode = mode;
        if (hasDelegate && delegate != null) {
            delegate.dispose();
        }
        delegate = curr(image, mode);
        // Identity comparison: this is true only when curr returned a new image.
        hasDelegate = delegate != image;
        ImageEntry codec = CodecLookup.findCodecFor(ConverterOptions.tiff());

        ImageFrame rawFrame = new ImageFrame(ConstructorInfo.COMPRESSION, (Integer) pairs.getValue2(mode));

        FrameSequence seq = null;
        // With effects, a truecolor frame is placed ahead of the indexed one in a two-frame
        // sequence.
        if (hasEffects) {
            seq = new FrameSequence(2);
            seq.getFrames()[0] = new ImageFrame(ConstructorInfo.SAVE_FLAG, 18);
            seq.getFrames()[1] = rawFrame;
        } else {
            seq = new FrameSequence();
            seq.getFrames()[0] = rawFrame;
        }
        sequence = seq;

        delegate.encode(data, codec, seq);
    }

    @Override
    public void dispose() {
        if (!disposed) {

            if (hasDelegate && delegate != null) { //  We have created this, so we must dispose it
                delegate.dispose();
                delegate = null;
            }

            disposed = true;
        }
        // Runs on every call, including repeated calls after the first disposal.
        ObjectSink.discard(this);
    }
}
