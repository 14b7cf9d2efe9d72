/*
 * The root object of one schema document. Every schema object read from the document has it as
 * its outermost parent, which is where XmlNode.findAncestor stops, and a NodeRegistry keeps the
 * schema documents it resolves together.
 */
package xml.schema.model;

public class SchemaNode extends XmlNode {

    private String targetNamespace;

    /** The notations declared by the schema, by qualified name. */
    private final java.util.Map<BitReader2, XmlNode> notations = new java.util.LinkedHashMap<BitReader2, XmlNode>();

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String value) {
        targetNamespace = value;
    }

    public java.util.Map<BitReader2, XmlNode> getNotations() {
        return notations;
    }
}
