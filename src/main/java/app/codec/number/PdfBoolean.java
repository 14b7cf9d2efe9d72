package app.codec.number;

/**
 * Represents one of two PDF values: true or false.
 */
public interface PdfBoolean extends PdfObject {

    /**
     * Gets value
     * @return value.
     */
    boolean isTrue();
}
