/*
 * Reads and writes the border settings of an annotation dictionary: width, style, dash pattern,
 * corner radii and border effect. One constructor works on a live annotation and makes sure a BS
 * dictionary exists. The other parses BS, or else the Border array, into plain fields. getWidth
 * and getStyle read the live BS entries on every call, while setWidth writes through
 * putBorderEntry, which also pushes the value into every Kids descendant. buildDictionary produces
 * a fresh dictionary for a page from the cached field values.
 */
package app.layout;

import app.arrays.MathUtils;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;
import app.document.model.PdfHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import java.util.Iterator;

public final class AnnotationBorder {
	private PdfDictionary dictionary;

	private PdfDictionary styleDict;
	private PdfObject borderStyle;	
	private IntPair dashPattern;
	/**
	 * Defaults of 1 for width and 0 for style and effect remain whenever the source dictionary
	 * omits those entries.
	 */
	private int width = 1;
	private int style = 0;
	private int effectStyle = 0;
	private int effectIntensity = 0;
	
	private int hRadius;
	private int vRadius;
	
	public AnnotationBorder (PdfAnnotation annotation) {					
		dictionary = annotation.getDict();
		
		if (dictionary.hasEntry("BS")) {
			borderStyle = dictionary.getEntry("BS").asDictionary();
		} else {			
			// Creates and stores an empty BS dictionary so later reads and writes through it
			// always find one.
			dictionary.putEntry("BS", borderStyle = new WrappedDictionary(Types.as(dictionary, CosDocument.class)));
		}
		
		// styleDict is a separate empty dictionary, not the BS entry; only this constructor sets
		// it, and getDictionary returns it.
		styleDict = new WrappedDictionary(Types.as(dictionary, CosDocument.class));							
	}
	
	AnnotationBorder(PdfStringModel annotWrapper) {
		dictionary = annotWrapper.asDictionary();
		
		if (dictionary.hasEntry("BS")) {
			PdfObject borderStyle = dictionary.getValueOf("BS");
			
			this.width = PdfHelper.getIntValue(borderStyle.asDictionary(), "W", 1);
			
			if (borderStyle.asDictionary().hasEntry("S")) {
				this.style = ValueNode.fromName(PdfHelper.getFieldName(borderStyle.asDictionary(), "S"));
			}
			
			IIndexedList dashes = PdfHelper.getArrayObject(borderStyle.asDictionary(), "D");
			
			// A D array gives the dash, then the gap. Negatives clamp to 0, a missing or zero gap
			// copies the dash, and a zero dash leaves dashPattern null. For example, [3] gives (3,
			// 3), [4, -1] gives (4, 4) and [0, 2] gives no pattern.
			if (dashes != null && dashes.size() > 0) {
				int dash = 0, gap = 0;
				
				if (dashes.get(0) instanceof NumberValue) {
					dash = MathUtils.maxInt(0, Types.as(dashes.get(0), NumberValue.class).intValue());
				}
				
				if (dashes.size() > 1 && dashes.get(1) instanceof NumberValue) {
					gap = MathUtils.maxInt(0, Types.as(dashes.get(1), NumberValue.class).intValue());
				}
				
				if (dash > 0) {
					 if (gap <= 0) {
						 gap = dash;
					 }
					 
					 dashPattern = new  IntPair(dash, gap);
				}
			}
			
			this.borderStyle = borderStyle;
		} else {			
			// Without BS, the Border array is used: the radii and width are read only when it has
			// at least three entries, and a fourth array entry supplies the dashes.
			PdfObject borderValue = dictionary.getValueOf("Border");
			
			if (Types.as(borderValue, ArrayNode.class) != null) {
				ArrayNode borderArray = borderValue.toArray();
				
				// Border array: horizontal radius, vertical radius, width, optional dash array
				if (borderArray.getCount() >= 3) { 
					if (borderArray.get(0) instanceof PdfNumber) {
						hRadius = MathUtils.maxInt(0, borderArray.get(0).asNumber().intValue());
					}
					
					if (borderArray.get(1) instanceof PdfNumber) {
						vRadius = MathUtils.maxInt(0, borderArray.get(1).asNumber().intValue());
					}
					
					if (borderArray.get(2) instanceof PdfNumber) {
						width = MathUtils.maxInt(0, borderArray.get(2).asNumber().intValue());
					}
				}
				
				if (borderArray.toArray().getCount() >= 4) { 
					ArrayNode dashesArray = Types.as(borderArray.toArray().get(3), ArrayNode.class);
					
					if (dashesArray != null) {
						int dash = 0, gap = 0;
					
						if (dashesArray.getCount() > 0 &&  dashesArray.get(0) instanceof PdfNumber) {
							dash = MathUtils.maxInt(0, dashesArray.get(0).asNumber().intValue());
						}
						
						if (dashesArray.getCount() > 1 &&  dashesArray.get(1) instanceof PdfNumber) {							
							gap = MathUtils.maxInt(0, dashesArray.get(1).asNumber().intValue());
						}
						
						// On this path a zero dash still yields a pattern; an empty dash array
						// gives (0, 0).
						dashPattern = new  IntPair(dash, gap <= 0 ? dash : gap);					
					}
				}
				
				
				borderStyle = borderValue;
			}
		}
		
		// BE, when present, supplies the effect style through BorderEffect.isRecognized and the
		// intensity I, which defaults to 0.
		if (dictionary.hasEntry("BE")) {
			PdfDictionary bborder = dictionary.getValueOf("BE").asDictionary();
			this.effectStyle = StyleTable.isRecognized(PdfHelper.getFieldName(bborder, "S"));
			this.effectIntensity = PdfHelper.getIntValue(bborder, "I", 0);
		}
	}

