/*
 * Builds a colour transform for one profile and direction, and optionally corrects PCS values with
 * a per-channel scale and offset. create picks a subclass from the profile's A2B0 or B2A0 tag and
 * its colour spaces, then stores profile, direction and transform type. prepare must run after
 * that, because it reads all three to fill scale and offset. Subclasses call preProcess on input
 * and postProcess on output, so the correction always lands on the PCS side of the transform.
 */
package color.icc;

import app.array2.MessageFormat;
import app.arrays.TypeUtil;
import psd.error.NotSupportedException;

abstract class ColorTransform2 {

	private boolean inverse;
	private IccProfileReader profile;
	private int transformType;
	/**
	 * Stays false unless prepare fills scale and offset, so for profiles that need no correction
	 * pre- and postProcess do nothing.
	 */
	private boolean matrixReady = false;
	public abstract void transform(float[] color);
	public boolean isLutBased()
	{
		return false;
	}
	
	public void prepare()
	{
		if (transformType == 0)
		{
			long version = TypeUtil.asRadixDigits(profile.getHeader().version, 10);

			// profiles older than version 4.0
			if (version < 0x4000000L) {
				matrixReady = true;
				scale[0] = 0.9965153f ;
				scale[1] = 0.9965269f ;
				scale[2] = 0.9965208f ;
				offset[0] = 0.0016800256f;
				offset[1] = 0.0017365766f;
				offset[2] = 0.0014350219f;

				// The constants are used unchanged when inverse is true. Otherwise x*s+o is
				// inverted to x/s - o/s: scale 0.9965153 becomes about 1.0035, and offset
				// 0.0016800256 becomes about -0.001686.
				if (!inverse) {
					scale[0] = 1.0f / scale[0];
					scale[1] = 1.0f / scale[1];
					scale[2] = 1.0f / scale[2];
					offset[0] = -offset[0] * scale[0];
					offset[1] = -offset[1] * scale[1];
					offset[2] = -offset[2] * scale[2];
				}
			}	
		} else if (transformType == 3) {
			// 'wtpt' (media white point) tag
			TagType whitePoint = profile.getTag(2004119668);
		
			// A missing wtpt tag, or one parsed by another parser type, throws. A white point
			// equal to the header illuminant leaves matrixReady false.
			if (whitePoint != null && TypeUtil.isInstance(whitePoint, XyzTagParser.class)) 	{
				XyzTagParser xtype = (XyzTagParser) whitePoint;
				if (XyzColor.notEquals(xtype.getXyz(), profile.getHeader().illuminant)) 
				{
					matrixReady = true;
					// Each channel is scaled by white point over illuminant, with no offset; for
					// example, x 0.95 over 0.9642 gives about 0.9853. The ratio is inverted when
					// inverse is false.
					scale[0] = xtype.getXyz().x / profile.getHeader().illuminant.x;
					scale[1] = xtype.getXyz().y / profile.getHeader().illuminant.y;
					scale[2] = xtype.getXyz().z / profile.getHeader().illuminant.z;
					if (!inverse) {
						scale[0] = 1.0f / scale[0];
						scale[1] = 1.0f / scale[1];
						scale[2] = 1.0f / scale[2];
					}
					offset[0] = offset[1] = offset[2] = 0.0f;
				}				
			} 
			else 
			{
				throw new XyzColorSpace();
			}
		}
	}

	private float[] scale = new float[3];
	private float[] offset = new float[3];

	private void applyTransform(float[] color) {

		// PCS is 'Lab '
		if (profile.getHeader().pcs == 1281450528) { 		
			// LUT-based subclasses use the labV2 and encoded conversions instead, but the scaling
			// itself always happens in XYZ.
			if (isLutBased()) {			
				ColorConversion.labV2ToXyz(color, false); 
			} else { 
				ColorConversion.labToXyz(color, false); 
			}
		}

		color[0] = color[0] * scale[0] + offset[0];
		color[1] = color[1] * scale[1] + offset[1];
		color[2] = color[2] * scale[2] + offset[2];

		// A negative offset can push small values below zero, so each channel is floored at zero
		// before any conversion back to Lab.
		color[0] = TransformUtil.clampNonNegative(color[0]);
		color[1] = TransformUtil.clampNonNegative(color[1]);
		color[2] = TransformUtil.clampNonNegative(color[2]);

		if (profile.getHeader().pcs == 1281450528) { 
			if (isLutBased()) { ColorConversion.xyzToLabEncoded(color, false); }
			
			else { 
				ColorConversion.xyzToLab(color, false); 
			}
		}
	}

