/*
 * Represents one frame of a FrameImage. It records its index, copies the parent's size, takes a
 * buffer size from the decoder, and hands pixel reading to a DicomImageReader bound to that index
 * and state.
 */
package image.frame2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import app.dicom.reader.DicomImageReader;
import app.file.ByteStream;
import psd.error.NotImplementedException;

public final class ImageFrame extends EffectFilter {
    private int index;
    private int height;
    private int width;
    private int bufferSize;

    public ImageFrame(FrameImage parent, int index, ImageState state) {
        this.setContainer(parent);
        this.index = index;
        this.height = parent.getHeight();
        this.width = parent.getWidth();
        // Bits per pixel: bits allocated per sample times samples per pixel, so 8-bit RGB gives
        // 24 and 16-bit grey gives 16.
        this.bufferSize = parent.getDecoder().getBitsAllocated() * parent.getDecoder().getSamplesPerPixel();
        this.setCallbackChecked(new DicomImageReader(parent, this.index, state));
    }

    @Override
    public final long getEstimatedBytes() {
        return 8192L;
    }

    @Override
    public final int getPixelFormat() {
        // Returns the buffer size, which FrameImage.getPixelFormat reports for the current frame.
        return this.bufferSize;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final void notifyChanged(ByteStream stream) {
    }

    @Override
    protected final void processPixels(int newWidth, int newHeight) {
        // Changes only this frame's size; the parent keeps the size it read from the decoder.
        this.width = newWidth;
        this.height = newHeight;
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream) {
        throw new NotImplementedException("Protected method SaveData not implemented.");
    }
}
