/*
 * Builds a CipherSuiteList for a security protocol type. The types 192 and -1073741824 get three
 * TLS-named suites, and 48 gets the same three codes under SSL names. Any other value throws
 * NotSupportedException before a context is looked at. The boolean then selects the static default
 * server or client context, and ServicePointManager is called first when that field is null. The
 * list is returned when the selected context is null.
 */
package crypto.cipher.suite;

import app.http.codec.ConnectionContext;
import app.http.codec.ServicePointManager;
import psd.error.NotSupportedException;

public class CipherSuiteFactory
{
    public CipherSuiteFactory() { }

    private static ConnectionContext defaultClientContext;
    private static ConnectionContext defaultServerContext;

    public static CipherSuiteList createSuiteList(boolean serverOrClient, int securityProtocolType)
    {
        CipherSuiteList list;
        // The same values are accepted by the CipherSuiteList constructor, so a list built here
        // never fails on its protocol.
        switch (securityProtocolType)
        {
            case -1073741824:
            case 192:
                list = new CipherSuiteList(192);
                // TLS cipher suites.
                list.addSuite((short)0x0035, "TLS_RSA_WITH_AES_256_CBC_SHA",
                        4, 2, 3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
                // Arguments follow CipherSuiteList.addSuite order; here 16 bytes of key material
                // give 128 effective key bits, with a 16-byte IV and block.
                list.addSuite((short)0x002F, "TLS_RSA_WITH_AES_128_CBC_SHA",
                        4, 2, 3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
                // 3DES takes 24 key bytes but reports 168 effective bits, and uses an 8-byte IV
                // and block instead of 16.
                list.addSuite((short)0x000A, "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                        6, 2, 3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
                break;

            case 48:
                list = new CipherSuiteList(48);
                // SSL cipher suites.
                list.addSuite((short)0x0035, "SSL_RSA_WITH_AES_256_CBC_SHA",
                        4, 2, 3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
                list.addSuite((short)0x002F, "SSL_RSA_WITH_AES_128_CBC_SHA",
                        4, 2, 3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
                list.addSuite((short)0x000A, "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
                        6, 2, 3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
                break;

            default:
                throw new NotSupportedException("Unsupported security protocol type");
        }

        ConnectionContext context;
        // True selects the server default context and false selects the client one.
        if (serverOrClient)
        {
            if (defaultServerContext == null)
                ServicePointManager.initServerContext();
            context = defaultServerContext;
        }
        else
        {
            if (defaultClientContext == null)
                ServicePointManager.getLocalCertificate();
            context = defaultClientContext;
        }

        if (context != null)
        {
            list.names();
            throw null;
        }

        return list;
    }
}
