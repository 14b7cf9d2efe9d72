/*
 * Parse error that records a line and a column and gives them, together with the message, to a
 * format pattern that puts them after the text.
 */
package app.parse.tree;

import app.arrays.StringResources;
import app.arrays.SystemErrorException;

public class PositionedParseException extends SystemErrorException
{
    private int line;
    private int column;

    public PositionedParseException(String message, int line, int column)
    {
        super(StringResources.formatMessage("{0}. At ({1},{2})", message, line, column));
        this.line = line;
        this.column = column;
    }
}
