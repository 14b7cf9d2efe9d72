/*
 * Builds a two-way table between glyph names and character codes for one symbol font, and answers
 * lookups through the CharTable methods. The private constructor registers every name/code pair
 * through the inherited addName, so the mapping itself lives in GlyphNameTable and this class only
 * adapts its queries. charFor turns a name into a char, codeFor counts how many names a code
 * carries, and stringFor picks one of those names by position. Callers reach the table only
 * through getInstance, which returns the single instance built when the class is initialized.
 */
package font.table;

import app.arrays.SystemArray;

/// <summary>
/// Glyph name table of the ZapfDingbats font
/// </summary>
final class ZapfDingbatsEncoding extends GlyphNameTable
	implements CharTable
{
	
	/**
	 * The addName calls run in neither ascending code order nor ascending name-number order, so
	 * lookups must go through the table and never by call position. One name may be registered
	 * under more than one code, as the first two calls do.
	 */
	private ZapfDingbatsEncoding()
	{			
		super.addName("space", 0x20);
		super.addName("space", 0xA0); //both 32 and 160 map to space
		// The names are used exactly as written, and the numbers inside them do not follow the
		// codes; for example a202 sits between a2 and a3 at 0x2703.
		super.addName("a1", 0x2701);
		super.addName("a2", 0x2702);
		super.addName("a202", 0x2703);
		super.addName("a3", 0x2704);
		// Several entries leave the surrounding 0x27xx run, as here 0x260E where 0x2705 would
		// continue the sequence. Later a35, a71, a73, a76–a78 and a81 do the same, and 0x2705
		// itself is never registered.
		super.addName("a4", 0x260E);
		super.addName("a5", 0x2706);
		super.addName("a119", 0x2707);
		super.addName("a118", 0x2708);
		super.addName("a117", 0x2709);
		super.addName("a11", 0x261B);
		super.addName("a12", 0x261E);
		super.addName("a13", 0x270C);
		super.addName("a14", 0x270D);
		super.addName("a15", 0x270E);
		super.addName("a16", 0x270F);
		super.addName("a105", 0x2710);
		super.addName("a17", 0x2711);
		super.addName("a18", 0x2712);
		super.addName("a19", 0x2713);
		super.addName("a20", 0x2714);
		super.addName("a21", 0x2715);
		super.addName("a22", 0x2716);
		super.addName("a23", 0x2717);
		super.addName("a24", 0x2718);
		super.addName("a25", 0x2719);
		super.addName("a26", 0x271A);
		super.addName("a27", 0x271B);
		super.addName("a28", 0x271C);
		super.addName("a6", 0x271D);
		super.addName("a7", 0x271E);
		super.addName("a8", 0x271F);
		super.addName("a9", 0x2720);
		super.addName("a10", 0x2721);
		super.addName("a29", 0x2722);
		super.addName("a30", 0x2723);
		super.addName("a31", 0x2724);
		super.addName("a32", 0x2725);
		super.addName("a33", 0x2726);
		super.addName("a34", 0x2727);
		super.addName("a35", 0x2605);
		super.addName("a36", 0x2729);
		super.addName("a37", 0x272A);
		super.addName("a38", 0x272B);
		super.addName("a39", 0x272C);
		super.addName("a40", 0x272D);
		super.addName("a41", 0x272E);
		super.addName("a42", 0x272F);
		super.addName("a43", 0x2730);
		super.addName("a44", 0x2731);
		super.addName("a45", 0x2732);
		super.addName("a46", 0x2733);
		super.addName("a47", 0x2734);
		super.addName("a48", 0x2735);
		super.addName("a49", 0x2736);
		super.addName("a50", 0x2737);
		super.addName("a51", 0x2738);
		super.addName("a52", 0x2739);
		super.addName("a53", 0x273A);
		super.addName("a54", 0x273B);
		super.addName("a55", 0x273C);
		super.addName("a56", 0x273D);
		super.addName("a57", 0x273E);
		super.addName("a58", 0x273F);
		super.addName("a59", 0x2740);
		super.addName("a60", 0x2741);
		super.addName("a61", 0x2742);
		super.addName("a62", 0x2743);
		super.addName("a63", 0x2744);
		super.addName("a64", 0x2745);
		super.addName("a65", 0x2746);
		super.addName("a66", 0x2747);
		super.addName("a67", 0x2748);
		super.addName("a68", 0x2749);
		super.addName("a69", 0x274A);
		super.addName("a70", 0x274B);
		super.addName("a71", 0x25CF);
		super.addName("a72", 0x274D);
		super.addName("a73", 0x25A0);
		super.addName("a74", 0x274F);
		super.addName("a203", 0x2750);
		super.addName("a75", 0x2751);
		super.addName("a204", 0x2752);
		super.addName("a76", 0x25B2);
		super.addName("a77", 0x25BC);
		super.addName("a78", 0x25C6);
		super.addName("a79", 0x2756);
		super.addName("a81", 0x25D7);
		super.addName("a82", 0x2758);
		super.addName("a83", 0x2759);
		super.addName("a84", 0x275A);
		super.addName("a97", 0x275B);
		super.addName("a98", 0x275C);
		super.addName("a99", 0x275D);
		super.addName("a100", 0x275E);
		// Codes jump from 0x275E to 0x2768 here. 0x2761–0x2767 are filled further down by
		// a101–a108, while 0x275F and 0x2760 never get an entry.
		super.addName("a89", 0x2768);
		super.addName("a90", 0x2769);
		super.addName("a93", 0x276A);
		super.addName("a94", 0x276B);
		super.addName("a91", 0x276C);
		super.addName("a92", 0x276D);
		super.addName("a205", 0x276E);
		super.addName("a85", 0x276F);
		super.addName("a206", 0x2770);
		super.addName("a86", 0x2771);
		super.addName("a87", 0x2772);
		super.addName("a88", 0x2773);
		super.addName("a95", 0x2774);
		super.addName("a96", 0x2775);
		super.addName("a101", 0x2761);
		super.addName("a102", 0x2762);
		super.addName("a103", 0x2763);
		super.addName("a104", 0x2764);
		super.addName("a106", 0x2765);
		super.addName("a107", 0x2766);
		super.addName("a108", 0x2767);
		// These four are registered from a112 down to a109, onto codes between 0x2660 and 0x2666
		// rather than in the 0x27xx run.
		super.addName("a112", 0x2663);
		super.addName("a111", 0x2666);
		super.addName("a110", 0x2665);
		super.addName("a109", 0x2660);
		// a120–a129 take the ten consecutive codes 0x2460–0x2469. After them, a130 restarts at
		// 0x2776 and the run climbs one code per name up to a160 at 0x2794.
		super.addName("a120", 0x2460);
		super.addName("a121", 0x2461);
		super.addName("a122", 0x2462);
		super.addName("a123", 0x2463);
		super.addName("a124", 0x2464);
		super.addName("a125", 0x2465);
		super.addName("a126", 0x2466);
		super.addName("a127", 0x2467);
		super.addName("a128", 0x2468);
		super.addName("a129", 0x2469);
		super.addName("a130", 0x2776);
		super.addName("a131", 0x2777);
		super.addName("a132", 0x2778);
		super.addName("a133", 0x2779);
		super.addName("a134", 0x277A);
		super.addName("a135", 0x277B);
		super.addName("a136", 0x277C);
		super.addName("a137", 0x277D);
		super.addName("a138", 0x277E);
		super.addName("a139", 0x277F);
		super.addName("a140", 0x2780);
		super.addName("a141", 0x2781);
		super.addName("a142", 0x2782);
		super.addName("a143", 0x2783);
		super.addName("a144", 0x2784);
		super.addName("a145", 0x2785);
		super.addName("a146", 0x2786);
		super.addName("a147", 0x2787);
		super.addName("a148", 0x2788);
		super.addName("a149", 0x2789);
		super.addName("a150", 0x278A);
		super.addName("a151", 0x278B);
		super.addName("a152", 0x278C);
		super.addName("a153", 0x278D);
		super.addName("a154", 0x278E);
		super.addName("a155", 0x278F);
		super.addName("a156", 0x2790);
		super.addName("a157", 0x2791);
		super.addName("a158", 0x2792);
		super.addName("a159", 0x2793);
		super.addName("a160", 0x2794);
		// a161, a163 and a164 use 0x2192, 0x2194 and 0x2195, while a162 appears later at 0x27A3.
		// 0x2795–0x2797 get no entry.
		super.addName("a161", 0x2192);
		super.addName("a163", 0x2194);
		super.addName("a164", 0x2195);
		super.addName("a196", 0x2798);
		super.addName("a165", 0x2799);
		super.addName("a192", 0x279A);
		super.addName("a166", 0x279B);
		super.addName("a167", 0x279C);
		super.addName("a168", 0x279D);
		super.addName("a169", 0x279E);
		super.addName("a170", 0x279F);
		super.addName("a171", 0x27A0);
		super.addName("a172", 0x27A1);
		super.addName("a173", 0x27A2);
		super.addName("a162", 0x27A3);
		super.addName("a174", 0x27A4);
		super.addName("a175", 0x27A5);
		super.addName("a176", 0x27A6);
		super.addName("a177", 0x27A7);
		super.addName("a178", 0x27A8);
		super.addName("a179", 0x27A9);
		super.addName("a193", 0x27AA);
		super.addName("a180", 0x27AB);
		super.addName("a199", 0x27AC);
		super.addName("a181", 0x27AD);
		super.addName("a200", 0x27AE);
		super.addName("a182", 0x27AF);
		// 0x27B0 is skipped: the sequence goes from a182 at 0x27AF straight to 0x27B1.
		super.addName("a201", 0x27B1);
		super.addName("a183", 0x27B2);
		super.addName("a184", 0x27B3);
		super.addName("a197", 0x27B4);
		super.addName("a185", 0x27B5);
		super.addName("a194", 0x27B6);
		super.addName("a198", 0x27B7);
		super.addName("a186", 0x27B8);
		super.addName("a195", 0x27B9);
		super.addName("a187", 0x27BA);
		super.addName("a188", 0x27BB);
		super.addName("a189", 0x27BC);
		super.addName("a190", 0x27BD);
		super.addName("a191", 0x27BE);
	}
			
	/// <summary>
	/// Singleton instance of ZapfDingbatsEncoding
	/// </summary>
	public static ZapfDingbatsEncoding getInstance()
	{
		// The instance comes from the static field's initializer, so every call returns the same
		// object and the table is filled only once.
		return instance;
	}
	
	/// <summary>
	/// Gets the charater id for a glyph name
	/// </summary>
	@Override
	public final char charFor(String name)
	{
		// Looks the name up through the inherited getCode and narrows the int result to char,
		// which keeps its low 16 bits; for example "a1" gives 0x2701.
		return (char)super.getCode(name);
	}
	
	/// <summary>
	/// Gets a glyph name based on a character
	/// </summary>
	@Override
	public final String stringFor(char code, int existIndex)
	{
		// getNames returns every name registered for the code, and existIndex picks one of them.
		// existIndex must lie between 0 and one less than codeFor(code), otherwise the array
		// access throws ArrayIndexOutOfBoundsException.
		return super.getNames(code)[existIndex];
	}
	
	/// <summary>
	/// Gets the number of glyph names mapped to a character
	/// </summary>
	@Override
	public final int codeFor(char code)
	{
		// Returns the number of names mapped to the code, taken as the total length of the array
		// getNames gives once SystemArray wraps it. This count is the bound for stringFor's
		// existIndex.
		return (SystemArray.wrapVector(super.getNames(code))).getTotalLength();
	}

	/**
	 * This is the only static field, so class initialization runs the private constructor exactly
	 * once, before getInstance can return the result.
	 */
	private static ZapfDingbatsEncoding instance = new ZapfDingbatsEncoding();
}