	public static ColorTransform2 create(IccProfileReader profile, boolean inverse, int transformType) {

		// Type 3 reads the same indexed tag as type 1; every other type uses its own number as the
		// tag index.
		int tagIndex = transformType;
		if (transformType == 3) {
			tagIndex = 1;
		}
		TagType tag = null;
		ColorTransform2 transform = null;
		int type = 0;
		int colorSpace;

		if (inverse) {
			// 'A2B0'
			type = 1093812784;
			// If no tag matches the key built from the base signature and the index, the plain
			// base signature is tried.
			tag = profile.getTag(TypeUtil.parseRadixDigits(TypeUtil.asRadixDigits(type, 10) + TypeUtil.asRadixDigits(tagIndex, 10), 10));

			if (tag == null) {
				tag = profile.getTag(type);
			}
			if (tag != null) {
				colorSpace = profile.getHeader().colorSpace;

				// The listed spaces map to type 1 and CMYK or 4CLR to type 2; createTransform
				// builds a LutTransform for both, and any other space throws.
				switch (colorSpace) {					
				case 860048466:  // '3CLR'
				case 1129142560: // 'CMY '
				case 1212961568: // 'HLS '
				case 1213421088: // 'HSV '
				case 1281450528: // 'Lab '
				case 1282766368: // 'Luv '
				case 1380401696: // 'RGB '
				case 1482250784: // 'XYZ '
				case 1497588338: // 'YCbr'
				case 1501067552: // 'Yxy '
					type = 1;
					break;
				case 876825682:  // '4CLR'
				case 1129142603: // 'CMYK'
					type = 2;
					break;
				default:
					throw new NotSupportedException(MessageFormat.formatInvariant("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
				}

				transform = TransformUtil.createTransform(type, tag);
			}
		} else {
			// 'B2A0'
			type = 1110589744;
			tag = profile.getTag(TypeUtil.parseRadixDigits(TypeUtil.asRadixDigits(type, 10) + TypeUtil.asRadixDigits(tagIndex, 10), 10));

			if (tag == null) {
				tag = profile.getTag(type);
			}
			if (tag != null) {
				colorSpace = profile.getHeader().pcs;
				switch (colorSpace) {
				case 1482250784: // 'XYZ '
				case 1281450528: // 'Lab '
					type = 1;
					break;
				default:
					throw new NotSupportedException(MessageFormat.formatInvariant("Wrong ColorSpace: {0}", profile.getHeader().pcs));
				}
				transform = TransformUtil.createTransform(type, tag);
			}
		}

		// With no LUT tag, only GRAY (PcsLabTransform) and RGB (MatrixCurveTag) are supported, and
		// both get a null tag.
		if (tag == null) {
			colorSpace = profile.getHeader().colorSpace;

			switch (colorSpace) {
			case 1196573017: // 'GRAY'
				type = 6;
				break;
			case 1380401696: // 'RGB '
				type = 0; 
				break;
			default: 
				throw new InvalidTagException();
			}

			transform = TransformUtil.createTransform(type, null);
		}
		if (transform == null) {
			throw new TagParseException();
		}
		// These fields are set only after construction, so a subclass constructor cannot use them.
		transform.profile = profile;
		transform.inverse = inverse;
		transform.transformType = transformType;
		return transform;
	}
	
	public final int getSourceSpace() 	{
		return inverse ? profile.getHeader().colorSpace : profile.getHeader().pcs;
	}
	
	public final int getDestSpace() {
		return inverse ? profile.getHeader().pcs : profile.getHeader().colorSpace;
	}
	
	public final ToneCurve2 getTag(int type) {
		TagType ct = profile.getTag(type);
		if (ct != null && TypeUtil.isInstance(ct, ToneCurve2.class)) {
			return (ToneCurve2) ct;
		} else {
			throw new XyzColorSpace();
		}
	}
	
	public final ToneCurve2 getCurve(int type) {
		ToneCurve2 table = getTag(type);
		// The table holds 2048 samples of the tag curve over 0 to 1; for example, entry 2047 is
		// evaluate(1) and entry 1023 is evaluate(about 0.49976).
		ToneCurve2 curve = new CurveType();		
		curve.setTable(new float [256 * 8]);		
		for (int i = 0; i < 2048; i++) {
			curve.getTable()[i] = table.evaluate(i / 2047.0f);
		}
		return curve;		
	}

	public final boolean isInverse()
	{
		return inverse;
	}

	protected final void preProcess(float[] color) {
		// Only when inverse is false is the input PCS data, so the correction runs before the
		// subclass step.
		if (matrixReady && !inverse) {
			applyTransform(color);
		}
	}

	protected final void postProcess(float[] color) {
		if (matrixReady && inverse) {
			applyTransform(color);
		}
	}

	public final IccProfileReader getProfile()
	{
		return profile;
	}

}
