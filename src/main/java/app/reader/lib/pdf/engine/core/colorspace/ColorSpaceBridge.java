/*
 * Builds two CachingTransforms from the same pair of profile streams. toRgbFunction gets the out
 * profile first and then the in profile, while fromRgbFunction gets them in the reverse order.
 * Each stream is added in its own try block, so one bad profile is replaced without affecting the
 * other.
 */
package app.reader.lib.pdf.engine.core.colorspace;

import color.icc.CachingTransform;
import color.icc.ColorTransform;
import color.icc.InvalidTagException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.IccProfiles;
import render.node.GroupNode;
import app.file.ByteStream;

import java.awt.color.ColorSpace;

/**
 * Four-component CMYK color space backed by transforms between two profiles;
 * a profile that cannot be read falls back to the default one.
 */
public class ColorSpaceBridge extends ColorSpace {
    /**
        ColorTransform to convert RGB to CMYK
    */
    private ColorTransform fromRgbFunction;

    /**
        ColorTransform to convert CMYK to RGB
    */
    private ColorTransform toRgbFunction;

    public ColorSpaceBridge(GroupNode outColor, GroupNode inColor) {
        // The space always declares itself four-component CMYK, whatever profiles are passed in.
        super(ColorSpace.TYPE_CMYK, 4);
        ByteStream stream1 = outColor.getNode();
        ByteStream stream2 = inColor.getNode();
        // Both streams are fetched once and reused by both transforms, so a profile that fails is
        // tried twice, once for each transform.
        this.toRgbFunction = new CachingTransform();
        try {
            this.toRgbFunction.addStream(stream1);
        } catch(InvalidTagException e) {
            // The fallback depends on position, not on the failed profile: the out stream is
            // always replaced by the CMYK profile, and the in stream by sRGB.
            this.toRgbFunction.addStream(IccProfiles.loadCmykProfile().getNode());
        }

        try {
            this.toRgbFunction.addStream(stream2);
        } catch(InvalidTagException e) {
            this.toRgbFunction.addStream(IccProfiles.loadSrgbProfile().getNode());
        }

        // Adding the in stream first here reverses the direction set for toRgbFunction.
        this.fromRgbFunction = new CachingTransform();

        try {
            this.fromRgbFunction.addStream(stream2);
        } catch(InvalidTagException e) {
            this.fromRgbFunction.addStream(IccProfiles.loadSrgbProfile().getNode());
        }

        try {
            this.fromRgbFunction.addStream(stream1);
        } catch(InvalidTagException e) {
            this.fromRgbFunction.addStream(IccProfiles.loadCmykProfile().getNode());
        }

    }

    /** Converts four CMYK components to sRGB through the out-to-in transform. */
    @Override
    public float[] toRGB(float[] colorvalue) {
        float[] rgb = new float[3];
        this.toRgbFunction.transformFloat(colorvalue, rgb);
        return rgb;
    }

    /** Converts sRGB to four CMYK components through the in-to-out transform. */
    @Override
    public float[] fromRGB(float[] rgbvalue) {
        float[] cmyk = new float[4];
        this.fromRgbFunction.transformFloat(rgbvalue, cmyk);
        return cmyk;
    }

    /** Goes through sRGB, whose conversion to CIEXYZ the platform provides. */
    @Override
    public float[] toCIEXYZ(float[] colorvalue) {
        return ColorSpace.getInstance(ColorSpace.CS_sRGB).toCIEXYZ(toRGB(colorvalue));
    }

    @Override
    public float[] fromCIEXYZ(float[] colorvalue) {
        return fromRGB(ColorSpace.getInstance(ColorSpace.CS_sRGB).fromCIEXYZ(colorvalue));
    }
}
