/*
 * Exception raised for schema errors, carrying an optional position, source URI and related schema
 * node. Every constructor builds its text with buildMessage, so the message always starts with
 * "XmlSchema error: ". Location suffixes are added only when a positive line or a related node is
 * known.
 */
package xml.schema.model;

public class SchemaException extends app.arrays.SystemErrorException {

    private int lineNumber;
    private int linePosition;
    private XmlNode sourceItem;
    private String sourceUri;

    public SchemaException() {
        this("A schema error occurred.");
    }

    public SchemaException(String message) {
        this(message, null);
    }

    /**
     * The location fields are stored as given, while the message includes the Line/Position part
     * only when line is positive.
     */
    public SchemaException(String message, int line, int column, XmlNode node, String uri, app.arrays.SystemException inner) {
        super(buildMessage(message, uri, line, column, node), inner);
        lineNumber = line;
        linePosition = column;
        sourceItem = node;
        sourceUri = uri;
    }

    public SchemaException(String message, app.arrays.SystemException inner) {
        super(buildMessage(message, null, 0, 0, null), inner);
    }

    public SchemaException(String message, XmlNode node, app.arrays.SystemException inner) {
        super(buildMessage(message, null, 0, 0, node), inner);
        lineNumber = node.getLine();
        linePosition = node.getColumn();
        sourceItem = node;
        sourceUri = node.getSourceUri();
    }

    public SchemaException(String message, Object node, String uri, XmlNode sourceNode, app.arrays.SystemException inner) {
        // For a Measurable, getSize supplies the message's line and getLength its position. The
        // fields are copied only when isEmpty returns true and otherwise stay 0, and sourceUri is
        // not set.
        super(node instanceof Measurable
                ? buildMessage(message, uri, ((Measurable) node).getSize(), ((Measurable) node).getLength(), sourceNode)
                : buildMessage(message, uri, 0, 0, sourceNode), inner);
        final Measurable node2 = node instanceof Measurable ? (Measurable) node : null;
        if (node2 != null) {
            if (node2.isEmpty()) {
                lineNumber = node2.getSize();
                linePosition = node2.getLength();
            }
        }
        sourceItem = sourceNode;
    }

    private static String buildMessage(String message, String sourceUri, int line, int position,
                                            XmlNode sourceNode) {
        String s = app.arrays.StringHelper.concatStrings("XmlSchema error: ", message);
        if (line > 0) {
        s = app.arrays.StringHelper.concat(s, app.arrays.StringHelper.format(app.text.collation.CultureInfo.getInvariantCulture(), " XML {0} Line {1}, Position {2}."
                                                        ,
                                                        sourceUri != null && !"".equals(sourceUri) ? app.arrays.StringHelper.concatStrings("URI: ", sourceUri, " .") : "",
                                                        line, position));
        }
        if (sourceNode != null)
        {
            s = app.arrays.StringHelper.concat(s, app.arrays.StringHelper.format(app.text.collation.CultureInfo.getInvariantCulture(), " Related schema item SourceUri: {0}, Line {1}, Position {2}."
                                                        ,
                                                        sourceNode.getSourceUri(), sourceNode.getLine(), sourceNode.getColumn()));
        }
        return s;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
