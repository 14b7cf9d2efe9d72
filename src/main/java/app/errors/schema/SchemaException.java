/*
 * Runtime failure for schema errors whose message is built once, at construction, by
 * formatMessage. The message combines the text, an optional URI and position, and an optional
 * related schema item. Constructors differ in where the position comes from: explicit numbers, the
 * schema item itself, or an OptionsView passed as the invalid value. The line, column, item and
 * uri fields are stored alongside, but getMessage never reads them.
 */
package app.errors.schema;

import psd.error.RuntimeFailureException;
import psd.error.SystemException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.xml.SchemaItem;
import xpath.expr.OptionsView;
import app.array2.StringUtils2;
import image.png.util.Registered;

@Registered
public class SchemaException extends RuntimeFailureException
{
    private int lineNumber;
    private int columnNumber;
    private SchemaItem schemaItem;
    private String uri;

    public SchemaException() {
        this("A schema error occurred.");
    }

    public SchemaException(final String schemaXmlMessage) {
        this(schemaXmlMessage, null);
    }


    /**
     * n and n2 reach the message only when n is positive, yet they are always stored as line and
     * column.
     */
    public SchemaException(final String schemaXmlMessage, final int n, final int n2, final SchemaItem schemaItem, final String uri, final SystemException systemException) {
        super(formatMessage(schemaXmlMessage, uri, n, n2, schemaItem), systemException);
        this.lineNumber = n;
        this.columnNumber = n2;
        this.schemaItem = schemaItem;
        this.uri = uri;
    }
    
    /**
     * sourceUri becomes the message text, and no position, URI or item is recorded.
     */
    public SchemaException(final String sourceUri, final SystemException exception) {
        super(formatMessage(sourceUri, null, 0, 0, null), exception);
    }

    /**
     * schemaItem must not be null, because its line, column and URI are read directly. With n
     * passed as 0, the message gets only the related-item clause and no location clause.
     */
    public SchemaException(final String schemaXmlMessage, final SchemaItem schemaItem, final SystemException cause) {
        super(formatMessage(schemaXmlMessage, null, 0, 0, schemaItem), cause);
        this.lineNumber = schemaItem.getLineNumber();
        this.columnNumber = schemaItem.getColumnNumber();
        this.schemaItem = schemaItem;
        this.uri = schemaItem.getUri();
    }

    // Position is taken from the value only when it is an OptionsView that carries one.
    public SchemaException(final String str, final Object invalidValue, final String str1, final SchemaItem schemaItem,final SystemException exception) {
        // The message uses the OptionsView's getLineNumber and getCount whether or not isEnabled is
        // true. The fields below are set only when it is enabled, and uri is never set here.
        super((invalidValue instanceof OptionsView) ? formatMessage(str, str1, ((OptionsView)invalidValue).getLineNumber(), ((OptionsView)invalidValue).getCount(), schemaItem) : formatMessage(str, str1, 0, 0, schemaItem), exception);
        OptionsView parserContext = null;
        if (invalidValue instanceof OptionsView) {
            parserContext = (OptionsView)invalidValue;
        }
        if (parserContext != null && parserContext.isEnabled()) {
            this.lineNumber = parserContext.getLineNumber();
            this.columnNumber = parserContext.getCount();
        }
        this.schemaItem = schemaItem;
    }

    private static String formatMessage(final String s, final String s2, final int n, final int n2, final SchemaItem schemaItem) {

        String message = StringUtils2.concatStrings("XmlSchema error: ", s);

        // A zero or negative n drops the whole location clause, including the column and URI.
        if (n > 0) {
            message = StringUtils2.concat(message, StringUtils2.format(CallContext.getCulture(), " XML {0} Line {1}, Position {2}.", (s2 != null && !"".equals(s2)) ? StringUtils2.concatStrings("URI: ", s2, " .") : "", n, n2));
        }
        // The related-item clause uses the item's own URI and position, independent of s2, n and
        // n2.
        return schemaItem != null
                ? StringUtils2.concat(message, StringUtils2.format(CallContext.getCulture(), " Related schema item SourceUri: {0}, Line {1}, Position {2}.", schemaItem.getUri(), Integer.valueOf(schemaItem.getLineNumber()), Integer.valueOf(schemaItem.getColumnNumber())))
                : message;
    }
    
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
