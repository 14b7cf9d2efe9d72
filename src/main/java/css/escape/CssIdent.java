/*
 * Holds a token whose raw text may contain backslash escapes. getValue decodes those escapes the
 * first time it is called and caches the result. The static accessors read the token out of a
 * FontFileSource tree node.
 */
package css.escape;

import app.tree.node2.TreeNode;
import app.tree.node2.FontFileSource;
import app.arrays.text.regex.RegexPattern;
import app.encoding.TextBuilder;
import font.face.FallbackFace;
import font.face.SimpleSource;
import app.array2.StringUtils2;

public class CssIdent extends FallbackFace {
    /**
     * Matches a backslash plus one to six hex digits or line-break characters, then swallows any
     * whitespace after them, so that whitespace disappears along with the escape.
     */
    private static final RegexPattern escapePattern = new RegexPattern("\\\\([\\n\\r\\f0-9a-fA-F]{1,6})\\s*");
    private String unescaped;
    private CodePageEncoding.Origin origin;

    /**
     * Throws ClassCastException unless the node is a FontFileSource holding a CssIdent; like
     * getUnquotedText, it drops only the first character of the decoded value.
     */
    public static String getStrippedText(TreeNode treeNode) {
        CssIdent ident = (CssIdent)((FontFileSource)treeNode).getNode();
        return StringUtils2.substringFrom(ident.getValue(), 1);
    }

    public static String getText(TreeNode treeNode) {
        CssIdent ident = (CssIdent)((FontFileSource)treeNode).getNode();
        return ident.getValue();
    }

    public static String getUnquotedText(TreeNode treeNode) {
        CssIdent ident = (CssIdent)((FontFileSource)treeNode).getNode();
        return StringUtils2.substringFrom(ident.getValue(), 1);
    }

    public CssIdent(int _begin, CodePageEncoding.Origin origin) {
        super(_begin);
        // Builds a new Origin from the argument instead of keeping the caller's instance, whereas
        // setOrigin stores the given reference directly.
        this.origin = new CodePageEncoding.Origin(origin);
    }

    public CssIdent(int _begin, CodePageEncoding.Origin origin, int lenHint, int _end) {
        super(_begin);
        this.origin = new CodePageEncoding.Origin(origin);
        this.startIndex = lenHint;
        this.stopIndex = _end;
    }

    /**
     * Leaves origin null, so getOrigin returns null until setOrigin is called.
     */
    public CssIdent(SimpleSource style, int selector, int _begin, int _end, int pushState) {
        super(style, selector, _begin, _end, pushState);
    }

    public CodePageEncoding.Origin getOrigin() {
        return this.origin;
    }

    // Resolves hex escapes once, then drops any backslashes that are left.
    public String getValue() {
        // A null raw value leaves the cache empty and returns null, and a filled cache is never
        // refreshed. Example: raw a\-b holds no pattern match, so the second step alone yields
        // a-b.
        if(this.unescaped == null && this.getRawValue() != null) {
            String text = this.getRawValue();
            if(StringUtils2.indexOfChar(text, '\\') != -1) {
                text = escapePattern.replaceMatches(text, new DictLookup(this));
            }

            this.unescaped = StringUtils2.indexOfChar(text, '\\') != -1?StringUtils2.replace(text, "\\", StringUtils2.Empty):text;
        }

        return this.unescaped;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        sb.append("/").appendObject(this.origin).append("/").append(super.toString());
        return sb.toString();
    }

    public CssIdent setOrigin(CodePageEncoding.Origin origin) {
        this.origin = origin;
        return this;
    }
}
