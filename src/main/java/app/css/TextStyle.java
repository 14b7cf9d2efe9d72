/*
 * Holds text drawing settings with defaults: Times New Roman, size 12.001, zero letter and word
 * spacing, opacity 1, and duplicates of the empty default color for fill and stroke.
 */
package app.css;

import app.canvas.ArgbColor;

final class TextStyle
{
	String fontFamily;
	float fontSize;
	float letterSpacing;
	float wordSpacing;
	ArgbColor fillPaint = ArgbColor.EMPTY.duplicate();
	float opacity;
	ArgbColor strokePaint = ArgbColor.EMPTY.duplicate();
	boolean bold;
	int fontWeight;
	boolean italic;
	boolean overline;
	boolean strikeThrough;
	boolean underline;
	
	TextStyle() {
		this.fontFamily = "Times New Roman";
		this.fontSize = 12.001f;
		this.letterSpacing = 0.0f;
		this.wordSpacing = 0.0f;
		this.opacity = 1.0f;
	}
}
