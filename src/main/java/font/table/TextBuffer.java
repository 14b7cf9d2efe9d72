/*
 * An exception type derived from FontFormatException, created with or without a detail message.
 */
package font.table;

public class TextBuffer extends FontFormatException
{
    public TextBuffer() {
    }
    
    public TextBuffer(final String s) {
        super(s);
    }
}
