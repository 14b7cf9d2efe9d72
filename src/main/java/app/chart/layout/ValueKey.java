/*
 * A value key that holds its own rectangle plus either text or an index, along with kind and style
 * codes. equals and hashCode cover all six fields, so keys can be matched or hashed by value. The
 * text constructor gives kind 0 and style 0, and drops the first character when
 * UrlChars.hasFragment accepts the template, marking it numeric. The index constructor gives kind
 * 1 and style 7, and ofStyle builds on it, then replaces the style and resets the index to -1.
 */
package app.chart.layout;

import app.array2.Booleans;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.canvas.FloatRect;
import canvas.model.UrlChars;

public class ValueKey {
	private final FloatRect bounds;
	private boolean numeric;
	private String text;
	private int type;
	private int style;
	private int index;
	
	public ValueKey(FloatRect targetSize, String tmpl) {
		this.bounds = FloatRect.DEFAULT.copyRect();
		targetSize.copyInto(this.bounds);
		if (UrlChars.hasFragment(tmpl)) {
			this.numeric = true;
			this.text = StringUtils2.substringFrom(tmpl, 1);
		} else {
			this.numeric = false;
			this.text = tmpl;
		}
		this.type = 0;
		this.style = 0;
		this.index = -1;
	}
	
	/**
	 * The text field stays null in this form; equals handles that through equalsOrSame, and
	 * hashCode maps null text to 0.
	 */
	public ValueKey(FloatRect bounds, int index) {
		this.bounds = FloatRect.DEFAULT.copyRect();
		this.type = 1;
		this.style = 7;
		bounds.copyInto(this.bounds);
		this.numeric = true;
		this.index = index;
	}
	
	public static ValueKey ofStyle(FloatRect rect, int style) {
		ValueKey key = new ValueKey(rect, 0);
		key.type = 1;
		key.style = style;
		key.numeric = true;
		key.index = -1;
		return key;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public FloatRect getBounds() {
		return bounds;
	}

	public String getText() {
		return text;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Returns the type field, which the constructors set to 0 or 1.
	 */
	public int getKind() {
		return type;
	}
	
	/**
	 * Returns the style field, not type, despite the getter's name.
	 */
	public int getType() {
		return style;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.isSame(null, obj)) return false;
		if (ObjectUtil.isSame(this, obj)) return true;
		if (ObjectUtil.classOf(obj) != ObjectUtil.classOf(this)) return false;
		ValueKey tq = (ValueKey)obj;
		return this.bounds.equals(tq.bounds)
				&& Booleans.areEqual(this.numeric, tq.numeric)
				&& StringUtils2.equalsOrSame(this.text, tq.text)
				&& this.type == tq.type 
				&& this.style == tq.style
				&& this.index == tq.index
		;
	}

	@Override
	public int hashCode() {
		// Each field is folded in with multiply-by-397 then XOR, covering the same fields equals
		// compares, so equal keys hash alike.
		int hash = bounds.hashCode();
		hash = (hash * 397) ^ Booleans.toInt(numeric);
		hash = (hash * 397) ^ (text != null ? text.hashCode() : 0);
		hash = (hash * 397) ^ this.type;
		hash = (hash * 397) ^ this.style;
		hash = (hash * 397) ^ this.index;
		return hash;
	}
}
