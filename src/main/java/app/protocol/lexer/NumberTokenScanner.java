/*
 * Splits a short expression into tokens: a plus or minus sign, a run of digits, the letter n, and
 * the words odd and even, with letter case ignored. scanToken looks at the token that starts at
 * currentChar and stores its kind in tokenType. When currentChar is -1 it stores EOS instead.
 * getTrailingLength then returns a length for that kind. Both methods read the base tokenizer's
 * currentChar and tokenType state, so getTrailingLength only describes the most recent scanToken
 * call.
 */
package app.protocol.lexer;

import css.parse.property.AbstractCssTokenizer;

public class NumberTokenScanner extends AbstractCssTokenizer {

    /**
     * Token kinds stored in tokenType. EOS is -1, the same value currentChar holds at end of
     * input. ERROR is 0, which is also the literal the odd and even branches assign when a letter
     * does not match.
     */
    private static final int EOS = -1;
    private static final int ERROR = 0;
    private static final int PLUS = 1;
    private static final int MINUS = 2;
    private static final int NUMBER = 3;
    private static final int N = 4;
    private static final int ODD = 5;
    private static final int EVEN = 6;

    public NumberTokenScanner(final String input) {
        super(input, true);
    }

    /**
     * Each call classifies one token and returns. The loop repeats only through the space case,
     * and it exits to EOS only when currentChar is -1 at the top of an iteration.
     */
    @Override
    protected final void scanToken() {
        while (true) {
            if (currentChar == -1) {
                break;
            }
            switch (currentChar) {
                case ' ': // loops again without consuming the space
                    continue;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // For a digit, calls readChar repeatedly while it returns digits. For input
                    // 42+, the loop reads 2 and then +, and stops there. The digits become one
                    // NUMBER token and + is left for the next call.
                    int ch3;
                    boolean flg3;

                    do {
                        ch3 = readChar();

                        switch (ch3) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                flg3 = false;
                                break;
                            default:
                                flg3 = true;
                                break;
                        }

                    } while (!flg3);

                    this.tokenType = NUMBER;
                    return;

                // A sign is a single-character token: its kind is set, then one readChar call
                // moves past it.
                case '+':
                    this.tokenType = PLUS;
                    readChar();
                    return;

                case '-':
                    this.tokenType = MINUS;
                    readChar();
                    return;

                // The letter n in either case is a single-character token, handled the same way as
                // the signs.
                case 'N':
                case 'n': {
                    this.tokenType = N;
                    readChar();
                    return;
                }

                // Matches odd one letter at a time. A mismatch at the second or third letter sets
                // tokenType to 0 (ERROR). ODD is assigned only when readChar leaves currentChar at
                // -1 after the third letter. In any other case this branch returns without
                // assigning tokenType.
                case 'O':
                case 'o': {
                    int ch2 = readChar();
                    if (ch2 == 'D' || ch2 == 'd') {
                        ch2 = readChar();
                        if (ch2 == 'D' || ch2 == 'd') {
                            readChar();
                            if (this.currentChar == -1) {
                                this.tokenType = ODD;
                            }
                            return;
                        }
                    }
                    this.tokenType = 0;
                    return;
                }

                // Uses the same scheme for even. A mismatch at any of the last three letters gives
                // 0, and EVEN is assigned only when the word is followed by end of input.
                case 'E':
                case 'e': {
                    int ch1 = readChar();
                    if (ch1 == 'V' || ch1 == 'v') {
                        int ch2 = readChar();
                        if (ch2 == 'E' || ch2 == 'e') {
                            ch2 = readChar();
                            if (ch2 == 'N' || ch2 == 'n') {
                                readChar();
                                if (this.currentChar == -1) {
                                    this.tokenType = EVEN;
                                }
                                return;
                            }
                        }
                    }
                    this.tokenType = 0;
                    return;
                }

                // Any other character is ERROR and is not consumed. This includes letters other
                // than n, o and e.
                default:
                    tokenType = ERROR;
                    return;


        }

    }
        // Reached only through the break taken when currentChar is -1.
        this.tokenType = EOS;
    }

    /**
     * Returns 0 once currentChar is -1. Otherwise it returns 1 for the sign, n and NUMBER kinds,
     * no matter how many digits were read. It returns 4 for EVEN and 3 for ODD, the letter counts
     * of those words. Every other kind, including ERROR and EOS, is passed to the base class.
     */
    @Override
    protected final int getTrailingLength() {
        if (currentChar == -1) {
            return 0;
        }
        switch (tokenType) {
            case PLUS:
            case MINUS:
            case NUMBER:
            case N:
                return 1;

            case EVEN:
                return 4;

            case ODD:
                return 3;

            default:
                return super.getTrailingLength();
        }
    }

}
