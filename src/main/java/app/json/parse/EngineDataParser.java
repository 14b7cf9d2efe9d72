/*
 * Reads a nested dictionary tree of text engine data through dotted JsonPathEvaluator paths and
 * turns it into text-layout values: run lengths, per-run style and paragraph settings, font sets,
 * box size and script sizes. Per-run lookups go through getRunData, which combines a path's
 * DefaultRunData with one RunArray entry. Style and paragraph sheets are then parsed over a
 * baseline built from the first entry of ResourceDict.StyleSheetSet or ParagraphSheetSet, so only
 * keys present in the run overwrite inherited values. Every dictionary or list walk disposes its
 * iterator in a finally block when it is Disposable, and per-key conversion failures are rethrown
 * as DecodeException naming the key. The parser keeps no state besides the engine data, so its
 * public calls can come in any order.
 */
package app.json.parse;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.filter.error.DecodeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.encoding.TextCodec;
import app.array2.Convert;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;

/**
* Takes the engine data and provides information for the text layout.
*
*/
public class EngineDataParser
{
	/**
	 * Root of the engine data tree; every path query below starts here, and no shown method
	 * reassigns it after construction.
	 */
	private HashDictionary<String, Object> engineData;

	public EngineDataParser(HashDictionary<String, Object> engineData)
	{
		this.engineData = engineData;
	}
	/**
	 * Builds a ValueHolder from a paragraph sheet's Properties map. With useFallback true it first
	 * parses the first ResourceDict.ParagraphSheetSet entry with useFallback false, so the
	 * recursion is only one level deep. It then overwrites only the fields whose keys appear here,
	 * and fields for absent keys keep the fallback values.
	 */
	private ValueHolder parseParagraphSheet(HashDictionary<String, Object> paragraphSheet, boolean useFallback)
	{
		ValueHolder paragraphSheetConverted = null;
		if (useFallback)
		{
			// use the values from the ParagraphSheetSet as fallback values
			HashDictionary<String, Object> paragraphSheetFallback = (HashDictionary<String, Object>)JsonPathEvaluator.selectList(engineData,
					"ResourceDict.ParagraphSheetSet").getItem(0);

			paragraphSheetConverted = parseParagraphSheet(paragraphSheetFallback, false);
		}
		else
		{
			paragraphSheetConverted = new ValueHolder();
		}

		// update the values from the typeParagraphSheet
		HashDictionary.EntryIterator<String, Object> entries = paragraphSheet.entryIterator();
		try
		{
			while (entries.hasNext())
			{
				MapEntry<String, Object> e = entries.next();
				// Only the Properties entry carries values; any other top-level key of the sheet
				// is skipped.
				if (StringUtils2.equalsOrSame(e.getKey(), "Properties"))
				{
					HashDictionary.EntryIterator<String, Object> properties = ((HashDictionary<String, Object>)e.getValue()).entryIterator();
					try
					{
						while (properties.hasNext())
						{
							MapEntry<String, Object> e2 = properties.next();
							// Any runtime failure while converting one property, such as a null
							// value, an unconvertible type or a failed cast, is rethrown as
							// DecodeException carrying the key, so callers see which property
							// broke.
							try
							{
								// The key tests are independent ifs rather than else-ifs; since a
								// key string can equal at most one name, each property updates
								// exactly one field.
								if (StringUtils2.equalsOrSame(e2.getKey(), "Justification"))
								{
									paragraphSheetConverted.setIndexA(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "FirstLineIndent"))
								{
									paragraphSheetConverted.setValueB(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "StartIndent"))
								{
									paragraphSheetConverted.setValueI(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "EndIndent"))
								{
									paragraphSheetConverted.setValueD(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "SpaceBefore"))
								{
									paragraphSheetConverted.setValueC(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "SpaceAfter"))
								{
									paragraphSheetConverted.setValueH(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "AutoHyphenate"))
								{
									// The flag comes from comparing the raw value with the string
									// "true", so any value not equal to that string stores false,
									// and a null value throws and is wrapped below.
									paragraphSheetConverted.setFlagC(e2.getValue().equals("true"));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "HyphenatedWordSize"))
								{
									paragraphSheetConverted.setIndexB(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "PreHyphen"))
								{
									paragraphSheetConverted.setIndexG(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "PostHyphen"))
								{
									paragraphSheetConverted.setIndexF(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "ConsecutiveHyphens"))
								{
									paragraphSheetConverted.setIndexH(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "Zone"))
								{
									paragraphSheetConverted.setValueK(Convert.toDoubleObject(e2.getValue()));
								}

								// The three spacing keys all hold a numeric list, so they share
								// one readDoubleArray call and the resulting array is then routed
								// by key.
								if (StringUtils2.equalsOrSame(e2.getKey(), "WordSpacing") ||
									StringUtils2.equalsOrSame(e2.getKey(), "LetterSpacing") ||
									StringUtils2.equalsOrSame(e2.getKey(), "GlyphSpacing"))
								{
									// readDoubleArray casts the entry's value to a list, so a
									// non-list value throws here and is reported with this key.
									double[] doubles = readDoubleArray(e2.copy());

									if (StringUtils2.equalsOrSame(e2.getKey(), "WordSpacing"))
									{
										paragraphSheetConverted.setDoubleArrayD(doubles);
									}

									if (StringUtils2.equalsOrSame(e2.getKey(), "LetterSpacing"))
									{
										paragraphSheetConverted.setDoubleArrayF(doubles);
									}

									if (StringUtils2.equalsOrSame(e2.getKey(), "GlyphSpacing"))
									{
										paragraphSheetConverted.setDoubleArrayC(doubles);
									}
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "AutoLeading"))
								{
									paragraphSheetConverted.setValueJ(Convert.toDoubleObject(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "LeadingType"))
								{
									paragraphSheetConverted.setIndexE(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "Hanging"))
								{
									paragraphSheetConverted.setFlagD(e2.getValue().equals("true"));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "Burasagari"))
								{
									paragraphSheetConverted.setFlagE(e2.getValue().equals("true"));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "KinsokuOrder"))
								{
									paragraphSheetConverted.setIndexI(Convert.toInt32(e2.getValue()));
								}

								if (StringUtils2.equalsOrSame(e2.getKey(), "EveryLineComposer"))
								{
									paragraphSheetConverted.setFlagF(e2.getValue().equals("true"));
								}
							}
							catch (RuntimeException ex)
							{
								throw new DecodeException(StringUtils2.concatStrings("An error has occured when parsing key= [", e2.getKey(), "] for ParagraphSheet"), ex);
							}
						}
					}
					finally
					{
						// The properties iterator is disposed even when a DecodeException leaves
						// the loop early.
						if (TypeUtil.isInstanceOf(properties, Disposable.class))
						{
							properties.dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(entries, Disposable.class))
			{
				entries.dispose();
			}
		}

		return paragraphSheetConverted;
	}

