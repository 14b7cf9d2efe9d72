/*
 * An annotation that wraps, when built, the document under its Sound entry.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class SoundItem extends OpacityAnnotation {
	private Sound sound;

	SoundItem(PdfStringModel model, SignatureContext page) {
		super(model, page);
		sound = new Sound(model.asDictionary().getValueOf("Sound").asStream());
	}

}
