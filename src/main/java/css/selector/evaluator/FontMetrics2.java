/*
 * A filter as EvaluatorFactory builds it: attribute tests, ids, classes and pseudo-classes.
 */
package css.selector.evaluator;

public interface FontMetrics2 extends DictLookup
{
}
