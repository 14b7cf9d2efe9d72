/*
 * Parses, resolves and prints URI strings. A constructor hands the input to validateUri, which
 * trims it and sorts it into one of several forms: a relative path, a rooted slash path, a
 * backslash share path, a drive-letter path or a scheme URI. validateUri fills scheme, userInfo,
 * host, port, path, query and fragment and returns an error message instead of throwing. parseUri
 * turns that message into an exception and escapes the host and path, while the private
 * constructor behind tryCreate and isWellFormedUriString only reports success through a flag. The
 * base-and-reference constructor copies the base fields and merges a relative path into them, or
 * reparses the reference when it stands on its own. Getters rebuild strings from the fields
 * through getComponents, normalizePath and normalizeEscapes, most call ensureAbsolute first, and
 * toString, the local path, the path-and-query string and the hash are cached on first use.
 */
package app.array2;

import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.MalformedDataException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import css.values.Copyable;
import auth.ntlm.IpAddress;
import net.jalvovia.cookie.IPv6Address;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@image.png.util.Registered
public class Uri2 {

    
    /**
     * Value holder pairing a scheme name with the delimiter printed after it and a port number;
     * DEFAULT_SCHEMES is built from it and getSchemeDelimiter reads its delimiter. newInstance and
     * clone both return a fresh entry with the same three fields, and equals and hashCode use all
     * three.
     */
    static final class UriSchemeInfo extends Copyable<UriSchemeInfo> {
        // Fields
        private int defaultPort;
    
        public String scheme;
        public String delimiter;
        
        
        public UriSchemeInfo() {
        }
        
    
        public UriSchemeInfo(String scheme, String delimiter, int defaultPort) {
            this.scheme = scheme;
            this.delimiter = delimiter;
            this.defaultPort = defaultPort;
        }
        
        /**
         * Overwrites all three fields of the given entry with this entry's values; copyEntry
         * applies it to a new instance, and copyFrom calls it on its argument with this entry as
         * the target, so copyFrom fills this entry and leaves the argument as it is.
         */
        private void copyTo(UriSchemeInfo other) {
            other.scheme = this.scheme;
            other.delimiter = this.delimiter;
            other.defaultPort = this.defaultPort;
        }
        
        private UriSchemeInfo copyEntry() {
            UriSchemeInfo newEntry = new UriSchemeInfo();
            this.copyTo(newEntry);
            return newEntry;
        }
        
        @Override
        public final Object newInstance() {
            return copyEntry();
        }
        
        @Override
        public final Object clone() {
            return copyEntry();
        }

        private static boolean assertionsDisabled = true;

        @Override
        public final boolean equals(Object other) {
            if (!assertionsDisabled && other == null) {
                throw new AssertionError();
            }
            if (ObjectUtil.isSame(null, other))
                return false;
                
            if (ObjectUtil.isSame(this, other))
                return true;
            
            // Anything that is not a UriSchemeInfo compares unequal; otherwise scheme, delimiter
            // and port must all match.
            UriSchemeInfo uriInfo = other instanceof UriSchemeInfo ?  (UriSchemeInfo)other : null;
            return 
                uriInfo != null
                    && ObjectUtil.equalsSafe(uriInfo.scheme, this.scheme) 
                    && ObjectUtil.equalsSafe(uriInfo.delimiter, this.delimiter) 
                    && uriInfo.defaultPort == this.defaultPort;
        }
        
        @Override
        public final int hashCode() {
            // Combines the fields as (schemeHash * 31 + delimiterHash) * 31 + defaultPort, using 0
            // for a null string, so a null scheme, a null delimiter and port 21 hash to 21; equal
            // entries hash equally because equals compares the same three fields.
            int hashCode = this.scheme != null ? this.scheme.hashCode() : 0;
            hashCode = hashCode * 31;
            hashCode += this.delimiter != null ? this.delimiter.hashCode() : 0;
            hashCode = hashCode * 31;
            hashCode += this.defaultPort;
            return hashCode;
        }


        @Override
        public final void copyFrom(Object other) {
            // The cast throws ClassCastException for any other type.
            ((UriSchemeInfo)other).copyTo(this);
        }
    }
    

    // Constants
    private static String HEX_DIGITS = "0123456789ABCDEF";
    /**
     * An empty string array.
     */
    private static String[] EMPTY_STRINGS = new String[0];
    /**
     * True when Alignment.separator is a backslash; validateUri copies it into uncPath for
     * file URIs that carry a host.
     */
    private static boolean backslashIsSeparator = Alignment.separator == '\\';
    
    // Fields
    private String cachedLocalPath;
    /**
     * Filled by the first getRawPathAndQuery call and returned unchanged afterwards.
     */
    private String cachedPathAndQuery;
    /**
     * Result of the first toString call.
     */
    private String cachedString;
    /**
     * Zero means not yet computed, so a URI whose hash really is 0 recomputes it on each call.
     */
    private int cachedHashCode;
    /**
     * Taken from IPv6Address.getZoneId when validateUri rewrites an IPv6 host; getDnsSafeHost
     * appends it after '%' when it is non-zero.
     */
    private long scopeId;
    /**
     * The string given to the constructor, or the string resolveRelative rebuilds from the merged
     * parts; relative URIs compare and hash by it, and isCanonical tests it.
     */
    private String originalString;

    /**
     * The scheme.
     */
    private String scheme;
    /**
     * Lowercased by parseUri unless it starts with '[' or ends with ']'; an IPv6 host holds the
     * bracketed IPv6Address.format form.
     */
    private String host;
    /**
     * Stays -1 until validateUri stores an explicit port or the scheme default; getComponents
     * prints it only when it differs from that default.
     */
    private int port;
    
    /**
     * The user information.
     */
    private String userInfo;

    /**
     * Keeps its percent escapes; getters decode them on output with normalizeEscapes.
     */
    private String path;
    /**
     * The query.
     */
    private String query;
    /**
     * The fragment.
     */
    private String fragment;
    
    /**
     * Indicates whether it is an absolute URI.
     */
    private boolean isAbsolute;
    
    /**
     * Set for input beginning with two backslashes, and for file URIs with a host on backslash
     * platforms; getLocalPath then builds a \\host\path string.
     */
    private boolean uncPath;
    
    /**
     * Set when the URI was given as a rooted Unix path.
     */
    private boolean unixRooted;
    /**
     * Filled on first use by getParser from SchemeInfo.lookup, or with a FieldAnnotation("*") that
     * accepts any scheme when the lookup finds nothing.
     */
    @AnnotationFilter
    private SchemeInfo parser;
    /**
     * Set only by the deprecated constructor; when true, parseUri skips host lowercasing and host
     * and path escaping, and the fragment and query are kept as written.
     */
    private boolean dontEscape;
    /**
     * Set when a scheme outside isHierarchicalScheme has no "//" after its colon;
     * getSchemeSeparator then prints ":" instead of the table delimiter.
     */
    private boolean isOpaque;
    
    public static String SCHEME_DELIMITER = "://";
    public static String FILE_SCHEME = "file";
    public static String  FTP_SCHEME = "ftp";
    public static String  GOPHER_SCHEME = "gopher";
    public static String  HTTP_SCHEME = "http";
    public static String HTTPS_SCHEME = "https";
    public static String MAILTO_SCHEME = "mailto";
    public static String NEWS_SCHEME = "news";
    public static String NNTP_SCHEME = "nntp";
    public static String NET_PIPE_SCHEME = "net.pipe";
    public static String NET_TCP_SCHEME = "net.tcp";
    
    /**
     * Used for news paths and for paths of nntp, ftp and file; it includes '?' because
     * isGenericScheme excludes these three schemes, so their '?' is never split off into a query.
     */
    private static final String ESCAPED_PATH_CHARS = StringUtils2.concatStrings("<>%\"{}|\\^`", "[]","?");
    /**
     * The host escape set used by parseUri and the private constructor; it is the shared set plus
     * '#'.
     */
    private static final String ESCAPED_HOST_CHARS = StringUtils2.concatStrings("<>%\"{}|\\^`", "#");
    /**
     * Read only by isCanonical to test whether the original string would change under escaping.
     */
    private static final String ESCAPED_USER_INFO_CHARS = StringUtils2.concatStrings("<>%\"{}|\\^`", "[]");
    /**
     * Used through escapeUnsafe and escapeWithSet for paths, fragments and queries, always
     * together with byte encoding of non-printable characters.
     */
    final static String ESCAPED_PATH_STRICT_CHARS = StringUtils2.concatStrings("<>%\"{}|\\^`","#", "[]");   
    final static String ESCAPED_QUERY_CHARS = StringUtils2.concatStrings(ESCAPED_PATH_STRICT_CHARS, "?");

    /**
     * getSchemeDelimiter searches this table: mailto and news map to ":", the other entries to
     * "://".
     */
    private static UriSchemeInfo[] DEFAULT_SCHEMES = new UriSchemeInfo[] {
        new UriSchemeInfo(HTTP_SCHEME, SCHEME_DELIMITER, 80),
        new UriSchemeInfo(HTTPS_SCHEME, SCHEME_DELIMITER, 443),
        new UriSchemeInfo(FTP_SCHEME, SCHEME_DELIMITER, 21),
        new UriSchemeInfo(FILE_SCHEME, SCHEME_DELIMITER, -1),
        new UriSchemeInfo(MAILTO_SCHEME, ":", 25),
        new UriSchemeInfo(NEWS_SCHEME, ":", 119),
        new UriSchemeInfo(NNTP_SCHEME, SCHEME_DELIMITER, 119),
        new UriSchemeInfo(GOPHER_SCHEME, SCHEME_DELIMITER, 70),  
    };
    
    
    /**
     * Starts from empty components, port -1 and absolute, then resolveRelative either merges the
     * reference into a copy of the base or reparses it as a URI of its own; bad input surfaces as
     * an exception.
     */
    public Uri2(Uri2 baseUri, String relativeUri) {
        this.scheme = this.host = this.path = this.query = this.fragment = StringUtils2.Empty;
        this.port = -1;
        this.isAbsolute = true;
        resolveRelative(baseUri, relativeUri);
    }
    
    /**
     * Delegates to the deprecated constructor with escaping on, so the string must form an
     * absolute URI.
     */
    public Uri2(String uriString) {
        this(uriString, false);
    }
    
    
    /**
     * uriKind 0 accepts either form, 1 demands an absolute URI and 2 a relative one; parseUri runs
     * with syntax 1, so colon-free relative input must pass isLocalDosPath. The kind value itself
     * is checked only after parsing.
     */
    public Uri2(String uriString, int uriKind) { 
        this.scheme = this.host = this.path = this.query = this.fragment = StringUtils2.Empty;
        this.port = -1;
        this.isAbsolute = true;
        this.originalString = uriString;
        this.parseUri(uriKind, 1);
        switch(uriKind) {
        case 0:
            break;
        case 1:
            if (!this.isAbsoluteUri())
                throw new MalformedDataException(
                    StringUtils2.concatStrings(
                        "Invalid URI: The format of the URI could not be ",
                        "determined."));
            break;
        case 2:
            if (this.isAbsoluteUri())
                throw new MalformedDataException(
                    StringUtils2.concatStrings(
                        "Invalid URI: The format of the URI could not be ",
                        "determined because the parameter 'uriString' represents an absolute URI."));
            break;
        default:
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid UriKind value '{0}'.", uriKind));
        }
    }
    
