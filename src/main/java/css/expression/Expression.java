/*
 * Parses tokens from ExpressionScanner into an optional multiplier, a flag for the n term and an
 * optional signed constant. format writes those parts back with N in place of n. The scanner is
 * disposed in a finally block, so early returns release it too.
 */
package css.expression;

import app.array2.NumberOps;
import css.expression.Tokenizer;
import css.expression.ExpressionScanner;
import app.encoding.TextBuilder;

public class Expression {
    /**
     * The has-flags let format tell a part that was given as zero from one that was never given.
     */
    private boolean hasConstant, hasMultiplier, hasN;
    private int constant, multiplier;

    public static Expression parse(String input) {
        Expression result = new Expression();

        Tokenizer scanner = new ExpressionScanner(input);
        try {
            boolean m;
            int sign;

            // Token 1 or 2 sets the sign, and a sign on its own already counts as a multiplier, so
            // -n stores -1 while n stores none.
            int token = scanner.nextToken();
            switch (token) {
                case 1:
                    m = true;
                    token = scanner.nextToken();
                    sign = 1;
                    break;

                case 2:
                    m = true;
                    token = scanner.nextToken();
                    sign = -1;
                    break;

                default:
                    m = false;
                    sign = 1;
                    break;

                // Tokens 5 and 6 are parsed exactly as the texts 2n+1 and 2n; the finally block
                // still disposes this call's scanner.
                case 5:
                    return parse("2n+1");

                case 6:
                    return parse("2n");
            }

            if (token == 3) {
                m = true;
                // A number scales the sign, so for -3n+2 the sign becomes -3.
                int number = NumberOps.parseInt(scanner.getText());
                token = scanner.nextToken();
                sign *= number;
            }

            // a lone number is a constant
            if (token == -1) {
                result.constant = sign;
                result.hasConstant = true;
                return result;
            }

            if (token == 4) {
                // has multiplier
                if (m) {
                    result.multiplier = sign;
                    result.hasMultiplier = true;
                }
                result.hasN = true;
                token = scanner.nextToken();
            }

            if (token == -1) {
                return result;
            }

            // After n, token 1 or 2 gives the constant's sign, and the next token is read only for
            // its text, e.g. 2 in -3n+2. Any other token leaves no constant.
            switch (token) {
                case 1:
                    result.hasConstant = true;
                    scanner.nextToken();
                    result.constant = NumberOps.parseInt(scanner.getText());
                    break;

                case 2:
                    result.hasConstant = true;
                    scanner.nextToken();
                    result.constant = -NumberOps.parseInt(scanner.getText());
                    break;
            }
        } finally {
            scanner.dispose();
        }

        return result;
    }

    public String format() {
        TextBuilder result = new TextBuilder();
        if (hasMultiplier) {
            result.appendInt(multiplier);
        }
        if (hasN) {
            result.appendChar('N');
        }
        if (hasConstant) {
            // A negative constant already carries its minus from appendInt, so only the others get
            // a plus: -3n+2 formats as -3N+2 and a lone 5 as +5.
            if (constant >= 0)
                result.append("+");
            result.appendInt(constant);
        }
        return result.toString();
    }
}
