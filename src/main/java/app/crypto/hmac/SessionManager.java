/*
 * The client side of a secure stream (see AbstractValue for the record layer). It drives the JDK
 * engine's handshake record by record; dispatch takes each handshake write back and goes on. The
 * certificate decisions stay with the session's callbacks: chain judges the server's certificate
 * once the JDK's own trust check has run (its failure comes as an error code), selection picks a
 * client certificate when the server asks for one and handler the private key that goes with it.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.arrays.SystemException;
import app.cert.path.CertificateWrapper;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaParameters;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509ExtendedTrustManager;

public class SessionManager extends AbstractValue
{
    /** Error codes handed to chain: an untrusted root, and a certificate out of its validity. */
    private static final int UNTRUSTED_ROOT = -2146762487;
    private static final int EXPIRED = -2146762495;

    FontSet handler;
    SuiteFilter chain;
    private ValueNode selection;

    private final String targetHost;
    private final core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue clientCertificates;
    private CertificateWrapper serverCertificate;

    public SessionManager(AsyncStream innerStream, String targetHost,
            core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue clientCertificates)
    {
        super(innerStream);
        this.targetHost = targetHost;
        this.clientCertificates = clientCertificates;
        this.handler = new NullSessionFactory(this);
        this.selection = new NullSessionFactory3(this);
        SSLEngine engine;
        try
        {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(new X509ExtendedKeyManager[] { new ClientKeys() }, new TrustManager[] { new ServerTrust() }, null);
            engine = context.createSSLEngine(targetHost, 443);
        }
        catch (Exception ex)
        {
            throw new SystemException(ex);
        }
        engine.setUseClientMode(true);
        SSLParameters parameters = engine.getSSLParameters();
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        engine.setSSLParameters(parameters);
        this.setEngine(engine);
    }

    /** Adds a key selector; every selector is asked and the last one's key is used. */
    public void addPrivateKeySelection(FontSet selector)
    {
        FontSet previous = this.handler;
        ConnectionInitializer list = new ConnectionInitializer(this);
        list.add2(previous);
        list.add2(selector);
    }

    /** Adds a server certificate check; every check runs and the last one decides. */
    public void addServerCertValidation(SuiteFilter filter)
    {
        SuiteFilter previous = this.chain;
        StateInitializer list = new StateInitializer(this);
        if (previous != null)
            list.add2(previous);
        list.add2(filter);
    }

    public void setClientCertSelection(ValueNode selection)
    {
        this.selection = selection;
    }

    public CertificateWrapper getServerCertificate()
    {
        return this.serverCertificate;
    }

    /** Drives the handshake until it needs the peer or ends; the I/O callbacks call it again. */
    @Override
    protected void step() throws SSLException
    {
        while (true)
        {
            switch (this.engine.getHandshakeStatus())
            {
                case NEED_TASK:
                    Runnable task;
                    while ((task = this.engine.getDelegatedTask()) != null)
                        task.run();
                    break;
                case NEED_WRAP:
                    byte[] records = this.wrap(new byte[0], 0, 0);
                    if (records.length > 0)
                    {
                        this.innerStream.beginWrite(records, 0, records.length, new EventForwarder(this), null);
                        return;
                    }
                    if (this.engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_WRAP)
                        throw new TruncatedRecordException((byte) 80, "The handshake stopped before it was complete.");
                    break;
                case NEED_UNWRAP:
                case NEED_UNWRAP_AGAIN:
                    if (!this.unwrap())
                    {
                        this.netIn.compact();
                        byte[] buffer = new byte[this.netIn.remaining()];
                        this.netIn.flip();
                        this.innerStream.beginRead(buffer, 0, buffer.length, new CleanupCallback(this), buffer);
                        return;
                    }
                    break;
                default:
                    this.finish(null);
                    return;
            }
        }
    }

    /** Takes back a handshake record write, then goes on with the handshake. */
    static void dispatch(SessionManager manager, ElementHandle result)
    {
        try
        {
            manager.innerStream.endWrite(result);
            manager.step();
        }
        catch (RuntimeException | SSLException ex)
        {
            manager.finish(ex);
        }
    }

    private static X509Certificate toX509(CertificateWrapper certificate) throws CertificateException
    {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getRawData()));
    }

    /** The JDK's trust check first; chain, when set, then decides with its outcome as error codes. */
    private final class ServerTrust extends X509ExtendedTrustManager
    {
        private X509ExtendedTrustManager system;

        private X509ExtendedTrustManager system() throws CertificateException
        {
            if (this.system == null)
            {
                try
                {
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    this.system = (X509ExtendedTrustManager) factory.getTrustManagers()[0];
                }
                catch (Exception ex)
                {
                    throw new CertificateException(ex);
                }
            }
            return this.system;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType, SSLEngine sslEngine) throws CertificateException
        {
            serverCertificate = new CertificateWrapper(certificates[0].getEncoded());
            int[] errors;
            try
            {
                this.system().checkServerTrusted(certificates, authType, sslEngine);
                errors = new int[0];
            }
            catch (CertificateException ex)
            {
                if (chain == null)
                    throw ex;
                errors = new int[] { ex instanceof CertificateExpiredException ? EXPIRED : UNTRUSTED_ROOT };
            }
            if (chain != null && !chain.accepts(serverCertificate, errors))
                throw new CertificateException("The server certificate was refused.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType, Socket socket) throws CertificateException
        {
            this.checkServerTrusted(certificates, authType, (SSLEngine) null);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
        {
            this.checkServerTrusted(certificates, authType, (SSLEngine) null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType, SSLEngine sslEngine) throws CertificateException
        {
            throw new CertificateException("Client side only.");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType, Socket socket) throws CertificateException
        {
            throw new CertificateException("Client side only.");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
        {
            throw new CertificateException("Client side only.");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }

    /** The client certificate comes from selection, its key from handler; either null means none. */
    private final class ClientKeys extends X509ExtendedKeyManager
    {
        private CertificateWrapper certificate;
        private PrivateKey key;

        @Override
        public String chooseEngineClientAlias(String[] keyTypes, Principal[] issuers, SSLEngine sslEngine)
        {
            if (clientCertificates == null || clientCertificates.size() == 0)
                return null;
            this.certificate = selection.resolve(clientCertificates, serverCertificate, targetHost, new core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue());
            if (this.certificate == null)
                return null;
            this.key = toPrivateKey(handler.resolve(this.certificate, targetHost));
            return this.key == null ? null : "client";
        }

        @Override
        public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket)
        {
            return this.chooseEngineClientAlias(keyTypes, issuers, null);
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias)
        {
            try
            {
                return this.certificate == null ? null : new X509Certificate[] { toX509(this.certificate) };
            }
            catch (CertificateException ex)
            {
                return null;
            }
        }

        @Override
        public PrivateKey getPrivateKey(String alias)
        {
            return this.key;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers)
        {
            return this.certificate == null ? null : new String[] { "client" };
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket)
        {
            return null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers)
        {
            return null;
        }
    }

    /** An RSA key with its private parts becomes a JDK key; any other key gives null. */
    private static PrivateKey toPrivateKey(AsymmetricAlgorithmBase key)
    {
        if (!(key instanceof RsaAlgorithm))
            return null;
        try
        {
            RsaParameters p = ((RsaAlgorithm) key).exportParameters(true);
            if (p.privateExponent == null)
                return null;
            KeyFactory factory = KeyFactory.getInstance("RSA");
            if (p.primeP == null)
                return factory.generatePrivate(new RSAPrivateKeySpec(new BigInteger(1, p.modulus), new BigInteger(1, p.privateExponent)));
            return factory.generatePrivate(new RSAPrivateCrtKeySpec(new BigInteger(1, p.modulus), new BigInteger(1, p.publicExponent),
                    new BigInteger(1, p.privateExponent), new BigInteger(1, p.primeP), new BigInteger(1, p.secondPrimeQ),
                    new BigInteger(1, p.exponentP), new BigInteger(1, p.exponentQ), new BigInteger(1, p.inverseQ)));
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
