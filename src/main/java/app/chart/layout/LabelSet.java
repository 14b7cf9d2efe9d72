/*
 * A visitable element that holds a list of label strings, a font, an optional fixed size and a
 * count. getBounds uses the fixed size at getLocation when that size is non-empty. Otherwise it
 * measures each label's outline with the font and sizes a box to the widest and tallest, padded on
 * the right.
 */
package app.chart.layout;

import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.codec.stream.FontManager;
import app.collections2.ResizableList;
import drawing.paint.MeasuredFont;
import image.png.util.Registered;

@Registered
public class LabelSet extends Element2 {
	/**
	 * One shared default font is created when the class loads and is used by every set until
	 * setFont replaces it.
	 */
	private static final MeasuredFont DEFAULT_FONT = FontManager.getInstance().createFontNoFallback("Times New Roman", 12, 0);
	private int count;
	private ResizableList<String> labels;
	private MeasuredFont font = DEFAULT_FONT;
	private FloatSize bounds = FloatSize.DEFAULT.copy();
	
	@Override
	public void accept(ElementVisitor i) {
		if (isVisible()) {
			i.visitLabelSet(this);
		}
	}

	public void setLabels(ResizableList<String> v) {
		this.labels = v;
	}

	/**
	 * Fills this set's bounds from d through copyInto; a non-empty result makes getBounds skip text
	 * measurement.
	 */
	public void applyTo(FloatSize d) {
		d.copyInto(this.bounds);
	}

	public void setCount(int n) {
		this.count = n;
	}

	public void setFont(MeasuredFont font) {
		this.font = font;
	}
	
	public FloatSize getSize() {
		return this.bounds;
	}
	
	@Override
	public FloatRect getBounds() {
		if (!this.bounds.isEmpty()) return new FloatRect(getLocation(), this.bounds);
		// Starting both maxima at the font size keeps the box at least that big; with size 12 and
		// outlines 30x10 and 45x14, the result is 48.5 wide and 14 high.
		float maxWidth = this.font.getSize();
		float maxHeight = this.font.getSize();
		// Reaching this loop needs setLabels to have been called, because the labels list is only
		// ever set there.
		for (int i = 0, count = this.labels.size(); i < count; i++) {
			String label = this.labels.get5(i);
			FloatSize bounds = this.font.createOutline(label);
			if (bounds.getWidth() > maxWidth) {
				maxWidth = bounds.getWidth();
			}
			if (bounds.getHeight() > maxHeight) {
				maxHeight = bounds.getHeight();
			}
		}
		FloatRect r = new FloatRect(getLocation(), new FloatSize(maxWidth + 3.5f, maxHeight));
		return r;
	}

	public int getCount() {
		return this.count;
	}

	public ResizableList<String> getLabels() {
		return this.labels;
	}

	public MeasuredFont getFont() {
		return font;
	}
}
