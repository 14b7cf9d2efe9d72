/*
 * The root object of one schema document. Every schema object read from the document has it as
 * its outermost parent, which is where XmlNode.findAncestor stops, and a NodeRegistry keeps the
 * schema documents it resolves together.
 */
package xml.schema.model;

public class SchemaNode extends XmlNode {
}
