/*
 * Classifies a CSS-style numeric value into token types. scanToken starts from the already-loaded
 * current character and emits single-character tokens for '+', '-' and '.'. For digits it consumes
 * an integer part, an optional fraction and then a unit suffix that matchKeyword matches
 * case-insensitively. A unit match succeeds only if the input ends right after it, so one scan
 * covers a whole value such as "12px". The chosen code lands in tokenType, and getTrailingLength
 * then reports how many trailing characters of that token are sign or unit text.
 */
package app.protocol.lexer;

import css.parse.property.AbstractCssTokenizer;
import css.parse.property.ParseErrors;
import app.tree.node2.TreeNode;

/**
 * Relies on the base class fields currentChar and tokenType and on readChar, whose result also
 * becomes the new currentChar.
 */
public class TokenScanner extends AbstractCssTokenizer {

    public TokenScanner(TreeNode source) {
        super(source);
    }

    // Matches a unit suffix following a number; the unit must end the input.
    private int matchKeyword(boolean prefixConsumed) {
        // On entry currentChar is the first character after the digits; each nested switch reads
        // one more character, and only an exact unit followed by end of input returns its code.
        switch (currentChar) {
        case '%':
            // "12%" reaches here with '%' current, reads end of input and returns 23.
            readChar();
            if (currentChar == -1) {
                return 23;
            }
            break;
        case 'c':
        case 'C':
            // A partial unit that stops at end of input, such as "12c", breaks out to the end
            // check below and is reported as a bare number.
            switch (readChar()) {
            case 'H':
            case 'h':
                readChar();
                if (currentChar == -1) {
                    return 49;
                }
                break;
            case 'M':
            case 'm':
                readChar();
                if (currentChar == -1) {
                    return 19;
                }
                break;
            }
            break;
        case 'd':
        case 'D':
            switch (readChar()) {
            case 'e':
            case 'E':
                // Example "12deg": d, e and g match in turn, the next read hits end of input, and
                // 28 is returned.
                switch (readChar()) {
                case 'g':
                case 'G':
                    readChar();
                    if (currentChar == -1) {
                        return 28;
                    }
                    break;
                }
                break;
            case 'p':
            case 'P':
                switch (readChar()) {
                case 'c':
                case 'C':
                    // "dpcm", "dpi" and "dppx" share the "dp" prefix and split on the third letter
                    // into 45, 44 and 46.
                    switch (readChar()) {
                    case 'm':
                    case 'M':
                        readChar();
                        if (currentChar == -1) {
                            return 45;
                        }
                        break;
                    }
                    break;
                case 'i':
                case 'I':
                    readChar();
                    if (currentChar == -1) {
                        return 44;
                    }
                    break;
                case 'p':
                case 'P':
                    switch (readChar()) {
                    case 'x':
                    case 'X':
                        readChar();
                        if (currentChar == -1) {
                            return 46;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        case 'e':
        case 'E':
            switch (readChar()) {
            case 'm':
            case 'M':
                readChar();
                if (currentChar == -1) {
                    return 15;
                }
                break;
            case 'x':
            case 'X':
                readChar();
                if (currentChar == -1) {
                    return 16;
                }
                break;
            }
            break;
        case 'g':
        case 'G':
            switch (readChar()) {
            case 'r':
            case 'R':
                switch (readChar()) {
                case 'a':
                case 'A':
                    switch (readChar()) {
                    case 'd':
                    case 'D':
                        readChar();
                        if (currentChar == -1) {
                            return 29;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        case 'h':
        case 'H':
            switch (readChar()) {
            case 'z':
            case 'Z':
                readChar();
                if (currentChar == -1) {
                    return 33;
                }
                break;
            }
            break;
        case 'i':
        case 'I':
            switch (readChar()) {
            case 'n':
            case 'N':
                readChar();
                if (currentChar == -1) {
                    return 18;
                }
                break;
            }
            break;
        case 'k':
        case 'K':
            switch (readChar()) {
            case 'h':
            case 'H':
                switch (readChar()) {
                case 'z':
                case 'Z':
                    readChar();
                    if (currentChar == -1) {
                        return 34;
                    }
                    break;
                }
                break;
            }
            break;
        case 'm':
        case 'M':
            // After 'm', a second 'm' gives 20 and an 's' gives 31, so "mm" and "ms" are told
            // apart by one character.
            switch (readChar()) {
            case 'm':
            case 'M':
                readChar();
                if (currentChar == -1) {
                    return 20;
                }
                break;
            case 's':
            case 'S':
                readChar();
                if (currentChar == -1) {
                    return 31;
                }
                break;
            }
            break;
        case 'p':
        case 'P':
            switch (readChar()) {
            case 'c':
            case 'C':
                readChar();
                if (currentChar == -1) {
                    return 22;
                }
                break;
            case 't':
            case 'T':
                readChar();
                if (currentChar == -1) {
                    return 21;
                }
                break;
            case 'x':
            case 'X':
                readChar();
                if (currentChar == -1) {
                    return 17;
                }
                break;
            }
            break;
        case 'r':
        case 'R':
            // 'r' splits into "rem" (48) and "rad" (30) on its second letter.
            switch (readChar()) {
            case 'e':
            case 'E':
                switch (readChar()) {
                case 'm':
                case 'M':
                    readChar();
                    if (currentChar == -1) {
                        return 48;
                    }
                    break;
                }
                break;
            case 'a':
            case 'A':
                switch (readChar()) {
                case 'd':
                case 'D':
                    readChar();
                    if (currentChar == -1) {
                        return 30;
                    }
                    break;
                }
                break;
            }
            break;
        case 's':
        case 'S':
            // A lone 's' gives 32; "12sx" falls through to the generic path instead.
            readChar();
            if (currentChar == -1) {
                return 32;
            }
            break;
        }

        // Reached when no unit matched: 13 marks a number scanned from the integer path and 14 one
        // that had a fraction, so "12" gives 13 and "1.5" or ".5" gives 14.
        if (currentChar == -1) {
            return prefixConsumed ? 13 : 14;
        }
        // unknown suffix: consume the rest as a generic token
        readToEnd();
        return 42;
    }

    /**
     * Consumes fraction digits after a '.', the first of which the caller has already seen. break
     * only leaves the switch, so the loop runs until a non-digit, which goes to matchKeyword with
     * prefixConsumed false.
     */
    private int readDigits() {
        while (true) {
            switch (readChar()) {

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
                break;
            default:
                return matchKeyword(false);
            }
        }
    }

    @Override
    protected final void scanToken() {
        try {
            // The base class keeps the token's first character loaded, so scanning starts from
            // currentChar rather than a fresh read.
            int held = currentChar;
            // End of input yields token type -1.
            if (held == -1) {
                tokenType = -1;
                return;
            }

            // Signs are whole one-character tokens; reading past them leaves the next character
            // loaded for the following call.
            if (held == '+') {
                tokenType = 1;
                readChar();
                return;
            }
            if (held == '-') {
                tokenType = 2;
                readChar();
                return;
            }

            // A '.' starts a number only when a digit follows, and then gives one of the fraction
            // results.
            if (held == '.') {
                switch (readChar()) {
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
                    tokenType = readDigits();
                    return;
                default:
                    // a lone '.' is its own token
                    tokenType = 43;
                    return;
                }
            }

            switch (held) {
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
                // Integer digits loop like readDigits but also accept one '.', which must be
                // followed by a digit; "3." throws a parse error.
                while (true) {
                    switch (readChar()) {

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
                        break;
                    case '.':
                        switch (readChar()) {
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
                            tokenType = readDigits();
                            return;
                        default:
                            throw ParseErrors.error(getSource());
                        }
                    // Any other character ends the integer part and goes to unit matching with
                    // prefixConsumed true.
                    default:
                        tokenType = matchKeyword(true);
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            throw ParseErrors.fromThrowable(t);
        }
    }

    // Length of the sign or unit suffix belonging to the current token.
    @Override
    protected final int getTrailingLength() {
        // Each length equals the characters of the text that produced the code. Signs are 1, the
        // two-letter units 15 to 22 are 2, '%' and 's' are 1, and "deg", "rad", "khz", "dpi" and
        // "rem" are 3. "grad", "dpcm" and "dppx" are 4, and "ms", "hz" and "ch" are 2.
        switch (tokenType) {
        case 1:
        case 2:
            return 1;
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
            return 2;
        case 23:
            return 1;
        case 28:
        case 30:
        case 34:
            return 3;
        case 29:
            return 4;
        case 45:
        case 46:
            return 4;
        case 44:
        case 48:
            return 3;
        case 31:
        case 33:
        case 49:
            return 2;
        case 32:
            return 1;
        // Bare numbers (13, 14), the generic 42, the '.' token 43 and end of input have no suffix,
        // so "1.5" reports 0 while "1.5px" reports 2.
        default:
            return 0;
        }
    }
}
