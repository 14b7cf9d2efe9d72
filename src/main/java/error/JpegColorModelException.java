/*
 * A failure raised when the color model cannot be read from a JPEG header. The exception keeps the
 * frame header, JFIF header, registry accessor and Adobe marker involved, so they stay attached to it.
 */
package error;

import app.file.ByteStream;
import app.format.registry.ItemRegistryAccessor;
import app.image.jpeg.thumb.JfifHeader;
import app.jpeg.segment.AdobeMarker;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.JpegSegment;
import app.lib.core.internal.failures.AppFailure;

public class JpegColorModelException
        extends AppFailure {

    /**
     * These fields are transient, so Java serialization of the exception skips them and they are
     * null after deserialization.
     */
    private final transient FrameHeader methodOverride;
    private final transient JfifHeader jfif;
    private final transient ItemRegistryAccessor accessor;
    private final transient AdobeMarker value;

    /**
     * segmentInfo and byteStream are accepted but never stored; only the last four arguments are
     * kept.
     */
    public JpegColorModelException(final JpegSegment segmentInfo,
                                   final ByteStream byteStream, final FrameHeader methodOverride,
                                   final JfifHeader jfif, final ItemRegistryAccessor accessor,
                                   final AdobeMarker value) {

        super("Could extract information about color model from JPEG header");
        this.methodOverride = methodOverride;
        this.jfif = jfif;
        this.accessor = accessor;
        this.value = value;
    }

}
