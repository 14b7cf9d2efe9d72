/*
 * The global components of one kind that a schema declares (its elements, attributes, types,
 * attribute groups, groups, notations or identity constraints), filed by qualified name in the
 * order they were compiled. members gives the components themselves.
 */
package xml.schema.model;

import java.util.Collection;
import java.util.LinkedHashMap;

public class SchemaTable extends LinkedHashMap<BitReader2, XmlNode> {

    public Collection<XmlNode> members() {
        return values();
    }
}
