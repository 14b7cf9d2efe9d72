/*
 * Setup connects the stream to a loopback peer and has the peer reply hello to its first datagram;
 * each test then reads that reply, either blocking into a buffer range or after a poll in
 * non-blocking mode.
 */
package app.core.runtime.platform.system.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.socket.AsyncNativeStream;
import auth.ntlm.IpAddress;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import net.jalvovia.cookie.IPEndPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A UDP stream of the code (AsyncNativeStream over DatagramSocketImpl) against a JDK datagram
 * socket on loopback that answers each datagram with "hello".
 */
public class DatagramSocketImplTest {
    /**
     * The peer is bound to a free loopback port picked by passing 0.
     */
    private DatagramSocket peer;
    private AsyncNativeStream stream;

    @Before
    public void connect() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        peer = new DatagramSocket(0, loopback);
        // The 10 second timeout makes setup fail instead of hang if the stream's datagram never
        // arrives.
        peer.setSoTimeout(10000);
        stream = new AsyncNativeStream(2, 2, 17);
        stream.connect(new IPEndPoint(IpAddress.parse(loopback.getHostAddress()), peer.getLocalPort()));
        // One byte is sent first so the peer learns the stream's address and can reply to it.
        assertEquals(1, stream.writeBytes(new byte[] {1}, 0, 1, 0));
        DatagramPacket first = new DatagramPacket(new byte[1], 1);
        peer.receive(first);
        // The reply goes to the sender address taken from the received packet.
        peer.send(new DatagramPacket("hello".getBytes("US-ASCII"), 5, first.getSocketAddress()));
    }

    @After
    public void close() {
        stream.close();
        peer.close();
    }

    @Test(timeout = 10000)
    public void aDatagramIsReadIntoTheRangeGiven() {
        byte[] buffer = new byte[12];
        // Reading up to 8 bytes at offset 4 puts the 5 bytes of hello at indices 4 to 8 and leaves
        // the rest zero.
        assertEquals(5, stream.readBytes(buffer, 4, 8, 0));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 'h', 'e', 'l', 'l', 'o', 0, 0, 0}, buffer);
    }

    @Test(timeout = 10000)
    public void pollAndANonBlockingReadTakeTheWaitingDatagram() {
        // The reply was sent during setup, so the poll finds it waiting and the non-blocking read
        // returns all 5 bytes.
        stream.setBlocking(false);
        assertTrue(stream.applyMode(-1, 0));
        byte[] buffer = new byte[5];
        assertEquals(5, stream.readBytes(buffer, 0, 5, 0));
        assertArrayEquals("hello".getBytes(), buffer);
    }
}