    /**
     * Non-throwing parse behind tryParse: failed[0] ends true only when validateUri returns no
     * error and the result fits uriKind, and false otherwise, including for a null string. An
     * unknown uriKind still throws. The escaping steps repeat those of parseUri.
     */
    private Uri2(String uriString, int uriKind, boolean[] failed, int syntax)
    {
        this.scheme   = this.host = this.path = this.query = this.fragment = StringUtils2.Empty;
        this.port = -1;
        this.isAbsolute = true;
        if (uriString == null)
        {
            failed[0] = false;
            return ;
        }
        if (uriKind != 0 && uriKind != 1 && uriKind != 2)
        {
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid UriKind value '{0}'.", uriKind));
        }
        this.originalString = uriString;
        String errorMessage = this.validateUri(uriKind, uriString, syntax);
        if (errorMessage == null)
        {
            failed[0] = true;
            if (!this.dontEscape)
            {
                this.host = Uri2.escapeChars(this.host, ESCAPED_HOST_CHARS, false);
                // Hosts are lowercased in the invariant culture unless they start with '[' or end
                // with ']', so bracketed hosts keep their case; a one-character host is left
                // alone.
                if (this.host.length() > 1 && this.host.charAt(0) != '[' && this.host.charAt(this.host.length() - 1) != ']')
                {
                    this.host = StringUtils2.toLowerCulture(this.host, CallContext.invariant());
                }
                if (this.isAbsolute && this.path.length() > 0)
                {
                    this.path = Uri2.escapeWithSet(this.path, Uri2.ESCAPED_PATH_STRICT_CHARS);
                }
            }
            // Kind 0 always passes, 1 needs isAbsolute and 2 needs it false; a mismatch falls
            // through to the false flag below.
            if (uriKind == 0 || ((uriKind == 1) ? this.isAbsoluteUri() : (uriKind == 2 && !this.isAbsoluteUri())))
            {
                return ;
            }
        }
        failed[0] = false;
    }

    
    @Deprecated
    public Uri2(String uriString, boolean dontEscape) {
        this.scheme = this.host = this.path = this.query = this.fragment = StringUtils2.Empty;
        this.port = -1;
        this.isAbsolute = true;
        
        // With dontEscape false, parseUri escapes host and path; any input that validateUri leaves
        // relative, such as a path without a colon, is rejected afterwards.
        this.dontEscape = dontEscape;
        this.originalString = uriString;
        this.parseUri(1, 1);
        if (!this.isAbsolute) {
            throw new MalformedDataException(
                StringUtils2.concatStrings(
                    "Invalid URI: The format of the URI could not be ",
                    "determined: ",
                    uriString));
        }
    }
    

    /**
     * Exact, case-sensitive match against file, http, https, net.pipe and net.tcp; callers pass
     * the result to normalizePath as fixForward, so only these schemes get %2E, %2F and %5C folded
     * while the path is normalized.
     */
    private static boolean isKnownScheme(String schemeName) {
        boolean known = false;
        if (schemeName != null && schemeName.length() >= 4) {
            switch(schemeName.charAt(0)) {
            case 'f':
                known = "file".equals(schemeName);
                break;
            case 'h':
                known = "http".equals(schemeName) || "https".equals(schemeName);
                break;
            case 'n':
                known = "net.pipe".equals(schemeName) || "net.tcp".equals(schemeName);
                break;
            }
        }
        return known;
    }



    /**
     * Determines whether the specified string is a well formed URI string.
     *
     * @param uriString The URI string.
     * @param uriKind The URI kind.
     *
     * @return true if the specified string is a well formed URI string; otherwise, false.
     */
    public static boolean isWellFormedUriString(String uriString, int uriKind) {
        // A null string is rejected without parsing. The parse uses syntax 2, so relative input
        // must fit the split pattern, and the result must also pass isCanonical; a string with a
        // raw space or '<' is therefore never reported as well formed.
        if (uriString == null) {
            return false;
        }
        Uri2[] uri = new Uri2[1];
        
        boolean result = tryParse(uriString, uriKind, uri, 2);
        
        return 
            result
                && uri[0].isCanonical();
    }

    /**
     * Throwing parse: validateUri fills the fields, and a returned message becomes a
     * MalformedDataException. Unless dontEscape is set, the host is then escaped and lowercased
     * and an absolute URI's path escaped. Whether the result may be relative is decided by the
     * callers afterwards.
     */
    private void parseUri(int uriKind, int syntax) {
        if (this.originalString == null)
        {
            throw new ArgumentNullException("uriString");
        }
        String errorMessage = this.validateUri(uriKind, this.originalString, syntax);
        if (errorMessage != null)
        {
            throw new MalformedDataException(errorMessage);
        }
        if (this.dontEscape)
        {
            return;
        }
        this.host = escapeChars(this.host, ESCAPED_HOST_CHARS, false);
        if (this.host.length() > 1 && this.host.charAt(0) != '[' && this.host.charAt(this.host.length() - 1) != ']')
        {
            this.host = StringUtils2.toLowerCulture(this.host, CallContext.invariant());
        }
        if (this.isAbsolute && this.path.length() > 0)
        {
            this.path = escapeUnsafe(this.path);
        }
    }

    
    /**
     * Linear search of DEFAULT_SCHEMES; a scheme not listed gets "://". Example: mailto gives ":",
     * so getComponents(0) yields "mailto:".
     */
    static String getSchemeDelimiter(String scheme) { 
        for(int i = 0; i < DEFAULT_SCHEMES.length; ++i)
            if (StringUtils2.equalsOrSame(DEFAULT_SCHEMES[i].scheme, scheme)) 
                return DEFAULT_SCHEMES[i].delimiter;
        return SCHEME_DELIMITER;
    }


    /**
     * Maps '0'-'9' to 0-9 and both cases of a-f to 10-15, e.g. 'c' gives 99 - 97 + 10 = 12; any
     * other character throws ArgumentException, so callers test isHexDigit or isHexEscaped first.
     */
    public static int hexValue(char digit) {
        if ('0' <= digit && digit <= '9') {
            return digit - 48;
        } else if (('a' <= digit && digit <= 'f')){
            return (digit - 97) + 10;
        } else if ('A' <= digit && digit <= 'F') {
            return (digit - 65) + 10;
        }
        throw new ArgumentException("digit");
    }
    
    
    /**
     * Copies input while escaping: a valid %XX triple is copied whole and skipped, a character in
     * escapeSet becomes %XX through toHexEscape, and with useUtf8 a control character, space, DEL
     * or non-ASCII character is turned into bytes by TextCodec.getDefault() and each byte written
     * as %XX. A raw '%' is in every set used here, so "%zz" becomes "%25zz" while "%41" stays
     * unchanged. Null or empty input returns an empty string.
     */
    private static String escapeChars(String input, String escapeSet, boolean useUtf8) {
        if (StringUtils2.isNullOrEmpty(input)) {
            return StringUtils2.Empty;
        }
        
        TextBuilder builder = new TextBuilder();
        int length = input.length();
        for(int i = 0; i < length; ++i) {
            if (Uri2.isHexEscaped(input, i)) {
                builder.append(StringUtils2.substring(input, i, 3));
                // Skips the two hex digits; the loop's ++i then moves past the whole triple.
                i = i + 2;
            } else {
                char c = input.charAt(i);

                // Control characters, space and non-ASCII characters are UTF-8 encoded when requested.
                boolean needsEncoding = !(c > ' ' && c < 127);
                boolean isEscape = StringUtils2.indexOfChar(escapeSet, c) != -1;

                if (useUtf8 && needsEncoding) {
                    // Each encoded byte is masked with 255, turning a negative Java byte into
                    // 0-255, because toHexEscape rejects anything above 255.
                    byte[] utf8result = TextCodec.getDefault().encode(new char[] {c});
                    int j = 0;
                    while(j < utf8result.length) {
                        char encodedChar = Convert.toCharFromInt32(utf8result[j] & 255);
                        if (!isEscape && !useUtf8) {
                            builder.appendChar(encodedChar);
                        } else  {
                            builder.append(Uri2.toHexEscape(encodedChar));
                        }
                        ++j;
                    }
                } else if (isEscape) {
                    builder.append(Uri2.toHexEscape(c));
                } else {
                    builder.appendChar(c);
                }
            }
        }
        return builder.toString();
    }




    static String escapeWithSet(String s, String chars)
    {
        return escapeChars(s, chars, true);
    }

    
    /**
     * True when positions i to i + 2 exist and hold '%' and two hex digits; near the end it
     * returns false instead of throwing, e.g. "a%2" at i = 1 fails the length test since 1 + 3 >
     * 3.
     */
    public static boolean isHexEscaped(String input, int i)
    {
        if (i + 3 > input.length())
        {
            return false;
        }
        ++i;
        return input.charAt(i - 1) == '%' && Uri2.isHexDigit(input.charAt(i)) && Uri2.isHexDigit(input.charAt(i + 1));
    }

    /**
     * Escapes the strict path set and byte-encodes non-printable and non-ASCII characters; parsing
     * uses it for paths, fragments and queries.
     */
    @Deprecated
    protected static String escapeUnsafe(String s) {
        return Uri2.escapeChars(s, ESCAPED_PATH_STRICT_CHARS, true);
    }
    
    

