package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfNumber;

/**
 * Represents a PDF array.
 */
public interface PdfArray {
    /**
     * Element at index.
     *
     * @param index index of the element
     * @return the element
     */
    Page getElement(int index);

    /**
     * Element at given index.
     *
     * @param index index of the element
     * @return the element
     */
    Page getElementAt(int index);

    /**
     * The number of elements in array.
     *
     * @return the number of elements
     */
    PdfNumber getCount();

    /**
     * Checks the element at index.
     *
     * @param index index of the element
     * @return the result of the check
     */
    boolean isNullAt(int index);

    /**
     * Gets the last element.
     *
     * @return the last element
     */
    Page getLast();
}
