/*
 * Writes a solid-fill settings block made of a header and then a descriptor holding one RGB color
 * entry. The color, label and class key are set on the object beforehand and only read by
 * writeBody.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * A version of the Solid Fill block that stores a descriptor that
 * describes settings for a solid fill in a layer.
 * 
 *
 */
public class SettingsRecord extends AbstractFixedBlock {

	private BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2 color;
	private String label;
	private ClassId keyTag;

	/**
	 * Defaults let writeBody run without any setter being called: a new Color2, a single
	 * NUL-character label and a class key named null.
	 */
	public SettingsRecord() {
		this.color = new Color2();
		this.label = "\0";
		this.keyTag = new ClassId("null");
	}

	@Override
	public final void writeBody(SubStream writer, int margin) {
		writeHeader(writer);
		long begin = writer.getPosition();

		// The descriptor opens with the value 16, then the label as a Unicode string, then the
		// class key, then an item count of 1 that matches the single color entry written below.
		writer.writeAll(app.geometry.ByteConverter.intToBytes(16));
		app.codec.reader.PsdUtil.writeUnicodeString(writer, label);
		keyTag.write(writer);
		writer.writeAll(app.geometry.ByteConverter.intToBytes(1)); // 1 item
		BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2 settings = color.copy();
		psd.descriptor.effects.PropertyConverter.createRgb(settings.getRed(), settings.getGreen(),
				settings.getBlue()).writeKeyed(writer);

		math.spline.AlignUtil.padToAlign(writer, begin);
	}

	public final void setLabelAndKey(String label, ClassId keyTag) {
		this.label = label;
		this.keyTag = keyTag;
	}

	@Override
	public final int getLength() {
		return 112;
	}

	public final Color2 getSettings() {
		return color.copy();
	}

	public final void setSettings(Color2 value) {
		color = value.copy();
	}

	@Override
	public final int getId() {
		return 1399800687;
	}

	@Override
	public final int getSignature() {
		return 943868237;
	}
}
