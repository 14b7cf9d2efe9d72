/*
 * Registers the handshake name table with BitFlags once, when the class is initialized; the class
 * can't be instantiated.
 */
package tls.handshake.messages;

import image.png.util.Registered;

@Registered
public final class HandshakeTypeRegistry extends image.png.util.BitFlags {

	private HandshakeTypeRegistry() {
	}

	static {
		image.png.util.BitFlags.register(new HandshakeTypeTable(HandshakeTypeRegistry.class, Byte.class));
	}
}
