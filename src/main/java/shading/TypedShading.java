/*
 * Contract for dictionaries that report their shading type as an integer.
 */
package shading;

import app.codec.number.PdfDictionary;

public interface TypedShading extends PdfDictionary {

    /** Gets the Type of Shading */
    int getShadingType();
}
