/*
 * Renders a frame's image data by choosing a pixel renderer from the format and bit depth that the
 * frame's decoder reports. The constructor initializes the decoder's info from the frame's source
 * stream at the given offset, then caches the format and the depth. renderTo later uses those
 * cached values to pick the renderer and draws while holding the source's sync root. On release,
 * the decoder info is disposed when it is Disposable, and then the base release runs.
 */
package app.dicom.reader;

import image.frame2.FrameImage;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.NotImplementedException;
import app.arrays.Disposable;
import app.arrays.TypeUtil;

public class DicomImageReader extends DisposableResource implements ImageRenderer {
    private final FrameImage source;
    private int startOffset;
    private int imageFormat;
    private int bitDepth;

    public DicomImageReader(FrameImage frame, int offset, ImageState state) {
        source = frame;
        startOffset = offset;

        // Info is initialized first, and the format and depth are read only afterwards from the
        // same decoder, so they reflect the stream at this offset.
        CodePageEncoding decoder = frame.getDecoder();
        decoder.getImageLoader().readFragment(frame.getStream().getStream(), offset, state);

        imageFormat = decoder.getSamplesPerPixel();
        bitDepth = decoder.getBitsAllocated();
    }

    @Override
    public void renderTo(Rect2 rect, TextShaper shaper) {
        PhotometricRenderer renderer = null;

        // Only three combinations have a renderer: format 1 at 8 or 16 bits, and format 3 at 8
        // bits. For example, format 3 at 16 bits leaves renderer null and ends in the AppFailure
        // below.
        switch (imageFormat) {
            case 1:
                if (bitDepth == 8) {
                    renderer = new PaletteColorDecoder(source.getStream().getStream(), source.getDecoder());
                } else if (bitDepth == 16) {
                    renderer = new WindowedDecoder(source.getStream().getStream(), source.getDecoder());
                }
                break;

            case 3:
                if (bitDepth == 8) {
                    renderer = new YuvToRgbRenderer(source.getStream().getStream(), source.getDecoder());
                }
                break;
        }

        if (renderer == null) {
            throw new AppFailure("Cannot read Dicom image.");
        }

        // Every renderer reads from the same source stream, so rendering runs while holding the
        // source's sync root, which keeps other code that locks the same root from using the
        // stream at the same time.
        synchronized (source.getStream().getSyncRoot()) {
            renderer.render(source, rect, startOffset, shaper);
        }
    }

    @Override
    public ImageMetadata createSettings() {
        throw new NotImplementedException("Property RawDataSettings not implemented.");
    }

    @Override
    public void processRectangle(Rect2 rect, ImageMetadata metadata,
                                 PixelConverter converter) {
        throw new NotImplementedException("Method LoadRawData not implemented.");
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    protected final void releaseResources() {
        // Each level is checked for null so that release still completes when the frame has no
        // decoder or no info; an info that is not Disposable is left alone.
        if (source != null) {
            if (source.getDecoder() != null) {
                if (source.getDecoder().getImageLoader() != null) {
                    Disposable disposer = TypeUtil.asType(source.getDecoder().getImageLoader(), Disposable.class);
                    if (disposer != null) {
                        disposer.dispose();
                    }
                }
            }
        }

        // The base release runs last, after the decoder info has been handled.
        super.releaseResources();
    }
}
