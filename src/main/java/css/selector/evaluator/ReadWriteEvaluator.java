/*
 * Pseudo-class evaluator for read-write; it only passes that fixed name to its base.
 */
package css.selector.evaluator;

/**
 * A simple evaluator for the css pseudo-class 'read-write'
 */
final class ReadWriteEvaluator extends JavaType
{
	public ReadWriteEvaluator()
	{
		super("read-write");
	}
}
