/*
 * Runtime failure for schema errors that stores its position in fields and appends it only when
 * the message is read, unlike SchemaException, which fixes it at construction. The constructors
 * taking an OptionsView chain to the message-and-cause form and then copy getLineNumber as the line and
 * getCount as the column.
 */
package app.errors.schema;

import psd.error.RuntimeFailureException;
import psd.error.SystemException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import xpath.expr.OptionsView;
import app.array2.StringUtils2;
import image.png.util.Registered;

@Registered
public class LocatedSchemaException extends RuntimeFailureException
{
    private int lineNumber;
    private int columnNumber;
    private String uri;

    /**
     * A null ctx leaves the line at 0, so getMessage returns the bare message, though src is still
     * stored as uri.
     */
    public LocatedSchemaException(final OptionsView ctx, final SystemException innerException, final String src, final String message) {
        this(message, innerException);
        if (ctx != null) {
            this.lineNumber = ctx.getLineNumber();
            this.columnNumber = ctx.getCount();
        }
        this.uri = src;
    }

    public LocatedSchemaException(final OptionsView textInfo, final String src, final String message) {
        this(textInfo, null, src, message);
    }

    public LocatedSchemaException(String message) {
        super(message);
    }

    public LocatedSchemaException(final String message, final SystemException innerException) {
        super(message, innerException);
    }

    public LocatedSchemaException(final String message, final SystemException innerException, final int lineNumber, final int columnNumber) {
        this(message, innerException);
        this.lineNumber = lineNumber;
        this.columnNumber = columnNumber;
    }

    @Override
    public String getMessage() {
      if (this.lineNumber == 0) {
						return super.getMessage();
					
				}
				return StringUtils2.format(
				    CallContext.getCulture(),"{0} {3} Line {1}, position {2}.",
				    super.getMessage(),
				    this.lineNumber,
				    this.columnNumber,this.uri);
    }
}
