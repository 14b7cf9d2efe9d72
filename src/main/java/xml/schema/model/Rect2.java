/*
 * The annotation element of a schema component: a schema object of its own, with the position,
 * parent and source document inherited from XmlNode. Color2 holds the one annotation of each
 * annotated component.
 */
package xml.schema.model;

public class Rect2 extends XmlNode {
}
