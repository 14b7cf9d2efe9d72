/*
 * Turns a color described by a color-space id, four packed component bytes and an alpha byte into
 * one packed ARGB int. parseColor reads a comma-separated text form into a Dimensions whose height
 * holds the space id and whose stride holds the components, low byte first. toArgb then switches
 * on that id. Most spaces are converted with plain arithmetic, while CMYK, and Lab when a profile
 * is supplied, go through convertViaProfile, which builds a profile-based converter of this class
 * and reads the result back through toBytes. spaceIds is shared static state that links space
 * names to ids.
 */
package app.version;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.collections2.HashDictionary;
import app.geometry.IccProfiles;
import app.geometry.StreamCache;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.graphics.convert.GraphicsConverter;
import app.palette.CdrPalettes;
import app.arrays.TypeUtil;
import image.color.convert.CachedColorConverter;
import imaging.geometry2.Dimensions;

/**
 * Converts color values stored in several color models to packed ARGB.
 */
public class ColorConverter extends CachedColorConverter {
	/**
	 * Maps upper-case space names to the ids that toArgb switches on. Two names share id 1, and
	 * spaceIdOf turns an unknown name into 0.
	 */
	public static HashDictionary<String, Integer> spaceIds = new HashDictionary<String, Integer>();

	static {
		spaceIds.add("CMYK", Integer.valueOf(1));
		spaceIds.add("CMYK100", Integer.valueOf(1));
		spaceIds.add("CMYK255", Integer.valueOf(3));
		spaceIds.add("CMY255", Integer.valueOf(4));
		spaceIds.add("RGB100", Integer.valueOf(5));
		spaceIds.add("HSB", Integer.valueOf(6));
		spaceIds.add("HLS", Integer.valueOf(7));
		spaceIds.add("BW", Integer.valueOf(8));
		spaceIds.add("GRAYSCALE", Integer.valueOf(9));
		spaceIds.add("YIQ255", Integer.valueOf(11));
		spaceIds.add("LAB", Integer.valueOf(12));
		spaceIds.add("RGB255", Integer.valueOf(255));
	}

	/**
	 * Builds a throwaway converter from the source profile to a freshly loaded linked profile. The
	 * linked profile is released in a finally block, so this happens even if initialisation
	 * throws. The caller's source is disposed only if asked, and conversion runs last, so it uses
	 * what initConverter set up rather than the profile streams. The caller decides ownership:
	 * disposeSource is true only when the source was loaded just for this call.
	 */
	private static byte[] convertViaProfile(SubStream source, double[] components, boolean disposeSource) {
		ColorConverter c = new ColorConverter();
		SubStream linked = IccProfiles.loadSrgbProfile().createReader();

		try {
			c.initConverter(source, linked, false, false);
		} finally {
			linked.getStream().dispose();
			StreamCache.release(linked);
			linked.dispose();

			if (disposeSource) {
				source.getStream().dispose();
				source.dispose();
			}
		}

		return c.toBytes(components);
	}

