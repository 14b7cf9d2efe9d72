/*
 * Loads a fixed set of byte tables from bundled resources into public static final arrays, once,
 * when the class is first initialized, so every later reader shares the same arrays without
 * loading them again. Each field receives exactly one ArrayUtils.readResourceBytes result, from a
 * resource named after the field's key and suffix letter. Fields fall into groups that share a
 * four-character key, with three or four arrays each told apart by a trailing letter. There are no
 * methods; the only ordering rule is that the static block finishes before any field is read,
 * which Java class initialization guarantees.
 */
package app.palette;

import app.render.geometry.ArrayUtils;

/**
 * Has no methods and declares no constructor, so Java supplies a public no-argument one; instances
 * carry no state, and all access goes through the static fields.
 */
public final class CdrPalettes {
	// region class constants

	public static final byte[] PALETTE_1903_C; // Palette1903_C
	public static final byte[] PALETTE_1903_K; // Palette1903_K
	public static final byte[] PALETTE_1903_M; // Palette1903_M
	public static final byte[] PALETTE_1903_Y; // Palette1903_Y

	/**
	 * Key 1908 repeats the C, K, M, Y suffix set; each array's length comes only from its own
	 * resource file, so the four arrays need not have equal lengths unless their files do.
	 */
	public static final byte[] PALETTE_1908_C; // Palette1908_C
	public static final byte[] PALETTE_1908_K; // Palette1908_K
	public static final byte[] PALETTE_1908_M; // Palette1908_M
	public static final byte[] PALETTE_1908_Y; // Palette1908_Y

	/**
	 * Key 1909 uses three suffixes, A, B and L, instead of the four-letter set, so code that picks
	 * a table by key and suffix must handle both shapes.
	 */
	public static final byte[] PALETTE_1909_A; // Palette1909_A
	public static final byte[] PALETTE_1909_B; // Palette1909_B
	public static final byte[] PALETTE_1909_L; // Palette1909_L

	/**
	 * Keys 190A and 190B follow the four-suffix pattern, with the key's letters kept uppercase in
	 * the resource names, e.g. Palette190AC.dat.
	 */
	public static final byte[] PALETTE_190A_C; // Palette190A_C
	public static final byte[] PALETTE_190A_K; // Palette190A_K
	public static final byte[] PALETTE_190A_M; // Palette190A_M
	public static final byte[] PALETTE_190A_Y; // Palette190A_Y

	public static final byte[] PALETTE_190B_C; // Palette190B_C
	public static final byte[] PALETTE_190B_K; // Palette190B_K
	public static final byte[] PALETTE_190B_M; // Palette190B_M
	public static final byte[] PALETTE_190B_Y; // Palette190B_Y

	/**
	 * Keys 1911 through 191D all use the C, K, M, Y suffixes; the sequence skips some values, such
	 * as 1913 and 1918, for which no field exists.
	 */
	public static final byte[] PALETTE_1911_C; // Palette1911_C
	public static final byte[] PALETTE_1911_K; // Palette1911_K
	public static final byte[] PALETTE_1911_M; // Palette1911_M
	public static final byte[] PALETTE_1911_Y; // Palette1911_Y

	public static final byte[] PALETTE_1912_C; // Palette1912_C
	public static final byte[] PALETTE_1912_K; // Palette1912_K
	public static final byte[] PALETTE_1912_M; // Palette1912_M
	public static final byte[] PALETTE_1912_Y; // Palette1912_Y

	public static final byte[] PALETTE_1914_C; // Palette1914_C
	public static final byte[] PALETTE_1914_K; // Palette1914_K
	public static final byte[] PALETTE_1914_M; // Palette1914_M
	public static final byte[] PALETTE_1914_Y; // Palette1914_Y

	public static final byte[] PALETTE_1915_C; // Palette1915_C
	public static final byte[] PALETTE_1915_K; // Palette1915_K
	public static final byte[] PALETTE_1915_M; // Palette1915_M
	public static final byte[] PALETTE_1915_Y; // Palette1915_Y

	public static final byte[] PALETTE_1916_C; // Palette1916_C
	public static final byte[] PALETTE_1916_K; // Palette1916_K
	public static final byte[] PALETTE_1916_M; // Palette1916_M
	public static final byte[] PALETTE_1916_Y; // Palette1916_Y

	public static final byte[] PALETTE_1917_C; // Palette1917_C
	public static final byte[] PALETTE_1917_K; // Palette1917_K
	public static final byte[] PALETTE_1917_M; // Palette1917_M
	public static final byte[] PALETTE_1917_Y; // Palette1917_Y

	public static final byte[] PALETTE_191A_C; // Palette191A_C
	public static final byte[] PALETTE_191A_K; // Palette191A_K
	public static final byte[] PALETTE_191A_M; // Palette191A_M
	public static final byte[] PALETTE_191A_Y; // Palette191A_Y

