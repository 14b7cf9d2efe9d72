/*
 * Registers a fixed table of names against numeric values with Adapter, so other code can
 * translate between a name and its number. The class has no members of its own. All the work is
 * one registry that is built and handed over inside the static initializer, so the table exists
 * only after the class has been initialized.
 */
package app.graphics.bitmap;

import app.arrays.Adapter;

public final class NamedColorTable
{
	/**
	 * Runs once, on class initialization. A bare NamedColorTable.class literal does not trigger
	 * this, so code that looks up these names needs something such as a static access or
	 * Class.forName to have loaded the class first.
	 */
	static 
	{		
		// An anonymous subclass of EnumRegistry fills itself through an instance initializer, so
		// every put has run before the finished registry reaches Adapter.register. It is keyed on
		// this class with Integer as the second type, while the values below are written as long
		// literals.
		Adapter.register(new Adapter.EnumRegistry(NamedColorTable.class, Integer.class)
		{
			{
				// Entries are listed alphabetically by name, not by value. The values run from 1
				// to 174: 1 to 27 go to names such as ActiveBorder, Window and Transparent, 28 to
				// 167 go to the remaining color names, and 168 to 174 go to one more small group.
				put("ActiveBorder", 1L);
				put("ActiveCaption", 2L);
				put("ActiveCaptionText", 3L);
				// From here the color names are numbered consecutively in alphabetical order,
				// skipping the lower-numbered names mixed in among them.
				put("AliceBlue", 28L);
				put("AntiqueWhite", 29L);
				put("AppWorkspace", 4L);
				put("Aqua", 30L);
				put("Aquamarine", 31L);
				put("Azure", 32L);
				put("Beige", 33L);
				put("Bisque", 34L);
				put("Black", 35L);
				put("BlanchedAlmond", 36L);
				put("Blue", 37L);
				put("BlueViolet", 38L);
				put("Brown", 39L);
				put("BurlyWood", 40L);
				// The first of the names valued above 167; these numbers follow YellowGreen's 167
				// rather than their alphabetical place.
				put("ButtonFace", 168L);
				put("ButtonHighlight", 169L);
				put("ButtonShadow", 170L);
				put("CadetBlue", 41L);
				put("Chartreuse", 42L);
				put("Chocolate", 43L);
				put("Control", 5L);
				put("ControlDark", 6L);
				put("ControlDarkDark", 7L);
				put("ControlLight", 8L);
				put("ControlLightLight", 9L);
				put("ControlText", 10L);
				put("Coral", 44L);
				put("CornflowerBlue", 45L);
				put("Cornsilk", 46L);
				put("Crimson", 47L);
				put("Cyan", 48L);
				put("DarkBlue", 49L);
				put("DarkCyan", 50L);
				put("DarkGoldenrod", 51L);
				put("DarkGray", 52L);
				put("DarkGreen", 53L);
				put("DarkKhaki", 54L);
				put("DarkMagenta", 55L);
				put("DarkOliveGreen", 56L);
				put("DarkOrange", 57L);
				put("DarkOrchid", 58L);
				put("DarkRed", 59L);
				put("DarkSalmon", 60L);
				put("DarkSeaGreen", 61L);
				put("DarkSlateBlue", 62L);
				put("DarkSlateGray", 63L);
				put("DarkTurquoise", 64L);
				put("DarkViolet", 65L);
				put("DeepPink", 66L);
				put("DeepSkyBlue", 67L);
				put("Desktop", 11L);
				put("DimGray", 68L);
				put("DodgerBlue", 69L);
				put("Firebrick", 70L);
				put("FloralWhite", 71L);
				put("ForestGreen", 72L);
				put("Fuchsia", 73L);
				put("Gainsboro", 74L);
				put("GhostWhite", 75L);
				put("Gold", 76L);
				put("Goldenrod", 77L);
				put("GradientActiveCaption", 171L);
				put("GradientInactiveCaption", 172L);
				put("Gray", 78L);
				put("GrayText", 12L);
				put("Green", 79L);
				put("GreenYellow", 80L);
				put("Highlight", 13L);
				put("HighlightText", 14L);
				put("Honeydew", 81L);
				put("HotPink", 82L);
				put("HotTrack", 15L);
				put("InactiveBorder", 16L);
				put("InactiveCaption", 17L);
				put("InactiveCaptionText", 18L);
				put("IndianRed", 83L);
				put("Indigo", 84L);
				put("Info", 19L);
				put("InfoText", 20L);
				put("Ivory", 85L);
				put("Khaki", 86L);
				put("Lavender", 87L);
				put("LavenderBlush", 88L);
				put("LawnGreen", 89L);
				put("LemonChiffon", 90L);
				put("LightBlue", 91L);
				put("LightCoral", 92L);
				put("LightCyan", 93L);
				put("LightGoldenrodYellow", 94L);
				put("LightGray", 95L);
				put("LightGreen", 96L);
				put("LightPink", 97L);
				put("LightSalmon", 98L);
				put("LightSeaGreen", 99L);
				put("LightSkyBlue", 100L);
				put("LightSlateGray", 101L);
				put("LightSteelBlue", 102L);
				put("LightYellow", 103L);
				put("Lime", 104L);
				put("LimeGreen", 105L);
				put("Linen", 106L);
				put("Magenta", 107L);
				put("Maroon", 108L);
				put("MediumAquamarine", 109L);
				put("MediumBlue", 110L);
				put("MediumOrchid", 111L);
				put("MediumPurple", 112L);
				put("MediumSeaGreen", 113L);
				put("MediumSlateBlue", 114L);
				put("MediumSpringGreen", 115L);
				put("MediumTurquoise", 116L);
				put("MediumVioletRed", 117L);
				put("Menu", 21L);
				put("MenuBar", 173L);
				put("MenuHighlight", 174L);
				put("MenuText", 22L);
				put("MidnightBlue", 118L);
				put("MintCream", 119L);
				put("MistyRose", 120L);
				put("Moccasin", 121L);
				put("NavajoWhite", 122L);
				put("Navy", 123L);
				put("OldLace", 124L);
				put("Olive", 125L);
				put("OliveDrab", 126L);
				put("Orange", 127L);
				put("OrangeRed", 128L);
				put("Orchid", 129L);
				put("PaleGoldenrod", 130L);
				put("PaleGreen", 131L);
				put("PaleTurquoise", 132L);
				put("PaleVioletRed", 133L);
				put("PapayaWhip", 134L);
				put("PeachPuff", 135L);
				put("Peru", 136L);
				put("Pink", 137L);
				put("Plum", 138L);
				put("PowderBlue", 139L);
				put("Purple", 140L);
				put("Red", 141L);
				put("RosyBrown", 142L);
				put("RoyalBlue", 143L);
				put("SaddleBrown", 144L);
				put("Salmon", 145L);
				put("SandyBrown", 146L);
				put("ScrollBar", 23L);
				put("SeaGreen", 147L);
				put("SeaShell", 148L);
				put("Sienna", 149L);
				put("Silver", 150L);
				put("SkyBlue", 151L);
				put("SlateBlue", 152L);
				put("SlateGray", 153L);
				put("Snow", 154L);
				put("SpringGreen", 155L);
				put("SteelBlue", 156L);
				put("Tan", 157L);
				put("Teal", 158L);
				put("Thistle", 159L);
				put("Tomato", 160L);
				put("Transparent", 27L);
				put("Turquoise", 161L);
				put("Violet", 162L);
				put("Wheat", 163L);
				put("White", 164L);
				put("WhiteSmoke", 165L);
				put("Window", 24L);
				put("WindowFrame", 25L);
				put("WindowText", 26L);
				put("Yellow", 166L);
				put("YellowGreen", 167L);			
			}
		});
	}
}
