/*
 * Tests drive NegotiationRequest, obtained from SchemeHandlerRegistry by URI, against a loopback
 * com.sun.net.httpserver server that is created before each test and stopped after it. The /echo
 * handler records each client port and answers with the method and body joined by a colon. The
 * /missing handler answers 404 with a body of known length. One test checks that three POSTs come
 * over a single client connection and that chunked and sized bodies are both read in full. The
 * other checks that connecting to a port nobody listens on raises WebException with status 2.
 */
package app.http.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.errors.web.WebException;
import app.file.ByteStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A request runs through the code's own HTTP engine (service point, pooled connection, response
 * reader) against a local HTTP/1.1 server.
 */
public class NegotiationRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Remote ports the server saw requests come from; a single entry after several requests means
     * the client kept one connection open for all of them.
     */
    private final Set<Integer> clientPorts = new HashSet<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, binding to loopback keeps the server local, and
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            // The request body is read in full so it can be echoed; for example, POST with body
            // "part 1" gives back "POST:part 1".
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply(exchange, 200, 0, (exchange.getRequestMethod() + ":" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, -1, "gone".getBytes(StandardCharsets.UTF_8)));
        server.start();
        // The base URI uses the numeric loopback address and the port the system chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // length 0 makes the server send the body chunked, -1 with its length
    private static void reply(HttpExchange exchange, int status, int length, byte[] body) throws IOException {
        // For /missing the -1 becomes body.length, 4 for "gone", so that reply carries a fixed
        // length instead of being chunked.
        exchange.sendResponseHeaders(status, length == 0 ? 0 : body.length);
        // Closing the response body stream ends the exchange, which for a chunked reply also
        // writes the terminating chunk.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Drains the response stream in 512-byte reads until readBytes returns 0 or less, closes it,
     * and decodes the bytes as UTF-8.
     */
    private static String read(HttpWebResponse response) {
        ByteStream stream = response.getResponseStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while ((n = stream.readBytes(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void requestsShareAConnectionAndReadChunkedAndSizedBodies() {
        // Each pass builds a new request from the registry, so one shared port can only come from
        // the engine reusing a connection across requests.
        for (int i = 0; i < 3; i++) {
            NegotiationRequest request = (NegotiationRequest) SchemeHandlerRegistry.forUriString(base + "/echo");
            request.setMethod("POST");
            byte[] body = ("part " + i).getBytes(StandardCharsets.UTF_8);
            // The body is written into the request stream before getResponse is called.
            request.getRequestStream().write(body, 0, body.length);
            HttpWebResponse response = (HttpWebResponse) request.getResponse();
            assertEquals(200, response.getStatusCode());
            assertEquals("POST:part " + i, read(response));
        }
        // One distinct remote port across the three requests means all three came over the same
        // connection.
        assertEquals(1, clientPorts.size());
        // A fourth request, with a sized body this time; a 404 comes back as a response with a
        // status rather than as an exception.
        HttpWebResponse missing = (HttpWebResponse) ((NegotiationRequest) SchemeHandlerRegistry.forUriString(base + "/missing")).getResponse();
        assertEquals(404, missing.getStatusCode());
        assertEquals("gone", read(missing));
    }

    @Test
    public void aRefusedConnectionFailsTheRequest() throws IOException {
        int port;
        // Binding to port 0 and closing the socket at once yields a loopback port that nothing
        // listens on, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        try {
            ((NegotiationRequest) SchemeHandlerRegistry.forUriString("http://127.0.0.1:" + port + "/")).getResponse();
            fail("a refused connection gave a response");
        } catch (WebException e) {
            assertEquals(2, e.getStatus());
        }
    }
}
