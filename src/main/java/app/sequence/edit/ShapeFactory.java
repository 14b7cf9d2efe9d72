/*
 * Item factory that delegates font, pen and scale-settings conversion to static converter classes
 * and returns each result as a Duplicable. It also supplies a code mapping and fixed length
 * bounds.
 */
package app.sequence.edit;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import app.imaging.engine.core.internal.shared.converters.BrushConverter;
import app.imaging.engine.core.internal.shared.converters.FontConverter;
import app.imaging.engine.core.internal.shared.converters.PenConverter;
import app.graphics.recorder.ItemFactory;
import app.render.emf.Duplicable;

public class ShapeFactory implements ItemFactory {

	@Override
	public int codeFor(int aCodeId) {
		// Maps 1 to 2 and every other id, including 0 and negatives, to 1.
		return aCodeId == 1 ? 2 : 1;
	}

	@Override
	public Duplicable fromSource(FontDescriptor aDescriptor) {
		return FontConverter.convertFont(aDescriptor);
	}

	@Override
	public Duplicable fromStream(Pen aPen) {
		// Every pen goes through the solid-pen converter, whatever its style.
		return PenConverter.convertSolidPen(aPen);
	}

	@Override
	public Duplicable fromReader(ScaleSettings aSettings) {
		return BrushConverter.toBrushRecord(aSettings);
	}

	@Override
	public int maxLength() {
		return -2147483640;
	}

	@Override
	public int minLength() {
		return -2147483643;
	}
}
