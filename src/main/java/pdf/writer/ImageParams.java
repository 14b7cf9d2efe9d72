/*
 * The graphics state that GraphicsOperators tracks while it writes a content stream, so that an
 * operator is written only when the requested value differs from the current one. Defaults follow
 * the PDF initial graphics state: identity CTM, DeviceGray black for stroking and filling, both
 * alphas 1, line width 1, miter limit 10, and zero for the text and line-style values; the font
 * starts unset. copy duplicates every value and gives the copy its own CTM, so the state can be
 * saved on q and restored on Q.
 */
package pdf.writer;

import drawing.paint.ArgbColor;
import drawing.paint.Matrix;

final class ImageParams
{
	private ArgbColor strokeColor;
	private Matrix ctm;
	private PdfFont font;
	private ColorSpace2 strokeColorSpace;
	private ColorSpace2 fillColorSpace;
	private ArgbColor fillColor;
	private float fontSize;
	private float fillAlpha;
	private float strokeAlpha;
	private int lineJoin;
	private int renderMode;
	private int lineCap;
	private float charSpacing;
	private float leading;
	private float lineWidth;
	private float miterLimit;

	ImageParams()
	{
		ctm = new Matrix();
		strokeColorSpace = ColorSpace2.deviceGray();
		fillColorSpace = ColorSpace2.deviceGray();
		strokeColor = ArgbColor.BLACK;
		fillColor = ArgbColor.BLACK;
		fillAlpha = 1f;
		strokeAlpha = 1f;
		lineWidth = 1f;
		miterLimit = 10f;
	}

	final ImageParams copy()
	{
		ImageParams copy = new ImageParams();
		copy.lineCap = lineCap;
		copy.lineJoin = lineJoin;
		copy.lineWidth = lineWidth;
		copy.miterLimit = miterLimit;
		copy.strokeAlpha = strokeAlpha;
		copy.strokeColor = strokeColor;
		copy.fillColorSpace = fillColorSpace;
		copy.fillAlpha = fillAlpha;
		copy.fillColor = fillColor;
		copy.strokeColorSpace = strokeColorSpace;
		copy.leading = leading;
		copy.font = font;
		copy.charSpacing = charSpacing;
		copy.fontSize = fontSize;
		copy.renderMode = renderMode;
		copy.ctm = ctm.copy();
		return copy;
	}

	final int getRenderMode()
	{
		return renderMode;
	}

	final void setRenderMode(int value)
	{
		renderMode = value;
	}

	final int getLineCap()
	{
		return lineCap;
	}

	final void setLineCap(int value)
	{
		lineCap = value;
	}

	final int getLineJoin()
	{
		return lineJoin;
	}

	final void setLineJoin(int value)
	{
		lineJoin = value;
	}

	final ArgbColor getFillColor()
	{
		return fillColor;
	}

	final void setFillColor(ArgbColor value)
	{
		fillColor = value;
	}

	final ArgbColor getStrokeColor()
	{
		return strokeColor;
	}

	final void setStrokeColor(ArgbColor value)
	{
		strokeColor = value;
	}

	final PdfFont getFont()
	{
		return font;
	}

	final void setFont(PdfFont value)
	{
		font = value;
	}

	final float getFontSize()
	{
		return fontSize;
	}

	final void setFontSize(float value)
	{
		fontSize = value;
	}

	final float getLeading()
	{
		return leading;
	}

	final void setLeading(float value)
	{
		leading = value;
	}

	final float getCharSpacing()
	{
		return charSpacing;
	}

	final void setCharSpacing(float value)
	{
		charSpacing = value;
	}

	final ColorSpace2 getStrokeColorSpace()
	{
		return strokeColorSpace;
	}

	final void setStrokeColorSpace(ColorSpace2 value)
	{
		strokeColorSpace = value;
	}

	final ColorSpace2 getFillColorSpace()
	{
		return fillColorSpace;
	}

	final void setFillColorSpace(ColorSpace2 value)
	{
		fillColorSpace = value;
	}

	final float getLineWidth()
	{
		return lineWidth;
	}

	final void setLineWidth(float value)
	{
		lineWidth = value;
	}

	final float getMiterLimit()
	{
		return miterLimit;
	}

	final void setMiterLimit(float value)
	{
		miterLimit = value;
	}

	final float getFillAlpha()
	{
		return fillAlpha;
	}

	final void setFillAlpha(float value)
	{
		fillAlpha = value;
	}

	final float getStrokeAlpha()
	{
		return strokeAlpha;
	}

	final void setStrokeAlpha(float value)
	{
		strokeAlpha = value;
	}

	/**
	 * Returns the live matrix rather than a copy, so operators that change the CTM update it here.
	 */
	final Matrix getCtm()
	{
		return ctm;
	}
}
