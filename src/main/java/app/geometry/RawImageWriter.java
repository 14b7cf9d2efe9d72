/*
 * Pixel converter that checks a rectangle of raw bytes against the raw-data settings. It passes
 * the bytes to an optional image cache listener and to the tile renderer for the context image,
 * then forwards the call to the first converter in the chain that is not a RawImageWriter. The
 * constructor stores this writer with TileRenderer, and releaseResources releases it.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.bitmap.codec.TileRenderer;
import css.values.ComponentLookup;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.region.dirty.RenderListener;

public class RawImageWriter extends DisposableResource implements PixelConverter {
    private final PixelConverter next;
    private final AbstractRasterImage context;
    private final ImageMetadata rawDataSettings;

    public RawImageWriter(AbstractRasterImage context, ImageMetadata rawDataSettings,
                          PixelConverter next) {
        // Settings are required because every conversion reads bits per pixel and line size from
        // them. The next and context arguments are not checked.
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        this.next = next;
        this.context = context;
        this.rawDataSettings = rawDataSettings;
        TileRenderer.store(this, context);
    }

    @Override
    public void convert(Rect2 rect, byte[] data, Point2 start, Point2 end,
                        ImageState state) {
        // The state argument is not used, and the rectangle and points are passed on via copy().
        convertUnpalettized(rect.copy(), data, start.copy(), end.copy());
    }

    @Override
    public void convertUnpalettized(Rect2 rect, byte[] data, Point2 start, Point2 end) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        // Only whole rectangles are supported: start must equal the top-left corner and end the
        // right-bottom corner.
        if (Point2.notEqual(start, rect.getPosition())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond " +
                    "to rectangle location. Other values currently not supported.");
        }

        if (Point2.notEqual(end, new Point2(rect.getRight(), rect.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to " +
                    "rectangle right bottom point. Other values currently not supported.");
        }

        // limitLineSize is the byte holding the left edge. castedByteCount counts the bytes from
        // there through the byte holding the last bit before the right edge. For example, left 3,
        // right 10 at 4 bits per pixel gives 12/8 = 1 and 39/8 = 4, so 4 - 1 + 1 = 4 bytes.
        int limitLineSize = rect.getLeft() * rawDataSettings.getProfile().getBitsPerPixel()
                / 8;
        int castedByteCount = (rect.getRight() * rawDataSettings.getProfile().getBitsPerPixel()
                - 1) / 8 - limitLineSize + 1;
        // getQuality serves as the stride in bytes per line, and it must cover one line's span.
        if (rawDataSettings.getQuality() < castedByteCount) {
            throw new ArgumentOutOfRangeException("rawDataSettings",
                    StringUtils2.concatStrings
                            ("The line size for raw data settings is incorrect. Expected ",
                            NumberOps.toRadixString(castedByteCount), " bytes at least."));
        } else {
            // With a single row, only the span is required. Any other height needs stride times
            // height, so stride 8 and height 3 need 24 bytes, and height 0 needs none.
            int totalByteCount = rawDataSettings.getQuality() * rect.getHeight();
            if (rect.getHeight() != 1) {
                castedByteCount = totalByteCount;
            }

            if (data.length < castedByteCount) {
                throw new ArgumentOutOfRangeException("data",
                        StringUtils2.concatStrings
                                ("The raw data array cannot have less values than specified " +
                                "rectangle. Expected at least ",
                                NumberOps.toRadixString(castedByteCount),
                                " raw data values."));
            } else {
                // The cache listener may be absent. When present, it sees the data before
                // rendering, and the same listener, possibly null, goes to renderBytes.
                RenderListener writer = ImageCacheRegistry.acquire(this.context);
                if (writer != null) {
                    writer.prepareData(data, rect.copy(), this.rawDataSettings);
                }

                TileRenderer.acquire(this)
                        .renderBytes(this.context, rect, data, this.rawDataSettings, writer);

                // Skip chained raw writers to reach the final converter.
                PixelConverter last;
                for (last = this.next; ComponentLookup.isInstance(last,
                        RawImageWriter.class);
                     last = (ComponentLookup.cast(last, RawImageWriter.class)).next) {
                }

                // The caller's rect, start and end are forwarded as received. Writers skipped
                // above do no rendering for this call.
                last.convertUnpalettized(rect, data, start, end);
            }
        }
    }

    @Override
    protected final void releaseResources() {
        // Releases this writer from TileRenderer before base cleanup, matching the store call in
        // the constructor.
        TileRenderer.release(this);
        super.releaseResources();
    }
}
