/*
 * An element particle of a content model: the element's qualified name, whether it is abstract
 * (detached: it never stands in a document itself) and the elements of its substitution group,
 * which may stand in its place.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

public class XmlNodes extends Particle {

    private BitReader2 qualifiedName;

    private boolean detached;

    private final ObjectList children = new ObjectList();

    public BitReader2 getQualifiedName() {
        return qualifiedName;
    }

    public void setQualifiedName(BitReader2 value) {
        qualifiedName = value;
    }

    /** minOccurs, where the element's occurrences start counting as valid. */
    public app.arrays.DotNetDecimal getStart() {
        return getMinOccurs();
    }

    /** Abstract: the element itself never matches, only its substitutes. */
    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean value) {
        detached = value;
    }

    /** The elements of the substitution group headed by this one. */
    public ObjectList getChildren() {
        return children;
    }

    /** The element heading the substitution group this one belongs to; null when none. */
    private XmlNodes substitutionGroupHead;

    /**
     * Before the schema set validates: enters the element in the substitution group of its head
     * and of every head above that one.
     */
    void prepare() {
        for (XmlNodes head = substitutionGroupHead; head != null; head = head.substitutionGroupHead) {
            if (head.children.contains(this)) {
                break;
            }
            head.children.add(this);
        }
    }

    /** A global element is compiled under its name qualified by the schema's target namespace. */
    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        setQualifiedName(SchemaHelper.compileGlobalName(this, handler, schema, schema.getElements()));
        return depth;
    }
}
