/*
 * Splits an XPath expression string into tokens, reading one character ahead. The constructor
 * loads the first character and reads the first token, and each later nextToken call skips
 * whitespace and consumes one token. Every method moves the shared position and currentChar
 * fields, so they must run in order on one instance. Classification comes from the flag bits of
 * the shared charTable. For names, token ends up as the prefix (or empty) and name as the local
 * part; unclosed strings, bad start characters and stray colons raise XPathSyntaxException.
 */
package xml.schema.model;

import app.arrays.ConvertUtil;
import app.arrays.StringHelper;

final class ExpressionTokenizer
{

    /**
     * Set only when a name is read: the namespace prefix before a single colon, or empty when
     * there is none.
     */
    private String token;

    /**
     * Index of the next character to read, which is always one past currentChar; readName and the
     * literal scanners subtract from it to find where a token began.
     */
    private int position;

    /**
     * Holds the character under inspection, or '\0' once advance runs past the end, which is how
     * nextToken detects end of input.
     */
    private char currentChar;

    /**
     * Shared character-class table; bitPos is indexed directly by the char value and its flag bits
     * classify whitespace and name characters.
     */
    private ClosePathSegment charTable = ClosePathSegment.getInstance();

    private String name;

    private String expression;

    /**
     * Moves one character forward and returns false at the end of input, where currentChar is set
     * to '\0'.
     */
    private boolean advance() {
        if (position < expression.length()) {
            currentChar = expression.charAt(position++);
            return true;
        }
        else {
            currentChar = '\0';
            return false;
        }
    }

    /**
     * Reads a name whose first character is already in currentChar. start is position - 1 because
     * that character was consumed. For "ab+" it starts at 'a' with position 1, counts 'a' and 'b',
     * stops on '+', and takes the 2 characters from index 0, "ab".
     */
    private String readName() {
        int start = position - 1;
        int count = 0;
        while (true) {
            // flag 0x8 marks characters that may continue a name
            boolean b = (charTable.bitPos[(int)currentChar] & 0x8) != 0x0;
            if (!b) {
                break;
            }
            advance();
            ++count;
        }
        return StringHelper.substring(expression, start, count);
    }

    /**
     * Stops either on the first non-whitespace character or when advance reports the end of input,
     * so it never loops past the string.
     */
    private void skipWhitespace() {
        boolean flag;
        do {
            // flag 0x1 marks whitespace characters
            flag = ((flag = ((charTable.bitPos[currentChar] & 0x1) != 0)) && this.advance());
        } while (flag);
    }

    public final String getToken() {
        return token;
    }

