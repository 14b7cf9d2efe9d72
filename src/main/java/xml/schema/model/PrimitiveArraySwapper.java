/*
 * A sequence group of a content model: its particles must occur in the order given (getItems).
 */
package xml.schema.model;

class PrimitiveArraySwapper extends Particle {

    private final java.util.List<XmlNode> items = new java.util.ArrayList<XmlNode>();

    public java.util.List<XmlNode> getItems() {
        return items;
    }
}
