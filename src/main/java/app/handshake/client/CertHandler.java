/*
 * The server's certificate chain, end certificate first. Every certificate is kept in the
 * session's server settings, whose RSA key the key exchange then uses. Before that the chain must
 * pass the JDK's trust check (path to a trusted root, validity dates, key usage for a TLS server),
 * and when the session names its host the end certificate must be made out to that host. When the
 * session runs under a client stream, the stream decides, told these checks' failures as error
 * codes; else any failure ends the handshake. The suites offered are all RSA ones, so the end
 * certificate must carry an RSA key. SSL 3.0 and TLS 1.0 read the same body.
 */
package app.handshake.client;

import app.cert.path.CertificateWrapper;
import app.crypto.hmac.EndOfStreamException;
import app.crypto.hmac.ProtocolSettings;
import app.crypto.hmac.SessionManager;
import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import app.security.crl.CertificateCollection;
import app.security.crl.X509CertificateInfo;
import tls.handshake.messages.HandshakeMessage;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class CertHandler extends HandshakeMessage
{
    private static final String RSA_OID = "1.2.840.113549.1.1.1";
    /** Error codes handed to the client stream: an untrusted root, out of validity, another host. */
    private static final int UNTRUSTED_ROOT = -2146762487;
    private static final int EXPIRED = -2146762495;
    private static final int NAME_MISMATCH = -2146762481;

    public CertHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 11, data);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        CertificateCollection certificates = new CertificateCollection();
        List<X509Certificate> chain = new ArrayList<X509Certificate>();
        int length = this.readMedium();
        int read = 0;
        byte[] endCertificate = null;
        try
        {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            while (read < length)
            {
                int size = this.readMedium();
                byte[] encoded = this.readBytes(size);
                read += 3 + size;
                if (endCertificate == null)
                    endCertificate = encoded;
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
                certificates.addCertificate(new X509CertificateInfo(encoded));
            }
        }
        catch (CertificateException | RuntimeException ex)
        {
            throw new TruncatedRecordException((byte) 42, "Invalid certificate received from server.");
        }
        if (certificates.isEmpty())
            throw new TruncatedRecordException((byte) 42, "The server sent no certificate.");
        if (!RSA_OID.equals(certificates.getCertificate(0).getKeyAlgorithmOid()))
            throw new TruncatedRecordException((byte) 43, "The server certificate has no RSA key.");

        X509Certificate[] path = chain.toArray(new X509Certificate[0]);
        String targetHost = this.getConnection().getHandshakeHash().getName();
        SessionManager stream = this.getConnection() instanceof EndOfStreamException
                ? ((EndOfStreamException) this.getConnection()).getClientStream() : null;
        if (stream == null)
            validate(path, targetHost);
        else if (!stream.acceptServerCertificate(new CertificateWrapper(endCertificate),
                errorCodes(path, targetHost)))
            throw new TruncatedRecordException((byte) 42, "Invalid certificate received from server.");

        ProtocolSettings server = this.getConnection().getHandshakeBuffer();
        server.setSession(certificates);
        server.rebuildSession();
    }

    /** The failures of validate as error codes, none when the chain passes. */
    private static int[] errorCodes(X509Certificate[] chain, String targetHost)
    {
        List<Integer> errors = new ArrayList<Integer>();
        try
        {
            checkTrust(chain);
        }
        catch (TruncatedRecordException ex)
        {
            errors.add(ex.getAlert() == 45 ? EXPIRED : UNTRUSTED_ROOT);
        }
        if (targetHost != null && !matchesHost(chain[0], targetHost))
            errors.add(NAME_MISMATCH);
        int[] codes = new int[errors.size()];
        for (int i = 0; i < codes.length; i++)
            codes[i] = errors.get(i);
        return codes;
    }

    private static void validate(X509Certificate[] chain, String targetHost)
    {
        checkTrust(chain);
        if (targetHost != null && !matchesHost(chain[0], targetHost))
            throw new TruncatedRecordException((byte) 42, "The server certificate is not made out to " + targetHost + ".");
    }

    private static void checkTrust(X509Certificate[] chain)
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager system = null;
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                    system = (X509TrustManager) manager;
            }
            if (system == null)
                throw new CertificateException("No trust manager for X.509 certificates.");
            system.checkServerTrusted(chain, "RSA");
        }
        catch (CertificateExpiredException | CertificateNotYetValidException ex)
        {
            throw new TruncatedRecordException((byte) 45, "The server certificate is not valid at this time.");
        }
        catch (CertificateException ex)
        {
            throw new TruncatedRecordException((byte) 46, "The server certificate is not trusted: " + ex.getMessage());
        }
        catch (java.security.GeneralSecurityException ex)
        {
            throw new TruncatedRecordException((byte) 80, ex.getMessage());
        }
    }

    /**
     * The host must equal one of the certificate's DNS (or IP address) names, or its common name
     * when it has none; a name may start with one "*" label standing for exactly one label.
     */
    private static boolean matchesHost(X509Certificate certificate, String targetHost)
    {
        String host = targetHost.toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<String>();
        try
        {
            Collection<List<?>> alternatives = certificate.getSubjectAlternativeNames();
            if (alternatives != null)
            {
                for (List<?> entry : alternatives)
                {
                    int type = (Integer) entry.get(0);
                    if (type == 2 || type == 7)
                        names.add(((String) entry.get(1)).toLowerCase(Locale.ROOT));
                }
            }
        }
        catch (CertificateException ex)
        {
            return false;
        }
        if (names.isEmpty())
        {
            for (String part : certificate.getSubjectX500Principal().getName(X500Principal.RFC2253).split(","))
            {
                if (part.startsWith("CN="))
                    names.add(part.substring(3).toLowerCase(Locale.ROOT));
            }
        }
        for (String name : names)
        {
            if (name.equals(host))
                return true;
            if (name.startsWith("*.") && host.indexOf('.') > 0
                    && host.substring(host.indexOf('.')).equals(name.substring(1)))
                return true;
        }
        return false;
    }
}
