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
                suites.addSuite((short) 5, "SSL_RSA_WITH_RC4_128_SHA", 3, 2, 3,
                        false, false, (byte) 16,
                        (byte) 16, (short) 128, (byte) 0, (byte) 0);
                suites.addSuite((short) 4, "SSL_RSA_WITH_RC4_128_MD5", 3, 0, 3,
                        false, false, (byte) 16,
                        (byte) 16, (short) 128, (byte) 0, (byte) 0);
                suites.addSuite((short) 9, "SSL_RSA_WITH_DES_CBC_SHA", 0, 2, 3,
                        false, true, (byte) 8, (byte) 8, (short) 56, (byte) 8,
                        (byte) 8);
                suites.addSuite((short) 3, "SSL_RSA_EXPORT_WITH_RC4_40_MD5", 3,
                        0, 3, true, false, (byte) 5,
                        (byte) 16, (short) 40, (byte) 0, (byte) 0);
                suites.addSuite((short) 6, "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
                        2, 0, 3, true, true, (byte) 5, (byte) 16, (short) 40,
                        (byte) 8, (byte) 8);
                suites.addSuite((short) 8, "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
                        0, 2, 3, true, true, (byte) 5,
                        (byte) 8, (short) 40, (byte) 8, (byte) 8);
                suites.addSuite((short) 96, "SSL_RSA_EXPORT_WITH_RC4_56_MD5", 3,
                        0, 3, true, false, (byte) 7,
                        (byte) 16, (short) 56, (byte) 0, (byte) 0);
                suites.addSuite((short) 97, "SSL_RSA_EXPORT_WITH_RC2_CBC_56_MD5",
                        2, 0, 3, true, true, (byte) 7, (byte) 16, (short) 56,
                        (byte) 8, (byte) 8);
                suites.addSuite((short) 98, "SSL_RSA_EXPORT_WITH_DES_CBC_56_SHA",
                        0, 2, 3, true, true, (byte) 8,
                        (byte) 8, (short) 64, (byte) 8, (byte) 8);
                suites.addSuite((short) 100, "SSL_RSA_EXPORT_WITH_RC4_56_SHA", 3,
                        2, 3, true, false, (byte) 7,
                        (byte) 16, (short) 56, (byte) 0, (byte) 0);
                break;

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
                suites.addSuite((short) 5, "TLS_RSA_WITH_RC4_128_SHA", 3, 2, 3,
                        false, false, (byte) 16,
                        (byte) 16, (short) 128, (byte) 0, (byte) 0);
                suites.addSuite((short) 4, "TLS_RSA_WITH_RC4_128_MD5", 3, 0, 3,
                        false, false, (byte) 16,
                        (byte) 16, (short) 128, (byte) 0, (byte) 0);
                suites.addSuite((short) 9, "TLS_RSA_WITH_DES_CBC_SHA", 0, 2, 3,
                        false, true, (byte) 8, (byte) 8, (short) 56, (byte) 8,
                        (byte) 8);
                suites.addSuite((short) 3, "TLS_RSA_EXPORT_WITH_RC4_40_MD5", 3,
                        0, 3, true, false, (byte) 5,
                        (byte) 16, (short) 40, (byte) 0, (byte) 0);
                suites.addSuite((short) 6, "TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
                        2, 0, 3, true, true, (byte) 5, (byte) 16, (short) 40,
                        (byte) 8, (byte) 8);
                suites.addSuite((short) 8, "TLS_RSA_EXPORT_WITH_DES40_CBC_SHA",
                        0, 2, 3, true, true, (byte) 5,
                        (byte) 8, (short) 40, (byte) 8, (byte) 8);
                suites.addSuite((short) 96, "TLS_RSA_EXPORT_WITH_RC4_56_MD5", 3,
                        0, 3, true, false, (byte) 7,
                        (byte) 16, (short) 56, (byte) 0, (byte) 0);
                suites.addSuite((short) 97, "TLS_RSA_EXPORT_WITH_RC2_CBC_56_MD5",
                        2, 0, 3, true, true, (byte) 7, (byte) 16, (short) 56,
                        (byte) 8, (byte) 8);
                suites.addSuite((short) 98, "TLS_RSA_EXPORT_WITH_DES_CBC_56_SHA",
                        0, 2, 3, true, true, (byte) 8,
                        (byte) 8, (short) 64, (byte) 8, (byte) 8);
                suites.addSuite((short) 100, "TLS_RSA_EXPORT_WITH_RC4_56_SHA", 3,
                        2, 3, true, false, (byte) 7,
                        (byte) 16, (short) 56, (byte) 0, (byte) 0);
                break;

            default:
                throw new UnsupportedMethodException("Unsupported security protocol type");
        }

        AbstractTransport transport;
        if (client) {
            transport = clientContext;
        } else {
            transport = serverContext;
        }

        if (transport != null) {
            suites.getNames();
            // deliberately raises a NullPointerException
            throw null;
        }

        return suites;
    }
}
