/*
 * Holds a fixed, ordered list of format handlers and picks one either by its code or by probing a
 * stream. Both lookups walk the list under one shared lock. resolve also locks the stream's sync
 * root, wraps the stream in a SubStream, rewinds it before each handler's matches call and returns
 * the first handler that accepts. find turns the chosen handler into an opener through
 * createOpener.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.SharedStream;
import app.geometry.StreamCache;
import app.exif.reader.BoundedCheck;
import app.exif.reader.BitReader;
import app.exif.reader.alphaPresent;
import app.exif.reader.JpegStartMatcher;
import app.exif.reader.MessageFormat;
import app.exif.reader.GlyphId;
import app.exif.reader.BitmapImage;
import app.exif.reader.PdfFont;
import app.exif.reader.CompactLoaderDescriptor;
import app.exif.reader.EmfLoaderDescriptor;
import app.exif.reader.ExtensionCheck;
import app.exif.reader.GifFormatMatcher;
import app.exif.reader.JpegFormatMatcher;
import app.exif.reader.LargeBlockValidator;
import app.exif.reader.StateCapture;
import app.exif.reader.StreamProbe;
import app.exif.reader.TiffFormatMatcher;
import app.exif.reader.WebpFormatMatcher;
import app.exif.reader.WmfLoaderDescriptor;
import app.file.ByteStream;
import app.file.FileStream;
import java.util.ArrayList;
import java.util.List;

public final class ColorFormatRegistry {
    /**
     * Registration order sets priority, because both searches walk from the last entry to the
     * first.
     */
    private static final List<ImageEncoder> handlers = new ArrayList<>();
    /**
     * Guards every lookup over handlers; within this class the list is filled only once, in the
     * static block.
     */
    private static final Object lock = new Object();

    static {
        handlers.add(new StateCapture());
        handlers.add(new TiffFormatMatcher());
        handlers.add(new BitReader());
        handlers.add(new alphaPresent());
        handlers.add(new StreamProbe());
        handlers.add(new ExtensionCheck());
        handlers.add(new JpegStartMatcher());
        handlers.add(new MessageFormat());
        handlers.add(new CompactLoaderDescriptor());
        handlers.add(new JpegFormatMatcher());
        handlers.add(new WebpFormatMatcher());
        handlers.add(new EmfLoaderDescriptor());
        handlers.add(new WmfLoaderDescriptor());
        handlers.add(new GifFormatMatcher());
        handlers.add(new GlyphId());
        handlers.add(new LargeBlockValidator());
        handlers.add(new BoundedCheck());
        handlers.add(new BitmapImage());
        handlers.add(new PdfFont());
    }

    /**
     * Scans backwards but overwrites best on each hit, so when several handlers report the same
     * code the earliest registered one is returned; the result is null when none match.
     */
    public static ImageEncoder findByCode(long formatCode) {
        synchronized (lock) {
            ImageEncoder best = null;

            for (int i = handlers.size() - 1; i >= 0; i--) {
                ImageEncoder handler = handlers.get(i);
                if (handler.getTimestamp() == formatCode) {
                    best = handler;
                }
            }
            return best;
        }
    }

    /**
     * Takes the registry lock first and then the stream's sync root, and holds both for the whole
     * probe.
     */
    private static ImageEncoder resolve(ByteStream stream, ImageState image, boolean useNow) {
        synchronized (lock) {
            synchronized (SharedStream.unwrap(stream, new Object())) {
                SharedStream[] outRef = new SharedStream[]{null};
                boolean found = SharedStream.findSharedWrapper(stream, outRef);
                SharedStream shared = outRef[0];

                // A shared wrapper over an undisposed FileStream is rewound to 0 so probing starts
                // at the beginning of the file.
                if (found && shared.handle() instanceof FileStream && !shared.isDisposed()) {
                    stream.setPosition(0L);
                }

                // Handlers read through this wrapper, which is rewound before each attempt so one
                // handler's reads do not shift where the next one starts.
                SubStream subStream = new SubStream(stream);
                try {
                    // The last registered handler is tried first, and the first match ends the
                    // search.
                    for (int i = handlers.size() - 1; i >= 0; i--) {
                        ImageEncoder handler = handlers.get(i);
                        synchronized (subStream.value()) {
                            subStream.rewind();
                            if (handler.matches(subStream, image)) {
                                return handler;
                            }
                        }
                    }
                    return null;
                } finally {
                    // When the wrapper does not own the stream and useNow is set, its shared
                    // wrapper, if one is found, is registered with the stream cache before
                    // disposal.
                    synchronized (subStream.value()) {
                        if (!subStream.getOwnsStream() && useNow) {
                            SharedStream[] ref = new SharedStream[]{null};
                            boolean isShared = SharedStream.findSharedWrapper(subStream, ref);
                            SharedStream sstream = ref[0];
                            if (isShared) {
                                StreamCache.getInstance().register(sstream);
                            }
                        }
                    }
                    // Runs on every exit, whether or not a handler matched, so the wrapper is
                    // always rewound and disposed.
                    subStream.rewind();
                    subStream.dispose();
                }
            }
        }
    }

    /**
     * Returns null when no handler matches; otherwise it returns the opener created by the
     * matching handler.
     */
    public static Resolver find(ByteStream stream, ImageState image, boolean useNow) {
        ImageEncoder handler = resolve(stream, image, useNow);
        return handler != null ? handler.createOpener() : null;
    }
}
