/*
 * Text value with character access, an encoding name, and a settable TextTransform used as its
 * font.
 */
package app.codec.number;

public interface PdfString extends PdfObject {
    char charAt(int index);

    /**
     * Gets string
     * @return string, text.
     */
    String getString();

    /**
     * Paired with getFont, which returns the same TextTransform type.
     */
    void setFont(font.encoding.TextTransform font);

    /**
     * Gets encoding.
     */
    String getEncoding();

    int length();

    /**
     * Gets font.
     */
    font.encoding.TextTransform getFont();
}