	/**
	 * Decodes three bytes as L (0..255 scaled to 0..100) and a, b (each offset by 128), and
	 * derives three intermediate values from them. Each value is cubed when its cube exceeds
	 * 0.008856, otherwise the linear form is used. The results are scaled by the constants set
	 * below, passed through a 3x3 matrix and the sRGB transfer curve, multiplied by 256 and
	 * clamped to 0..255. Example: bytes 255, 128, 128 give L 100, a 0, b 0, all three values 1,
	 * and linear red about 1.0, so 256, clamped to 255.
	 */
	private static byte[] labToRgb(byte[] labBytes) {
		double[] xyzRgb = new double[6];
		// Each single-element array holds one scalar: the first three receive the scaling
		// constants and the last three the values derived from L, a and b.
		double[] matrix1 = new double[] { xyzRgb[0] };
		double[] matrix2 = new double[] { xyzRgb[1] };
		double[] matrix3 = new double[] { xyzRgb[2] };
		double[] matrix4 = new double[] { xyzRgb[3] };
		double[] matrix5 = new double[] { xyzRgb[4] };
		double[] matrix6 = new double[] { xyzRgb[5] };
		byte _L = labBytes[0];
		byte _a = labBytes[1];
		byte _b = labBytes[2];
		matrix2[0] = 95.047D;
		matrix1[0] = 100.0D;
		matrix3[0] = 108.883D;

		int L = TypeUtil.toInt(((_L & 0xFF) / 2.55D));
		int a = TypeUtil.toInt(((_a & 0xFF) - 128));
		int b = TypeUtil.toInt(((_b & 0xFF) - 128));

		matrix4[0] = ((L + 16.0D) / 116.0D);
		matrix5[0] = (matrix4[0] + a / 500.0D);
		matrix6[0] = (matrix4[0] - b / 200.0D);

		// 0.13793103396892548 is 16 / 116 at float precision
		if (MathOps.pow(matrix4[0], 3.0D) > 0.008856D)
			matrix4[0] = MathOps.pow(matrix4[0], 3.0D);
		else
			matrix4[0] = ((matrix4[0] - 0.13793103396892548D) / 7.787D);

		if (MathOps.pow(matrix5[0], 3.0D) > 0.008856D) {
			matrix5[0] = MathOps.pow(matrix5[0], 3.0D);
		} else {
			matrix5[0] = ((matrix5[0] - 0.13793103396892548D) / 7.787D);
		}

		if (MathOps.pow(matrix6[0], 3.0D) > 0.008856D) {
			matrix6[0] = MathOps.pow(matrix6[0], 3.0D);
		} else {
			matrix6[0] = ((matrix6[0] - 0.13793103396892548D) / 7.787D);
		}

		xyzRgb[0] = matrix1[0];
		xyzRgb[1] = matrix2[0];
		xyzRgb[2] = matrix3[0];
		xyzRgb[3] = matrix4[0];
		xyzRgb[4] = matrix5[0];
		xyzRgb[5] = matrix6[0];

		// X pairs the second constant with the a-derived value, Y pairs the first constant with
		// the L-derived value, and Z pairs the third constant with the b-derived value.
		double X = xyzRgb[1] * xyzRgb[4];
		double Y = xyzRgb[0] * xyzRgb[3];
		double Z = xyzRgb[2] * xyzRgb[5];

		int[] rgb = new int[3];
		int[] rgbBege1 = new int[] { rgb[0] };
		int[] rgbBege2 = new int[] { rgb[1] };
		int[] rgbBege3 = new int[] { rgb[2] };
		X /= 100.0D;
		Y /= 100.0D;
		Z /= 100.0D;
		double var_R = (3.2406D * X + -1.5372D * Y + -0.4986D * Z);
		double var_G = (-0.9689D * X + 1.8758D * Y + 0.0415D * Z);
		double var_B = (X * 0.0557D + Y * -0.204D + Z * 1.057D);

		var_R = var_R > 0.0031308D ? 1.055D * MathOps.pow(var_R, 1.0D / 2.4D) - 0.055D : 12.92D * var_R;

		var_G = var_G > 0.0031308D ? 1.055D * MathOps.pow(var_G, 1.0D / 2.4D) - 0.055D : 12.92D * var_G;

		var_B = var_B > 0.0031308D ? 1.055D * MathOps.pow(var_B, 1.0D / 2.4D) - 0.055D : 12.92D * var_B;

		// Multiplying by 256 lets an input of exactly 1.0 reach 256, which the clamps below bring
		// back to 255.
		rgbBege1[0] = TypeUtil.toInt(var_R * 256.0D);

		rgbBege2[0] = TypeUtil.toInt(var_G * 256.0D);

		rgbBege3[0] = TypeUtil.toInt(var_B * 256.0D);

		if (rgbBege1[0] < 0)
			rgbBege1[0] = 0;
		else if (rgbBege1[0] > 255) {
			rgbBege1[0] = 255;
		}

		if (rgbBege2[0] < 0)
			rgbBege2[0] = 0;
		else if (rgbBege2[0] > 255) {
			rgbBege2[0] = 255;
		}

		if (rgbBege3[0] < 0)
			rgbBege3[0] = 0;
		else if (rgbBege3[0] > 255) {
			rgbBege3[0] = 255;
		}

		rgb[1] = rgbBege2[0];
		rgb[2] = rgbBege3[0];
		rgb[0] = rgbBege1[0];

		return new byte[] { (byte) rgb[0], (byte) rgb[1], (byte) rgb[2] };
	}