	/**
	 * Returns the data for one run under path (for example EngineDict.StyleRun): the path's
	 * DefaultRunData merged through JsonPathEvaluator.merge with the index-th dictionary of its
	 * RunArray. The index goes straight to getItem, so it has to fall within the RunArray.
	 */
	private HashDictionary<String, Object> getRunData(String path, int index)
	{
		HashDictionary<String, Object> defRunData = JsonPathEvaluator.selectObject(engineData, StringUtils2.concatStrings(path, ".DefaultRunData"));
		HashDictionary<String, Object> thisRunData = (HashDictionary<String, Object>)JsonPathEvaluator.selectList(engineData, StringUtils2.concatStrings(path, ".RunArray")).
			getItem(index);

		HashDictionary<String, Object> folded = JsonPathEvaluator.merge(defRunData, thisRunData);

		return folded;
	}

	/**
	 * Turns a list of fractional components into a Color2, scaling each by 255 and rounding.
	 * Position 0 is alpha; positions 1 to 3 fill r2, g2 and b2 unless alignHorizontal is 2, in
	 * which case they fill r1, g1 and b1 and position 4 is k1. Items past position 4 are ignored
	 * and missing ones stay 0.
	 */
	private static Color2 makeColor(int alignHorizontal, ResizableList<Object> args)
	{
		ResizableList.ItemIterator<Object> values = args.itemIterator();
		int a = 0, r2 = 0, g2 = 0, b2 = 0, r1 = 0, g1 = 0, b1 = 0, k1 = 0;
		int counter = 0;
		try
		{
			while (values.hasNext())
			{
				// Example: a component of 0.4 becomes 0.4 * 255 = 102.
				int colorVal = TypeUtil.toRoundedInt(Convert.toDoubleObject(values.next()) * 255.0);

				if (counter == 0)
				{
					a = colorVal;
				}
				else if (counter == 1)
				{
					if (alignHorizontal != 2)
					{
						r2 = colorVal;
					}
					else
					{
						r1 = colorVal;
					}
				}
				else if (counter == 2)
				{
					if (alignHorizontal != 2)
					{
						g2 = colorVal;
					}
					else
					{
						g1 = colorVal;
					}
				}
				else if (counter == 3)
				{
					if (alignHorizontal != 2)
					{
						b2 = colorVal;
					}
					else
					{
						b1 = colorVal;
					}
				}
				else if (counter == 4)
				{
					k1 = colorVal;
				}
				counter++;
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(values, Disposable.class))
			{
				values.dispose();
			}
		}

		// type 2 carries four components plus a key value, converted like CMYK
		if (alignHorizontal == 2)
		{
			// Example: values [1.0, 0.0, 0.4, 1.0, 0.2] give a=255, r1=0, g1=102, b1=255 and
			// k1=51, so m=204 and the color is ARGB (255, 204, 122, 0), green being 153 * 204 /
			// 255 = 122 after integer division.
			int m = 255 - k1;
			return Color2.fromArgb(a, (255 - r1) * m / 255, (255 - g1) * m / 255, (255 - b1) * m / 255);
		}

		// Otherwise the first four items map directly; for example [1.0, 0.2, 0.4, 0.6] gives ARGB
		// (255, 51, 102, 153), and an empty list yields all zeros, a fully transparent black.
		return Color2.fromArgb(a, r2, g2, b2);
	}
	private static double[] readDoubleArray(MapEntry<String, Object> e)
	{
		ResizableList<Object> valuesArray = (ResizableList<Object>)e.getValue();
		double[] doubleArray = new double[valuesArray.size()];
		ResizableList.ItemIterator<Object> values = valuesArray.itemIterator();

		int counter = 0;
		try
		{
			while (values.hasNext())
			{
				doubleArray[counter] = Convert.toDoubleObject(values.next());
				++counter;
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(values, Disposable.class))
			{
				values.dispose();
			}
		}

		return doubleArray;
	}
	/**
	 * Builds a TextStyle from a StyleSheetData map. With useFallback true the starting point is
	 * readDefaultStyleSheet, which calls back here with false, so the recursion stops after one
	 * level. Keys present here then overwrite the inherited values, and absent keys keep them.
	 */
	private TextStyle parseStyleSheet(HashDictionary<String, Object> styleSheet, boolean useFallback)
	{
		TextStyle delta = null;

		if (useFallback)
		{
			// use the values from the StyleSheetSet as fallback values
			delta = readDefaultStyleSheet();
		}
		else
		{
			// use the default values
			delta = new TextStyle();
		}

		// update the values from the typeStyleSheet
		HashDictionary.EntryIterator<String, Object> entries = styleSheet.entryIterator();
		try
		{
			while (entries.hasNext())
			{
				MapEntry<String, Object> e = entries.next();
				// A conversion failure for any key is rethrown as DecodeException naming the key
				// and the StyleSheet context.
				try
				{
					if (StringUtils2.equalsOrSame(e.getKey(), "Font"))
					{
						int tmpVal = Convert.toInt32(e.getValue());

						delta.setFontWeight(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "FontSize"))
					{
						double tmpVal = Convert.toDoubleObject(e.getValue());

						delta.setIndent(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "AutoLeading"))
					{
						// Boolean keys here go through TypeUtil.convertTo, unlike the string
						// comparison used for the paragraph sheet flags.
						delta.setEnabled(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "BaselineShift"))
					{
						double tmpVal = Convert.toDoubleObject(e.getValue());

						delta.setLineSpacing(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "Leading"))
					{
						double tmpVal = Convert.toDoubleObject(e.getValue());

						delta.setScale(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "Tracking"))
					{
						int tmpVal = Convert.toInt32(e.getValue());

						delta.setRotation(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "AutoKerning"))
					{
						delta.setItalic(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "FauxBold"))
					{
						delta.setStrike(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "FauxItalic"))
					{
						delta.setOutline(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "Underline"))
					{
						delta.setClipping(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "Strikethrough"))
					{
						delta.setReversed(TypeUtil.<Boolean>convertTo(e.getValue(), boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "Kerning"))
					{
						int tmpVal = Convert.toInt32(e.getValue());

						delta.setTabStop(tmpVal);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "FontCaps"))
					{
						int tmpVal = Convert.toInt32(e.getValue());

						delta.setAlignment(tmpVal);
					}

					// FillColor is a nested map: its Type is stored with setFontSize, and its
					// Values list is turned by makeColor into the Color2 kept with setTransform.
					if (StringUtils2.equalsOrSame(e.getKey(), "FillColor"))
					{
						HashDictionary<String, Object> tmpVal = (HashDictionary<String, Object>)e.getValue();
						int tmpColorType = Convert.toInt32(tmpVal.get("Type"));
						delta.setFontSize(tmpColorType);

						ResizableList<Object> colorValues = (ResizableList<Object>)tmpVal.get("Values");
						Color2 color = makeColor(delta.getFontSize(), colorValues);

						delta.setTransform(color);
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "HindiNumbers"))
					{
						delta.setShadow(TypeUtil.<Boolean>convertTo(e.getValue(), Boolean.class));
					}

					if (StringUtils2.equalsOrSame(e.getKey(), "NoBreak"))
					{
						delta.setVisible(TypeUtil.<Boolean>convertTo(e.getValue(), Boolean.class));
					}

					// Only baselines 1 and 2 change anything, setting wrapping or hidden to true;
					// any other value leaves both flags as they were, including values inherited
					// from the fallback.
					if (StringUtils2.equalsOrSame(e.getKey(), "FontBaseline"))
					{
						int baseLine = TypeUtil.<Integer>convertTo(e.getValue(), int.class);
						switch (baseLine)
						{
							case 1:
								delta.setWrapping(true);
								break;
							case 2:
								delta.setHidden(true);
								break;
							default:
								break;
						}
					}

					// FontCaps is handled twice: above as an int passed to setAlignment, and here
					// as a flag that is true only for the value 1; both blocks run for the same
					// entry.
					if (StringUtils2.equalsOrSame(e.getKey(), "FontCaps"))
					{
						int fontCaps = TypeUtil.<Integer>convertTo(e.getValue(), int.class);
						delta.setUnderline(fontCaps == 1);
					}
				}
				catch (RuntimeException ex)
				{
					throw new DecodeException(StringUtils2.concatStrings("An error has occured when parsing key= [", e.getKey(), "] for StyleSheet"), ex);
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(entries, Disposable.class))
			{
				entries.dispose();
			}
		}

		return delta;
	}

