/*
 * Builds the cipher-suite list for a protocol value and fills it with three RSA suites: AES-256,
 * AES-128 and 3DES, in that order. Their names carry an SSL prefix for 48 and a TLS prefix for 192
 * or -1073741824. Any other value raises UnsupportedMethodException. After building, the client
 * flag picks the static client or server transport, and the list is returned only when that
 * transport is null.
 */
package app.crypto.hmac;

import app.arrays.UnsupportedMethodException;
import net.jalvovia.cookie.AbstractTransport;

public class CipherSuiteFactory {
    private static AbstractTransport serverContext;

    private static AbstractTransport clientContext;

    public static CipherSuiteList createCipherSuites(boolean client, int protocol) {
        CipherSuiteList suites;
        switch (protocol) {
            case 48:
                // The list is created with the same protocol value that selected this branch.
                suites = new CipherSuiteList(48);
                suites.addSuite((short) 53, "SSL_RSA_WITH_AES_256_CBC_SHA",
                        4, 2, 3, false, true, (byte) 32,
                        (byte) 32, (short) 256, (byte) 16,
                        (byte) 16);
                suites.addSuite((short) 47, "SSL_RSA_WITH_AES_128_CBC_SHA",
                        4, 2, 3, false, true, (byte) 16,
                        (byte) 16, (short) 128, (byte) 16,
                        (byte) 16);
                suites.addSuite((short) 10, "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
                        6, 2, 3, false, true, (byte) 24,
                        (byte) 24, (short) 168, (byte) 8, (byte) 8);
                break;

            // Both values share one branch and both create the list with 192, so the two inputs
            // give identical results.
            case -1073741824:
            case 192:
                suites = new CipherSuiteList(192);
                suites.addSuite((short) 53, "TLS_RSA_WITH_AES_256_CBC_SHA",
                        4, 2, 3, false, true, (byte) 32,
                        (byte) 32, (short) 256, (byte) 16,
                        (byte) 16);
                suites.addSuite((short) 47, "TLS_RSA_WITH_AES_128_CBC_SHA",
                        4, 2, 3, false, true, (byte) 16,
                        (byte) 16, (short) 128, (byte) 16,
                        (byte) 16);
                suites.addSuite((short) 10, "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                        6, 2, 3, false, true, (byte) 24,
                        (byte) 24, (short) 168, (byte) 8, (byte) 8);
                break;

            default:
                throw new UnsupportedMethodException("Unsupported security protocol type");
        }

        // The transport is looked up only after a supported protocol has produced a list, so an
        // unsupported value fails before either static field is read.
        AbstractTransport transport;
        if (client) {
            transport = clientContext;
        } else {
            transport = serverContext;
        }

        // A non-null transport ends the call with an exception after the suite names are read. The
        // caller gets the list only while the chosen field is null.
        if (transport != null) {
            suites.getNames();
            // deliberately raises a NullPointerException
            throw null;
        }

        return suites;
    }
}
