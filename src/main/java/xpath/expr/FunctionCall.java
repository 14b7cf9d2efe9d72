/*
 * Builds XPath function-call nodes: create maps a core function name to its own expression class
 * and falls back to this generic class for prefixed or unknown names. At evaluation the generic
 * form looks the function up in the context source when that source is a FunctionFactory, converts
 * each argument to the type the function declares, and calls it with the current nodes.
 */
package xpath.expr;

import app.collections.GrowableList;
import css.keywords.KeywordTable;
import app.errors.schema.SimpleSchemaException;
import app.array2.StringUtils2;

final class FunctionCall
    extends AbstractXPathExpression
{
    /**
     * The order of names must match the case numbers in create, because the index lookup returns
     * selects the case; for example "lang" is at index 21.
     */
    private static final KeywordTable FUNCTION_NAMES
        = new KeywordTable(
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

    /**
     * Set when a namespace resolver rewrote the name; evaluate then looks the function up by the
     * full QName instead of by prefix and local name.
     */
    private boolean filtered = false;
    private GrowableList arguments;
    private QName functionName;

    private FunctionCall(
        QName functionName,
        ArgumentList args,
        NamespaceResolver resolver)
    {
        this.arguments = new GrowableList();
        // The name is replaced by the resolver's result for its string form before it is stored.
        if (resolver != null)
        {
            functionName = resolver.
              resolve(functionName.toString());
            filtered = true;
        }
        this.functionName = functionName;
        // A null argument list leaves the arguments empty, which counts as a call with no
        // arguments.
        if (args != null)
        {
            args.collect(this.arguments);
        }
    }

    public static AbstractXPathExpression create(
        QName name,
        ArgumentList parameters,
        NamespaceResolver namespaceResolver)
    {
        // A non-empty prefix always means an extension function, even if the local name is a core
        // name such as "count".
        if (name.getPrefix() != null &&
          !"".equals(name.getPrefix()))
        {
            // Special case for user extensions;
            return new FunctionCall(
                name, parameters, namespaceResolver);
        }

        switch (FUNCTION_NAMES.lookup
          (name.getLocalName()))
        {
        case 0:
            return new LastFunction(parameters);
        case 1:
            return new PositionFunction(parameters);
        case 2:
            return new CountFunction(parameters);
        case 3:
            return new IdFunction(parameters);
        case 4:
            return new LocalNameFunction(parameters);
        case 5:
            return new NamespaceUriFunction(parameters);
        case 6:
            return new NameFunction(parameters);
        case 7:
            return new StringFunction(
                parameters);
        case 8:
            return new ConcatFunction(parameters);
        case 9:
            return new StartsWithFunction(parameters);
        case 10:
            return new ContainsFunction(parameters);
        case 11:
            return new SubstringBeforeFunction(parameters);
        case 12:
            return new SubstringAfterFunction(parameters);
        case 13:
            return new SubstringFunction(parameters);
        case 14:
            return new StringLengthFunction(parameters);
        case 15:
            return new NormalizeSpaceFunction(parameters);
        case 16:
            return new TranslateFunction(parameters);
        case 17:
            return new BooleanFunction(parameters);
        case 18:
            return new NotFunction(parameters);
        case 19:
            return new TrueFunction(parameters);
        case 20:
            return new FalseFunction(parameters);
        case 21:
            return new LangFunction(parameters);
        case 22:
            return new NumberFunction(parameters);
        case 23:
            return new SumFunction(parameters);
        case 24:
            return new FloorFunction(parameters);
        case 25:
            return new CeilingFunction(parameters);
        case 26:
            return new RoundFunction(parameters);
        }
        // Any lookup result that no case handles means the unprefixed name is not a core function,
        // so it is resolved at evaluation time.
        return new FunctionCall(
            name, parameters, namespaceResolver);
    }

    @Override
    public final int getResultType()
    {
        return 5;
    }

    @Override
    public final Object evaluate(BaseIterator context)
    {
        int idxArg, conversion;
        int[] argTypes;
        Object[] args;
        FunctionFactory factory;
        int[] types;

        // Collects each argument expression's result type, which the factory receives together
        // with the name.
        argTypes = new int[this.arguments.size()];
        for (idxArg = 0;
             idxArg < this.arguments.size(); idxArg++)
        {
            argTypes[idxArg] = ((AbstractXPathExpression)
                this.arguments.get(idxArg)).getResultType();
        }

        factory = null;
        CallableFunction f;
        // Only a source that is also a FunctionFactory can supply functions; otherwise f stays
        // null and the call fails below.
        StringTransform stringTransform = context.getSource();

        if (stringTransform instanceof
            FunctionFactory)
        {
            factory = (FunctionFactory)
              stringTransform;
        }

        f = null;
        if (factory != null)
        {
            if (this.filtered)
            {
                f = factory.buildWithArgs(
                  this.functionName, argTypes);
            }
            else
            {
                f = factory.createStepWithArgs(
                    this.functionName.getPrefix(),
                    this.functionName.getLocalName(),
                    argTypes);
            }
        }
        // The message places the name's string form between "function " and " not found".
        if (f == null)
        {
            throw new SimpleSchemaException(
              StringUtils2.concatStrings(
              "function ",
			this.functionName.toString(),
			" not found"));
        }

        // Sized to the call's argument count even when the function takes none, in which case
        // every slot stays null.
        args = new Object[this.arguments.size()];

        if (f.getArity() == 0)
        {
            // NO ARGS TO EVALUATE AND CONVERT
        }
        else
        {
            types = f.getArgumentTypes();
            for (idxArg = 0;
                idxArg < this.arguments.size(); idxArg++)
            {
                // Conversion code per argument: 5 when the function gives no types, the declared
                // type when one exists at that index, and the last declared type for any extra
                // arguments; with types {1, 4} and three arguments the codes are 1, 4, 4.
                if (types == null)
                {
                    conversion = 5;
                  }
                else if (idxArg < types.length)
                    {
                        conversion = types[idxArg];
                    }
                    else
                    {
                        // VARARGS
                        conversion = types[types.length - 1];
                    }
                // Each argument is evaluated against the same context and converted by
                // evaluateByType to the chosen code.
                args[idxArg] = ((AbstractXPathExpression)
                this.arguments.get(idxArg)).
                    evaluateByType(context,
                      conversion);
            }
        }
        // The factory is passed through as well, together with the evaluated arguments and the
        // context's current node cursor.
        return f.evaluate(factory,
            args, context.getCurrent());
    }

    /**
     * Always false, since nothing here shows that an extension call yields a single node.
     */
    @Override
    final boolean isSingleNode()
    {
        return false;
    }

    @Override
    public final int getValueKind()
    {
        return 5;
    }

    /**
     * Renders the name followed by the arguments joined with ", "; a call whose name renders as f,
     * with arguments a and b, gives "f(a, b)".
     */
    @Override
    public final String toString()
    {
        String argValues;

        argValues = "";
        for (int idxArg = 0;
            idxArg < this.arguments.size(); idxArg++)
        {
            AbstractXPathExpression arg
                = (AbstractXPathExpression)
                arguments.get(idxArg);

            if (!"".equals(argValues))
            {
                argValues = StringUtils2.concat(
                    argValues, ", ");
            }
            argValues = StringUtils2.concat(
                argValues, arg.toString());

        }
        return StringUtils2.concatObjects(
            this.functionName.toString(),
            '(', argValues, ')');
    }
}
