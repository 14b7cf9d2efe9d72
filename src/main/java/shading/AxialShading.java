/*
 * Builds or wraps an axial (type 2) shading dictionary. The public building constructor wraps its
 * one function in an array and passes it to a private constructor that takes a domain. That
 * constructor first runs the coordinate constructor, which calls the Shading base to write
 * ColorSpace, Background and Function. It then checks the coordinates and writes ShadingType and
 * Coords. Last, it checks the domain and writes it.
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

/** Defines a Continuous Colour Blend by Interpolating Colour between Two Endpoints along an Axis */
public final class AxialShading extends Shading {

    private ArrayNode coords;
    private double[] domain;

    /**
     * Creates a new Axial Shading from the given {@link PdfDictionary} instance.
     * The dictionary is not checked for its ShadingType.
     */
    public AxialShading(
            PdfDictionary shadingDictionary
    ) {
        super(shadingDictionary);
    }

    public AxialShading(
            CosDocument container,
            ArrayNode coords,
            PdfFunction fcn,
            ColorSpaceModel colorSpace,
            FunctionBase background,
            double[] domain
    ) {
        // A null fcn still makes a one-element array here, so the base constructor rejects it as
        // an invalid function.
        this(container, coords, new PdfFunction[]{fcn}, colorSpace, background, domain);
    }

    private AxialShading(
            CosDocument container,
            ArrayNode coords,
            PdfFunction[] fcn,
            ColorSpaceModel colorSpace,
            FunctionBase background
    ) {
        // The base writes ColorSpace, Background and Function before coords is checked, so a bad
        // coords still fails only after those entries have been written.
        super(container, colorSpace, background, fcn);

        if (coords == null) {
            throw new NullArgumentException("coords");
        } else if (fcn == null) {
            throw new NullArgumentException("functions");
        }

        // An axial shading's Coords holds the two endpoints as x0 y0 x1 y1, so any count other
        // than four is rejected.
        if (coords.getCount() != 4) {
            throw new OutOfRangeException("coords");
        }

        putValue("ShadingType", PdfObjectFactory.fromInt(2));
        this.coords = coords;
        putValue("Coords", coords);
    }

    private AxialShading(
            CosDocument container,
            ArrayNode coords,
            PdfFunction[] fcn,
            ColorSpaceModel colorSpace,
            FunctionBase background,
            double[] domain
    ) {
        this(container, coords, fcn, colorSpace, background);

        if (domain == null) throw new NullArgumentException("domain");
        // The domain must hold exactly two values. Null and any other length both throw before
        // anything is written for Domain.
        if (domain.length != 2) throw new OutOfRangeException("Invalid domain");

        this.domain = domain;

        // The values are copied into a new array owned by the container, in their original order;
        // for example {0.0, 1.0} becomes [0.0 1.0].
        ArrayNode array = PdfObjectFactory.newArray(container);

        for (double value : domain) {
            array.add(PdfObjectFactory.fromDouble(value));
        }

        putValue("Domain", array);
    }
}
