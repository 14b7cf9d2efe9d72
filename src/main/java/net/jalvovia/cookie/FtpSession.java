/*
 * Keeps per-request FTP settings with fixed defaults. The constructor stores only the URI and
 * takes the shared Codec from LegacyFactory.getShared.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;
import app.collect.StringIndex;
import app.arrays.encoding.CodePage;

/** 
 FTP request state.
*/
public final class FtpSession extends ProtocolRegistry
{
    /**
     * Sorted alphabetically; KNOWN_COMMANDS also contains CWD and RNFR, which this list lacks.
     */
    private static final String[] COMMAND_NAMES = { "APPE", "DELE", "LIST", "MDTM", "MKD", "NLST", "PWD", "RENAME", "RETR", "RMD", "SIZE", "STOR", "STOU" };

    private static final StringIndex KNOWN_COMMANDS = new StringIndex("RETR", "NLST", "LIST", "APPE", "STOR", "STOU", "SIZE", "MDTM", "PWD", "MKD", "RENAME", "DELE", "CWD", "RNFR");

    private int connectTimeout = 100000;

    private int dataTimeout = 300000;

    private long lastActivity = 0;

    private boolean active = true;

    private boolean closed = false;

    private boolean keepAlive = true;

    private boolean authenticated = false;

    /**
     * Starts as RETR until another command is chosen.
     */
    private String currentCommand = "RETR";

    private Object commandLock = new Object();

    private int pendingCount = 0;

    private CodePage clock = CodePage.getDefault();

    private RequestInfo uri;

    private Codec connectionFactory;

    /** 
     Creates a session for the given URI.
*/
    FtpSession(RequestInfo uri)
    {
        this.uri = uri;
        this.connectionFactory = LegacyFactory.getShared();
    }
}
