package xml.schema.model;

import app.arrays.DoubleUtil;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.text.collation.NumberSymbols;
import app.arrays.encoding.TextBuffer;

final class XPathTokenizer implements Cursor2 {
    //in
    private String expression;
    private int position;
    private int length;

    //out
    private int tokenType;
    private Object tokenValue;


    private boolean isOperator;
    // Type and operator flag of the previous token; they decide whether '*' and names are read as operators
    private int prevTokenType = 0x102;
    private boolean prevOperandPending;

    public XPathTokenizer(final String expression) {
        this.expression = expression;
        position = 0;
        length = expression.length();
        skipWhitespace();
    }

    @Override
    public final int position() {
        return tokenType;
    }

    @Override
    public final boolean advance() {
        isOperator = false;
        tokenValue = null;
        switch (peek(0)) {
            case '(': isOperator = true; nextChar(); tokenType = 0x110; break;
            case ')': nextChar(); tokenType = 0x111; break;
            case '*':
                nextChar();
                if (atExpressionStart() || prevOperandPending)
                    tokenType = 0x11c;
                else {
                    isOperator = true; tokenType = 0x14A;
                }
                break;
            case '+': isOperator = true; nextChar(); tokenType = 0x11A; break;
            case '-': isOperator = true; nextChar(); tokenType = 0x11B; break;
            case '.': {
                nextChar();
                if (peek(0) != '.') {
                    if (isDigit(peek(0))) {
                        if (position == 0)
                            throw new XPathSyntaxException("XPath parser returned an error status: invalid tokenizer state.");
                        // step back so the number is read including its leading dot
                        position--;
                        tokenType = readNumber();
                    } else tokenType = 0x106;
                } else {
                    nextChar(); tokenType = 0x107;
                }
                break;
            }
            case ',': isOperator = true; nextChar(); tokenType = 0x10B; break;
            case '/':
                isOperator = true;
                nextChar();
                if (peek(0) != '/') {
                    tokenType = 0x103;
                } else {
                    nextChar();
                    tokenType = 0x104;
                }
                break;
            case ':':
                nextChar();
                if (peek(0) != ':') {
                    tokenType = 0x101;
                } else { isOperator = true; nextChar(); tokenType = 0x109; }
                break;
            case '@': isOperator = true; nextChar(); tokenType = 0x10C; break;
            case '[': isOperator = true; nextChar(); tokenType = 0x10E; break;
            case ']': nextChar(); tokenType = 0x10F; break;
            case '$': {
                nextChar();
                isOperator = true;
                tokenType = 0x11D;
                break;
            }
            case '|': isOperator = true; nextChar(); tokenType = 0x11E; break;
            case '!': {
                nextChar();
                if (peek(0) != '=')
                    throw new XPathSyntaxException(StringHelper.concatAll("invalid token: '", Character.valueOf('!'), "'"));
                isOperator = true;
                nextChar();
                tokenType = 0x120;
                break;
            }
            case '=': isOperator = true; nextChar(); tokenType = 0x11F; break;
            case '<': {
                isOperator = true;
                nextChar();
                if (peek(0) != '=') {
                    tokenType = 0x126;
                } else {
                    nextChar(); tokenType = 0x122;
                }
                break;
            }
            case '>': {
                isOperator = true;
                nextChar();
                if (peek(0) != '=') {
                    tokenType = 0x127;
                } else {
                    nextChar(); tokenType = 0x124;
                }
                break;
            }
            case '0': case '1': case '2': case '3': case '4':
            case '5': case '6': case '7': case '8': case '9': {
                tokenType = readNumber();
                break;
            }
            case '\'':
            case '"': {
               tokenType = readLiteral();
               break;
            }
            default: {
                if (peek(0) == '\u0000') {
                    tokenType = 0x102;
                } else
                if (Character.isLetter(peek(0)) || peek(0) == '_') {
                    String name = readName();

                    int nameType = 0;

                    Object mirror = keywords.get(name);
                    if (mirror != null)
                        nameType = (Integer)mirror;
                    else {
                        nameType = 0x14d;
                    }

                    tokenValue = name;

                    char currentChar = peek(0);
                    char ch = currentChar;
                    if (ch == ':') {
                        if (peek(1) == ':') {
                            // only axis keywords may be followed by "::"
                            boolean valid = false;
                            if (mirror != null) {
                                switch (nameType) {
                                    case 0x128: case 0x12a: case 0x12c: case 0x12e:
                                    case 0x130: case 0x132: case 0x134: case 0x136:
                                    case 0x138: case 0x13a: case 0x13c: case 0x13e:
                                    case 0x140: valid = true; break;
                                    default: valid = false;
                                }
                            }
                            if (!valid)
                                throw new XPathSyntaxException(StringHelper.concatStrings("invalid axis name: '", name, "'"));
                        } else {
                            nextChar();
                            skipWhitespace();
                            ch = peek(0);
                            if (ch == '*') {
                                nextChar();
                                tokenValue = new NameTest(StringHelper.EMPTY, name);
                                nameType = 0x14d;
                            } else {
                                String localPart = readName();
                                if (localPart == null)
                                    throw new XPathSyntaxException(StringHelper.concatAll("invalid QName: ", name, ":", Character.valueOf(ch)));
                                char following = peek(0);
                                tokenValue = new NameTest(localPart, name);
                                nameType = following != '(' ? 0x14d : 0x10d;
                            }
                        }
                    } else if ((atExpressionStart() || prevOperandPending)) {
                        if (currentChar == '(') {
                            if (mirror == null) {
                                tokenValue = new NameTest(name, StringHelper.EMPTY);
                                nameType = 0x10d;
                            } else {
                                if ((nameType != 0x142 && nameType != 0x144 && nameType != 0x146 && nameType != 0x148)) {
                                    throw new XPathSyntaxException(StringHelper.concatStrings("invalid function name: '", name, "'"));
                                }
                            }
                        } else {
                            tokenValue = new NameTest(name, StringHelper.EMPTY);
                            nameType = 0x14d;
                        }
                    } else {
                        if (mirror != null) {
                            if (!tokenIsOperator(nameType)) {
                                throw new XPathSyntaxException(StringHelper.concatStrings("invalid operator name: '", name, "'"));
                            }
                        } else {
                            throw new XPathSyntaxException(StringHelper.concatStrings("invalid operator name: '", name, "'"));
                        }
                    }
                    tokenType = nameType;
                    if (tokenIsOperator(tokenType))
                        isOperator = true;
                } else {
                    throw new XPathSyntaxException(StringHelper.concatAll("invalid token: '", Character.valueOf(peek(0)), "'"));
                }
            }
        }
        skipWhitespace();

        prevTokenType = tokenType;
        prevOperandPending = isOperator;

        return tokenType != 0x102;
    }

