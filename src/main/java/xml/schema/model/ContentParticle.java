/*
 * An identity constraint (unique, key or keyref) of an element declaration: its qualified name
 * (prepare) and its compiled selector (getContentTable).
 */
package xml.schema.model;

public class ContentParticle extends Color2 {
    private BitReader2 qualifiedName;
    private ContentTable contentTable;

    /** The qualified name of the constraint. */
    public BitReader2 prepare() {
        return qualifiedName;
    }

    void setQualifiedName(BitReader2 value) {
        qualifiedName = value;
    }

    public ContentTable getContentTable() {
        return contentTable;
    }

    void setContentTable(ContentTable value) {
        contentTable = value;
    }
}
