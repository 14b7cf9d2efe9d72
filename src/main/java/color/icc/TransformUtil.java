/*
 * Helpers for the colour transforms: a factory that maps a numeric type to a transform subclass,
 * clamps and a tolerance check on float channels, and lookups from colour-space and profile-class
 * signatures to channel counts and names. Instances also carry a copied tag entry and an optional
 * transform, which the static helpers never use.
 */
package color.icc;

import app.array2.MessageFormat;
import psd.error.NotSupportedException;

class TransformUtil {

	public TagEntry getTags() {
		return tags;
	}

	public TagType getTransform() {
		return transform;
	}

	public void setTransform(TagType transform) {
		this.transform = transform;
	}

	private TagEntry tags = new TagEntry();

	private TagType transform;

	public TransformUtil(TagEntry entry) {
		// The entry's contents are copied into a TagEntry owned by this object rather than kept by
		// reference.
		entry.copyTo(tags);
		transform = null;
	}

	/**
	 * Types 0 and 6 ignore ttype, and types 1 and 2 both build a LutTransform from it; any other
	 * type throws.
	 */
	public static ColorTransform2 createTransform(int type, final TagType ttype) {
		switch (type) {
		
		case 0: 
			return new MatrixCurveTag();
			
		case 1:		
		case 2:		
			return new LutTransform(ttype);
			
		case 6: 
			return new PcsLabTransform();
			
		default: 
			throw new NotSupportedException(MessageFormat.formatInvariant("Not supported transformation type: {0}", type));
			
		}
	}

	public static float clamp01(float v) {
		return (v < 0) ? 0.0f : (v > 1.0f) ? 1.0f : v;
	}

	public static float clampNonNegative(float v) {
		return (v < 0) ? 0.0f : v;
	}

	public static void clampAll(float[] color) {
		for (int i = 0; i < 3; i++) {
			color[i] = clamp01(color[i]);
		}
	}

	public static boolean isOne(float v) {
		// Accepts values strictly within 1e-7 of 1.
		return (v > 0.9999999f && v < 1.0000001f);
	}

	public static boolean isPcsSpace(int space) {
		// 'XYZ ' or 'Lab '
		return (space == 1482250784) || (space == 1281450528);
	}

	public static boolean isSpecialSpace(int space) {
		// 'CMYK' or '4CLR'
		return (space == 1129142603) || (space == 876825682);
	}

	/**
	 * Spaces that create accepts, such as CMY or HLS, still throw here.
	 */
	public static byte channelCount(int colorSpace) {
		
		switch (colorSpace) {
		case 1482250784: // 'XYZ '
		case 1281450528: // 'Lab '
		case 1380401696: // 'RGB '
			return 3;
			
		case 1129142603: // 'CMYK'
			return 4;
			
		case 1196573017: // 'GRAY'
			return 1;
			
		default:
			throw new NotSupportedException(MessageFormat.formatInvariant("Not supported ColorSpace: {0}", colorSpace));
			
		}
	}
	
	public static String profileClassName(int classSign) {
		switch (classSign) {
			case 1935896178: // 'scnr'
				return "InputClass";
			case 1835955314: // 'mntr'
				return "DisplayClass";
			case 1886549106: // 'prtr'
				return "OutputClass";
			case 1818848875: // 'link'
				return "LinkClass";
			case 1633842036: // 'abst'
				return "AbstractClass";
			case 1936744803: // 'spac'
				return "ColorSpaceClass";
			case 1852662636: // 'nmcl'
				return "NamedColorClass";
			default:
				throw new NotSupportedException("Invalid ProfileClassSignature");
		}
	}
}
