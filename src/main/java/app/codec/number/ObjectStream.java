/*
 * Contract for an object stream: numbers are registered with addObject and dropped with remove,
 * and write serializes the registered objects back into the source container.
 */
package app.codec.number;

/**
 * Wrapper for {@link PdfStringModel} that has "ObjStm" type.
 */

public interface ObjectStream {
    void write();

    /**
     * Takes a long object number, while remove takes an int.
     */
    PdfStringModel getObject(long objectNumber);

    void addObject(PdfStringModel item);

    /**
     * Object numbers
     */
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection getObjectNumbers();

    /**
     * Container of ObjStm
     */
    PdfStringModel getSource();

    void remove(int objectNumber);
}
