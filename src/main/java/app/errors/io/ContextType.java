/*
 * Exception for a file that cannot be found; it extends FontSet and can record the file name.
 * getMessage falls back to a sentence naming the file when no message was given. toString builds a
 * multi-line report from the message, the file name, the cause's message and the stack trace.
 */
package app.errors.io;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.encoding.TextBuilder;
import image.png.util.BitReader;

@BitReader
public class ContextType extends FontSet {
    /**
     * Set only by the constructors that take it and otherwise null, which switches off both the
     * getMessage fallback and the file-name line.
     */
    private String fileName;

    public ContextType() {
        super("Unable to find the specified file.");
    }

    public ContextType(String message) {
        super(message);
    }

    public ContextType(String message, String fileName) {
        super(message);

        this.fileName = fileName;
    }

    public ContextType(String message, String fileName, Throwable innerException) {
        super(message, innerException);

        this.fileName = fileName;
    }

    public ContextType(String message, Throwable innerException) {
        super(message, innerException);
    }

    @Override
    public String getMessage() {
        // The fallback applies only when the message is null and a file name exists. For example,
        // a null message with "a.dll" gives "Could not load file or assembly 'a.dll' or one of its
        // dependencies...", but an empty message is returned as it is.
        if (super.getMessage() == null && this.fileName != null) {
            return StringUtils2.format(CallContext.getCulture(), StringUtils2
                    .concatStrings("Could not load file or assembly '{0}' or one of",
                            " its dependencies. The system cannot find the", " file specified."), fileName);
        } else {
            return super.getMessage();
        }
    }

    @Override
    public String toString() {
        // The header is a fixed type name, so the report starts with it whatever subclass is
        // thrown.
        TextBuilder loc_1 = new TextBuilder("com.aspose.tmp.ms.System.IO.FileNotFoundException");
        loc_1.appendFormat(": {0}", new Object[] { this.getMessage() });
        // A null or empty file name adds no line, so the report goes straight on to the cause.
        if (this.fileName != null && this.fileName.length() > 0) {
            loc_1.append(UserDirs.lineSeparator);
            loc_1.appendFormat("File name: \'{0}\'", this.fileName);
        }

        if (this.getCause() != null) {
            // Only the cause's message is added, not its type or stack trace.
            loc_1.appendFormat(" ---> {0}", this.getCause().getMessage());
        }

        if (this.getStackTrace() != null) {
            for (StackTraceElement item : this.getStackTrace()) {
                // UserDirs.lineSeparator goes before every frame, as it does before the file-name line.
                loc_1.append(UserDirs.lineSeparator);
                loc_1.append(item.toString());
            }
        }

        return loc_1.toString();
    }
}