    /**
     * Fills the component fields from s and returns an error message, or null on success. The
     * trimmed string is classified by its start and by the position of its first colon: empty, too
     * short, '/' on a slash-separator platform, two backslashes, colon at 0, no colon, colon at 1
     * or a scheme prefix. Relative outcomes clear isAbsolute and keep the whole string as path.
     */
    private String validateUri(int kindOfUri, String s, int syntax) {
        String tString = StringUtils2.trim(s);
        int tStringLength = tString.length();

        String errorMessage;
        // Empty input is a valid relative URI for kinds 0 and 2; for kind 1 it reaches the next
        // test and is reported as too short.
        if (tStringLength == 0 && (kindOfUri == 2 || kindOfUri == 0)) {
            this.isAbsolute = false;
            errorMessage = null;
        } else if (tStringLength <= 1 && kindOfUri == 1) {
            errorMessage = "Absolute URI is too short";
            
        } else if (tString.charAt(0) == '/' && Alignment.separator == '/') {
            this.unixRooted = true;
            this.scheme = FILE_SCHEME;
            this.port = -1;
            this.query = this.fragment = this.host = StringUtils2.Empty;
            this.path = null;
            if (tString.length() >= 2 && tString.charAt(0) == '/' && tString.charAt(1) == '/') {
                tString = StringUtils2.trimStartChars(tString, '/');
                this.path = StringUtils2.concatObjects('/', tString);
            }

            if (this.path == null) {
                this.path = tString;
            }
            if (kindOfUri == 2) {
                this.isAbsolute = false;
            }
            errorMessage =  null;
        } else if (tString.length() >= 2 && tString.charAt(0) == '\\' && tString.charAt(1) == '\\') {
            this.scheme = FILE_SCHEME;
            this.port = -1;
            this.query = this.fragment = StringUtils2.Empty;
            this.uncPath = true;
            tString = StringUtils2.trimStartChars(tString, '\\');
            
            int tempFrom = StringUtils2.indexOfChar(tString, '\\');
            if (tempFrom > 0) {
                this.path = StringUtils2.substringFrom(tString, tempFrom);
                this.host = StringUtils2.substring(tString, 0, tempFrom);
            } else {
                this.host = tString;
                this.path = StringUtils2.Empty;
            }

            this.isAbsolute = false;
            this.path = StringUtils2.replace(this.path, "\\", "/");
            if (kindOfUri == 1) {
                this.isAbsolute = true;
            }
            errorMessage = null;
        } else { 
            int indexOfColon = StringUtils2.indexOfChar(tString, ':');
            // A colon in first position cannot end a scheme: an error for kind 1, otherwise the
            // whole text is a relative path.
            if (indexOfColon == 0) {
                
                if (kindOfUri == 1) {
                    errorMessage = "Invalid URI: The format of the URI could not be determined.";
                } else {
                    this.isAbsolute = false;
                    this.path = tString;
                    errorMessage = null;
                }
            } else if (indexOfColon < 0) {
                this.isAbsolute = false;
                this.path = tString;
                if (syntax == 2) {
                    boolean matchesRfc = false;
                    String[] array = Uri2.splitUri(tString);
                    if (array != null) {
                        String authorityPart = array[1];
                        String pathPart = array[2];
                        String queryPart = array[3];
                        String fragmentPart = array[4];
                        boolean hasComponent = (authorityPart != null && authorityPart.length() > 0) || (pathPart != null && pathPart.length() > 0) || (queryPart != null && queryPart.length() > 0) || (fragmentPart != null && fragmentPart.length() > 0);
                        boolean hasAuthorityPathQuery = authorityPart != null && pathPart != null && queryPart != null;
                        boolean pathAndFragmentOnly = authorityPart == null && pathPart != null && pathPart.length() > 0 && queryPart == null && fragmentPart != null;
                        boolean fragmentOnly = (authorityPart == null || authorityPart.length() == 0) && (pathPart == null || pathPart.length() == 0) && (queryPart == null || queryPart.length() == 0) && fragmentPart != null;
                        if ((hasComponent || hasAuthorityPathQuery) && !pathAndFragmentOnly && !fragmentOnly) {
                            matchesRfc = true;
                        }
                    }
                    if (!matchesRfc) {
                        errorMessage = "Not match to the RFC 2396";
                    } else  {
                        errorMessage = null;
                    }
                } else if (syntax == 1) {
                    if (Uri2.isLocalDosPath(tString)) {
                        errorMessage = null;
                    } else {
                        errorMessage = "Not match to the RFC 2396";
                    }   
                } else {
                    errorMessage = null;
                }
            } else if (indexOfColon == 1) {
                if (!isAsciiLetter(tString.charAt(0))) {
                    if (kindOfUri == 1) {
                        errorMessage = "Invalid URI: The URI scheme is not valid.";
                    } else {
                        this.isAbsolute = false;
                        this.path = tString;
                        errorMessage = null;
                    }
                } else {
                    String str = null;
                    if (tString.length() <= 2 || tString.charAt(2) == '\\' || tString.charAt(2) == '/') {
                        this.scheme = FILE_SCHEME;
                        this.host = StringUtils2.Empty;
                        this.port = -1;
                        this.path = StringUtils2.replace(tString, "\\", "/");
                        this.query = this.fragment = StringUtils2.Empty;
                    } else {
                        str = "Relative file path is not allowed.";
                    }
                    if (str != null) {
                        errorMessage = str;
                    } else {
                        errorMessage = null;
                    }
                }
            } else {
                // Two or more characters before the colon form the lowercased scheme. An invalid
                // scheme, such as one containing '_', is an error for kind 1 and otherwise a
                // relative path that must pass isLocalDosPath.
                this.scheme = StringUtils2.toLowerCulture(StringUtils2.substring(tString, 0, indexOfColon), CallContext.invariant());
                if (!Uri2.isValidScheme(this.scheme)) {
                    if (kindOfUri == 1) {
                        errorMessage = "Invalid URI: The URI scheme is not valid.";
                    } else {
                        this.isAbsolute = false;
                        this.path = tString;
                        if (Uri2.isLocalDosPath(tString)) {
                            errorMessage = null;
                        } else {
                            errorMessage = "Not match to the RFC 2396";
                        }
                    }
                } else {
                    // From here indexOfColon marks the next unread character and moves right as
                    // parts are consumed, while length shrinks from the right as fragment, query,
                    // path and port are cut off; whatever remains between them is the host.
                    indexOfColon++;
                    int length = tString.length();
                    int fragmentPos = StringUtils2.indexOfCharFrom(tString,  '#', indexOfColon);
                    // isUncPath here, and isFile and getParser later, call ensureAbsolute; they
                    // succeed because isAbsolute still holds the constructors' true. The fragment
                    // is everything after the first '#' that follows the colon.
                    if (!this.isUncPath() && fragmentPos != -1) {
                        if (!this.dontEscape) {
                            this.fragment = StringUtils2.concatStrings("#",escapeUnsafe(StringUtils2.substringFrom(tString, fragmentPos + 1)));
                        }
                        else {
                            this.fragment = StringUtils2.substringFrom(tString, fragmentPos);
                        }
                        length = fragmentPos;
                    }
                    // news has no authority: "news:comp.lang#x" yields path "comp.lang" and
                    // returns at once, leaving host empty and port -1.
                    if (StringUtils2.equalsOrSame(this.scheme, NEWS_SCHEME)) {
                        int tempLength = (length - this.scheme.length() - 1);
                        this.path = Uri2.escapeChars(StringUtils2.substring(tString, this.scheme.length() + 1, tempLength), ESCAPED_PATH_CHARS, true);
                        return null;
                    }
                    // For schemes other than nntp, ftp and file the query runs from the first '?'
                    // up to the fragment and keeps its '?'.
                    if (this.isGenericScheme()) {
                        int positionOfQueryDelim = StringUtils2.indexOfCharRange(tString, '?', indexOfColon, length - indexOfColon);
                        if (positionOfQueryDelim != -1) {
                            if (!this.dontEscape) {
                                this.query = escapeUnsafe(StringUtils2.substring(tString, positionOfQueryDelim, length - positionOfQueryDelim));
                            }
                            else
                            {
                                this.query = StringUtils2.substring(tString, positionOfQueryDelim, length - positionOfQueryDelim);
                            }
                            length = positionOfQueryDelim;
                        }
                    }
                    // When relative results are allowed (kind 0 or 2, syntax not 3), a
                    // hierarchical scheme other than mailto and news followed by fewer than two
                    // characters or by a single '/' is taken as relative, e.g. "http:/x". For kind
                    // 1 the next check reports the same input as an authority error.
                    if (syntax != 3 && kindOfUri != 1 && Uri2.isHierarchicalScheme(this.scheme) && !StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME) && !StringUtils2.equalsOrSame(this.scheme, NEWS_SCHEME)) {
                        int AuthorityComponentLength = length - indexOfColon;
                        if (AuthorityComponentLength < 2 ||
                            (AuthorityComponentLength >= 2 && tString.charAt(indexOfColon) == '/' && tString.charAt(indexOfColon + 1)!= '/')) {
                            isAbsolute = false;
                            return null;
                        }
                    }
                    if (Uri2.isHierarchicalScheme(this.scheme) && !StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME)) {
                        int AuthorityComponentLength = length - indexOfColon;
                        if (AuthorityComponentLength < 2 || (AuthorityComponentLength >= 2  && tString.charAt(indexOfColon) == '/' && tString.charAt(indexOfColon + 1)!= '/')) {
                            return "Invalid URI: The Authority/Host could not be parsed.";
                        }
                    }

                    int rest = length - indexOfColon;
                    boolean gotSlash2 = (rest >= 2 && tString.charAt(indexOfColon) == '/' && tString.charAt(indexOfColon + 1) == '/');
                    // "file:///path" style: everything after the slashes is the path, there is no host.
                    boolean fileRootPath = StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME) && gotSlash2 && (rest == 2 || tString.charAt(indexOfColon + 2) == '/');
                    boolean driveLetterHost;
                    if (gotSlash2) {
                        if (kindOfUri == 2) {
                            return "Absolute URI when we expected a relative one";
                        }
                        if (!StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME))
                            indexOfColon += 2;
                        
                        if (StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME)) {
                            int slashCount = 2;
                            for (int slashIndex = indexOfColon; slashIndex < length && tString.charAt(slashIndex) == '/'; slashIndex++)
                            {
                                slashCount++;
                            }
                            if (slashCount >= 4)
                            {
                                while (indexOfColon < length && tString.charAt(indexOfColon) == '/')
                                {
                                    indexOfColon++;
                                }
                                fileRootPath = false;
                            }
                            else if (slashCount >= 3)
                            {
                                indexOfColon++;
                            }
                        }
                    
