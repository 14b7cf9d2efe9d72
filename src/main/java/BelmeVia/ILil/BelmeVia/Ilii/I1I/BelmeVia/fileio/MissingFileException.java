/*
 * Exception carrying an optional file name that is worked into both its message and its text form.
 * getMessage falls back to a fixed invariant-culture sentence, with the file name in place of {0},
 * only when no message was given. toString builds its text from getMessage, the file name, the
 * cause's message and each stack frame.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.OsDetector;
import app.arrays.StringResources;
import app.text.collation.CultureInfo;
import app.arrays.encoding.TextBuffer;

public class MissingFileException extends StreamIoException {
    private String fileName;

    public MissingFileException(String message) {
        super(message);
    }

    public MissingFileException(String message, String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public MissingFileException(String message,
            String fileName,
            Throwable cause) {
        super(message, cause);
        this.fileName = fileName;
    }

    @Override
    public String getMessage() {
        // An explicit message always wins; the file-name sentence is used only when the message is
        // null.
        if (super.getMessage() == null && this.fileName != null) {
            CultureInfo locale = CultureInfo.getInvariantCulture();
            String resourceId = StringResources.concatStrings("Could not load file or assembly \'{0}\' or one of",
                    " its dependencies. The system cannot find the", " file specified.");
            return StringResources.format(locale, resourceId, this.fileName);
        }

        return super.getMessage();
    }

    @Override
    public String toString() {
        // The text starts with a fixed class name, then ": " and the message from getMessage.
        TextBuffer text = new TextBuffer("com.aspose.pdf.internal.ms.System.IO.FileNotFoundException");
        Object[] args = new Object[1];
        String message = this.getMessage();
        int index = 0;
        args[0] = message;
        text.appendFormat(": {0}", args);
        // The file name part is added only for a non-empty name, after OsDetector.lineSeparator.
        if (this.fileName != null && this.fileName.length() > 0) {
            text.appendString(OsDetector.lineSeparator);
            text.appendFormat("File name: \'{0}\'", this.fileName);
        }

        if (this.getCause() != null) {
            // Only the cause's message is included, not the cause's own stack.
            text.appendFormat(" ---> {0}", this.getCause().getMessage());
        }

        if (this.getStackTrace() != null) {
            StackTraceElement[] stackTrace = this.getStackTrace();
            int length = stackTrace.length;

            // Each frame follows an OsDetector.lineSeparator, in the order getStackTrace returns
            // them.
            for (; index < length; ++index) {
                StackTraceElement element = stackTrace[index];
                text.appendString(OsDetector.lineSeparator);
                text.appendString(element.toString());
            }
        }

        return text.toString();
    }
}
