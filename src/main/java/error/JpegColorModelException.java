/*
 * A failure raised when the color model cannot be read from a JPEG header. The exception keeps the
 * method override, JFIF header, registry accessor and value involved, so they stay attached to it.
 */
package error;

import app.file.ByteStream;
import app.format.registry.ItemRegistryAccessor;
import app.image.jpeg.thumb.JfifHeader;
import app.core.internal.imaging.formats.common.segment.BlockInfo;
import app.core.internal.imaging.formats.common.segment.MethodOverride;
import app.lib.core.internal.failures.AppFailure;
import app.core.internal.imaging.metadata.AbstractValue;

public class JpegColorModelException
        extends AppFailure {

    /**
     * These fields are transient, so Java serialization of the exception skips them and they are
     * null after deserialization.
     */
    private final transient MethodOverride methodOverride;
    private final transient JfifHeader jfif;
    private final transient ItemRegistryAccessor accessor;
    private final transient AbstractValue value;

    /**
     * segmentInfo and byteStream are accepted but never stored; only the last four arguments are
     * kept.
     */
    public JpegColorModelException(final BlockInfo segmentInfo,
                                   final ByteStream byteStream, final MethodOverride methodOverride,
                                   final JfifHeader jfif, final ItemRegistryAccessor accessor,
                                   final AbstractValue value) {

        super("Could extract information about color model from JPEG header");
        this.methodOverride = methodOverride;
        this.jfif = jfif;
        this.accessor = accessor;
        this.value = value;
    }

}