                        // A ':' in second position means the text starts with a drive letter such
                        // as "C:/x"; it cancels the hostless mode so "C:" is read as the host and
                        // moved into the path further down.
                        if (length - indexOfColon > 1 && tString.charAt(indexOfColon + 1) == ':') {
                            driveLetterHost = true;
                            fileRootPath = false;
                        } else {
                            driveLetterHost = false;
                        }
                    } else {
                        // Without "//", a scheme outside isHierarchicalScheme is opaque: the text
                        // up to the query or fragment becomes the path and nothing else is parsed.
                        if (!Uri2.isHierarchicalScheme(this.scheme)) {
                            this.path = StringUtils2.substring(tString, indexOfColon, rest);
                            this.isOpaque = true;
                            return null;
                        }
                        driveLetterHost = false;
                    }
                    int pathStart;
                    // The path starts at the first '/' after the authority start; for a drive host
                    // a '\' is accepted too. In hostless file mode the whole remainder is read as
                    // host text and turned into the path further down.
                    if (fileRootPath) {
                        pathStart = -1;
                    }
                    else {
                        int remaining = length - indexOfColon;
                        pathStart = StringUtils2.indexOfCharRange(tString, '/', indexOfColon, remaining);
                        if (pathStart == -1 && driveLetterHost) {
                            pathStart = StringUtils2.indexOfCharRange(tString, '\\', indexOfColon, remaining);
                        }
                    }
                    if (pathStart != -1) {
                        this.path = StringUtils2.substring(tString, pathStart, length - pathStart);
                        // Paths of nntp, ftp and file are escaped here with the looser set, nntp
                        // keeping its backslashes; other schemes' paths are escaped later by
                        // parseUri.
                        if (!this.isGenericScheme()) {
                            if (!StringUtils2.equalsOrSame(this.scheme, NNTP_SCHEME)) {
                                this.path = StringUtils2.replaceChar(this.path, '\\', '/');
                            }
                            this.path = Uri2.escapeChars(this.path, ESCAPED_PATH_CHARS, true);   
                        }
                        length = pathStart;
                    } else if (!StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME)) {
                        this.path = "/";
                    }
                    int atPos;
                    if (fileRootPath) {
                        atPos = -1;
                    }
                    else {
                        atPos = StringUtils2.indexOfCharRange(tString, '@', indexOfColon, length - indexOfColon);
                    }
                    // User information is the text between the authority start and the first '@';
                    // a file URI carrying it is rejected.
                    if (atPos != -1) {
                        if (StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME)) {
                            return "Invalid host";
                        }
                        this.userInfo = StringUtils2.substring(tString, indexOfColon, atPos - indexOfColon);
                        indexOfColon = atPos + 1;
                    }
                    this.port = -1;
                    boolean validPort;
                    int colonPos;
                    
                    if (fileRootPath) {
                        colonPos = -1;
                    } else {
                        // colonPos is the last ':' in the remaining authority, searched backwards
                        // from length - 1 over length - indexOfColon characters.
                        colonPos = StringUtils2.lastIndexOfCharRange(tString, ':', length - 1, length - indexOfColon);
                    }
                    
                    // A port follows a colon that is not the last character. When the text after
                    // it ends with ']', the colon lies inside a bracketed address such as "[::1]",
                    // so the scheme default is used and the host keeps the whole text.
                    if (colonPos != -1 && colonPos != length - 1) {
                        String portStr = StringUtils2.substring(tString, colonPos + 1, length - (colonPos + 1));
                        if (portStr.length() <= 0 || portStr.charAt(portStr.length() - 1) == ']') { 
                            if (this.port == -1) {
                                this.port = getDefaultPortForScheme(this.scheme);
                            }
                            validPort = true;
                        } else {
                            // On a successful parse the host is cut before the colon. A value
                            // above 65535, or a failed parse leaving port at -1, marks the port
                            // invalid; that is reported only after the host checks, so host errors
                            // come first.
                            int[] portValue = new int[] { this.port };
                            boolean parseFailed = !NumberOps.tryParse(portStr, 7, CallContext.invariant(), portValue);
                            if (!parseFailed) {
                                this.port = portValue[0];
                            }
                            if ((parseFailed && this.port < 0) || this.port > 65535) {
                                validPort = false;
                            } else {
                                length = colonPos;
                                validPort = true;
                            }
                        }
                    } else {
                        if (!this.isFile()) {
                            if (colonPos == length - 1) {
                                length--;
                            }
                            if (this.port == -1) {
                                this.port = getDefaultPortForScheme(this.scheme);
                            }
                        }
                        validPort = true;
                    }
                    String tempHost = StringUtils2.substring(tString, indexOfColon, length - indexOfColon);
                    
                    this.host = tempHost;
                    if (fileRootPath)
                    {
                        this.path = Uri2.normalizePath(StringUtils2.concatObjects('/', tempHost),true);
                        this.host = StringUtils2.Empty;
                    }
                    else {
                        if (this.host.length() == 2 && this.host.charAt(1) == ':') {
                            if (!StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME)) {
                                this.host = CharUtils.charToString(this.host.charAt(0));
                            }
                            else {
                                this.path = StringUtils2.concatStrings(this.host, this.path);
                                this.host = StringUtils2.Empty;
                            }
                        }
                        else if (this.unixRooted) {
                            StringUtils2.concatStrings("//", tempHost);
                            this.host = StringUtils2.Empty;
                        }
                        else if (StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME)) {
                            this.uncPath = backslashIsSeparator;
                        }
                        else if (this.host.length() == 0 && (StringUtils2.equalsOrSame(this.scheme, HTTP_SCHEME) || StringUtils2.equalsOrSame(this.scheme, GOPHER_SCHEME) || StringUtils2.equalsOrSame(this.scheme, NNTP_SCHEME) || StringUtils2.equalsOrSame(this.scheme, HTTPS_SCHEME) || StringUtils2.equalsOrSame(this.scheme, FTP_SCHEME))) {
                            return "Invalid URI: The Authority/Host could not be parsed.";
                        }
                    }
                    
                    // Host type 0 (see getHostType) is rejected when it starts with ':' or '@' or
                    // still contains ':'. Type 4 is rewritten into bracketed
                    // IPv6Address.format(true) form and its scope id kept for getDnsSafeHost.
                    if (this.host.length() > 0) {
                        int hostType = Uri2.getHostType(this.host);
                        if (hostType == 0) {
                            if (this.host.charAt(0) == ':' || this.host.charAt(0) == '@') {
                                return "Invalid URI: The hostname could not be parsed.";
                            }
                            if (StringUtils2.indexOfChar(this.host, ':') != -1) {
                                return "Invalid URI: Invalid port specified.";
                            }
                        } else if (hostType == 4) {
                            IPv6Address address = null;
                            IPv6Address[] tempAddress = new IPv6Address[1];
                            boolean parsed = IPv6Address.tryParse(this.host, tempAddress);
                            address = tempAddress[0];
                            if (parsed) {
                                this.host = "[" + address.format(true) + "]";
                                this.scopeId = address.getZoneId();
                            }
                        }
                    }
                    if (!validPort) {
                        return "Invalid URI: Invalid port number";
                    }
                    
                    MalformedDataException ex;
                    // The fallback "*" parser accepts every scheme; a registered parser whose
                    // scheme differs from this one turns into an error message.
                    if (this.getParser() != null)
                    {
                        SchemeInfo uriParser = this.getParser();
                        if (StringUtils2.equalsOrSame(getScheme(), uriParser.scheme) || ("*".equals(uriParser.scheme))) {
                            ex = null;
                        } else {
                            ex = new MalformedDataException("The argument Uri's scheme does not match");
                        }
                    }
                    else {
                        ex = null;
                    }
                    if (ex != null) {
                        return ex.getMessage();
                    }
                    // Dot segments are resolved for every scheme except mailto and file; file
                    // paths were normalized above only in hostless mode.
                    if (!StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME) && !StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME)) {
                        this.path = Uri2.normalizePath(this.path, Uri2.isKnownScheme(this.scheme));
                    }
                    return null;
                }
            }
        }
        return errorMessage;

    }
        
    /**
     * Decodes percent escapes. A valid %XX whose first hex digit has two to four leading one bits
     * opens a UTF-8 sequence whose continuation escapes must each lie in %80-%BF, and values above
     * U+FFFF come out as a surrogate pair. A '%' without two hex digits is copied. partial keeps a
     * decoded '#', '%' or '?' escaped, and keepBackslashEncoded keeps '\' as %5C.
     */
    private static String normalizeEscapes(String path, boolean partial, boolean keepBackslashEncoded) {
        if (StringUtils2.isNullOrEmpty(path)) {
            return StringUtils2.Empty;
        }
        
        TextBuilder builder = new TextBuilder();
        for(int i = 0, pathLength = path.length(); i < pathLength; ++i) {
            char c = path.charAt(i);
            if (c != '%') {
                builder.appendChar(c);
            } else {
                int[] currentIndex = new int[] { i };
                char[] cCharRef = new char[] {'\0'};
                cCharRef[0] = '\0';
                if (currentIndex[0] < 0 || currentIndex[0] >= path.length()) {
                    throw new ArgumentOutOfRangeException("index");
                }
                char decodedChar;
                if (!Uri2.isHexEscaped(path, currentIndex[0])) {
                    decodedChar = path.charAt(currentIndex[0]++);
                } else {
                    int originalPosition = currentIndex[0];
                    currentIndex[0] = originalPosition + 1;
                    int hexValue1 = Uri2.hexValue(path.charAt(currentIndex[0]++));
                    int hexValue2 = Uri2.hexValue(path.charAt(currentIndex[0]++));
                    // Number of leading one bits gives the length of a UTF-8 sequence.
                    int utf8Length = 0;
                    for (int bits = hexValue1; (bits & 8) == 8; bits <<= 1) {
                        utf8Length++;
                    }
                    int decodeResult;
                    if (utf8Length > 1) {
                        byte[] utf8Bytes = new byte[utf8Length];
                        utf8Bytes[0] = (byte)(hexValue1 << 4 | hexValue2);
                        int k = 1;
                        boolean invalidSequence;
                        while(true) {
                            if (k >= utf8Length) {
                                invalidSequence = false;
                                break;
                            }
                            // isHexEscaped tests the current index, which is then advanced past
                            // the '%'; a missing escape or one outside the continuation range ends
                            // the sequence as invalid.
                            if (Uri2.isHexEscaped(path, currentIndex[0]++)) {
                                int hexValue3 = Uri2.hexValue(path.charAt(currentIndex[0]++));
                                if ((hexValue3 & 12) == 8) {
                                    utf8Bytes[k] = (byte)(hexValue3 << 4 | Uri2.hexValue(path.charAt(currentIndex[0]++)));
                                    k++;
                                    continue;
                                }
                            }
                            invalidSequence = true;
                            break;
                        }
                        if (invalidSequence) {
                            // On failure only the first escape is consumed: its byte is emitted as
                            // a char and decoding resumes three characters later, so "%C3x" gives
                            // U+00C3 followed by "x".
                            originalPosition += 3;
                            currentIndex[0] = originalPosition;
                            decodeResult = utf8Bytes[0] & 255;
                        } else {
                            // The lead byte keeps its low 7 - utf8Length bits, masked by 255 >>
                            // (utf8Length + 1), and each continuation adds 6 bits: "%C3%A9" gives
                            // (0xC3 & 31) << 6 | (0xA9 & 63) = 3 * 64 + 41 = 233.
                            decodeResult = (byte)(255 >> utf8Length + 1) & 255 & (utf8Bytes[0] & 255);
                            for(int m = 1; m < utf8Length; ++m) {
                                decodeResult = decodeResult << 6 | (utf8Bytes[m] & 255 & 63);
                            }
                            // Splits into surrogates: 0x1F600 leaves 0xF600, giving the low half
                            // 0xDE00, kept in cCharRef, and the high half 0xD83D, returned as the
                            // char.
                            if (decodeResult > 65535) {
                                int supplementary = decodeResult - 65536;
                                cCharRef[0] = (char)((supplementary & 1023) | 56320);
                                decodeResult = (supplementary >> 10) | 55296;
                            }
                        }
                    } else {
                        decodeResult = hexValue1 << 4 | hexValue2;
                    }
                    decodedChar = (char) decodeResult;
                }
                
                int nextIndex = currentIndex[0];
                char lowSurrogate = cCharRef[0];
                
                // Re-escaping these decoded characters keeps a decoded path or query from opening
                // a new fragment, query or escape when the output is read again.
                if (partial && decodedChar == '#') {
                    builder.append("%23");
                } else if (partial && decodedChar == '%') {
                    builder.append("%25");
                } else if (partial && decodedChar == '?') {
                    builder.append("%3F");
                } else if (keepBackslashEncoded && decodedChar == '\\') {
                    builder.append("%5C");
                } else {
                    builder.appendChar(decodedChar);
                    if (lowSurrogate != '\0') {
                        builder.appendChar(lowSurrogate);
                    }
                }
                // nextIndex points past everything consumed; one is subtracted because the for
                // loop increments i.
                i = nextIndex - 1;
            }
        }
        return builder.toString();
    }
    
    /**
     * Default ports come from SchemeInfo.lookup; an unknown scheme gives -1, which equals an unset
     * port, so getComponents then prints none.
     */
    static int getDefaultPortForScheme(String scheme) { 
        SchemeInfo schemeInfo = SchemeInfo.lookup(scheme);
        return schemeInfo == null ? -1 : schemeInfo.getPort();
    }


    private static boolean isAsciiLetter(char c) {
        return (c >= 0x41 && c <= 0x5a) || (c >= 0x61 && c <= 0x7a);
    }

    /**
     * True when the split pattern matches, no scheme part is present, some part is non-empty or
     * both authority and path exist, and the path is not a letter followed by '|' as in "c|/x".
     * validateUri uses it to accept colon-free or invalid-scheme text as a relative path.
     */
    private static boolean isLocalDosPath(String uriString)
    {
        String[] array = Uri2.splitUri(uriString);
        if (array == null)
        {
            return false;
        }

        String  schemePart = array[0];
        String  authorityPart = array[1];
        String  pathPart = array[2];
        String  queryPart = array[3];
        String  fragmentPart = array[4];
        boolean hasComponent = false;

        if (
            ( authorityPart != null && authorityPart.length() > 0 ) ||
            ( pathPart != null && pathPart.length() > 0 ) ||
            ( queryPart != null && queryPart.length() > 0 ) ||
            ( fragmentPart != null && fragmentPart.length() > 0 ) )
            hasComponent = true;

        boolean hasAuthorityAndPath = authorityPart != null && pathPart != null;

        boolean dosDrivePipe = authorityPart == null && pathPart != null &&
            pathPart.matches("[a-zA-Z][\\|].*");

        if ( (schemePart == null || schemePart.length() == 0 ) && (hasComponent || hasAuthorityAndPath) && !dosDrivePipe )
        {
            return true;
        }
        return false;
    }


    /**
     * Tries to convert a string to an {@link Uri2} instance and returns a value that indicates whether the conversion succeeded.
     *
     * @param uriString The URI string to convert.
     * @param uriKind The URI type of <code>uriString</code>.
     * @param result The {@link Uri2} instance that stores the converted URI.
     *
     * @return <code>true</code> if the <code>uriString</code> parameter is converted successfully; otherwise, <code>false</code>.
     */
    public static boolean tryCreate(String uriString, int uriKind, Uri2[] result) {
        // Uses syntax 0, so colon-free relative strings are accepted without any pattern check.
        return tryParse(uriString, uriKind, result, 0);
    }
    
    /**
     * False only for nntp, ftp and file; validateUri splits a query off, and skips its own path
     * escaping, only for the other schemes.
     */
    private boolean isGenericScheme(){
        return !(StringUtils2.equalsOrSame(this.scheme, NNTP_SCHEME) || StringUtils2.equalsOrSame(this.scheme, FTP_SCHEME) || StringUtils2.equalsOrSame(this.scheme, FILE_SCHEME));
    }


    /**
     * Writes the high and low nibble as uppercase hex, e.g. '<' (60) gives (60 & 240) >> 4 = 3 and
     * 60 & 15 = 12, so "%3C"; values above 255 throw.
     */
    public static String toHexEscape(char character) {
        if (character > 255) {
            throw new ArgumentOutOfRangeException("character");
        }
        return StringUtils2.concatObjects("%", HEX_DIGITS.charAt((character & 240) >> 4), HEX_DIGITS.charAt((character & 15)));
    }
    


    private void appendQueryAndFragment(String[] result)
    {
        // result is a one-element array used as an in-out string. A query starting with '?' is
        // decoded after that '?' in partial mode, so a decoded '#' or '?' stays escaped; any other
        // query is decoded fully. The fragment is always decoded in partial mode.
        if (this.query.length() > 0)
        {
            String query;
            if (this.query.charAt(0) == '?')
            {
                query = Uri2.normalizeEscapes(StringUtils2.substringFrom(this.query, 1), true, false);
                query = StringUtils2.concatObjects('?',query);
            }
            else
            {
                query = Uri2.normalizeEscapes(this.query, false, false);
            }
            result[0] = StringUtils2.concat(result[0], query);
        }
        if (this.fragment.length() > 0)
        {
            result[0] = StringUtils2.concat(result[0], Uri2.normalizeEscapes(this.fragment, true, false));
        }
    }


    /**
     * Determines whether the given scheme is valid.
     *
     * @param scheme The scheme.
     */
    public static boolean isValidScheme(String scheme) {
        // A letter followed by letters, digits, '.', '+' or '-': "net.tcp" and "svn+ssh" pass,
        // while "1ab", "a_b", null and the empty string fail.
        if (scheme == null || scheme.length() == 0 || !isAsciiLetter(scheme.charAt(0))) {
            return false;
        }
        for(int i = 1, length = scheme.length(); i < length; ++i) {
            char c = scheme.charAt(i);
            if (!CharUtils.isDigit(c) && !isAsciiLetter(c) && c != '.' && c != '+' && c != '-')
                return false;
            
        }
        return true;
    }
    
    private static String[] splitUri(String uriStr)
    {
        // The pattern is compiled on every call. Groups 2, 4, 5, 7 and 9 are returned in the order
        // callers read as scheme, authority, path, query and fragment; a group that took no part
        // in the match is null.
        Pattern pattern = Pattern.compile(SchemeInfo.URI_PATTERN.toString());
        Matcher matcher = pattern.matcher(uriStr);
        if (!matcher.matches())
        {
            return null; // if doesn't match then return a null.
        }
        
        return new String[] {
            matcher.group(2),
            matcher.group(4),
            matcher.group(5),
            matcher.group(7),
            matcher.group(9)
        };
    }


    /**
     * Gets the scheme separator.
     *
     * @return The scheme separator.
     */
    private String getSchemeSeparator() {
        String schemeSeparator;
        // Opaque URIs always print ":", whatever the table says for their scheme.
        if (isOpaque) {
            schemeSeparator = ":";
        } else {
            schemeSeparator = Uri2.getSchemeDelimiter(this.scheme);
        }
        return schemeSeparator;
    }


    
    public static int getHostType(String host) {
        int hostType = 0;
        if (host != null && host.length() != 0) {
            String[] charArr = StringUtils2.splitChars(host, '.');

            boolean isIpv4 =  true;
            if (charArr.length == 4) {
                for(int i = 0; i < 4; ++i) {
                    if (charArr[i].length() == 0) {
                        isIpv4 = false;
                        break;
                    }
                    long[] parsedVal = new long[] {0L};
                    boolean parseFailed = !UnsignedLongs.tryParseDefault(charArr[i], parsedVal);
                    // Only the low 32 bits of the parsed value are compared with 255.
                    if (parseFailed || (parsedVal[0] & 4294967295L) > 255L) {
                        isIpv4 = false;
                        break;
                    }
                }
            } else {
                isIpv4  = false;
            }
            
            if (isIpv4) {
                hostType = 3;
            } else {

                boolean isDnsName = true;
                int labelLength = 0;
                for(int j = 0, l = host.length(); j < l; ++j) {
                    char ch = host.charAt(j);
                    if (labelLength == 0) {
                        if (!CharUtils.isLetterOrDigit(ch)) {
                            isDnsName = false;
                            break;
                        }
                    } else if (ch == '.') {
                        if (j + 1 < l && host.charAt(j + 1) == '.')
                        {
                            isDnsName = false;
                            break;
                        }
                        labelLength = 0;
                    }
                    else if (!CharUtils.isLetterOrDigit(ch) && ch != '-' && ch != '_')
                    {
                        isDnsName = false;
                        break;
                    }
                    // labelLength restarts at each dot and counts the dot itself; reaching 64
                    // rejects the name.
                    if (++labelLength == 64)
                    {
                        isDnsName = false;
                        break;
                    }
                }
                
                if  (isDnsName) {
                    hostType = 2;
                }
                else if ( IPv6Address.tryParse( host, new IPv6Address[] {null} ) )
                {
                    hostType = 4;
                }
               
            }
        }
        return hostType;
    }


    private SchemeInfo getParser() {
        // Resolved once and then reused; getScheme throws for a relative URI, so this works only
        // on absolute ones.
        if (this.parser == null) {
            this.parser = SchemeInfo.lookup(this.getScheme());
            if (this.parser == null) {
                this.parser = new FieldAnnotation("*");
            }

        }
        return this.parser;
    }

    /**
     * Builds this URI from a base and a reference. Drive-letter and "letter|" references throw, as
     * does a "//" reference not followed by a letter; an absolute URI, a share path or a "//host"
     * reference is parsed on its own. Otherwise the base's scheme, host, port, user info and flags
     * are copied and the reference's path, query and fragment merged in, with "./" and
     * "segment/../" removed and originalString rebuilt.
     */
    private void resolveRelative(Uri2 baseUri, String relativeUri) {
        if (baseUri == null) {
            throw new ArgumentNullException("baseUri");
        }
        if (!baseUri.isAbsoluteUri())
        {
            throw new ArgumentOutOfRangeException("baseUri");
        }
        if (relativeUri == null) {
            relativeUri = StringUtils2.Empty;
        }
        if (relativeUri.length() > 2 && relativeUri.matches("[a-zA-Z]:.*"))
        {
            throw new MalformedDataException();
        }
        if (relativeUri.matches("[a-zA-Z]\\|.*"))
        {
            throw new MalformedDataException();
        }
        boolean slashedRelativeDos;
        // The first three tests are and-ed and the "//letter" test is or-ed with them. A match
        // marks a network-path reference that is reparsed below; any other reference starting with
        // "//" throws, e.g. "//1x".
        if (relativeUri.length() > 3 && (relativeUri.startsWith("/") || relativeUri.startsWith("\\")) && (relativeUri.matches("[\\\\]{2}[\\\\/]+.*") || relativeUri.matches("[\\\\/]+/@[^/]*"))
            ||  relativeUri.matches("//[a-zA-Z].*") )
        {
            slashedRelativeDos = true;

        }
        else
        {
            if (relativeUri.matches("//.*") )
            {
                throw new MalformedDataException();
            }
            slashedRelativeDos = false;
        }
        // A reference starting with '\' is accepted only as a share path of two backslashes and
        // letters and is then parsed as an absolute URI of its own; any other backslash start
        // throws.
        if (!slashedRelativeDos && relativeUri.matches("\\\\.*"))
        {
            if (relativeUri.length() > 2 && relativeUri.matches("\\\\\\\\[a-zA-Z]+.*"))
            {
                this.originalString = relativeUri;
                this.parseUri(1, 1);
                return;
            }
            throw new MalformedDataException();
        }

        int colonPos = StringUtils2.indexOfChar(relativeUri, ':');
        if (colonPos != -1)
        {
            // A colon before any '/', '\' or '?' may end a scheme. If the text before it compares
            // equal to that many leading characters of the base's hierarchical scheme and no '/'
            // follows, as in "http:x" against an http base, the prefix is dropped and "x" resolved
            // relatively; otherwise a reference that tryCreate parses as absolute replaces the
            // base entirely.
            int rightUrlPart = StringUtils2.indexOfAny(relativeUri, new char[] { '/', '\\', '?' });
            if (rightUrlPart > colonPos || rightUrlPart < 0)
            {
                boolean sameSchemeRelative = false;
                if (StringUtils2.compareOrdinal(baseUri.getScheme(), 0, relativeUri, 0, colonPos) == 0 && Uri2.isHierarchicalScheme(baseUri.getScheme()))
                {
                    int afterColon = colonPos + 1;
                    if (relativeUri.length() <= afterColon || relativeUri.charAt(afterColon) != '/')
                    {
                        // Same scheme without "//": resolve the rest against the base URI.
                        relativeUri = StringUtils2.substringFrom(relativeUri, afterColon);
                        sameSchemeRelative = true;
                    }
                }
                
                if (!sameSchemeRelative)
                {
                    Uri2[] uri2ForResult = new Uri2[1];
                    boolean isWellFormed = tryCreate(relativeUri, 1, uri2ForResult);
                    if (isWellFormed)
                    {
                        this.originalString = relativeUri;
                        this.parseUri(1, 1);
                        return;
                    }
                }
            }
        }
        // From here the reference is relative: authority and flags come from the base, and an
        // empty reference reproduces the base's path, query and fragment.
        this.scheme = baseUri.scheme;
        this.host = baseUri.host;
        this.port = baseUri.port;
        this.userInfo = baseUri.userInfo;
        this.uncPath = baseUri.uncPath;
        this.unixRooted = baseUri.unixRooted;
        this.isOpaque = baseUri.isOpaque;
        if (relativeUri.length() == 0)
        {
            this.path = baseUri.path;
            this.query = baseUri.query;
            this.fragment = baseUri.fragment;
            return;
        }
        
        String fragment = StringUtils2.Empty;
        
        // The fragment starts at the first '#' and the query at the first '?' before it; the raw
        // fragment is kept locally for rebuilding originalString, while this.fragment gets the
        // escaped form.
        int fragPos = StringUtils2.indexOfChar(relativeUri, '#');
        if (fragPos != -1)
        {
            fragment = StringUtils2.substringFrom(relativeUri, fragPos);
            if (!this.dontEscape)
            {
                this.fragment = StringUtils2.concatStrings("#",escapeChars(StringUtils2.substringFrom(relativeUri, fragPos + 1), ESCAPED_PATH_STRICT_CHARS, true) );
            }
            else
            {
                this.fragment = fragment;
            }
            relativeUri = fragPos != 0 ? StringUtils2.substring(relativeUri, 0, fragPos) : StringUtils2.Empty;
        }
        boolean hasQuery = false;
        int queryPos = StringUtils2.indexOfChar(relativeUri, '?');
        if (queryPos != -1)
        {
            this.query = StringUtils2.substringFrom(relativeUri, queryPos);
            if (!this.dontEscape)
            {
                this.query = Uri2.escapeChars(this.query, ESCAPED_PATH_STRICT_CHARS, true);
            }
            hasQuery = this.query.length() > 0;
            
            relativeUri = queryPos != 0 ? StringUtils2.substring(relativeUri, 0, queryPos) : StringUtils2.Empty;
        }
        else if (relativeUri.length() == 0)
        {
            // A reference with neither path nor query, such as "#f", keeps the base query.
            this.query = baseUri.query;
        }
        // A path not starting with '/' is merged with the base path: when the reference has a path
        // or a query, the base path is cut after its last '/', so base "/a/b/c" with "?q" leaves
        // path "/a/b/".
        if (relativeUri.length() <= 0 || relativeUri.charAt(0) != '/')
        {
            this.path = baseUri.path;
            if (relativeUri.length() > 0 || hasQuery)
            {
                int lastSlash = StringUtils2.lastIndexOfCharAnywhere(this.path, '/');
                if (lastSlash >= 0)
                {
                    this.path = StringUtils2.substring(this.path, 0, lastSlash + 1);
                }
            }
            if (relativeUri.length() == 0)
            {
                this.originalString = StringUtils2.concatStrings(this.getComponents(1), this.path, this.query, fragment);
                return;
            }
            this.path = StringUtils2.concat(this.path, relativeUri);
            
            // Remove "./" segments, but not the ones that belong to "../".
            int currentPosition = 0;
            // Example: "/a/./b" becomes "/a/b"; a "./" preceded by '.' belongs to "../" and is
            // stepped over.
            for (;;)
            {
                int relativePosition = StringUtils2.indexOfFrom(this.path, "./", currentPosition);
                if (relativePosition == -1)
                {
                    break;
                }
                if (relativePosition == 0)
                {
                    this.path = StringUtils2.remove(this.path, 0, 2);
                }
                else if (this.path.charAt(relativePosition - 1) != '.')
                {
                    this.path = StringUtils2.remove(this.path, relativePosition, 2);
                }
                else
                {
                    currentPosition = relativePosition + 1;
                }
            }
            
            // A trailing "/." loses its dot, so "/a/." becomes "/a/".
            if (this.path.length() > 1 && this.path.charAt(this.path.length() - 1) == '.' && this.path.charAt(this.path.length() - 2) == '/')
            {
                this.path = StringUtils2.remove(this.path, this.path.length() - 1, 1);
            }
            
            // Collapse "segment/../" pairs.
            currentPosition = 0;
            // Example: "/a/b/../d" finds "/../" at 4, the previous '/' at 2 and segment "b", then
            // removes the 5 characters "b/../", giving "/a/d". A "/../" at position 0 has nothing
            // to remove, and a preceding ".." segment is kept.
            while (true)
            {
                int dotDotPosition = StringUtils2.indexOfFrom(this.path, "/../", currentPosition);
                if (dotDotPosition == -1)
                {
                    break;
                }
                if (dotDotPosition == 0)
                {
                    currentPosition = 3;
                    continue;
                }
                int relativePosition = StringUtils2.lastIndexOfCharAt(this.path, '/', dotDotPosition - 1);
                if (relativePosition != -1)
                {
                    int segmentStart = relativePosition + 1;
                    int segmentSpan = dotDotPosition - relativePosition;
                    if (!"..".equals(StringUtils2.substring(this.path, segmentStart, segmentSpan - 1)))
                    {
                        this.path = StringUtils2.remove(this.path, segmentStart, segmentSpan + 3);
                        continue;
                    }
                }
                currentPosition = dotDotPosition + 1;
            }
            if (this.path.length() > 3 && this.path.endsWith("/.."))
            {
                int lastSlash = StringUtils2.lastIndexOfCharAt(this.path, '/', this.path.length() - 4);
                if (lastSlash != -1 && !"..".equals(StringUtils2.substring(this.path, lastSlash + 1, this.path.length() - lastSlash - 4)))
                {
                    this.path = StringUtils2.remove(this.path, lastSlash + 1, this.path.length() - lastSlash - 1);
                }
            }
            while (StringUtils2.startsWithComparison(this.path, "/../", (short) 4))
            {
                this.path = StringUtils2.substringFrom(this.path, 3);
            }
            // The merged path is escaped with the strict set, and originalString becomes
            // authority, path, query and raw fragment.
            if (!this.dontEscape)
            {
                this.path = Uri2.escapeChars(this.path, ESCAPED_PATH_STRICT_CHARS,true);
            }

            this.originalString = StringUtils2.concatStrings(this.getComponents(1), this.path, this.query, fragment);
            return;
        }
        if (relativeUri.length() > 1 && relativeUri.charAt(1) == '/')
        {
            this.originalString = StringUtils2.concatObjects(this.scheme, ':' ,relativeUri);
            this.parseUri(1, 1);
            return;
        }
        // A path starting with a single '/' replaces the base path entirely; query and fragment
        // were already set above.
        this.path = relativeUri;
        if (!this.dontEscape)
        {
            this.path = Uri2.escapeChars(relativeUri, ESCAPED_PATH_STRICT_CHARS, true);
        }
    }
    

    /**
     * True for file, ftp, gopher, http, https, mailto, news, net.pipe, net.tcp and nntp; the
     * length test lets charAt(1) run safely in the 'n' case.
     */
    private static boolean isHierarchicalScheme(String scheme) {
        boolean isHierarical = false;
        if (scheme != null && scheme.length() >= 3) {
            switch(scheme.charAt(0)) {
            case 'f':
                isHierarical = "file".equals(scheme) || "ftp".equals(scheme);
                break;
            case 'g':
                isHierarical = "gopher".equals(scheme);
                break;
            case 'h':
                isHierarical = "http".equals(scheme) || "https".equals(scheme);
                break;
            case 'm':
                isHierarical = "mailto".equals(scheme);
                break;
            case 'n':
                if (scheme.charAt(1) == 'e')
                    isHierarical = 
                        "news".equals(scheme) 
                        || "net.pipe".equals(scheme)
                        || "net.tcp".equals(scheme);
                else if ("nntp".equals(scheme)) { isHierarical = true; }
                break;
            }
        }
        return isHierarical;
    }

    
    /**
     * result[0] receives the new URI only when the constructor's flag reports success, and null
     * otherwise.
     */
    private static boolean tryParse(String uriRefString, int kindOfUri, Uri2[] result, int syntax) {
        boolean[] boolRef = new boolean[] { false };
        Uri2 uri = new Uri2(uriRefString, kindOfUri, boolRef, syntax);
        if (boolRef[0]) {
            result[0] = uri;
        }
        else {
            result[0] = null;
        }
        return boolRef[0];
    }
    
    /**
     * Resolves dot segments in a slash path. With fixForward and any '%' present, "%2E" becomes
     * '.', "%2F" and "%5C" become '/', and backslashes become '/', so encoded dots also count as
     * segments; otherwise only backslashes are turned into '/'. "/" is returned unchanged.
     */
    private static String normalizePath(String tempString, boolean fixForward) {
        if ("/".equals(tempString)) {
            return tempString;
        }
        String pathString;
        if (fixForward && StringUtils2.indexOfChar(tempString, '%') != -1) {
            TextBuilder textBuilder = new TextBuilder();
            char c;
            for(int i = 0, length = tempString.length(); i < length; ++i) {
                c = tempString.charAt(i);
                if (c != '%') {
                    if (c == '\\') {
                        c = '/';
                    }
                } else if (i < length - 2) {
                    char c2 = tempString.charAt(i + 1);
                    char c3 = CharUtils.toUpperChar(tempString.charAt(i + 2));
                    if (c2 == '2' && c3 == 'E') {
                        c = '.';
                        i += 2;
                    } else if (c2 == '2' && c3 == 'F' || c2 == '5' && c3 == 'C') {
                        c = '/';
                        i += 2;
                    }
                }
                textBuilder.appendChar(c);
            }
            pathString = textBuilder.toString();
        }
        else {
            pathString = StringUtils2.replaceChar(tempString, '\\', '/');
        }
        
        ObjectList<String> list = new ObjectList<String>();
        boolean isFirst = true;
        int index = 0;
        while(index < pathString.length()) {
            int segPos = StringUtils2.indexOfCharFrom(pathString, '/', index);
            if (segPos == -1) {
                segPos = pathString.length();
            }
            String seg = StringUtils2.substring(pathString, index, segPos - index);
            index = segPos + 1;
            // The empty segment before a leading '/' is skipped, "." is dropped, and ".." removes
            // the last kept segment, or nothing at the root; later empty segments, as in "a//b",
            // are kept.
            if ((!isFirst || seg.length() != 0) && !".".equals(seg)) {
                if ("..".equals(seg)) {
                    int listSize = list.size();
                    if (listSize != 0) {
                        list.removeAt(listSize - 1);
                    }
                }
                else
                {
                    list.addItem(seg);
                }
            }
            isFirst = false;
        }

        String normalizedPath;
        if (list.size() == 0)
        {
            normalizedPath = "/";
        }
        else
        {
            TextBuilder textBuilder2 = new TextBuilder();
            // The input's leading and trailing '/' are restored around the joined segments:
            // "/a/./b/../c/" gives "/a/c/", and a path that reduces to nothing gives "/".
            if (pathString.charAt(0) == '/')
            {
                textBuilder2.appendChar('/');
            }
            isFirst = true;
            for (Iterator<String> item = list.iterator(); item.hasNext(); )
            {
                String temp = item.next();
                if (isFirst)
                {
                    isFirst = false;
                }
                else
                {
                    textBuilder2.appendChar('/');
                }
                textBuilder2.append(temp);
            }
            if (pathString.charAt(pathString.length() - 1) == '/')
            {
                textBuilder2.appendChar('/');
            }
            normalizedPath = textBuilder2.toString();
        }
        return normalizedPath;
    }



    private void ensureAbsolute() {
        // Guards every getter that needs scheme, host or port; relative URIs hold only a path and
        // originalString.
        if (!this.isAbsoluteUri()) {
            throw new InvalidOperationException("This operation is not supported for a relative URI.");
        }
    }

    public static boolean isHexDigit(char digit) {
        return ('0' <= digit && digit <= '9') || ('a' <= digit && digit <= 'f') || ('A' <= digit && digit <= 'F');
    }
    
    /**
     * Gets the constituent parts of the URI.
     *
     * @param components Specifies that parts of the URI to retrieve.
     * @return A substring of the URI.
     */
    public String getComponents(int components) {
        this.ensureAbsolute();
        switch (components) {
        case 0:
            return StringUtils2.concatStrings(this.scheme, this.getSchemeSeparator());
        case 1:
        {
            if (StringUtils2.equalsOrSame(this.scheme, MAILTO_SCHEME) || StringUtils2.equalsOrSame(this.scheme, NEWS_SCHEME)) {
                return StringUtils2.Empty;
            }
            TextBuilder textBuilder = new TextBuilder();
            textBuilder.append(this.scheme);
            textBuilder.append(this.getSchemeSeparator());
            if (this.path.length() > 1 && this.path.charAt(1) == ':' && StringUtils2.equalsOrSame(Uri2.FILE_SCHEME, this.scheme)) {
                textBuilder.appendChar('/');
            }
            if (this.userInfo != null) {
                textBuilder.append(this.userInfo).appendChar('@');
            }
            textBuilder.append(this.host);
            int port = getDefaultPortForScheme(this.scheme);
            if (this.port != -1 && this.port != port) {
                textBuilder.appendChar(':').appendInt(this.port);
            }
            return textBuilder.toString();
        }
        case 2:
        {
            TextBuilder textBuilder2 = new TextBuilder();
            textBuilder2.append(this.scheme);
            textBuilder2.append(this.getSchemeSeparator());
            if (this.path.length() > 1 && this.path.charAt(1) == ':' && StringUtils2.equalsOrSame(Uri2.FILE_SCHEME, this.scheme)) {
                textBuilder2.appendChar('/');
            }
            if (this.userInfo != null) {
                textBuilder2.append(this.userInfo).appendChar('@');
            }
            textBuilder2.append(this.host);
            int port2 = getDefaultPortForScheme(this.scheme);
            if (this.port != -1 && this.port != port2) {
                textBuilder2.appendChar(':').appendInt(this.port);
            }
            if (this.path.length() > 0) {
                // mailto and news paths are printed as stored; others pass through normalizePath,
                // with fixForward only for isKnownScheme.
                textBuilder2.append(!"mailto".equals(this.scheme) && !"news".equals(this.scheme) ? Uri2.normalizePath(this.path, Uri2.isKnownScheme(this.scheme)) : this.path);
            }
            else if (this.path.length() == 0 && StringUtils2.equalsOrSame(Uri2.FILE_SCHEME, this.scheme)) {
                textBuilder2.appendChar('/');
            }
            return textBuilder2.toString();
        }
        case 3:
        {
            if (this.path.length() == 0) {
                return "";
            }
            TextBuilder textBuilder3 = new TextBuilder();
            textBuilder3.append(this.scheme);
            textBuilder3.append(this.getSchemeSeparator());
            if (this.path.length() > 1 && this.path.charAt(1) == ':' && StringUtils2.equalsOrSame(Uri2.FILE_SCHEME, this.scheme)) {
                textBuilder3.appendChar('/');
            }
            if (this.userInfo != null) {
                textBuilder3.append(this.userInfo).appendChar('@');
            }
            textBuilder3.append(this.host);
            int defaultPort = getDefaultPortForScheme(this.scheme);
            if (this.port != -1 && this.port != defaultPort) {
                textBuilder3.appendChar(':').appendInt(this.port);
            }
            if (this.path.length() > 0) {
                textBuilder3.append(!"mailto".equals(this.scheme) && !"news".equals(this.scheme) ? Uri2.normalizePath(this.path, Uri2.isKnownScheme(this.scheme)) : this.path);
            }
            else if (this.path.length() == 0 && StringUtils2.equalsOrSame(Uri2.FILE_SCHEME, this.scheme)) {
                textBuilder3.appendChar('/');
            }
            return textBuilder3.toString() + this.getQuery();
        }
        default:
            throw new ArgumentException();
        }
    }
    
    public boolean isUncPath()
    {
        this.ensureAbsolute();
        return this.uncPath;
    }

    public String getAbsolutePath() {
        // Returns the stored, still escaped path; an empty path on a file URI gives "/".
        this.ensureAbsolute();
        String tempPath;
        if (this.path.length() == 0) {
            tempPath = StringUtils2.concatStrings(this.scheme, SCHEME_DELIMITER);
            if (StringUtils2.endsWithComparison(this.path, tempPath, (short) 4) || "file".equals(this.scheme)) {
                tempPath = "/";
            }
            else {
                tempPath = StringUtils2.Empty;
            }
        }
        else if ("mailto".equals(this.scheme) || "file".equals(this.scheme)) {
            tempPath = this.path;
        }
        else {
            tempPath = this.path;
        }
        return tempPath;
    }
    public int getPort() {
        this.ensureAbsolute();
        return this.port;
    }
    

    /**
     * Gets the host component of this instance.
     *
     * @return The host component of this instance.
     */
    public String getAuthority() {
        // Host only, without user info or port; an IPv6 host includes its brackets.
        this.ensureAbsolute();
        return this.host;
    }

    /**
     * Gets the host, followed by a colon and the port when the port is not the scheme's default.
     *
     * @return The authority component of this instance.
     */
    public String getAuthorityWithPort() {
        this.ensureAbsolute();
        // Appends ":" and the port whenever it differs from the scheme default, e.g. an http URI
        // on port 8080 gives "host:8080".
        int defaultPort = getDefaultPortForScheme(this.getScheme());
        int port = this.port;
        if (defaultPort == port) {
            return this.host;
        }
        return StringUtils2.concatObjects(this.host, ":", port);
    }

    /**
     * Gets the query component of the URI.
     *
     * @return Any query information included in the URI.
     */
    public String getQuery() {
        // Includes the leading '?' and any escapes as parsed.
        this.ensureAbsolute();
        return this.query;
    }

    /**
     * Gets the scheme of the URI.
     *
     * @return The scheme of the URI.
     */
    public String getScheme() {
        this.ensureAbsolute();
        return this.scheme;
    }

    public String getLocalPath() {
        // Cached after the first call. file, news, nntp and ftp URIs, and non-canonical ones, are
        // mapped to a local form by the branches below; any other URI yields its decoded absolute
        // path.
        this.ensureAbsolute();
        if (this.cachedLocalPath != null) {
            return this.cachedLocalPath;
        }
        String tempCachedLocalPathString;

        if (this.isFile() || StringUtils2.equalsOrSame(this.scheme, NEWS_SCHEME) || StringUtils2.equalsOrSame(this.scheme, NNTP_SCHEME) || StringUtils2.equalsOrSame(this.scheme, FTP_SCHEME) || !this.isCanonical()) {
            if (!this.isUncPath()) {
                // Without a share path the path is decoded, and a drive path such as "C:/a%20b"
                // becomes "C:\a b".
                String s = Uri2.normalizeEscapes(this.path, false, false);
                
                if (this.path.length() > 3 && this.path.charAt(1) == ':' && (this.path.charAt(2) == '\\' || this.path.charAt(2) == '/')) {
                    s = StringUtils2.replaceChar(s,'/', '\\');
                }
                tempCachedLocalPathString = s;
            }
            else if (this.path.length() > 1 && this.path.charAt(1) == ':') {
                // A share path that starts with a drive letter swaps the alternate separator for
                // the platform one before decoding.
                String s = StringUtils2.replaceChar(this.path, Alignment.altSeparatorChar, Alignment.separator);
                s = Uri2.normalizeEscapes(s, false, false);
                tempCachedLocalPathString = s;
            }
            else if (Alignment.separator == '\\') {
                // On backslash platforms a share path is rebuilt as \\host\path, so host srv with
                // path "/share/f" gives \\srv\share\f; a path of just "/" adds nothing after the
                // host.
                String NewHost = this.host;
                if (this.path.length() > 0) {
                    if (this.path.length() > 1 || this.path.charAt(0) != '/') {
                        NewHost = StringUtils2.concat(NewHost, StringUtils2.replaceChar(this.path, '/','\\'));
                    }
                    if (StringUtils2.startsWith(this.originalString, "/") && !StringUtils2.startsWith(NewHost, "\\"))
                    {
                        NewHost = StringUtils2.concat(NewHost, "\\");
                    }
                }
                String s = Uri2.normalizeEscapes(NewHost, false, false);
                tempCachedLocalPathString = StringUtils2.concatStrings("\\\\", s);
            }
            else {
                String s = this.path;
                tempCachedLocalPathString = Uri2.normalizeEscapes(s, false, false);
            }
        }
        else
        {
            this.cachedLocalPath = Uri2.normalizeEscapes(this.getAbsolutePath(), false, false);
            return this.cachedLocalPath;
        }

        this.cachedLocalPath = tempCachedLocalPathString;
        // An empty result becomes the platform separator character.
        if (this.cachedLocalPath.length() == 0) {
            this.cachedLocalPath = CharUtils.charToString(Alignment.separator);
        }
        return this.cachedLocalPath;
    }

    /**
     * Compares this URI with another {@link Uri2} or with a URI string.
     *
     * @param other The object to compare with.
     *
     * @return <code>true</code> if the two URIs are equal; otherwise, <code>false</code>.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) { return false; }
        Uri2 uriOther = other instanceof Uri2 ? (Uri2)other : null;
        String otherString = null;
        if (uriOther == null) {
            if (other instanceof String) {
                otherString = (String)other;
            }
            if (otherString == null) {
                return false;
            }
            
            Uri2[] uri2Other = new Uri2[1];
            boolean uriFailed = !tryCreate(otherString, 0, uri2Other);
            uriOther = uri2Other[0];
            if (uriFailed) {
                return false;
            }
        }
        if (this.isAbsolute != uriOther.isAbsolute) {
            return false;
        }
        if (!this.isAbsolute) {
            return  StringUtils2.equalsOrSame(this.originalString, uriOther.originalString);
        }
        CallContext callContext = CallContext.invariant();
        return StringUtils2.equalsOrSame(StringUtils2.toLowerCulture(this.scheme, callContext), StringUtils2.toLowerCulture(uriOther.scheme, callContext))
            && StringUtils2.equalsOrSame(StringUtils2.toLowerCulture(this.host, callContext), StringUtils2.toLowerCulture(uriOther.host, callContext))
            && this.port == uriOther.port
            && StringUtils2.equalsOrSame(this.query, uriOther.query)
            && StringUtils2.equalsOrSame(this.path, uriOther.path); 
    }

    /**
     * Computes a hash code from the scheme, host, port, query and path, or from the original string of a
     * relative URI.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        // XORs the same fields equals compares, lowercasing scheme and host the same way, so equal
        // absolute URIs hash equally; a relative URI hashes its originalString.
        if (this.cachedHashCode == 0) {
            int hashCode = 0;
            CallContext callContext = CallContext.invariant();
            if (this.isAbsolute) {
                int schemeHashcode = StringUtils2.toLowerCulture(this.scheme, callContext).hashCode();
                int hostHashcode = StringUtils2.toLowerCulture(this.host, callContext).hashCode();
                int portHashCode = this.port;
                int queryHashCode = this.query.hashCode();
                int pathHashCode = this.path.hashCode();
                hashCode = schemeHashcode ^ hostHashcode ^ portHashCode ^ queryHashCode ^ pathHashCode; 
            }
            else {
                hashCode = this.originalString.hashCode();
            }
            
            this.cachedHashCode = hashCode;
        }
        
        return this.cachedHashCode;
    }

    /**
     * Gets a value that indicates whether this URI refers to the local host.
     *
     * @return <code>true</code> if this URI refers to the local host; otherwise, <code>false</code>.
     */
    public boolean isLoopback()
    {
        this.ensureAbsolute();
        boolean isLocal;
        // An empty authority counts as local only for file URIs; otherwise the host must be
        // "loopback" or "localhost", or an address that IpAddress or IPv6Address parses and
        // recognizes as loopback.
        if (this.getAuthority().length() == 0)
        {
            isLocal = this.isFile();
        }
        else if ("loopback".equals(this.host) || "localhost".equals(this.host)) {
            isLocal  = true;
        }
        else {
            
            IpAddress ip4Address = null;
            IpAddress[] v4address = new IpAddress[1];
            boolean isIpv4 = IpAddress.tryParse(this.host, v4address);
            ip4Address = v4address[0];
            
            if (isIpv4 && IpAddress.LOOPBACK_IPV4.equals(ip4Address))
            {
                isLocal  = true;
            }
            else {
                IPv6Address ip6Address = null;
                IPv6Address[] placeHolder = new IPv6Address[1];
                boolean isIpv6 = IPv6Address.tryParse(this.host, placeHolder);
                ip6Address = placeHolder[0];
                isLocal = isIpv6 && IPv6Address.isLoopback(ip6Address);
            }
        }

        return isLocal;
    }

    /**
     * Gets the absolute URI including its query and fragment.
     *
     * @return The absolute URI including query and fragment.
     */
    public String getRawPathAndQuery() {
        this.ensureAbsolute();
        // Returns scheme, authority, path, query and fragment, leaving escapes as stored, unlike
        // toString; computed once.
        if (this.cachedPathAndQuery == null) {
            this.cachedPathAndQuery = this.getComponents(2);
            if (this.query.length() > 0) {
                this.cachedPathAndQuery = StringUtils2.concat(this.cachedPathAndQuery, this.query);
            }
            if (this.fragment.length() > 0) {
                this.cachedPathAndQuery = StringUtils2.concat(this.cachedPathAndQuery, this.fragment);
            }
        }
        
        return this.cachedPathAndQuery;
    }


    /**
     * Gets the path and query of the URI.
     *
     * @return The path of the URI followed by its query.
     */
    public String getPathAndQuery() {
        this.ensureAbsolute();
        // Raw path followed by the query, which carries its own '?'.
        return StringUtils2.concatStrings(this.path, this.getQuery());
    }

    /**
     * Gets the original URI string that was passed to the {@link Uri2} constructor.
     *
     * @return The original URI string, or {@link #toString()} when there is none.
     */
    public String getOriginalString() {
        // Falls back to toString when no original string was stored.
        return this.originalString != null ? this.originalString : this.toString();
    }


    /**
     * Gets the Domain Name System (DNS) safe host name.
     *
     * @return The Domain Name System (DNS) safe host name.
     */
    public String getDnsSafeHost() {  
        this.ensureAbsolute();
        String host = this.getAuthority();
        // For host type 4 the first and last characters, the brackets, are dropped and a non-zero
        // scope id is appended after '%' using TimeSpanFormatter.formatDefault; the host is then
        // percent-decoded.
        if (this.getSchemeDefaultPort() == 4) {
            host = StringUtils2.substring(this.getAuthority(), 1, this.getAuthority().length() - 2);
            long scopeId = this.scopeId;
            if (scopeId != 0L) {
                host = StringUtils2.concat(host, StringUtils2.concatStrings("%",TimeSpanFormatter.formatDefault(scopeId)));
            }
        }
        return Uri2.normalizeEscapes(host, false, false);
    }

    public boolean isFile() {
        this.ensureAbsolute();
        return StringUtils2.equalsOrSame(this.getScheme(), FILE_SCHEME);
    }

    /**
     * Returns a displayable string that escapes reserved characters and unescapes characters that is allowed
     * unescaped.
     *
     * @return A string that contains the fully qualified path of the URI including an escape character.
     */
    @Override
    public String toString()
    {
        // Cached after the first call. An absolute URI prints component 2 decoded with '#', '%',
        // '?' and '\' kept escaped, then query and fragment, so path "/a%20b%3F" prints "/a b%3F";
        // a relative URI prints its stored path.
        if (this.cachedString != null)
        {
            return this.cachedString;
        }
        if (this.isAbsolute)
        {
            String[] string = new String[1];
            string[0] = Uri2.normalizeEscapes(this.getComponents(2), true, true);
            this.appendQueryAndFragment(string);
            cachedString = string[0];
        }
        else
        {
            this.cachedString = this.path;
        }
        return this.cachedString;
    }

    public boolean isAbsoluteUri()
    {
        return this.isAbsolute;
    }

    /**
     * Indicates whether the {@link #getOriginalString() original string} has been completely escaped.
     *
     * @return <code>true</code> if the original provided string has been completely escaped.
     */
    public boolean isCanonical() {
        // True when escaping the original string with the user-info set changes nothing: "a%20b"
        // passes because valid escapes are copied, while "a b", "a<b" or a lone "%" fail.
        return StringUtils2.equalsOrSame(Uri2.escapeChars(this.getOriginalString(), ESCAPED_USER_INFO_CHARS, true), this.getOriginalString());
    }

    /**
     * Gets the host type as computed by {@link #getHostType(String)}, or 1 when that is unknown but the scheme
     * is mailto, a host is present or the scheme is file.
     *
     * @return The host type.
     */
    public int getSchemeDefaultPort() {
        this.ensureAbsolute();
        // Returns getHostType's code for the host, or 1 when that is 0 but the scheme is mailto, a
        // host is present or the scheme is file; otherwise 0.
        int schemePort = getHostType(this.getAuthority());
        if (schemePort != 0) {
            return schemePort;
        }
        else if ("mailto".equals(this.scheme)) {
            return 1;
        }
        else if (this.host != null && this.host.length() > 0){
            return 1;
        }
        else if (this.isFile()) {
            return 1;
        }
        else {
            return schemePort;
        }
    }
}
