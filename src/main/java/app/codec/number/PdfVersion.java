/*
 * PDF object carrying a version number as a double, read through getVersion and written through
 * setVersion.
 */
package app.codec.number;

/**
 * Represents PDF object for setting PDF version.
 */
public interface PdfVersion extends PdfObject {
    void setVersion(double value);

    double getVersion();
}
