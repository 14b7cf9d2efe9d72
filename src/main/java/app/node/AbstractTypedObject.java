/*
 * Base class that hands either a type code or an existing node on to TableDirectory.
 */
package app.node;

public abstract class AbstractTypedObject extends TableDirectory {
    protected AbstractTypedObject(int typeCode) {
        super(typeCode);
    }

    protected AbstractTypedObject(TableDirectory node) {
        super(node);
}
}
