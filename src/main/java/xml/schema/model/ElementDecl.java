/*
 * A complex type of a schema (xs:complexType) as the lookup of an element's attributes sees it:
 * the attribute uses of the type by qualified name, and its attribute wildcard (null when the type
 * has none).
 */
package xml.schema.model;

public class ElementDecl extends AbstractRecord {

    private final BindingMap attributeUses = new BindingMap();

    private Wildcard attributeWildcard;

    public BindingMap getBindings() {
        return attributeUses;
    }

    public Wildcard getWildcard() {
        return attributeWildcard;
    }
}