	/**
	 * Puts the byte from getBitsPerSample in the top byte, then C in bits 16..23, M in bits 8..15
	 * and Y in bits 0..7, so C, M and Y end up as red, green and blue. The four component bytes
	 * come from the stride, low byte first. An id with no case gives black with that alpha.
	 */
	public static int toArgb(Dimensions dimensions, DictLookup dictionary) {
		double satCotall = 0.0D;
		double RedV = 0.0D;
		double GreenV = 0.0D;
		double BlueV = 0.0D;
		double lightness = 0.0D;
		short angle = 0;
		byte C = 0;
		byte M = 0;
		byte Y = 0;
		short c = 0;

		int patch = dimensions.getHeight();
		int stride = dimensions.getStride();
		byte minor = (byte) stride;
		byte major = (byte) (stride >> 8 & 0xFF);
		byte patchLow = (byte) (stride >> 16 & 0xFF);
		// After masking, the shift right by 24 leaves only the top byte, so this is the stride's
		// fourth byte.
		byte methorLow = (byte) ((stride & 0xFF000000) >> 24 & 0xFFFFFFFF);

		byte rarser = dimensions.getBitsPerSample();

		switch (patch) {
		case 0:
			// palette index in the low two bytes, tint percentage in the high two bytes
			c = (short) ((major & 255) << 8 | minor & 255);
			// Example: tint 50 gives 0.5, so k is 127.5 and a palette entry of 0 becomes 127.5,
			// rounded half-even to 128. Tint 100 uses the entry as it is, and tint 0 gives white.
			double cGet = ((methorLow & 255) << 8 | patchLow & 255) / 100.0D;

			ByteTriple ctk = new ByteTriple();
			ctk.setMinor((byte) 0);
			ctk.setPatch((byte) 0);
			ctk.setMajor((byte) 0);

			// An index beyond any of the three tables leaves the entry at zero, so the tint then
			// blends black with white.
			if ((c < CdrPalettes.WALDO_COLOR_TYPE_0R.length)
					&& (c < CdrPalettes.WALDO_COLOR_TYPE_0G.length) && (c < CdrPalettes.WALDO_COLOR_TYPE_0B.length)) {

				ctk.setMinor(CdrPalettes.WALDO_COLOR_TYPE_0R[c]);

				ctk.setPatch(CdrPalettes.WALDO_COLOR_TYPE_0G[c]);
				ctk.setMajor(CdrPalettes.WALDO_COLOR_TYPE_0B[c]);
			}

			double k = (1.0D - cGet) * 255.0D;

			int cc = TypeUtil.toInt(MathOps
					.roundHalfEven(k + (ctk.getMinor() & 255) * cGet));

			int mc = TypeUtil.toInt(MathOps
					.roundHalfEven(k + (ctk.getPatch() & 255) * cGet));

			int yc = TypeUtil.toInt(MathOps
					.roundHalfEven(k + (ctk.getMajor() & 255) * cGet));

			// Results of 255 or more are stored as -1, i.e. byte 0xFF.
			if (cc < 255)
				C = (byte) cc;
			else {
				C = -1;
			}
			if (mc < 255)
				M = (byte) mc;
			else {
				M = -1;
			}
			if (yc < 255) {
				Y = (byte) yc;
			}
			else
				Y = -1;
			break;

		case 1:
		case 2:
		case 20:
		case 21:
			// CMYK given as percentages
			double[] cmyk = {
					(minor & 255) / 100.0D,
					(major & 255) / 100.0D,
					(patchLow & 255) / 100.0D,
					(methorLow & 255) / 100.0D
			};

			// Without a caller-supplied cmyk profile a fresh one is loaded, and convertViaProfile
			// disposes it after use. A profile from the dictionary is left open for reuse.
			boolean disposeSource = !dictionary.containsKey("cmyk");
			SubStream prof = disposeSource
					? IccProfiles.loadSwopProfile().createReader()
					: dictionary.get("cmyk");

			byte[] color = convertViaProfile(prof, cmyk, disposeSource);
			C = color[0];
			M = color[1];
			Y = color[2];
			break;

		case 3:
		case 17:
			// CMYK given in the range 0..255
			double[] cmykRatios = {
					(minor & 255) / 255.0D,
					(major & 255) / 255.0D,
					(patchLow & 255) / 255.0D,
					(methorLow & 255) / 255.0D
			};

			boolean disposeProfile = !dictionary.containsKey("cmyk");
			SubStream profile = disposeProfile
					? IccProfiles.loadSwopProfile().createReader()
					: dictionary.get("cmyk");

			byte[] converted = convertViaProfile(profile, cmykRatios, disposeProfile);
			C = converted[0];
			M = converted[1];
			Y = converted[2];
			break;

		case 4:
			// Each of the first three bytes is inverted, so 0 becomes 255.
			C = (byte) (255 - (minor & 255));
			M = (byte) (255 - (major & 255));
			Y = (byte) (255 - (patchLow & 255));
			break;

		case 5:
			// The third byte lands in C and the first byte in Y.
			C = patchLow;
			M = major;
			Y = minor;
			break;

		case 6:
			// Hue comes from the low two bytes. Values above 360 are reduced by 360 until at most
			// 360, and 360 itself falls in the last sector.
			angle = (short) ((major & 255) << 8 | minor & 255);

			satCotall = (patchLow & 255) / 255.0D;
			lightness = (methorLow & 255) / 255.0D;

			while (angle > 360)
				angle = (short) (angle - 360);
			double tmpR;
			double tmpG;
			double tmpB;
			// Each channel rises or falls linearly over 60 degrees and is capped at 1 below. For
			// example, hue 60 gives red 1, green 1, blue 0. Saturation then pulls each channel
			// toward 1, and the fourth byte scales all three.
			if (angle < 120) {
				tmpR = (120 - angle) / 60.0D;
				tmpG = angle / 60.0D;
				tmpB = 0.0D;
			}
			else if (angle < 240) {
				tmpR = 0.0D;
				tmpG = (240 - angle) / 60.0D;
				tmpB = (angle - 120) / 60.0D;
			}
			else {
				tmpR = (angle - 240) / 60.0D;
				tmpG = 0.0D;
				tmpB = (360 - angle) / 60.0D;
			}

			tmpR = tmpR > 1.0D ? 1.0D : tmpR;
			tmpG = tmpG > 1.0D ? 1.0D : tmpG;
			tmpB = tmpB > 1.0D ? 1.0D : tmpB;

			tmpR = tmpR * satCotall + (1.0D - satCotall);
			tmpG = tmpG * satCotall + (1.0D - satCotall);
			tmpB = tmpB * satCotall + (1.0D - satCotall);

			C = TypeUtil.toByte(MathOps.roundHalfEven(tmpR * 255.0D * lightness));
			M = TypeUtil.toByte(MathOps.roundHalfEven(tmpG * 255.0D * lightness));
			Y = TypeUtil.toByte(MathOps.roundHalfEven(tmpB * 255.0D * lightness));
			break;
		case 7:
			angle = (short) ((major & 255) << 8 | minor & 255);

			satCotall = (patchLow & 255) / 255.0D;
			lightness = (methorLow & 255) / 255.0D;

			while (angle > 360)
				angle = (short) (angle - 360);
			RedV = 0.0D;
			GreenV = 0.0D;
			BlueV = 0.0D;
			if (angle < 120) {
				RedV = (120 - angle) / 60.0D;
				GreenV = angle / 60.0D;
				BlueV = 0.0D;
			}
			else if (angle < 240) {
				RedV = 0.0D;
				GreenV = (240 - angle) / 60.0D;
				BlueV = (angle - 120) / 60.0D;
			}
			else {
				RedV = (angle - 240) / 60.0D;
				GreenV = 0.0D;
				BlueV = (360 - angle) / 60.0D;
			}
			RedV = RedV > 1.0D ? 1.0D : RedV;
			GreenV = GreenV > 1.0D ? 1.0D : GreenV;
			BlueV = BlueV > 1.0D ? 1.0D : BlueV;
			// Example: hue 0, third byte 128 and fourth byte 255 give channel factors 2, 0, 0. The
			// third byte is then at least 0.5, so the second formula yields 255, 1 and 1.
			RedV = 1.0D + 2.0D * RedV * lightness - lightness;
			GreenV = 1.0D + 2.0D * GreenV * lightness - lightness;
			BlueV = 1.0D + 2.0D * BlueV * lightness - lightness;

			// The third byte picks the formula: below half it scales the factors by its own value,
			// otherwise it blends them toward 255.
			if (satCotall < 0.5D) {
				C = TypeUtil.toByte(MathOps.roundHalfEven(RedV * (satCotall * 255.0D)));
				M = TypeUtil.toByte(MathOps.roundHalfEven(GreenV * (satCotall * 255.0D)));
				Y = TypeUtil.toByte(MathOps.roundHalfEven(BlueV * (satCotall * 255.0D)));
			}
			else {
				C = TypeUtil.toByte(MathOps.roundHalfEven(255.0D * (RedV * (1.0D - satCotall) + 2.0D * satCotall - 1.0D)));
				M = TypeUtil.toByte(MathOps.roundHalfEven(255.0D * (GreenV * (1.0D - satCotall) + 2.0D * satCotall - 1.0D)));
				Y = TypeUtil.toByte(MathOps.roundHalfEven(255.0D * ((1.0D - satCotall) * BlueV + 2.0D * satCotall - 1.0D)));
			}
			break;
		case 8:
			// Any nonzero first byte gives black, and zero gives white.
			C = (byte) ((minor & 255) != 0 ? 0 : 255);
			M = (byte) ((minor & 255) != 0 ? 0 : 255);
			Y = (byte) ((minor & 255) != 0 ? 0 : 255);
			break;

		case 9:
			C = minor;
			M = C;
			Y = C;
			break;

		case 11:
			double Y2 = (minor & 0xFF) - 100.0D;
			Y2 = Y2 < 0.0D ? Y2 / 100.0D : Y2 / 155.0D;
			Y2 = Y2 * 0.5D + 0.5D;
			double I = (major & 0xFF) - 100.0D;
			I = I <= 0.0D ? I / 100.0D : I / 155.0D;
			I *= 0.5957D;
			double Q = (patchLow & 0xFF) - 100.0D;
			Q = Q <= 0.0D ? Q / 100.0D : Q / 155.0D;
			Q *= 0.5226D;
			double R = Y2 + 0.9563D * I + 0.621D * Q;
			double G = Y2 - 0.2127D * I - 0.6474D * Q;
			double B = Y2 - 1.107D * I + 1.7046D * Q;
			if (R > 1.0D)
				R = 1.0D;
			if (R < 0.0D)
				R = 0.0D;
			if (G > 1.0D)
				G = 1.0D;
			if (G < 0.0D)
				G = 0.0D;
			if (B > 1.0D)
				B = 1.0D;
			if (B < 0.0D)
				B = 0.0D;
			C = TypeUtil.toByte(MathOps.roundHalfEven(R * 255.0D));
			M = TypeUtil.toByte(MathOps.roundHalfEven(G * 255.0D));
			Y = TypeUtil.toByte(MathOps.roundHalfEven(B * 255.0D));
			break;

		case 12:
			// With a lab profile supplied, the profile converter is used and the profile is left
			// open. Otherwise labToRgb converts the same three bytes by arithmetic.
			if (dictionary.containsKey("lab")) {
				double[] components = {
						(minor & 255) * 100.0D / 255.0D,
						(major & 255),
						(patchLow & 255)
				};

				byte[] values = convertViaProfile(dictionary.get("lab"), components, false);
				C = values[0];
				M = values[1];
				Y = values[2];
			} else {
				byte[] values = labToRgb(new byte[] { minor, major, patchLow });
				C = values[0];
				M = values[1];
				Y = values[2];
			}
			break;

		case 18:
			if (dictionary.containsKey("lab")) {
				double[] components = {
						(minor & 255) * 100.0D / 255.0D,
						(byte) ((major & 255) - 128) & 255,
						(byte) ((patchLow & 255) - 128) & 255
				};

				byte[] values = convertViaProfile(dictionary.get("lab"), components, false);
				C = values[0];
				M = values[1];
				Y = values[2];
			} else {
				byte[] values = labToRgb(new byte[] { minor, major, patchLow });
				C = values[0];
				M = values[1];
				Y = values[2];
			}
			break;

		// The stored bytes are taken as they are, with the first byte in C.
		case 255:
			C = minor;
			M = major;
			Y = patchLow;
			break;
		default:
			Y = C = M = 0;
		}

		// rarser is sign-extended by the shift, but the mask keeps only its low byte, placed in
		// the top position.
		int r = 0xFF & Y;
		r |= 0xFF00 & M << 8;
		r |= 0xFF0000 & C << 16;
		r |= 0xFF000000 & rarser << 24;

		return r;
	}

