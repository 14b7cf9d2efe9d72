/*
 * Collects written text in memory by appending it to a TextBuffer rather than sending it to a
 * stream. Every write method first checks the closed flag, which release sets, and then forwards
 * to the matching append call on the buffer. The buffer is the same object handed to the
 * constructor or created by the default one, so text appended through the writer is what getBuffer
 * and toString expose.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Callback;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

/**
 * A text writer that stores its output in a text buffer.
 * 
 * This class is specifically designed to perform text builder-based output.
 */
public class StringBuilderWriter extends TextWriter {

    // ================================================================================================
    // Instance Fields.
    // ================================================================================================

    /**
     * Specifies the underlying text buffer.
     */
    private TextBuffer buffer;

    /**
     * Represents a boolean value specifying whether the instance is closed.
     */
    private boolean closed;

    // ================================================================================================
    // Constructors.
    // ================================================================================================

    /**
     * Initializes a new instance of the <see cref="StringBuilderWriter"/> class.
     */
    public StringBuilderWriter() {
        // Supplies a fresh TextBuffer, which callers can then reach only through getBuffer or read
        // through toString.
        this(new TextBuffer());
    }

    /**
     * Initializes a new instance of the <see cref="StringBuilderWriter"/> class using a specified
     * text buffer.
     *
     * @param buffer the text buffer where the text output is stored.
     */
    public StringBuilderWriter(final TextBuffer buffer) {
        this(buffer, null);
    }

    /**
     * Initializes a new instance of the <see cref="StringBuilderWriter"/> class using a specified
     * text buffer.
     *
     * @param buffer the text buffer where the text output is stored.
     */
    public StringBuilderWriter(final TextBuffer buffer, final Callback lock) {
        super();
        // A null buffer is rejected here because every write method dereferences it without any
        // further check.
        if (buffer == null) {
            throw new NullArgumentException("sb");
        }
        this.buffer = buffer;
        // Stores the given format provider in the inherited callback field, which is null when the one-argument
        // constructor is used.
        this.callback = lock;
    }

    // ================================================================================================
    // override: TextWriter
    // -----------------------
    /**
     * Releases the current writer and marks it closed.
     */
    @Override
    protected final void release(final boolean disposing) {
        super.release(disposing);
        // Setting closed after the base release makes every later write throw
        // ObjectDisposedException.
        closed = true;
    }

    /**
     * Closes the current writer.
     */
    @Override
    public void close() {
        // Closing does not clear the buffer, so getBuffer and toString still return the written
        // text afterward.
        this.release(true);
        closed = true;
    }

    /**
     * Writes the string to the current string.
     *
     * @param str
     *            The string to write.
     */
    @Override
    public void writeString(final String str) {
        if (closed == true) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        buffer.appendString(str);
    }

    /**
     * Returns the encoding in which the output is written.
     */
    @Override
    public CodePage getCodePage() {
        // The reported encoding is always the Unicode code page, whatever the buffer holds,
        // because nothing is encoded here.
        return CodePage.getUnicodeEncoding();
    }

    /**
     * Write the character to the buffer.
     *
     * @param value
     * The character to write.
     */
    @Override
    public void writeChar(final char value) {
        if (closed == true) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        buffer.appendChar(value);
    }

    /**
     *  Writes a specified range of a character array to the current text writer.
     * 
     * @param buffer
     *                    The character array to write data from.
     * @param index
     *                    The index of the first character to write.
     * @param count
     *                    The number of characters to read.
     */
    @Override
    public void writeRange(final char[] buffer, final int index, final int count) {
        if (closed == true) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        if (buffer == null) {
            throw new NullArgumentException("buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        // Comparing index with length minus count avoids overflowing index plus count; with length
        // 10, index 8 and count 3, 8 exceeds 7 and the call throws, while index 7 writes the last
        // three characters.
        if (index > buffer.length - count) {
            throw new OutOfRangeException("index + count > buffer.Length");
        }
        // The parameter named buffer shadows the field, so the target text buffer has to be
        // reached as this.buffer.
        this.buffer.appendCharRange(buffer, index, count);
    }

    /**
     * Returns the underlying <see cref="TextBuffer"/>.
     * 
     * @return Returns the underlying buffer.
     */
    public TextBuffer getBuffer() {
        return buffer;
    }

    /**
     * Returns a <see cref="String"/> containing the characters written into the buffer.
     * 
     * @return A <see cref="String"/> containing the characters written into the buffer.
     */
    @Override
    public String toString() {
        return buffer.toString();
    }
}
