/*
 * A schema object together with where it was read: the line and column of its source and that
 * source's URI. SchemaException reads them as line number, column number and URI.
 */
package app.xml;

public interface SchemaItem {
    int getLine();

    int getColumn();

    String getSourceUri();

    default int getLineNumber() {
        return getLine();
    }

    default int getColumnNumber() {
        return getColumn();
    }

    default String getUri() {
        return getSourceUri();
    }
}
