/*
 * Numeric value readable as double, int or long; ObjectStreamImpl reads header pairs with
 * getLongValue and N with intValue.
 */
package app.codec.number;

/**
 * Represents PDF number constant.
 * @see PdfObject
 */
public interface PdfNumber extends PdfObject {
    double doubleValue();

    long getLong();

    long getLongValue();

    int intValue();
}
