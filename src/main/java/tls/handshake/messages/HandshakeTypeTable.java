/*
 * Maps handshake message names to numeric codes for BitFlags lookup; HandshakeTypeRegistry builds
 * it for Byte values.
 */
package tls.handshake.messages;

final class HandshakeTypeTable extends image.png.util.BitFlags.MaskFlags {
    HandshakeTypeTable(Class clazz, Class type) {
        super(clazz, type);
        this.addEntry("HelloRequest", 0L);
        this.addEntry("ClientHello", 1L);
        this.addEntry("ServerHello", 2L);
        this.addEntry("Certificate", 11L);
        this.addEntry("ServerKeyExchange", 12L);
        this.addEntry("CertificateRequest", 13L);
        this.addEntry("ServerHelloDone", 14L);
        this.addEntry("CertificateVerify", 15L);
        this.addEntry("ClientKeyExchange", 16L);
        this.addEntry("Finished", 20L);
        // None takes -1, a value outside every other code listed here, so it can't clash with a
        // real message type.
        this.addEntry("None", -1L);
    }
}