	/**
	 * Parses the StyleSheetData of the first ResourceDict.StyleSheetSet entry with no further
	 * fallback. If that entry has no StyleSheetData key, the result is a TextStyle with its
	 * constructor defaults. The list needs at least one entry, because getItem(0) is called
	 * directly.
	 */
	private TextStyle readDefaultStyleSheet()
	{
		TextStyle defaultStyleSheet = new TextStyle();

		ResizableList<Object> styleSheetSetList = JsonPathEvaluator.selectList(engineData, "ResourceDict.StyleSheetSet");

		HashDictionary.EntryIterator<String, Object> entries = ((HashDictionary<String, Object>)styleSheetSetList.getItem(0)).entryIterator();
		try
		{
			while (entries.hasNext())
			{
				MapEntry<String, Object> e = entries.next();
				if (StringUtils2.equalsOrSame(e.getKey(), "StyleSheetData"))
				{
					HashDictionary<String, Object> defaultStyleSheetData = (HashDictionary<String, Object>)e.getValue();
					defaultStyleSheet = parseStyleSheet(defaultStyleSheetData, false);
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(entries, Disposable.class))
			{
				entries.dispose();
			}
		}

		return defaultStyleSheet;
	}

	/**
	 * Reads the RunLengthArray under path as a list of ints, one per run, in stored order; an
	 * empty array gives an empty list.
	 */
	private ResizableList<Integer> readIntArray(String path)
	{
		ResizableList<Object> arrayList = JsonPathEvaluator.selectList(engineData, StringUtils2.concatStrings(path, ".RunLengthArray"));

		ResizableList<Integer> textStyleRuns = new ResizableList<Integer>();

		ResizableList.ItemIterator<Object> values = arrayList.itemIterator();
		try
		{
			while (values.hasNext())
			{
				int val = TypeUtil.<Integer>convertTo(values.next(), int.class);
				textStyleRuns.addItem(val);
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(values, Disposable.class))
			{
				values.dispose();
			}
		}

		return textStyleRuns;
	}
	/**
	 * Lengths of the style runs; entry i belongs to the run that getStyleRun(i) and
	 * getStyleSheet(i) read.
	 */
	public ResizableList<Integer> getStyleRunLengths()
	{
		ResizableList<Integer> textStyleRunLengths = readIntArray("EngineDict.StyleRun");
		return textStyleRunLengths;
	}
	/**
	 * Returns the width and height of the first rendered shape, taken from items 2 and 3 of its
	 * Cookie.Photoshop.BoxBounds list and multiplied by scale. Size.empty() is returned when there
	 * are no children or when the Cookie or BoxBounds key is missing. Example: BoxBounds [0, 0,
	 * 100.5, 40] with scale 2 gives a width from 201.0 and a height from 80.0.
	 */
	public Size getBoxBounds(float scale)
	{
		ResizableList<Object> shapesChildren = JsonPathEvaluator.selectList(engineData, "EngineDict.Rendered.Shapes.Children");
		Size textSize = Size.empty();

		if (shapesChildren != null)
		{
			if (shapesChildren.size() > 0)
			{
				HashDictionary<String, Object> dict = TypeUtil.<HashDictionary>castTo(shapesChildren.getItem(0), HashDictionary.class);
				if (dict.containsKey("Cookie"))
				{
					dict = TypeUtil.<HashDictionary>castTo(dict.get("Cookie"), HashDictionary.class);
					dict = TypeUtil.<HashDictionary>castTo(dict.get("Photoshop"), HashDictionary.class);

					if (dict.containsKey("BoxBounds"))
					{
						ResizableList boxBoundsSize = TypeUtil.<ResizableList>castTo(dict.get("BoxBounds"), ResizableList.class);
						textSize = new Size(
							Convert.toInt32FromDouble(TypeUtil.<Double>convertTo(boxBoundsSize.getItem(2), Double.class) * (double)scale),
							Convert.toInt32FromDouble(TypeUtil.<Double>convertTo(boxBoundsSize.getItem(3), Double.class) * (double)scale));
					}
				}
			}
		}

		return textSize;
	}
	/**
	 * Reads a single number from ResourceDict and converts it to double; the subscript, small-cap
	 * and superscript-position getters below follow the same pattern.
	 */
	public double getSuperscriptSize()
	{
		Object obj = JsonPathEvaluator.select(engineData, "ResourceDict.SuperscriptSize");
		double defaultSuperscriptSize = TypeUtil.<Double>convertTo(obj, double.class);
		return defaultSuperscriptSize;
	}
	/**
	 * Returns the string selected at EngineDict.Editor.Text$ as is, with no decoding done here.
	 */
	public String getEditorText()
	{
		String textContent = JsonPathEvaluator.selectString(engineData, "EngineDict.Editor.Text$");
		return textContent;
	}
	public HashDictionary<String, Object> getParagraphRun(int index)
	{
		HashDictionary<String, Object> paragraphRun = getRunData("EngineDict.ParagraphRun", index);
		return paragraphRun;
	}
	/**
	 * Counts paragraph runs from the entries of RunLengthArray, not RunArray.
	 */
	public int getParagraphRunCount()
	{
		ResizableList<Object> list = JsonPathEvaluator.selectList(engineData, "EngineDict.ParagraphRun.RunLengthArray");
		return list.size();
	}
	/**
	 * Returns the style of style run index, found at StyleSheet.StyleSheetData in the merged run
	 * data and parsed over the StyleSheetSet defaults. It returns null when the run has no
	 * StyleSheet entry or that entry lacks StyleSheetData.
	 */
	public TextStyle getStyleSheet(int index)
	{
		HashDictionary.EntryIterator<String, Object> entries = getStyleRun(index).entryIterator();
		TextStyle delta = null;

		try
		{
			while (entries.hasNext())
			{
				MapEntry<String, Object> e = entries.next();
				if (StringUtils2.equalsOrSame(e.getKey(), "StyleSheet"))
				{
					HashDictionary.EntryIterator<String, Object> styleSheetEntries = ((HashDictionary<String, Object>)e.getValue()).entryIterator();
					try
					{
						while (styleSheetEntries.hasNext())
						{
							MapEntry<String, Object> e2 = styleSheetEntries.next();
							if (StringUtils2.equalsOrSame(e2.getKey(), "StyleSheetData"))
							{
								HashDictionary<String, Object> typeStyleSheet = (HashDictionary<String, Object>)e2.getValue();
								delta = parseStyleSheet(typeStyleSheet, true);
							}
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(styleSheetEntries, Disposable.class))
						{
							styleSheetEntries.dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(entries, Disposable.class))
			{
				entries.dispose();
			}
		}

		return delta;
	}
	/**
	 * Returns the paragraph settings for paragraph run index: the run's ParagraphSheet parsed over
	 * the ParagraphSheetSet fallback, plus Axis and XY arrays from its Adjustments map. A run
	 * without a ParagraphSheet yields a holder with constructor defaults.
	 */
	public ValueHolder getParagraphSheet(int index)
	{
		ValueHolder paragraphSheetConverted = new ValueHolder();

		HashDictionary<String, Object> paragraphRun = getParagraphRun(index);
		HashDictionary.EntryIterator<String, Object> entries = paragraphRun.entryIterator();
		try
		{
			while (entries.hasNext())
			{
				MapEntry<String, Object> e = entries.next();
				if (StringUtils2.equalsOrSame(e.getKey(), "ParagraphSheet"))
				{
					HashDictionary<String, Object> paragraphSheet = (HashDictionary<String, Object>)e.getValue();
					paragraphSheetConverted = parseParagraphSheet(paragraphSheet, true);
				}

				if (StringUtils2.equalsOrSame(e.getKey(), "Adjustments"))
				{
					HashDictionary.EntryIterator<String, Object> adjustments = ((HashDictionary<String, Object>)e.getValue()).entryIterator();
					try
					{
						while (adjustments.hasNext())
						{
							MapEntry<String, Object> e2 = adjustments.next();
							try
							{
								// Only Axis and XY are read from Adjustments; each is a numeric
								// list stored with setDoubleArrayE or setDoubleArrayA, and other
								// keys are ignored.
								boolean axis = StringUtils2.equalsOrSame(e2.getKey(), "Axis");

								if (axis ||
									StringUtils2.equalsOrSame(e2.getKey(), "XY"))
								{
									double[] points = readDoubleArray(e2.copy());

									if (StringUtils2.equalsOrSame(e2.getKey(), "Axis"))
									{
										paragraphSheetConverted.setDoubleArrayE(points);
									}

									if (StringUtils2.equalsOrSame(e2.getKey(), "XY"))
									{
										paragraphSheetConverted.setDoubleArrayA(points);
									}
								}
							}
							catch (RuntimeException ex)
							{
								throw new DecodeException(StringUtils2.concatStrings("An error has occured when parsing key= [", e2.getKey(), "] for ParagraphSheet/Adjustments"), ex);
							}
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(adjustments, Disposable.class))
						{
							adjustments.dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(entries, Disposable.class))
			{
				entries.dispose();
			}
		}

		return paragraphSheetConverted;
	}
	public double getSubscriptSize()
	{
		Object obj = JsonPathEvaluator.select(engineData, "ResourceDict.SubscriptSize");
		double defaultSubscriptSize = TypeUtil.<Double>convertTo(obj, double.class);
		return defaultSubscriptSize;
	}
	public double getSmallCapSize()
	{
		Object obj = JsonPathEvaluator.select(engineData, "ResourceDict.SmallCapSize");
		double defaultSmallCapSize = TypeUtil.<Double>convertTo(obj, double.class);
		return defaultSmallCapSize;
	}
	/**
	 * Builds one TokenInfo per entry of ResourceDict.FontSet, in list order. Text comes from the
	 * decoded Name bytes, the offset from FontType, the script from Script, and the quoted flag is
	 * set when Synthetic equals 1.
	 */
	public ResizableList<TokenInfo> getFontSets()
	{
		ResizableList<TokenInfo> fontSets = new ResizableList<TokenInfo>();

		ResizableList<Object> fontSetsArray = JsonPathEvaluator.selectList(engineData,
			"ResourceDict.FontSet");

		int length = fontSetsArray.size();
		for (int i = 0; i < length; i++)
		{
			HashDictionary<String, Object> fontSetEntryMap = (HashDictionary<String, Object>)fontSetsArray.getItem(i);
			TokenInfo fontSet = new TokenInfo();

			HashDictionary.EntryIterator<String, Object> entries = fontSetEntryMap.entryIterator();
			try
			{
				while (entries.hasNext())
				{
					MapEntry<String, Object> e = entries.next();
					try
					{

						if (StringUtils2.equalsOrSame(e.getKey(), "Name"))
						{
							byte[] encodedText = TypeUtil.convertTo(e.getValue(), byte[].class);
							// The Name value is converted to a byte array and decoded in full with
							// the shared TextCodec instance.
							fontSet.setText(TextCodec.getInstance().decode(encodedText, 0, encodedText.length));
							// strip a leading byte order mark
							if (fontSet.getText().charAt(0) == '\uFEFF')
							{
								char[] newChars = StringUtils2.toCharArray(fontSet.getText());
								fontSet.setText(StringUtils2.fromCharRange(newChars, 1, newChars.length - 1));
							}
						}

						if (StringUtils2.equalsOrSame(e.getKey(), "FontType"))
						{
							fontSet.setOffset(Convert.toInt32(e.getValue()));
						}

						if (StringUtils2.equalsOrSame(e.getKey(), "FontType"))
						{
							fontSet.setOffset(Convert.toInt32(e.getValue()));
						}

						if (StringUtils2.equalsOrSame(e.getKey(), "Script"))
						{
							fontSet.setLength(Convert.toInt32(e.getValue()));
						}

						if (StringUtils2.equalsOrSame(e.getKey(), "Synthetic"))
						{
							fontSet.setQuoted(Convert.toInt32(e.getValue()) == 1);
						}
					}
					catch (RuntimeException ex)
					{
						throw new DecodeException(StringUtils2.concatStrings("An error has occured when parsing key= [", e.getKey(), "] for FontSet"), ex);
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(entries, Disposable.class))
				{
					entries.dispose();
				}
			}

			// A TokenInfo is added even when its map held none of the known keys, so the result
			// has exactly one item per FontSet entry.
			fontSets.addItem(fontSet);
		}

		return fontSets;
	}
	public double getSuperscriptPosition()
	{
		Object obj = JsonPathEvaluator.select(engineData, "ResourceDict.SuperscriptPosition");
		double defaultSuperscriptPosition = TypeUtil.<Double>convertTo(obj, double.class);
		return defaultSuperscriptPosition;
	}
	/**
	 * Lengths of the paragraph runs, read from EngineDict.ParagraphRun.RunLengthArray.
	 */
	public ResizableList<Integer> getParagraphRunLengths()
	{
		ResizableList<Integer> paragraphRuns = readIntArray("EngineDict.ParagraphRun");
		return paragraphRuns;
	}
	/**
	 * Merged style run data for index; getStyleSheet searches this map for its StyleSheet entry.
	 */
	public HashDictionary<String, Object> getStyleRun(int index)
	{
		HashDictionary<String, Object> styleRun = getRunData("EngineDict.StyleRun", index);
		return styleRun;
	}
}