	public static final byte[] PALETTE_191B_C; // Palette191B_C
	public static final byte[] PALETTE_191B_K; // Palette191B_K
	public static final byte[] PALETTE_191B_M; // Palette191B_M
	public static final byte[] PALETTE_191B_Y; // Palette191B_Y

	public static final byte[] PALETTE_191C_C; // Palette191C_C
	public static final byte[] PALETTE_191C_K; // Palette191C_K
	public static final byte[] PALETTE_191C_M; // Palette191C_M
	public static final byte[] PALETTE_191C_Y; // Palette191C_Y

	public static final byte[] PALETTE_191D_C; // Palette191D_C
	public static final byte[] PALETTE_191D_K; // Palette191D_K
	public static final byte[] PALETTE_191D_M; // Palette191D_M
	public static final byte[] PALETTE_191D_Y; // Palette191D_Y

	/**
	 * Keys 191E, 191F and 1920 switch to three arrays each, with suffixes B, G and R; as in every
	 * group, the suffixes are listed in alphabetical order.
	 */
	public static final byte[] PALETTE_191E_B; // Palette191E_B
	public static final byte[] PALETTE_191E_G; // Palette191E_G
	public static final byte[] PALETTE_191E_R; // Palette191E_R

	public static final byte[] PALETTE_191F_B; // Palette191F_B
	public static final byte[] PALETTE_191F_G; // Palette191F_G
	public static final byte[] PALETTE_191F_R; // Palette191F_R

	public static final byte[] PALETTE_1920_B; // Palette1920_B
	public static final byte[] PALETTE_1920_G; // Palette1920_G
	public static final byte[] PALETTE_1920_R; // Palette1920_R

	/**
	 * Keys 1923, 1924 and 1925 return to the C, K, M, Y set, and as elsewhere one resource file
	 * backs each array.
	 */
	public static final byte[] PALETTE_1923_C; // Palette1923_C
	public static final byte[] PALETTE_1923_K; // Palette1923_K
	public static final byte[] PALETTE_1923_M; // Palette1923_M
	public static final byte[] PALETTE_1923_Y; // Palette1923_Y

	public static final byte[] PALETTE_1924_C; // Palette1924_C
	public static final byte[] PALETTE_1924_K; // Palette1924_K
	public static final byte[] PALETTE_1924_M; // Palette1924_M
	public static final byte[] PALETTE_1924_Y; // Palette1924_Y

	public static final byte[] PALETTE_1925_C; // Palette1925_C
	public static final byte[] PALETTE_1925_K; // Palette1925_K
	public static final byte[] PALETTE_1925_M; // Palette1925_M
	public static final byte[] PALETTE_1925_Y; // Palette1925_Y

	/**
	 * Keys beginning 0E use the A, B, L suffix set with three arrays per key, the same shape as
	 * key 1909.
	 */
	public static final byte[] PALETTE_0E0C_A; // Palette0E0C_A
	public static final byte[] PALETTE_0E0C_B; // Palette0E0C_B
	public static final byte[] PALETTE_0E0C_L; // Palette0E0C_L

	public static final byte[] PALETTE_0E18_A; // Palette0E18_A
	public static final byte[] PALETTE_0E18_B; // Palette0E18_B
	public static final byte[] PALETTE_0E18_L; // Palette0E18_L

	public static final byte[] PALETTE_0E21_A; // Palette0E21_A
	public static final byte[] PALETTE_0E21_B; // Palette0E21_B
	public static final byte[] PALETTE_0E21_L; // Palette0E21_L

	public static final byte[] PALETTE_0E22_A; // Palette0E22_A
	public static final byte[] PALETTE_0E22_B; // Palette0E22_B
	public static final byte[] PALETTE_0E22_L; // Palette0E22_L

	/**
	 * These three fields break the PALETTE_ naming: their resources are WaldoColorType0B, 0G and
	 * 0R, and their suffixes B, G, R match the 191E to 1920 groups.
	 */
	public static final byte[] WALDO_COLOR_TYPE_0B; // WaldoColorType_0B
	public static final byte[] WALDO_COLOR_TYPE_0G; // WaldoColorType_0G
	public static final byte[] WALDO_COLOR_TYPE_0R; // WaldoColorType_0R
	// endregion

