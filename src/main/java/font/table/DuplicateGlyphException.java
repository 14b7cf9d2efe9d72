package font.table;

import app.arrays.StringHelper;
import app.arrays.SystemException;

/**
 * Exception thrown when a glyph being added already exists in a list.
 */
final class DuplicateGlyphException extends FontParseException3
{
    /**
     * Initializes a new instance of the {@code DuplicateGlyphException} class with a message 
     * naming the glyph and the list, and a reference to the inner exception.<br/>
     * 
     * @param glyph ID of the Glyph that caused the exception to thrown.<br/>
     * @param list Name of the Glyph collection that already contains this glyph.<br/>
     * @param innerException Exception reference that is the cause of this exception.<br/>
     */
    public DuplicateGlyphException(AbstractKey glyph, String list, 
        SystemException innerException) 
    { super(StringHelper.formatMessage("Glyph with ID = {0} already exists in {1} list",
        glyph.toString(), list), innerException);};
}
