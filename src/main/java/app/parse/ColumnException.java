/*
 * Carries an error message plus a column that getMessage appends on every call, so a later
 * setColumn changes the reported column.
 */
package app.parse;

import app.array2.MessageFormat;
import psd.error.SystemException;

public final class ColumnException extends SystemException {
    private int column;
    
    public ColumnException(String message, int column) {
        super(message);
        this.column = column;
    }
    
    public final int getColumn() {
        return this.column;
    }
    
    public final void setColumn(int column) {
        this.column = column;
    }
    
    /**
     * With a column of 4 the text ends in column 5.
     */
    @Override
    public final String getMessage() {
        // the column is stored zero-based and shown one-based
        return MessageFormat.formatInvariant("{0} (column {1})", super.getMessage(), this.column + 1);
    }
}
