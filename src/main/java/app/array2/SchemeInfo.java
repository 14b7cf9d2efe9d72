/*
 * Keeps a lazily built, shared table that maps URI scheme names to their default ports, where -1
 * marks a scheme with no default port. lookup builds the table on first use, lowercases the
 * requested name with the current culture and reads the entry. The two regex patterns split a URI
 * and its authority into parts.
 */
package app.array2;

import app.collections.Hashtable2;
import app.arrays.text.regex.RegexPattern;
import lib.core.common.ported.system.runtime.calendars.CallContext;

public class SchemeInfo {

	private static volatile Hashtable2 registry;
    private static Object LOCK = new Object();
    static RegexPattern URI_PATTERN = new RegexPattern(
            "^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0); // 2: scheme, 4: authority, 5: path, 7: query, 9: fragment
	
    /**
     * Group 2 is the user info before @, group 3 the host and group 5 the numeric port; for
     * user@host:8080 these are user, host and 8080.
     */
    private static RegexPattern AUTHORITY_PATTERN = new RegexPattern("^(([^@]+)@)?(.*?)(:([0-9]+))?$"); 
    		
    
    String scheme;
    private int port;

    protected SchemeInfo() {
    }

    private static void init() {
        // The table is filled outside the lock and published under it only if no other thread got
        // there first, so racing callers may each build one, but only the first one stored is
        // kept.
        if (registry != null)
            return;
        
        Hashtable2 table = new Hashtable2();
        
        register(table, new FieldAnnotation(), Uri2.FILE_SCHEME, -1);        
        register(table, new FieldAnnotation(), Uri2.FTP_SCHEME, 21);
        register(table, new FieldAnnotation(), Uri2.GOPHER_SCHEME, 70);
        register(table, new FieldAnnotation(), Uri2.HTTP_SCHEME, 80);
        register(table, new FieldAnnotation(), Uri2.HTTPS_SCHEME, 443);
        register(table, new FieldAnnotation(), Uri2.MAILTO_SCHEME, 25);
        register(table, new FieldAnnotation(), Uri2.NET_PIPE_SCHEME, -1);
        register(table, new FieldAnnotation(), Uri2.NET_TCP_SCHEME, -1);
        register(table, new FieldAnnotation(), Uri2.NEWS_SCHEME, -1);
        register(table, new FieldAnnotation(), Uri2.NNTP_SCHEME, 119);
        register(table, new FieldAnnotation(), "ldap", 389);        

        synchronized (LOCK) {
            if (registry == null)
                registry = table;
        }        
    }

    private static void register(Hashtable2 table, SchemeInfo info, 
            String scheme, int port) {
        
        info.scheme = scheme;
        info.port = port;
        
        // The table keeps a fresh FieldAnnotation with the same scheme and port, not the passed-in
        // instance.
        SchemeInfo info2 = new FieldAnnotation();
        info2.scheme = scheme;
        info2.port = port;
        
        table.replaceEntry(scheme, info2);        
    }

    static SchemeInfo lookup(String scheme) {
        if (scheme == null)
            return null;

        init();        
        scheme = StringUtils2.toLowerCulture(scheme, CallContext.getCurrentCulture());
        return (SchemeInfo)registry.getValue2(scheme);
    }

    final int getPort() {
        return port;
    }
}