    /**
     * Returns false only when nothing but whitespace remains; otherwise it consumes exactly one
     * token and returns true.
     */
    public final boolean nextToken() {
        skipWhitespace();
        if (currentChar == '\0') {
            return false;
        } else {
            switch (currentChar) {
                case '@':
                case '[':
                case ']':
                case '|': {
                    ConvertUtil.charToString(currentChar);
                    advance();
                } break;
                case ',':
                case '-':
                case '+':
                case '*':
                case '=':
                case ')':
                case '(': {
                    ConvertUtil.charToString(currentChar);
                    advance();
                } break;
                case '.': {
                    advance();
                    if (currentChar == '.') {
                        advance();
                    }
                    else if (ClosePathSegment.isDigit(currentChar)) {
                        // Both the '.' and the first digit are already consumed, so start is
                        // position - 2 and count begins at 1 for the dot. For ".25" this takes the
                        // 3 characters from index 0.
                        int start = position - 2;
                        int count = 1;
                        while (ClosePathSegment.isDigit(currentChar)) {
                            advance();
                            ++count;
                        }
                        ValueConverter.parseNumber(StringHelper.substring(expression, start, count)).doubleValue();
                    }
                } break;
                case '/': {
                    advance();
                    if (currentChar == '/') {
                        advance();
                    }
                } break;
                case '$':
                case '#': {
                    ConvertUtil.charToString(currentChar);
                    advance();
                } break;
                case '\'':
                case '\"': {
                    // The opening quote character is remembered so that an apostrophe may appear
                    // inside a double-quoted string, and the other way round.
                    char quote = currentChar;
                    advance();
                    // Content starts just after the opening quote. For 'ab' the scan counts 2
                    // characters from index 1, and the advance after the loop moves past the
                    // closing quote. An empty literal gives count 0.
                    int start2 = position - 1;
                    int count2 = 0;
                    while (currentChar != quote) {
                        if (!this.advance()) {
                            // Reached when the input ends before the matching quote.
                            throw XPathSyntaxException.create("Xp_UnclosedString");
                        }
                        ++count2;
                    }
                    advance();
                    StringHelper.substring(expression, start2, count2);
                } break;
                case '!': {
                    advance();
                    if (currentChar == '=') {
                        advance();
                    }
                } break;
                case '<': {
                    advance();
                    if (currentChar == '=') {
                        advance();
                    }
                } break;
                case '>': {
                    advance();
                    if (currentChar == '=') {
                        advance();
                    }
                } break;
                default: {
                    if (ClosePathSegment.isDigit(currentChar)) {
                        int start3 = position - 1;
                        int count3 = 0;
                        while (ClosePathSegment.isDigit(currentChar)) {
                            advance();
                            ++count3;
                        }
                        // At most one dot is taken, followed by any digits. "12.5" gives count 4,
                        // and "3." gives "3." with count 2.
                        if (currentChar==('.')) {
                            do {
                                advance();
                                ++count3;
                            } while (ClosePathSegment.isDigit(currentChar));
                        }
                        ValueConverter.parseNumber(StringHelper.substring(expression, start3, count3)).doubleValue();
                    }
                    else {
                        if (!this.charTable.isNameStartChar(currentChar)) {
                            throw XPathSyntaxException.create("Xp_InvalidToken");
                        }
                        this.name = this.readName();
                        // Cleared so that a prefix from an earlier token does not carry over to an
                        // unprefixed name.
                        this.token = StringHelper.EMPTY;
                        // A colon directly after the name either begins "::", which leaves token
                        // empty and name as the axis name, or is a prefix separator.
                        if (currentChar == ':') {
                            this.advance();
                            if (currentChar==(':')) {
                                this.advance();
                            }
                            else {
                                // For "xs:element" token becomes "xs" and name becomes "element";
                                // for "xs:*" name becomes "*".
                                this.token = this.name;
                                if (currentChar == '*') {
                                    this.advance();
                                    this.name = "*";
                                }
                                else {
                                    boolean b6 = this.charTable.isNameStartChar(this.currentChar);
                                    if (!b6) {
                                        throw XPathSyntaxException.create("Xp_InvalidName");
                                    }
                                    this.name = this.readName();
                                }
                            }
                        }
                        else {
                            // Whitespace is allowed before "::" ("child ::x"), but a lone colon
                            // after whitespace is rejected as Xp_InvalidName.
                            this.skipWhitespace();
                            if (currentChar == ':') {
                                this.advance();
                                boolean b8 = this.currentChar != ':';
                                if (b8) {
                                    throw XPathSyntaxException.create("Xp_InvalidName");
                                }
                                this.advance();
                            }
                        }
                        // Trailing whitespace is consumed so that the next call begins on a
                        // significant character.
                        this.skipWhitespace();
                    }
                } break;
            }
            return true;
        }
    }

    public ExpressionTokenizer(String expression) {

        // A null expression is rejected at once with Xp_ExprExpected.
        if (expression == null) {
            throw XPathSyntaxException.create("Xp_ExprExpected");
        }

        this.expression = expression;

        // advance must run before nextToken, because nextToken expects currentChar to be loaded.
        this.advance();
        this.nextToken();
    }

}
