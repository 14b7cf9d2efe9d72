/*
 * Marker type adding nothing to PdfObject; PdfObject.asNull returns it.
 */
package app.codec.number;

public interface PdfItem extends PdfObject {
}
