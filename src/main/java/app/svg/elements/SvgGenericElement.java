/*
 * An SVG element read without a position among its parent's children; the SVG reader builds rect
 * elements this way.
 */
package app.svg.elements;

import app.collections.Hashtable2;
import svg.element2.SvgElement;

public class SvgGenericElement extends SvgElement {
    public SvgGenericElement(String namespace, String name, Hashtable2 attributes, SvgElement parent) {
        super(name, attributes, parent);
        this.namespace = namespace;
    }
}
