package app.drawing.shapes;

/**
 * exception signalling invalid data
 */
final class PictFormatException extends Exception
{
    /**
     * construct an exception
     */
    public PictFormatException() { }
}
