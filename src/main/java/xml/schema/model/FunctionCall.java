/*
 * Builds XPath function-call expressions: create maps core function names to dedicated expression
 * classes and falls back to a generic FunctionCall. At evaluation, the generic call looks up a
 * FunctionSpec in the XPathContext using the name and its arguments' priorities. It converts each
 * argument to the type the spec requests and invokes the spec with the current node.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.StringIndex;

final class FunctionCall extends Expression
{
	private FunctionCall(NameTest name, ArgVisitor args, PrefixResolver resolver)
	{
		// With a resolver, the name is re-resolved from its string form and compiled is set, so
		// evaluate uses findFunction instead of lookupFunction.
		if (resolver != null)
		{
			name = resolver.resolve(name.toString());
			this.compiled = true;
		}
		this.name = name;
		if (args != null)
		{
			args.visitArgs(this.args);
		}
	}

	public static Expression create(NameTest name, ArgVisitor args, PrefixResolver resolver)
	{
		// Any name with a non-empty namespace becomes a generic call, even when its local name
		// matches a core function.
		if (name.getNamespace() != null && !"".equals(name.getNamespace()))
		{
			return new FunctionCall(name, args, resolver);
		}
		// built-in core functions are looked up by their position in FUNCTION_NAMES
		switch (FunctionCall.FUNCTION_NAMES.indexOf(name.getLocalName()))
		{
		case 0:
			return new XmlReader(args);
		case 1:
			return new PositionFunction(args);
		case 2:
			return new CountFunction(args);
		case 3:
			return new IdFunction(args);
		case 4:
			return new LocalNameFunction(args);
		case 5:
			return new NamespaceUriFunction(args);
		case 6:
			return new XmlAttributeSet(args);
		case 7:
			return new ByteReader(args);
		case 8:
			return new ConcatFunction(args);
		case 9:
			return new StartsWithFunction(args);
		case 10:
			return new RecordHandler(args);
		case 11:
			return new SubstringBeforeFunction(args);
		case 12:
			return new SubstringAfterFunction(args);
		case 13:
			return new SubstringFunction(args);
		case 14:
			return new StringLengthFunction(args);
		case 15:
			return new NormalizeSpaceFunction(args);
		case 16:
			return new TranslateFunction(args);
		case 17:
			return new BooleanFunction(args);
		case 18:
			return new NotFunction(args);
		case 19:
			return new TrueFunction(args);
		case 20:
			return new FalseFunction(args);
		case 21:
			return new LangFunction(args);
		case 22:
			return new NumberFunction(args);
		case 23:
			return new SumFunction(args);
		case 24:
			return new FloorFunction(args);
		case 25:
			return new CeilFunction(args);
		case 26:
			return new GlyphRenderContext(args);
		}
		// An unknown local name without a namespace also becomes a generic call and is resolved
		// only at evaluation.
		return new FunctionCall(name, args, resolver);
	}

	@Override
	public final Object evaluate(NodeIterator ctx)
	{
		// The argument priorities form the signature passed to the function lookup.
		int[] array = new int[this.args.size()];
		for (int i = 0; i < this.args.size(); i++)
		{
			Expression expression = (Expression) this.args.getItem(i);
			array[i] = expression.getPriority();
		}
		XPathContext xpathContext = null;
		Context2 context = ctx.getContext();
		if (context instanceof XPathContext)
		{
			xpathContext = (XPathContext) context;
		}
		FunctionSpec functionSpec = null;
		if (xpathContext != null)
		{
			if (this.compiled)
			{
				functionSpec = xpathContext.findFunction(this.name, array);
			}
			else
			{
				functionSpec = xpathContext.lookupFunction(this.name.getNamespace(), this.name.getLocalName(), array);
			}
		}
		// With no XPathContext, or no matching spec, evaluation always fails here.
		if (functionSpec == null)
		{
			throw new XPathSyntaxException(StringHelper.concatStrings("function ", this.name.toString(), " not found"));
		}
		Object[] array2 = new Object[this.args.size()];
		if (functionSpec.getArgCount() != 0)
		{
			int[] argTypes = functionSpec.getArgTypes();
			for (int j = 0; j < this.args.size(); j++)
			{
				// Missing arg types mean type 5 for every argument, and the last listed type
				// repeats for extra arguments. Example: types {1, 2} with four arguments give 1,
				// 2, 2, 2.
				int type = (argTypes == null) ? 5 : ((j < argTypes.length) ? argTypes[j] : argTypes[argTypes.length - 1]);
				Expression expression2 = (Expression) this.args.getItem(j);
				array2[j] = expression2.evaluateAs(ctx, type);
			}
		}
		return functionSpec.invoke(xpathContext, array2, ctx.currentNode());
	}

	@Override
	public final int getType()
	{
		return 5;
	}

	@Override
	final boolean isNodeSet()
	{
		return false;
	}

	@Override
	public final String toString()
	{
		// Produces for example name(a, b). An argument that prints as empty leaves text empty, so
		// the next separator is skipped.
		String text = "";
		for (int i = 0; i < this.args.size(); i++)
		{
			Expression expression = (Expression) this.args.getItem(i);
			if (!"".equals(text))
			{
				text = StringHelper.concat(text, ", ");
			}
			text = StringHelper.concat(text, expression.toString());
		}
		return StringHelper.concatAll(this.name.toString(), '(', text, ')');
	}

	@Override
	public final int getPriority()
	{
		return 5;
	}

	private NameTest name;

	private boolean compiled = false;

	private ObjectList args = new ObjectList();

	/**
	 * The switch in create depends on these indices, so the order must stay as listed.
	 */
	private static final StringIndex FUNCTION_NAMES = new StringIndex(
		"last",
		"position",
		"count",
		"id",
		"local-name",
		"namespace-uri",
		"name",
		"string",
		"concat",
		"starts-with",
		"contains",
		"substring-before",
		"substring-after",
		"substring",
		"string-length",
		"normalize-space",
		"translate",
		"boolean",
		"not",
		"true",
		"false",
		"lang",
		"number",
		"sum",
		"floor",
		"ceiling",
		"round");
}
