/*
 * The sound object of a sound annotation: the stream dictionary found under the annotation's
 * Sound entry, kept as it was read.
 */
package app.layout;

import app.codec.number.ArrayHolder;

final class Sound {
	private final ArrayHolder stream;

	Sound(ArrayHolder stream) {
		this.stream = stream;
	}
}