	// region palette constants
	static {
		// Runs once, when the JVM first initializes CdrPalettes and under its initialization lock,
		// so any thread reading a field sees the fully assigned arrays. Assignments run in the
		// order written. If a readResourceBytes call throws, the fields after it are never
		// assigned, initialization fails with ExceptionInInitializerError, and every later use of
		// the class throws NoClassDefFoundError.
		PALETTE_1903_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903C.dat");
		PALETTE_1903_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903K.dat");
		PALETTE_1903_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903M.dat");
		PALETTE_1903_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903Y.dat");

		// Each resource name is the "CdrColorPalettes." prefix, then "Palette", the key, the
		// suffix letter and ".dat"; for example, PALETTE_1908_K reads Palette1908K.dat. A renamed
		// resource needs only its string here changed.
		PALETTE_1908_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908C.dat");
		PALETTE_1908_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908K.dat");
		PALETTE_1908_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908M.dat");
		PALETTE_1908_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908Y.dat");

		// All names share one dotted prefix, so a single lookup rule in ArrayUtils resolves every
		// table; how the dots map to a location is decided by readResourceBytes, not here.
		PALETTE_1909_A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909A.dat");
		PALETTE_1909_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909B.dat");
		PALETTE_1909_L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909L.dat");

		PALETTE_190A_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AC.dat");
		PALETTE_190A_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AK.dat");
		PALETTE_190A_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AM.dat");
		PALETTE_190A_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AY.dat");

		PALETTE_190B_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BC.dat");
		PALETTE_190B_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BK.dat");
		PALETTE_190B_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BM.dat");
		PALETTE_190B_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BY.dat");

		// The block makes 95 sequential reads in all, 17 four-array keys and 9 three-array groups,
		// so the first access to any single field pays for loading every table.
		PALETTE_1911_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911C.dat");
		PALETTE_1911_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911K.dat");
		PALETTE_1911_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911M.dat");
		PALETTE_1911_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911Y.dat");

		PALETTE_1912_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912C.dat");
		PALETTE_1912_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912K.dat");
		PALETTE_1912_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912M.dat");
		PALETTE_1912_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912Y.dat");

		PALETTE_1914_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914C.dat");
		PALETTE_1914_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914K.dat");
		PALETTE_1914_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914M.dat");
		PALETTE_1914_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914Y.dat");

		PALETTE_1915_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915C.dat");
		PALETTE_1915_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915K.dat");
		PALETTE_1915_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915M.dat");
		PALETTE_1915_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915Y.dat");

		PALETTE_1916_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916C.dat");
		PALETTE_1916_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916K.dat");
		PALETTE_1916_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916M.dat");
		PALETTE_1916_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916Y.dat");

		PALETTE_1917_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917C.dat");
		PALETTE_1917_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917K.dat");
		PALETTE_1917_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917M.dat");
		PALETTE_1917_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917Y.dat");

		PALETTE_191A_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AC.dat");
		PALETTE_191A_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AK.dat");
		PALETTE_191A_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AM.dat");
		PALETTE_191A_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AY.dat");

		PALETTE_191B_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BC.dat");
		PALETTE_191B_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BK.dat");
		PALETTE_191B_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BM.dat");
		PALETTE_191B_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BY.dat");

		PALETTE_191C_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CC.dat");
		PALETTE_191C_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CK.dat");
		PALETTE_191C_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CM.dat");
		PALETTE_191C_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CY.dat");

		PALETTE_191D_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DC.dat");
		PALETTE_191D_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DK.dat");
		PALETTE_191D_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DM.dat");
		PALETTE_191D_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DY.dat");

		// The three-array B, G, R groups load exactly like the four-array ones; only the number of
		// reads per key differs.
		PALETTE_191E_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191EB.dat");
		PALETTE_191E_G = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191EG.dat");
		PALETTE_191E_R = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191ER.dat");

		PALETTE_191F_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FB.dat");
		PALETTE_191F_G = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FG.dat");
		PALETTE_191F_R = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FR.dat");

		PALETTE_1920_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920B.dat");
		PALETTE_1920_G = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920G.dat");
		PALETTE_1920_R = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920R.dat");

		PALETTE_1923_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923C.dat");
		PALETTE_1923_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923K.dat");
		PALETTE_1923_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923M.dat");
		PALETTE_1923_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923Y.dat");

		PALETTE_1924_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924C.dat");
		PALETTE_1924_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924K.dat");
		PALETTE_1924_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924M.dat");
		PALETTE_1924_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924Y.dat");

		PALETTE_1925_C = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925C.dat");
		PALETTE_1925_K = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925K.dat");
		PALETTE_1925_M = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925M.dat");
		PALETTE_1925_Y = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925Y.dat");

		// Keys 0E0C to 0E22 load after all the 19xx keys, matching the field order above; the
		// order has no effect on the results unless a read fails.
		PALETTE_0E0C_A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CA.dat");
		PALETTE_0E0C_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CB.dat");
		PALETTE_0E0C_L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CL.dat");

		PALETTE_0E18_A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18A.dat");
		PALETTE_0E18_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18B.dat");
		PALETTE_0E18_L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18L.dat");

		PALETTE_0E21_A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21A.dat");
		PALETTE_0E21_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21B.dat");
		PALETTE_0E21_L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21L.dat");

		PALETTE_0E22_A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22A.dat");
		PALETTE_0E22_B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22B.dat");
		PALETTE_0E22_L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22L.dat");

		// The field names split WaldoColorType into words with underscores, while the resource
		// keeps WaldoColorType0B intact, so here the field and file names differ by more than the
		// suffix underscore.
		WALDO_COLOR_TYPE_0B = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0B.dat");
		WALDO_COLOR_TYPE_0G = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0G.dat");
		WALDO_COLOR_TYPE_0R = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0R.dat");
	}
	// endregion
}
