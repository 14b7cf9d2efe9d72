/*
 * Joins two expressions so that rendering yields the left text, the literal " AND ", then the
 * right text, for example "(color) AND screen".
 */
package css.mediaquery.condition;

import app.array2.StringUtils2;

final class AndCondition extends Condition {

    @Override
    public final String render() {
        return StringUtils2.concatStrings(left.render(), " AND ", right.render());
    }

    public AndCondition(Expression leftExpression, Expression rightExpression) {
        left = leftExpression;
        right = rightExpression;
    }

    private Expression left;
    private Expression right;
}
