/*
 * XPath lang function. It lowercases its one argument and the context node's xml:lang value, then
 * reports true when they are equal or when the argument equals the part of the language before the
 * first '-'.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.text.collation.CultureInfo;

final class LangFunction extends AbstractNode
{
    private Expression argument;

    public LangFunction(ArgumentList arguments)
    {
        // A null list or a second argument is rejected, so exactly one argument is accepted.
        if(arguments == null || arguments.getSecond() != null)
            throw new XPathSyntaxException("lang takes one arg");
        this.argument = arguments.getFirst();
    }

    public final Object evaluate(XNodeIterator context)
    {
    	return evaluateBoolean(context);
    }
 
    public final int getDataType()
    {
    	return 2;
    }

	/**
	 * The call is constant exactly when its argument is.
	 */
	final boolean isConstant() { return argument.isConstant(); }

    public final boolean evaluateBoolean(XNodeIterator context)
    {
    	String arg = StringHelper.toLowerWithCulture(argument.evaluateAsString(context), CultureInfo.current());
    	// Both strings are lowercased with the current culture, so "EN" and "en-US" become "en"
    	// and "en-us"; splitting "en-us" on '-' gives "en", and the result is a match.
    	String lang = StringHelper.toLowerWithCulture(context.next().getXmlLang(), CultureInfo.current());
        // matches the full language or its primary subtag
        return StringHelper.equalsNullSafe(arg, lang) || StringHelper.equalsNullSafe(arg, StringHelper.splitChar(lang, '-')[0]);
    }

    public final String toString()
    {
    	return StringHelper.concatStrings("lang(", argument.toString(), ")");
    }
}
