/*
 * Abstract base whose constructor only forwards the pseudo-class name to SimpleEvaluator;
 * read-only, read-write, in-range and valid derive from it.
 */
package css.selector.evaluator;

/**
 * A base class for simple evaluators
 */
abstract class JavaType extends SimpleEvaluator
{
	/**
	 * Initializes a new instance of the JavaType class.
	 * @param target the target of this evaluator
	 */
	protected JavaType(String target)
	{
		super(target);
	}
}