    @Override
    public final Object value() {
        return tokenValue;
    }

    private char nextChar()
    {
        if (position >= length)
        {
            return '\u0000';
        }
        return expression.charAt(position++);
    }

    private boolean skipWhitespace()
    {
        if (!isWhitespace(peek(0))) {
            return false;
        }
        while (isWhitespace(peek(0))) {
            nextChar();
        }
        return true;
    }

    private char peek(int position) {
        if (this.position + position >= length) {
            return '\u0000';
        }
        return expression.charAt(this.position + position);
    }

    private boolean atExpressionStart() {
        return (prevTokenType == 0x102);
    }

    private String readName() {
        TextBuffer buffer = new TextBuffer();
        char ref = peek(0);
        if (!Character.isLetter(ref) && ref != '_')
            return null;
        else {
            char ch;
            do {
                buffer.appendChar(nextChar());
                ch = peek(0);
            } while (ch == '_' || ch == '-' || ch == '.' || Character.isLetterOrDigit(ch));
            skipWhitespace();
            return buffer.toString();
        }
    }

    private static NetHashtable keywords;
    private static Object keywordPairs[];

    static {
        keywords = new NetHashtable();
        keywordPairs = (new Object[] {
            Integer.valueOf(274), "and", Integer.valueOf(276), "or", Integer.valueOf(278), "div", Integer.valueOf(280), "mod", Integer.valueOf(296), "ancestor",
            Integer.valueOf(298), "ancestor-or-self", Integer.valueOf(300), "attribute", Integer.valueOf(302), "child", Integer.valueOf(304), "descendant", Integer.valueOf(306), "descendant-or-self",
            Integer.valueOf(308), "following", Integer.valueOf(310), "following-sibling", Integer.valueOf(312), "namespace", Integer.valueOf(314), "parent", Integer.valueOf(316), "preceding",
            Integer.valueOf(318), "preceding-sibling", Integer.valueOf(320), "self", Integer.valueOf(322), "comment", Integer.valueOf(324), "text", Integer.valueOf(326), "processing-instruction",
            Integer.valueOf(328), "node"
        });
        for (int i = 0; i < keywordPairs.length; i += 2)
            keywords.put(keywordPairs[i + 1], keywordPairs[i]);
    }

    // true for the keyword operators and, or, div and mod
    private static boolean tokenIsOperator(int i)
    {
        return i == 0x112 || i == 0x114 || i == 0x116 || i == 0x118;
    }

    private static boolean isDigit(char c) {
        return ((c >= '0') && (c <= '9'));
    }

    private static boolean isWhitespace(char whitespace) {
        return (whitespace == ' ' || whitespace == '\r' || whitespace == '\n' || whitespace == '\t');
    }

    private int readNumber() {
        TextBuffer buffer;
        for (buffer = new TextBuffer(); isDigit(peek(0)); buffer.appendChar(nextChar()));
        if (peek(0) == '.') {
            do
                buffer.appendChar(nextChar());
            while (isDigit(peek(0)));
        }
        tokenValue = DoubleUtil.parseDouble(buffer.toString(), NumberSymbols.createEmpty());
        return 0x14b;
    }

    private int readLiteral() {
        TextBuffer buffer = new TextBuffer();
        char quote = nextChar();
        while (true) {
            char ch = peek(0);
            if (ch == quote) {
                break;
            }
            if (ch == '\u0000') {
                throw new XPathSyntaxException(StringHelper.concatAll("unmatched ", Character.valueOf(quote), " in expression"));
            }
            buffer.appendChar(nextChar());
        }
        nextChar();
        tokenValue = buffer.toString();
        return 0x14c;
    }
}
