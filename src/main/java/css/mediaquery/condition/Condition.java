/*
 * Base for media query conditions, whose and method joins this condition and another expression
 * into an AndCondition.
 */
package css.mediaquery.condition;

public abstract class Condition implements Expression
{
    public Condition and(Expression expression) {
        return new AndCondition(this, expression);
    }
}
