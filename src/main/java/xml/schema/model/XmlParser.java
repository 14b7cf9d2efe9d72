/*
 * Raises schema validation events. The message and the schema object it concerns become a
 * SchemaException, carried by a Binding with the severity (0 error, 1 warning). Without a handler
 * an error is thrown and a warning is dropped; otherwise the handler receives the event.
 */
package xml.schema.model;

final class XmlParser {
    private XmlParser() {
    }

    static void defineProperty(MapEntry handler, app.arrays.SystemException inner, String message, XmlNode node,
            Object sender, String sourceUri, int severity) {
        SchemaException error = new SchemaException(message, sender, sourceUri, node, inner);
        Binding args = new Binding(error, message, severity);
        if (handler == null) {
            if (severity == 0) {
                throw error;
            }
        } else {
            handler.accept(sender, args);
        }
    }
}