	/**
	 * Upper-cases the name before the lookup and returns 0 when the name is not in spaceIds.
	 */
	public static int spaceIdOf(String colorspace) {
		return spaceIds.containsKey(StringUtils2.toUpper(colorspace))
				? (spaceIds.get(StringUtils2.toUpper(colorspace))).intValue() : 0;
	}

	/**
	 * Expects the space name first and components from the third field on; the second field is
	 * never read. Returns null for fewer than two fields, or for too few fields for the named
	 * space: ids 1 and 3 need eight, the others seven. An unknown name leaves every byte zero.
	 * Example: "RGB255,x,10,20,30,100,y" gives id 255, stride 0x001E140A and alpha from 100
	 * percent.
	 */
	public static Dimensions parseColor(String color) {
		String[] parts = StringUtils2.splitChar(color, ',');
		if (parts.length < 2) {
			return null;
		}

		Dimensions dimensions = new Dimensions();
		dimensions.setHeight(spaceIdOf(parts[0]));

		byte[] values = new byte[5];

		switch (dimensions.getHeight()) {
		case 1:
		case 3:
			if (parts.length < 8) {
				return null;
			}

			values[0] = (byte) GraphicsConverter.parseIntOrDefault(parts[2], 0);
			values[1] = (byte) GraphicsConverter.parseIntOrDefault(parts[3], 0);
			values[2] = (byte) GraphicsConverter.parseIntOrDefault(parts[4], 0);
			values[3] = (byte) GraphicsConverter.parseIntOrDefault(parts[5], 0);
			// The fifth value is read as the alpha percentage.
			values[4] = (byte) GraphicsConverter.parseIntOrDefault(parts[6], 0);
			break;
		case 6:
		case 7:
			if (parts.length < 7) {
				return null;
			}

			// Hue fills the first two bytes, low byte first, followed by the other two components.
			int hue = GraphicsConverter.parseIntOrDefault(parts[2], 0);
			values[0] = (byte) hue;
			values[1] = (byte) (hue >> 8);
			values[2] = (byte) GraphicsConverter.parseIntOrDefault(parts[3], 0);
			values[3] = (byte) GraphicsConverter.parseIntOrDefault(parts[4], 0);
			values[4] = (byte) GraphicsConverter.parseIntOrDefault(parts[5], 0);
			break;
		case 4:
		case 5:
		case 255:
		case 11:
		case 12:
			if (parts.length < 7) {
				return null;
			}

			values[0] = (byte) GraphicsConverter.parseIntOrDefault(parts[2], 0);
			values[1] = (byte) GraphicsConverter.parseIntOrDefault(parts[3], 0);
			values[2] = (byte) GraphicsConverter.parseIntOrDefault(parts[4], 0);
			// Only three components are read here, so the fourth stride byte stays zero and the
			// sixth field is alpha.
			values[4] = (byte) GraphicsConverter.parseIntOrDefault(parts[5], 0);
			break;
		case 8:
		case 9:
			if (parts.length < 7) {
				return null;
			}

			values[0] = (byte) GraphicsConverter.parseIntOrDefault(parts[2], 0);
			// These two spaces use a single component and take alpha from the fourth field.
			values[4] = (byte) GraphicsConverter.parseIntOrDefault(parts[3], 0);
			break;
		default:
			break;
		}
		int alphaInt = values[4] & 255;

		// Packs the first four values low byte first, the order toArgb unpacks them in.
		int _int32 = values[0] & 255;
		_int32 |= (values[1] & 255) << 8;
		_int32 |= (values[2] & 255) << 16;
		_int32 |= (values[3] & 255) << 24;

		dimensions.setStride(_int32);
		// alpha is given as a percentage
		byte alpha = TypeUtil.toByteFloat(alphaInt / 100.0F * 255.0F);
		dimensions.setBitsPerSample(alpha);

		return dimensions;
	}

	/**
	 * Runs the inherited pixel conversion into three channels and scales each by 255 before
	 * narrowing to bytes. convertViaProfile calls it after initConverter.
	 */
	public final byte[] toBytes(double[] components) {
		double[] values = new double[3];
		convertPixel(components, values);
		double r = values[0] * 255.0D;
		double g = values[1] * 255.0D;
		double b = values[2] * 255.0D;

		return new byte[] { TypeUtil.toByte(r), TypeUtil.toByte(g), TypeUtil.toByte(b) };
	}
}
