/*
 * Marker type adding nothing to PdfObject; PdfObject.getItems returns it.
 */
package app.codec.number;

public interface PdfItem extends PdfObject {
}
