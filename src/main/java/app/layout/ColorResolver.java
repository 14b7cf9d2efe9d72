/*
 * Reads a field's default appearance string (the DA entry, such as "/Helv 12 Tf 0 g") into the
 * font resource name, the font size and the text colour that appearance builders start from. The
 * operands of the last Tf give the name and size; the last g, rg or k gives the colour, converted
 * to RGB. Without a DA entry the name is empty, the size 0 and the colour black, and callers then
 * apply their own defaults.
 */
package app.layout;

import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.render.color.Color2;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed default appearance of a form field or annotation.
 */
public final class ColorResolver {
	private String label = "";
	private double weight = 0.0;
	private Color2 type = Color2.BLACK;

	/**
	 * Default appearance with no font name, size 0 and black text.
	 */
	public ColorResolver() {
	}

	/**
	 * Parses the DA entry; a missing or non-text entry leaves the defaults.
	 */
	public ColorResolver(PdfObject entry) {
		if (entry == null) {
			return;
		}
		PdfString text = entry.asText();
		if (text != null && text.getString() != null) {
			parse(text.getString());
		}
	}

	private void parse(String appearance) {
		// Operands are collected until an operator is met; only Tf and the colour operators are
		// read, every other operator just drops its operands.
		List<String> operands = new ArrayList<String>();
		for (String token : appearance.trim().split("\\s+")) {
			if (token.isEmpty()) {
				continue;
			}
			char first = token.charAt(0);
			if (first == '/' || first == '-' || first == '+' || first == '.' || Character.isDigit(first)) {
				operands.add(token);
				continue;
			}
			int n = operands.size();
			if ("Tf".equals(token) && n >= 2) {
				String name = operands.get(n - 2);
				this.label = name.startsWith("/") ? name.substring(1) : name;
				this.weight = toNumber(operands.get(n - 1));
			} else if ("g".equals(token) && n >= 1) {
				int gray = toByte(toNumber(operands.get(n - 1)));
				this.type = new Color2(gray, gray, gray);
			} else if ("rg".equals(token) && n >= 3) {
				this.type = new Color2(toByte(toNumber(operands.get(n - 3))), toByte(toNumber(operands.get(n - 2))),
						toByte(toNumber(operands.get(n - 1))));
			} else if ("k".equals(token) && n >= 4) {
				double c = toNumber(operands.get(n - 4));
				double m = toNumber(operands.get(n - 3));
				double y = toNumber(operands.get(n - 2));
				double k = toNumber(operands.get(n - 1));
				this.type = new Color2(toByte((1 - c) * (1 - k)), toByte((1 - m) * (1 - k)), toByte((1 - y) * (1 - k)));
			}
			operands.clear();
		}
	}

	private static double toNumber(String token) {
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	// Maps a colour component in 0..1 to 0..255, clamping values outside the range.
	private static int toByte(double component) {
		return (int) Math.round(Math.max(0.0, Math.min(1.0, component)) * 255);
	}

	/**
	 * Font resource name without the leading slash, or an empty string.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Font size; 0 means auto size.
	 */
	public double getWeight() {
		return this.weight;
	}

	/**
	 * Text colour.
	 */
	public Color2 getType() {
		return this.type;
	}
}
