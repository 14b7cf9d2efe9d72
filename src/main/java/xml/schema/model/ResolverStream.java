/*
 * A reader that was opened on a fragment of XML with the surroundings given for it (name table,
 * namespaces in scope, xml:lang and xml:space), and hands those out again.
 */
package xml.schema.model;

public interface ResolverStream {

    ResolveOptions getResolveOptions();
}
