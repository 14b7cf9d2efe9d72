/*
 * Base class that hands either a type code or an existing node on to BaseNode2.
 */
package app.node;

public abstract class AbstractTypedObject extends BaseNode2 {
    protected AbstractTypedObject(int typeCode) {
        super(typeCode);
    }

    protected AbstractTypedObject(BaseNode2 node) {
        super(node);
}
}
