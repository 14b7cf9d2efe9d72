/*
 * DeviceN color space backed by a holder whose entries decide the alternate model. getLookupModel
 * resolves that model once, from the Alternate entry or, when there is none, from the N entry.
 * getComponentCount reports the resolved model's count rather than a count of its own.
 */
package colorspace;

import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayHolder;
import app.codec.number.NullNode;
import app.codec.number.PdfNamed;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import shading.cache.ShadingCache;
import pdf.factory.PdfObjectFactory;
import color.icc.ColorTransform;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;

/**
 * Implementation class for the Device color space.
 */
public class DeviceNColorSpace extends ColorSpace2 {
    private ColorSpaceModel model;

    private ColorTransform iccProfile = null;

    private Object lock = new Object();

    private ShadingCache lookupModel = null;

    private ArrayHolder stream;

    /**
     * Initializes a new instance of the DeviceNColorSpace class.
     * 
     * @param stream
     *            the dictionary node that represents the color space model.
     */
    private DeviceNColorSpace(ArrayHolder stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        // Stored as given; the Alternate and N entries are read from it later, on demand.
        this.stream = stream;
    }

    /**
     * Initializes a new instance of the DeviceNColorSpace class.
     * 
     * @param stream
     *            the dictionary node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public DeviceNColorSpace(ArrayHolder stream, PdfNamed colorSpace) {
        this(stream);
        this.colorSpace = colorSpace;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 128;
    }

    /**
     * Gets an object that represents the base color space (color space model).
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return stream;
    }

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     */
    @Override
    public final int getComponentCount() {
        // Delegates to the lazily resolved model, so the first call may throw
        // InvalidStateException when N or the alternate name is not supported.
        return getLookupModel().getComponentCount();
    }

    /**
     * Gets number of component entry.
     */
    public final PdfNumber getComponentEntry() {
        // Not cached; getLookupModel uses it only while no alternate is present.
        PdfObject value = stream.getValueOf("N");

        return value.asNumber();
    }

    /**
     * Gets color lookup model. Without an alternate color space the model is
     * chosen from the number of components; otherwise it is built from the
     * alternate entry.
     */
    public final ColorSpaceModel getLookupModel() {
        if (model == null) {
            PdfObject alternate = stream.getValueOf("Alternate");

            // A missing entry and an explicit null object are handled the same way.
            if (alternate == null || (alternate instanceof NullNode)) {
                // Only N values of 1, 3 and 4 are accepted. The ids passed to the factory are the
                // same numbers that GrayColorSpace, RgbIccColorSpace and CmykIccColorSpace return
                // from getTypeId; for example, N = 3 selects id 2.
                switch (getComponentEntry().intValue()) {
                case 1:
                    model = PdfObjectFactory
                            .getColorSpaceModel(1);

                    break;
                case 3:
                    model = PdfObjectFactory
                            .getColorSpaceModel(2);

                    break;
                case 4:
                    model = PdfObjectFactory
                            .getColorSpaceModel(4);

                    break;
                default:
                    throw new InvalidStateException("N shall be 1, 3, or 4");
                }
            } else {
                // An alternate without a name is treated as an array description. If it is neither
                // a name nor an array, model stays null and resolution is tried again on the next
                // call.
                if (alternate.getNameObject() == null) {
                    if (alternate.toArray() != null) {
                        model = PdfObjectFactory.getColorSpaceModelFromArray(alternate.toArray(),
                                null);
                    }
                } else {
                    // The name is mapped to a type id. A result of 4096 is rejected with the
                    // unknown-name error before the factory is asked for a model.
                    int s = ByteCharHelper.getColorSpaceType(alternate
                            .getNameObject());
                    if (s == 4096) {
                        throw new InvalidStateException(
                                "Name of alternate color unknown.");
                    }
                    model = PdfObjectFactory.getColorSpaceModel(s);
                }
            }
        }

        return model;
    }

}