	/**
	 * Returns null when BS or the key is absent, so each caller applies its own default.
	 */
	private static PdfObject getBorderEntry(PdfDictionary dictionary, String key) {
		if (dictionary.hasEntry("BS")) {
			PdfDictionary borderDict = dictionary.getEntry("BS").asDictionary();
			if (borderDict.hasEntry(key)) {
				return borderDict.getEntry(key);
			}
		}
		
		return null;
	}

	private static void putBorderEntry(PdfDictionary dictionary, String key,
			PdfObject object) {
		PdfDictionary borderDict = null;
		
		if (dictionary.hasEntry("BS")) {
			borderDict = dictionary.getEntry("BS").asDictionary();
		} else {
			borderDict = new WrappedDictionary(Types.as(dictionary, CosDocument.class));
			dictionary.putEntry("BS", borderDict);
		}
		
		borderDict.putEntry(key, object);
		
		// The recursion walks every Kids entry, so each child dictionary receives the same value
		// in its own BS; a child without BS gains one.
		if (dictionary.hasEntry("Kids")) {		
			Iterator kids = dictionary.getEntry("Kids").toArray().iterator();
			
			while (kids.hasNext()) {
				putBorderEntry(((PdfObject) kids.next()).asDictionary(), key, object);
			}
		}
	}
	
	public final int getWidth() {
		PdfObject widthValue= getBorderEntry(dictionary, "W");
		
		if (widthValue != null && widthValue.asNumber() != null) {
			// A fractional width such as 1.5 is truncated to 1; a missing or non-numeric W gives
			// 1.
			return (int)widthValue.asNumber().doubleValue();
		} else {
			return 1;
		}
	}
	
	public final IntPair getDashPattern() {
		return dashPattern;
	}
	
	public final int getStyle() {
		PdfObject styleObject= getBorderEntry(dictionary, "S");
		
		// A missing S entry, or one that is not a name, falls back to converting the name S.
		return ValueNode.fromName(styleObject != null && styleObject.getNameObject() != null ? styleObject.getNameObject().toString() : "S");
	}

	
	final PdfDictionary buildDictionary (Page page) {
		PdfDictionary annotDict = new WrappedDictionary (page);
		
		ArrayNode borderArray = new LazyArray(page);
		// The Border array always holds the radii and width, and the dash array is appended fourth
		// only when a pattern exists, matching the order the second constructor parses.
		borderArray.appendAll(new NumberValue(hRadius), new NumberValue(vRadius), new NumberValue(width));
		
		if (dashPattern != null) {
			borderArray.add(dashPattern.toPdfArray(page));
		}
		
		annotDict.putValue("Border", borderArray);
		
		PdfDictionary borderStyle = new WrappedDictionary (page);
		borderStyle.putValue("W", new NumberValue(width));
		borderStyle.putValue("S", new PdfName2(ValueNode.toName(style)));
		
		if (dashPattern != null) {
			borderStyle.putValue("D", dashPattern.toPdfArray(page));		
		}
		
		annotDict.putValue("BS", borderStyle);								
		
		return annotDict;
	}

	final PdfDictionary getDictionary() {		
		return styleDict;
	}

	public final void setWidth(int widthValue) {
		// Updates together the cached width used by buildDictionary and the live BS entry read by
		// getWidth.
		width = widthValue;
		putBorderEntry(dictionary, "W", new NumberValue(widthValue));
	}

	final PdfDictionary getBorderStyleDict() {
		return borderStyle == null ? null : borderStyle.asDictionary();
	}
}
