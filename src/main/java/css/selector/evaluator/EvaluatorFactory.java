/*
 * Builds the selector filter objects for pseudo-classes, attribute tests, ids, classes and similar
 * pieces. Each method constructs a fresh object and returns it as a FontMetrics2. Arguments go
 * straight to the constructors without checks, so nulls and odd strings reach the built object
 * unchanged. The factory keeps no state, so any instance from create() gives the same results, and
 * its methods may be called in any order.
 */
package css.selector.evaluator;

import css.expression.Expression;
import app.collections2.List2;

/**
 * A factory class for creating various Evaluator objects.
 */
public class EvaluatorFactory
{
    /**
	 * Creates a new EvaluatorFactory object.
     *
	 * @return the evaluator factory
	 */
	public static EvaluatorFactory create()
	{
		// Each call makes a new factory; since it holds no fields, sharing one instance or making
		// many behaves the same.
		return new EvaluatorFactory();
	}

	/**
	 * readOnly, readWrite, inRange and valid each wrap a fixed pseudo-class name and take no
	 * arguments.
	 */
	public FontMetrics2 readOnly()
	{
		return new ReadOnlyEvaluator();
	}
	public FontMetrics2 plain()
	{
		return new Rect2();
	}

	/**
	 * The built object fixes its key to "class" and prints as "." plus the value, e.g. value
	 * "note" gives ".note".
	 */
	public FontMetrics2 classEvaluator(String namespace, String value)
	{
		return new ClassEvaluator(namespace, value);
	}

	public FontMetrics2 emptyEvaluator()
	{
		return new EmptyEvaluator();
	}

	public FontMetrics2 attributeWithValue(String namespace, String key, String value)
	{
		return new NameMap(namespace, key, value);
	}

	public FontMetrics2 anyEvaluator()
	{
		return new EnumerationStateException();
	}

	public FontMetrics2 langEvaluator(List2<String> languages)
	{
		// The list reference is stored as is, not copied, so later edits to the list change the
		// text the evaluator produces.
		return new LangEvaluator(languages);
	}

	public FontMetrics2 unknownEvaluator()
	{
		return new MethodOverride();
	}

	public FontMetrics2 combinedWith(GlyphId glyph)
	{
		return new AcroFont(glyph);
	}
	
	public FontMetrics2 inlineEvaluator()
	{
		return new InlineEvaluator();
	}

	public FontMetrics2 not(Expression expression)
	{
		return new NotEvaluator(expression);
	}

    public FontMetrics2 fontSet()
	{
		return new FontSet();
	}

	public FontMetrics2 color(String foreColor, String backColor, String borderColor)
	{
		return new Color2(foreColor, backColor, borderColor);
	}

    public FontMetrics2 decodeEntry()
	{
		return new DecodeEntry();
	}

    public FontMetrics2 charUtils()
	{
		return new CharUtils();
	}

    public FontMetrics2 scope()
	{
		return new ScopeEvaluator();
	}

	public FontMetrics2 lastOfType()
	{
		return new LastOfTypeEvaluator();
	}

	public FontMetrics2 alpha()
	{
		return new alphaPresent();
	}

    public FontMetrics2 bitReader(Expression expression)
	{
		return new BitReader(expression);
	}

    public FontMetrics2 charStringHandler(String thisObject, String arguments, String breadcrumb)
	{
		return new CharStringHandlerBase(thisObject, arguments, breadcrumb);
	}

    public FontMetrics2 macroblockInfo(Expression expression)
	{
		return new MacroblockInfo(expression);
	}

    public FontMetrics2 charStringTree(String namespace)
	{
		return new CharStringTree(namespace);
	}

	public FontMetrics2 bitReader2(String qName, String prefix, String namespace)
	{
		return new BitReader2(qName, prefix, namespace);
	}

	public FontMetrics2 valid()
	{
		return new ValidEvaluator();
	}

	public FontMetrics2 fixedSize()
	{
		return new FixedSizeException();
	}

    /**
     * The key is fixed to "id", so value "main" prints as "#main".
     */
    public FontMetrics2 id(String namespace, String id)
	{
		return new IdEvaluator(namespace, id);
	}

    public FontMetrics2 getGradientStops()
	{
		return new FontFactory();
	}

    public FontMetrics2 readWrite()
	{
		return new ReadWriteEvaluator();
	}

    public FontMetrics2 inRange()
	{
		return new InRangeEvaluator();
	}

    public FontMetrics2 nthChild(Expression expression)
	{
		return new NthChildEvaluator(expression);
	}

	public FontMetrics2 xmlNode()
	{
		return new XmlNodeBase();
	}

    public FontMetrics2 point()
	{
		return new Point2F();
	}

    public FontMetrics2 valueNode()
	{
		return new ValueNode();
	}

	/**
	 * Passes a null value, which is what makes the result print as "[key]" with no value part.
	 */
	public FontMetrics2 attributePresence(String namespace, String key)
	{
		return new AttributePresenceEvaluator(namespace, key);
	}

	/**
	 * Prints as [key*="value"], e.g. key title and value foo give [title*="foo"].
	 */
	public FontMetrics2 attributeContains(String namespace, String key,
		String value)
	{
		return new AttributeContainsEvaluator(namespace, key, value);
	}

    public FontMetrics2 onlyChild()
	{
		return new OnlyChildEvaluator();
	}

    public FontMetrics2 fieldOptions(String namespace, String equivalence,
		String ordinal)
	{
		return new FieldOptions(namespace, equivalence, ordinal);
	}
}
