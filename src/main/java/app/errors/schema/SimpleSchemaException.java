/*
 * Runtime failure for schema errors that passes the message through unchanged, with no prefix or
 * position. The one-argument form records no cause.
 */
package app.errors.schema;

import psd.error.RuntimeFailureException;
import psd.error.SystemException;
import image.png.util.Registered;

@Registered
public class SimpleSchemaException extends RuntimeFailureException
{
    public SimpleSchemaException(final String schemaXmlMessage) {
        super(schemaXmlMessage, null);
    }

    public SimpleSchemaException(final String schemaXmlMessage, final SystemException cause) {
        super(schemaXmlMessage, cause);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
