/*
 * Wraps a shading dictionary, either an existing one or one built here. The building constructor
 * checks the colour space, optional background and functions, then writes them as the ColorSpace,
 * Background and Function entries. Subclasses such as AxialShading then add their own entries.
 * getShadingType always reads the number stored under ShadingType.
 */
package shading;

import pdf.function.FunctionBase;
import colorspace.ColorSpaceModel;
import pdf.factory.PdfObjectFactory;
import pdf.function2.PdfFunction;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.WrappedDictionary;

/** Base for Shading Dictionaries holding the Colour Space, Background and Functions */
public class Shading extends WrappedDictionary implements TypedShading {

    /**
     * Set only by the building constructor; it stays null when an existing dictionary is wrapped.
     */
    private PdfFunction[] functions;

    /**
     * Creates a new Shading from the given {@link PdfDictionary} instance.
     * The dictionary is not checked for its ShadingType.
     */
    public Shading(PdfDictionary shadingDictionary) {
        super(shadingDictionary);
    }

    /** Creates a new Shading dictionary from the given colour space, function and background colour */
    public Shading(
            CosDocument container,
            ColorSpaceModel colorSpace,
            FunctionBase background,
            PdfFunction[] functions
    ) {
        super(container);

        if (colorSpace == null) throw new NullArgumentException("colorSpace");
        // The background must take as many inputs as the colour space's type id; a null background
        // skips both this check and the Background entry.
        if (background != null && colorSpace.getTypeId() != background.getInputCount())
            throw new OutOfRangeException("Invalid background");

        putValue("ColorSpace", colorSpace.getBaseColorSpace());

        if (background != null) {
            putValue("Background", PdfObjectFactory.wrapArray(container, background.toCOSObject()));
        }

        this.functions = functions;

        // A single function is stored directly, several as an array
        if (functions.length == 1) {
            // Each function must be non-null and take one or two inputs. For example, a
            // three-input function throws OutOfRangeException.
            if (functions[0] == null
                    || (functions[0].getInputCount() != 1
                    && functions[0].getInputCount() != 2)) {
                throw new OutOfRangeException("Invalid function");
            } else {
                putValue("Function", functions[0]);
            }
        } else {
            // Zero functions also reach this branch, so an empty array is stored as the Function
            // entry; with two or more, every element is checked in order before the array is
            // stored.
            ArrayNode fcnList = PdfObjectFactory.newArray(container);
            for (int i = 0; i < functions.length; i++) {
                if (functions[i] == null || functions[i].getInputCount() != 1 && functions[i].getInputCount() != 2)
                    throw new OutOfRangeException("Invalid function");
                fcnList.add(functions[i]);
            }

            putValue("Function", fcnList);
        }
    }

    /** Gets the Type of Shading */
    @Override
    public final int getShadingType() {
        return getValueOf("ShadingType").asNumber().intValue();
    }
}
