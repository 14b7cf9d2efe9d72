/*
 * Implements lang(): evaluates its single argument to a string and compares it, ignoring case
 * under the call's culture, with the language of the context node.
 */
package xpath.expr;

import app.errors.schema.SimpleSchemaException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.StringUtils2;

/**
 * The XPath lang() function.
 */
final class LangFunction
    extends XPathFunction
{
    private AbstractXPathExpression argument;

    public LangFunction(
        ArgumentList arguments)
    {
        // Rejects a missing argument list and any second argument, so exactly one argument
        // expression is kept.
        if (arguments == null ||
            arguments.getSecond() != null)
        {
            throw new SimpleSchemaException(
                "lang takes one arg");
        }
        this.argument = arguments.getFirst();
    }

    @Override
    public final Object evaluate(
        BaseIterator context)
    {
        return evaluateBoolean(context);
    }

    @Override
    public final boolean evaluateBoolean(BaseIterator context)
    {
        // Both sides are lowered with the same culture, so argument "EN" and language "en-US"
        // become "en" and "en-us".
        String param = StringUtils2.
            toLowerCulture(
        this.argument.evaluateString(context), CallContext.getCulture());
        String lang = StringUtils2.toLowerCulture(context.getCurrent().getLanguage(), CallContext.getCulture());

        // An exact match is tried first; otherwise only the part of the language before the first
        // '-' is compared, so "en" matches "en-us" but "en-gb" does not match "en".
        if (StringUtils2.equalsOrSame(param, lang))
        {
            return true;
        }

        // If lang="language-COUNTRY-VARIANT" and argument is 
        // "language" for instance.
        if (StringUtils2.equalsOrSame(param, StringUtils2.splitChar(lang, '-')[0]))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    final boolean isSingleNode()
    {
        return this.argument.isSingleNode();
    }

    @Override
    public final int getValueKind()
    {
        return 2;
    }

    @Override
    public final String toString()
    {
        return StringUtils2.concatStrings(
            "lang(", this.argument.toString(), ")");
    }
}
