/*
 * Holds mutable image conversion settings with fixed defaults. copy duplicates every field and
 * gives the copy its own options matrix through Matrix.copy, while colors, color spaces and
 * pixelFormat stay shared references. Callers read and set values through plain accessors, which
 * do no validation.
 */
package pdf.writer;

import drawing.paint.ArgbColor;
import drawing.paint.Matrix;

final class ImageParams
{
	private ArgbColor predictorType;
	private Matrix options;
	private PdfFont pixelFormat;
	private ColorSpace2 outputColorSpace;
	private ColorSpace2 inputColorSpace;
	private ArgbColor backgroundColor;
	private float dpi;
	private float scaleX;
	private float scaleY;
	private int colorDepth;
	private int width;
	private int height;
	private float strength;
	private float quality;
	private float threshold;
	private float tolerance;

	/**
	 * Defaults: gray input and output spaces, black background and predictor, scale 1 on both
	 * axes, threshold 1 and tolerance 10. Numeric fields not named here start at zero, and
	 * pixelFormat starts as null.
	 */
	ImageParams()
	{
		options = new Matrix();
		outputColorSpace = ColorSpace2.deviceGray();
		inputColorSpace = ColorSpace2.deviceGray();
		predictorType = ArgbColor.BLACK;
		backgroundColor = ArgbColor.BLACK;
		scaleX = 1f;
		scaleY = 1f;
		threshold = 1f;
		tolerance = 10f;
	}

	/**
	 * Every scalar is copied by value. The final options assignment replaces the shared matrix
	 * with options.copy(), so changes to the copy's matrix do not reach this instance.
	 */
	final ImageParams copy()
	{
		ImageParams copy = new ImageParams();
		copy.height = height;
		copy.colorDepth = colorDepth;
		copy.threshold = threshold;
		copy.tolerance = tolerance;
		copy.scaleY = scaleY;
		copy.predictorType = predictorType;
		copy.inputColorSpace = inputColorSpace;
		copy.scaleX = scaleX;
		copy.backgroundColor = backgroundColor;
		copy.outputColorSpace = outputColorSpace;
		copy.quality = quality;
		copy.pixelFormat = pixelFormat;
		copy.strength = strength;
		copy.dpi = dpi;
		copy.width = width;
		copy.options = options;
		copy.options = options.copy();

		return copy;
	}

	final int getWidth()
	{
		return width;
	}

	final int getHeight()
	{
		return height;
	}

	final int getColorDepth()
	{
		return colorDepth;
	}

	final void setWidth(int value_)
	{
		width = value_;
	}

	final void setHeight(int value_)
	{
		height = value_;
	}

	final void setColorDepth(int value_)
	{
		colorDepth = value_;
	}

	final void setBackground(ArgbColor color_)
	{
		backgroundColor = color_;
	}

	final ArgbColor getBackground()
	{
		return backgroundColor;
	}

	final PdfFont getPixelFormat()
	{
		return pixelFormat;
	}

	final void setPixelFormat(PdfFont value_)
	{
		pixelFormat = value_;
	}

	final float getQuality()
	{
		return quality;
	}

	final void setQuality(float value_)
	{
		quality = value_;
	}

	final float getStrength()
	{
		return strength;
	}

	final void setStrength(float value_)
	{
		strength = value_;
	}

	final ColorSpace2 getOutputColorSpace()
	{
		return outputColorSpace;
	}

	final void setOutputColorSpace(ColorSpace2 value_)
	{
		outputColorSpace = value_;
	}

	final ColorSpace2 getInputColorSpace()
	{
		return inputColorSpace;
	}

	final void setInputColorSpace(ColorSpace2 value_)
	{
		inputColorSpace = value_;
	}

	final float getThreshold()
	{
		return threshold;
	}

	final void setThreshold(float value_)
	{
		threshold = value_;
	}

	final float getTolerance()
	{
		return tolerance;
	}

	final void setTolerance(float value_)
	{
		tolerance = value_;
	}

	final float getDpi()
	{
		return dpi;
	}

	final void setDpi(float value_)
	{
		dpi = value_;
	}

	final float getScaleX()
	{
		return scaleX;
	}

	final void setScaleX(float value_)
	{
		scaleX = value_;
	}

	final float getScaleY()
	{
		return scaleY;
	}

	final void setScaleY(float value_)
	{
		scaleY = value_;
	}

	/**
	 * Returns the live matrix rather than a copy, so changes made through it alter these settings.
	 */
	final Matrix getOptions()
	{
		return options;
	}

	final ArgbColor getPredictorType()
	{
		return predictorType;
	}

	final void setPredictorType(ArgbColor value_)
	{
		predictorType = value_;
	}
}
