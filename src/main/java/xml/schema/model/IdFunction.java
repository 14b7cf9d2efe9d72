/*
 * Implements the id function: the argument becomes whitespace-separated tokens, each distinct
 * token is checked against the document's id index, and the matches are returned sorted as a node
 * set.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

final class IdFunction extends AbstractNode
{
	private static char[] WHITESPACE_CHARS = new char[]
			{
					' ',
					'\t',
					'\r',
					'\n'
			};
	private Expression argument;

	public IdFunction(FunctionCall functionCall)
	{
		// Only the presence of a second argument is checked, so any call with a second argument is
		// rejected here.
		if (functionCall == null || functionCall.getSecondArg() != null)
		{
			throw new XPathSyntaxException("id takes 1 arg");
		}
		else
		{
			this.argument = functionCall.getFirstArg();
		}
	}

	@Override
	final boolean isConstant()
	{
		return this.argument.isConstant();
	}

	@Override
	public final Object evaluate(XPathContext context)
	{
		String value = "";
		Object arg0 = this.argument.evaluate(context);
		BlockCore nodeSet = arg0 instanceof BlockCore ? (BlockCore)arg0 : null;
		if (nodeSet != null)
		{
			while (nodeSet.hasNext())
			{
				// Each node's value gets a trailing space so values from neighbouring nodes stay
				// separate tokens.
				value = StringHelper.concat(value, StringHelper.concatStrings(nodeSet.getNode().getValue(), " "));
			}
		}
		else
		{
			value = ScriptConversions.toStringValue(arg0);
		}

		IdIndex impl = context.getContext().getOwner();
		ObjectList result = new ObjectList();
		String[] ids = StringHelper.splitAll(value, WHITESPACE_CHARS);
		// The set drops repeated ids, so "a b a" is checked as a and b once each; its iteration
		// order is arbitrary, which the sort below makes deterministic.
		HashSet set = new HashSet(Arrays.asList(ids));
		String curIdName;
		for (Iterator idNames = set.iterator(); idNames.hasNext(); )
		{
			curIdName = (String)idNames.next();
			if (impl.isPresent(curIdName))
			{
				result.addItem(impl.getOwnerNode());
			}
		}

		result.sort(Comparators.NATURAL_ORDER);
		return new NodeSet(context, result);
	}

	@Override
	public final int getKind()
	{
		return 3;
	}

	@Override
	public final String toString()
	{
		return StringHelper.concatStrings("id(", this.argument.toString(), ")");
	}

}
 // IdFunction
