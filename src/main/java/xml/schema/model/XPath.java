/*
 * Compiles an expression string into a BoundExpr that pairs the parsed tree with its first token
 * and source text.
 */
package xml.schema.model;

public abstract class XPath {
	XPath() {
	}

	public static XPath compile(String expr) {
		return compileWith(expr, null, null);
	}

        private static XPath compileWith(String expression, Context2 context,
                ParseScope scope) {
                ExpressionParser xpathParser = new ExpressionParser(null);
                ExpressionTokenizer tk = new ExpressionTokenizer(expression);
                // Advances to the first token, which getToken then hands to the BoundExpr.
                tk.nextToken();

                BoundExpr expressionSource = new BoundExpr(tk.getToken(), expression,
                        xpathParser.parse(expression));

                // compile passes no context, so namespaces are bound only when compileWith
                // receives one.
                if (context != null) {
                    expressionSource.bindNamespaces(context);
                }

                return expressionSource;
        }        

	public abstract void visit(SystemException path);
}
