/*
 * Holds XMP text for subclasses that build an XmpSerializer from it. The constructor rejects null
 * or empty text and test-parses it as an XML fragment, throwing ConfigFailure on a schema error
 * only when throwOnError is set. getDocument then calls the subclass's createDocument, and with
 * the same flag off it returns null when a runtime failure occurs.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.errors.schema.LocatedSchemaException;
import app.encoding.TextCodec;
import xml.schema.model.DocumentImpl;
import app.arrays.StringHelper;
import xmp.metadata.XmpSerializer;
import app.lib.core.internal.failures.ConfigFailure;

public abstract class AbstractXmpLoader extends ParserBase {
    private TextCodec options = TextCodec.defaultInstance();
    protected boolean autoRepair = true;
    private boolean validate = true;
    protected final String xmlContent;

    /**
     * With throwOnError off, content that fails the test parse is still stored and is left for
     * createDocument to handle.
     */
    protected AbstractXmpLoader(String content, boolean throwOnError) {
        this.validate = throwOnError;
        if(StringHelper.isNullOrEmpty(content)) {
            throw new ArgumentNullException("xml", "Xml content not provided");
        }
        try {
            new DocumentImpl().parseFragment(content);
        } catch (LocatedSchemaException e) {
            if(throwOnError) {
                String tmp = StringHelper.formatInvariant("Invalid requested xml: {0}", content);
                throw new ConfigFailure(tmp);
            }
        }
        this.xmlContent = content;
    }

    protected abstract XmpSerializer createDocument();

    public XmpSerializer getDocument() {
        XmpSerializer result = null;
        try {
            result = createDocument();
        } catch (RuntimeException e) {
            if(!this.validate) {
                result = null;
            } else {
                throw e;
            }
        }
        return result;
    }
}
