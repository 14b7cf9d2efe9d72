/*
 * Binds the stRef prefix to the XMP resource-reference namespace URI through the base element's
 * constructor.
 */
package xmp.namespace;

import app.lib.core.internal.xml.NamespacedXmlElement;

public final class ResourceRefNamespace extends
        NamespacedXmlElement {

    public ResourceRefNamespace() {
        super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");
    }
}
