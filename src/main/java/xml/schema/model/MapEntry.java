/*
 * Receives the validation events of schema reading and compiling. This base handler behaves as if
 * no handler were given: an error (severity 0) is thrown as its SchemaException and a warning is
 * dropped. Subclasses such as ForwardingVisitor pass the events on instead.
 */
package xml.schema.model;

public class MapEntry {
    public void accept(Object sender, Binding args) {
        if (args.getIndex() == 0) {
            throw args.getScope();
        }
    }
}
