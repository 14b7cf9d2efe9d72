/*
 * Symbol table for notations. Lookups return only entries that are Notation instances, and each
 * name can be added just once. Adding attaches the notation to the table's context before storing
 * it.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;

final class NotationTable extends SymbolTable {
    public NotationTable(ExecutionContext context) {
        super(context);
    }

    public final Notation getNotation(String name) {
        Object obj = lookup(name);
        // A missing name, or an entry of any other type, gives null.
        if((obj instanceof Notation)) {
            return (Notation)obj;
        } else {
            return null;
        }
    }

    public final void addNotation(String name, Notation notation) {
        // A duplicate name throws InvalidStateException before attach or put runs, so the existing
        // entry stays and the new notation is never attached.
        if(containsKey(name)) {
            throw new InvalidStateException(StringHelper.formatMessage("Notation declaration for {0} was already added.",name));
        }
        else {
            notation.attach(getContext());
            put(name,notation);
            return;
        }
    }

}
