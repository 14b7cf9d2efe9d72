/*
 * Error raised for malformed XPath text, carrying a message and an optional cause; the
 * one-argument constructor and the static create method both pass a null cause.
 */
package xml.schema.model;

import app.arrays.SystemErrorException;
import app.arrays.SystemException;

public class XPathSyntaxException extends SystemErrorException {
    public XPathSyntaxException(String message)
    {
        this(message, null);
    }

    public String getMessage()
    {
        return super.getMessage();
    }

    public XPathSyntaxException(String message, SystemException cause) {
        super(message, cause);
    }

    static XPathSyntaxException create(String message) {
        return new XPathSyntaxException(message);
    }
}
