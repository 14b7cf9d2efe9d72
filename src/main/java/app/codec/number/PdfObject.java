/*
 * Common contract for every PDF value: type tests such as isDictionary, isStream and isNumeric,
 * typed views such as asDictionary, asNumber and asText, and links to an owner, a parent and a
 * document. getValue exposes the wrapped data; ObjectUtils.unwrapValue and ObjectStreamImpl both
 * rely on it to reach the object inside a PdfStringModel.
 */
package app.codec.number;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import codec.state.NodeEncoder;

public interface PdfObject {

    NodeEncoder getEncoder();

    /**
     * Gets whether an object references to another object.
     * @return whether an object references to another object.
     */
    boolean isReference();

    PdfCommentable asComment();

    /**
     * Determine whether this object is array.
     */
    boolean isArray();

    boolean isDictionary();

    /**
     * The indirect object this value is, or null for a direct value.
     */
    PdfStringModel asStringModel();

    /**
     * Determine whether the object is NULL.
     *
     * @return returns true if this object is NULL, otherwise false.
     */
    boolean isNull();

    boolean isNumeric();

    /** Whether this object is a number; the same test as isNumeric. */
    boolean isNumber();

    /** Whether this object is a string, read through asText. */
    boolean isString();

    /** Whether this object is a name, read through getNameObject. */
    boolean isName();

    /** Whether this object is a comment, read through asComment. */
    boolean isComment();

    /**
     * Returns a PdfObject; whether nested values are shared with the copy is decided by each
     * implementation.
     */
    PdfObject copy();

    PdfStringModel getParent();

    /**
     * Gets value
     * @return data is stored in wrapped object.
     */
    Object getValue();

    PdfNamed getNameObject();

    /**
     * Converts object to boolean.
     * @return Pdf object interpreted as boolean.
     */
    PdfBoolean asBoolean();

    AsyncStream toStream();

    PdfItem asNull();

    PdfNumber asNumber();

    /**
     * Counterpart of getValue, accepting any Object.
     */
    void setValue(Object value);

    ArrayNode toArray();

    ArrayHolder asStream();

    void setOwner(PdfStringModel document);

    PdfString asText();

    boolean isBoolean();

    PdfDictionary asDictionary();

    /**
     * Indicates, whether an object is a stream.
     * @return Whether an object is a stream.
     */
    boolean isStream();
}
