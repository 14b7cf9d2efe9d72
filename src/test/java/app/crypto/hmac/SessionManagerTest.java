/*
 * Setup makes a throwaway RSA key with keytool in a temporary PKCS12 store and serves it from a
 * loopback TLS 1.0 server limited to one AES suite. The server thread reads a 4-byte length and
 * that many bytes, then echoes them. Each connection test wraps a plain socket for SessionManager
 * and adds a callback that accepts the server certificate only when the test says so and the bytes
 * match those from the store. The suite names are checked without any connection.
 */
package app.crypto.hmac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.cert.path.CertificateWrapper;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Random;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The TLS client stream runs its handshake and records through the code's own engine against the
 * JDK's TLS 1.0 server on loopback: data crosses both ways, and the certificate check decides.
 */
public class SessionManagerTest {
    /**
     * The rule gives each test a fresh directory for the key store and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SSLServerSocket server;
    private byte[] serverCertificate;

    @Before
    public void startServer() throws Exception {
        File keys = new File(folder.getRoot(), "server.p12");
        // keytool from the running JDK makes a 2048-bit RSA key for CN localhost, valid for two
        // days; any exit code other than 0 fails setup.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        // The encoded bytes of the server certificate are kept so the callback can compare them
        // exactly.
        serverCertificate = store.getCertificate("srv").getEncoded();
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source leave those to the provider's defaults; the server
        // needs only its key managers.
        context.init(managers.getKeyManagers(), null, null);
        // Port 0 picks a free port; a backlog of 1 is enough for the single connection each test
        // opens.
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Only TLS 1.0 and TLS_RSA_WITH_AES_128_CBC_SHA are enabled, so the handshake must settle
        // on them; the client's list, checked below, includes that suite.
        server.setEnabledProtocols(new String[] {"TLSv1"});
        server.setEnabledCipherSuites(new String[] {"TLS_RSA_WITH_AES_128_CBC_SHA"});
        // The thread serves one connection: readInt takes a big-endian length, readFully waits for
        // that many bytes, and they are written straight back.
        Thread echo = new Thread(() -> {
            try (SSLSocket client = (SSLSocket) server.accept()) {
                client.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                client.getOutputStream().write(data);
                client.getOutputStream().flush();
            } catch (IOException ended) {
                // a refused handshake ends here
            }
        });
        // A daemon thread still blocked in accept cannot keep the JVM running after the tests.
        echo.setDaemon(true);
        echo.start();
    }

    /**
     * With trusted false the callback refuses every certificate; with true it accepts only the
     * exact certificate made in setup.
     */
    private SessionManager connect(boolean trusted) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        socket.setSoTimeout(10000);
        SessionManager stream = new SessionManager(new SocketStream(socket), "localhost", null);
        stream.addServerCertValidation(new SuiteFilter() {
            @Override
            public boolean accepts(CertificateWrapper certificate, int[] errors) {
                // The errors array is not looked at; the answer rests only on trusted and a byte
                // comparison.
                return trusted && Arrays.equals(certificate.getRawData(), serverCertificate);
            }
        });
        return stream;
    }

    @Test
    public void dataCrossesAfterTheHandshake() throws Exception {
        SessionManager stream = connect(true);
        // 40000 bytes is more than one TLS record carries (16384 bytes of plaintext), so both ways
        // need several records; seed 1 gives the same data on every run.
        byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        // The prefix 00 00 9C 40 is 40000, the size of data, in the big-endian form the server's
        // readInt expects.
        stream.write(new byte[] {0, 0, (byte) 0x9c, 0x40}, 0, 4);
        stream.write(data, 0, data.length);
        byte[] back = new byte[data.length];
        int got = 0;
        // The echo may come back in pieces, so reading goes on until all bytes are in or a read
        // returns 0.
        for (int n; got < back.length && (n = stream.read(back, got, back.length - got)) > 0; ) {
            got += n;
        }
        assertArrayEquals(data, back);
        stream.dispose();
    }

    @Test
    public void aRefusedCertificateEndsTheHandshake() throws Exception {
        // With the callback refusing, the test expects the first write to throw
        // TruncatedRecordException rather than send the byte.
        SessionManager stream = connect(false);
        try {
            stream.write(new byte[] {1}, 0, 1);
            fail("the refused certificate was accepted");
        } catch (TruncatedRecordException expected) {
        }
    }

    @Test
    public void onlyAesAndTripleDesSuitesAreOfferedOrAccepted() {
        // Called with 192 and then 48, the factory is expected to give TLS names for the first and
        // SSL names for the second, each in the order AES 256, AES 128, 3DES.
        assertArrayEquals(new String[] {"TLS_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA",
                "TLS_RSA_WITH_3DES_EDE_CBC_SHA"}, CipherSuiteFactory.createCipherSuites(false, 192).getNames().toArray());
        assertArrayEquals(new String[] {"SSL_RSA_WITH_AES_256_CBC_SHA", "SSL_RSA_WITH_AES_128_CBC_SHA",
                "SSL_RSA_WITH_3DES_EDE_CBC_SHA"}, CipherSuiteFactory.createCipherSuites(false, 48).getNames().toArray());
    }

    /** The socket as the library's stream. */
    private static final class SocketStream extends AsyncStream {
        /**
         * Adapts the socket's blocking streams to the library's stream: reads turn end of stream
         * into 0, each write flushes at once, and seeking and length do nothing.
         */
        private final InputStream in;
        private final OutputStream out;

        SocketStream(Socket socket) throws IOException {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            try {
                // in.read returns -1 at end of stream; Math.max turns that into 0, which ends the
                // test's read loop.
                return Math.max(0, in.read(buffer, offset, count));
            } catch (IOException e) {
                // An IOException is wrapped unchecked, since these overrides declare no checked
                // exceptions.
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            try {
                out.write(buffer, offset, count);
                // Flushing after each write sends every record at once, so the peer is never left
                // waiting on bytes held in a buffer.
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * There is nothing to flush here because write has already flushed.
         */
        @Override
        public void flush() {
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        /**
         * A socket cannot seek, so canSeek is false and length, position and seek return 0 and
         * ignore what they are given.
         */
        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long value) {
        }

        @Override
        public void setLength(long value) {
        }

        @Override
        public long seek(long offset, int origin) {
            return 0;
        }
    }
}
