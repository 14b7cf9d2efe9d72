/*
 * Exception type taking only a message, which it passes to StreamIoException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

public class ArgumentValueException extends StreamIoException {
    public ArgumentValueException(String message) {
        super(message);
    }
}
