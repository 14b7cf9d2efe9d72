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
        switch (securityProtocolType)
        {
            case -1073741824:
            case 192:
                list = new CipherSuiteList(192);
                // TLS cipher suites.
                list.addSuite((short)0x0035, "TLS_RSA_WITH_AES_256_CBC_SHA",
                        4, 2, 3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
                list.addSuite((short)0x002F, "TLS_RSA_WITH_AES_128_CBC_SHA",
                        4, 2, 3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
                list.addSuite((short)0x000A, "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                        6, 2, 3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
                list.addSuite((short)0x0005, "TLS_RSA_WITH_RC4_128_SHA",
                        3, 2, 3, false, false, (byte)16, (byte)16, (short)128, (byte)0, (byte)0);
                list.addSuite((short)0x0004, "TLS_RSA_WITH_RC4_128_MD5",
                        3, 0, 3, false, false, (byte)16, (byte)16, (short)128, (byte)0, (byte)0);
                list.addSuite((short)0x0009, "TLS_RSA_WITH_DES_CBC_SHA",
                        0, 2, 3, false, true, (byte)8, (byte)8, (short)56, (byte)8, (byte)8);

                list.addSuite((short)0x0003, "TLS_RSA_EXPORT_WITH_RC4_40_MD5",
                        3, 0, 3, true, false, (byte)5, (byte)16, (short)40, (byte)0, (byte)0);
                list.addSuite((short)0x0006, "TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
                        2, 0, 3, true, true, (byte)5, (byte)16, (short)40, (byte)8, (byte)8);
                list.addSuite((short)0x0008, "TLS_RSA_EXPORT_WITH_DES40_CBC_SHA",
                        0, 2, 3, true, true, (byte)5, (byte)8, (short)40, (byte)8, (byte)8);
                list.addSuite((short)0x0060, "TLS_RSA_EXPORT_WITH_RC4_56_MD5",
                        3, 0, 3, true, false, (byte)7, (byte)16, (short)56, (byte)0, (byte)0);
                list.addSuite((short)0x0061, "TLS_RSA_EXPORT_WITH_RC2_CBC_56_MD5",
                        2, 0, 3, true, true, (byte)7, (byte)16, (short)56, (byte)8, (byte)8);
                list.addSuite((short)0x0062, "TLS_RSA_EXPORT_WITH_DES_CBC_56_SHA",
                        0, 2, 3, true, true, (byte)8, (byte)8, (short)64, (byte)8, (byte)8);
                list.addSuite((short)0x0064, "TLS_RSA_EXPORT_WITH_RC4_56_SHA",
                        3, 2, 3, true, false, (byte)7, (byte)16, (short)56, (byte)0, (byte)0);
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
                list.addSuite((short)0x0005, "SSL_RSA_WITH_RC4_128_SHA",
                        3, 2, 3, false, false, (byte)16, (byte)16, (short)128, (byte)0, (byte)0);
                list.addSuite((short)0x0004, "SSL_RSA_WITH_RC4_128_MD5",
                        3, 0, 3, false, false, (byte)16, (byte)16, (short)128, (byte)0, (byte)0);
                list.addSuite((short)0x0009, "SSL_RSA_WITH_DES_CBC_SHA",
                        0, 2, 3, false, true, (byte)8, (byte)8, (short)56, (byte)8, (byte)8);

                list.addSuite((short)0x0003, "SSL_RSA_EXPORT_WITH_RC4_40_MD5",
                        3, 0, 3, true, false, (byte)5, (byte)16, (short)40, (byte)0, (byte)0);
                list.addSuite((short)0x0006, "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
                        2, 0, 3, true, true, (byte)5, (byte)16, (short)40, (byte)8, (byte)8);
                list.addSuite((short)0x0008, "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
                        0, 2, 3, true, true, (byte)5, (byte)8, (short)40, (byte)8, (byte)8);
                list.addSuite((short)0x0060, "SSL_RSA_EXPORT_WITH_RC4_56_MD5",
                        3, 0, 3, true, false, (byte)7, (byte)16, (short)56, (byte)0, (byte)0);
                list.addSuite((short)0x0061, "SSL_RSA_EXPORT_WITH_RC2_CBC_56_MD5",
                        2, 0, 3, true, true, (byte)7, (byte)16, (short)56, (byte)8, (byte)8);
                list.addSuite((short)0x0062, "SSL_RSA_EXPORT_WITH_DES_CBC_56_SHA",
                        0, 2, 3, true, true, (byte)8, (byte)8, (short)64, (byte)8, (byte)8);
                list.addSuite((short)0x0064, "SSL_RSA_EXPORT_WITH_RC4_56_SHA",
                        3, 2, 3, true, false, (byte)7, (byte)16, (short)56, (byte)0, (byte)0);
                break;

            default:
                throw new NotSupportedException("Unsupported security protocol type");
        }

        ConnectionContext context;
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
