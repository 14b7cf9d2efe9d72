/*
 * Collects keyword bytes one by one as the base parser advances, and when the base parser finishes
 * a block it packs them into a BufferState and disables itself. Its start check uses no byte
 * patterns; instead it matches wherever the keyword text begins with a number. Its single end
 * pattern is the encoded text "for". The byte list and the output buffer are created only in
 * reset, so reset must have run before bytes are recorded, the listener is notified or getOutput
 * is read.
 */
package font.table;

import app.arrays.SystemArray;
import app.arrays.encoding.CodePage;
import app.collections.generic.GrowableList;

/**
 * Parser that collects the bytes of the keyword text and hands them out as a
 * buffer when the block is finished.
 */
class GlyphTableWriter extends Parser
{
    /** The buffer that receives the collected bytes. */
    private BufferState output;
    /** The bytes collected so far. */
    private GrowableList<Byte> glyphBytes;

    /**
     * Constructs a parser without start patterns and with "for" as the end 
     * pattern.
     *
     * @param okType Flags passed to the base parser. 
     * @param superior Superior parser. 
     */
    public GlyphTableWriter(TableOptions okType, Parser superior)
    {
        super(okType, superior);
        // An empty pattern array leaves start matching entirely to the number test in
        // matchPattern.
        patterns = new byte[0][];
        endPatterns = new byte[][] { CodePage.getInstance().getBytes("for") };
    }

    /**
     * Records the keyword byte at the given index before the base handling.
     *
     * @param numBytes The index of the byte to record.
     */
    @Override
    protected final void advanceCounter(int numBytes)
    {
        glyphBytes.add3(data[numBytes]);
        super.advanceCounter(numBytes);
    }

    /**
     * Resets the parser to its initial state with an empty output. 
     */
    @Override
    public final void reset()
    {
        output = new BufferState();
        glyphBytes = new GrowableList<Byte>();
        super.reset();
    }

    /**
     * Checks whether the keyword text at the given position starts with a 
     * number. A match has no pattern bytes.
     *
     * @param length The position in the keyword text to check. 
     * @param searchPattern Receives the matched pattern, or null if nothing 
     * matched. 
     * @param matchedLength Receives the matched position, or -1 if nothing 
     * matched. 
     *
     * @return <code>true</code> if the text at the position starts with a 
     * number. 
     */
    @Override
    protected final boolean matchPattern(int length, byte[][] searchPattern, 
        int[] matchedLength)
    {
        // The outputs get the no-match values first, so they hold -1 and null whenever false is
        // returned.
        matchedLength[0] = -1;
        searchPattern[0] = null;
        if (CharStringDecoder.startsWithNumber(data, length))
        {
            // A match reports the position itself together with a zero-length pattern; for
            // example, a number at position 5 yields matchedLength 5 and an empty byte array.
            matchedLength[0] = length;
            searchPattern[0] = new byte[0];
            return true;
        }
        return false;
    }

    /**
     * Copies the collected bytes into the output buffer and disables the 
     * parser before notifying the listener.
     */
    @Override
    protected final void notifyListener()
    {
        // The boxed Byte list is copied into a primitive array of the same size; if nothing was
        // collected, the output gets an empty array.
        byte[] data = new byte[glyphBytes.size()];
        SystemArray.copyAll(SystemArray.wrapVector(glyphBytes.toArray(new Byte[0])), 
            SystemArray.wrapVector(data), glyphBytes.size());
        output.setBytes(data);
        output.setPosition(1);
        // Disabling comes before the base notification, so the parser is already off while the
        // listener runs.
        setEnabled(false);
        super.notifyListener();
    }

    /**
     * Gets the buffer with the collected bytes. 
     *
     * @return The output buffer. 
     */
    public final BufferState getOutput()
    {
        return output;
    }
}
