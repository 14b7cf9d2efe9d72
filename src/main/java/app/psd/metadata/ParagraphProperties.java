/*
 * Holds paragraph formatting values as named properties. One constructor wraps an existing
 * dictionary, and the boolean one either leaves the holder empty or seeds a full default set
 * through the typed setters. Each scalar setter stores its value under a key matching its own
 * name. The list setters fetch or create the list already stored under that key, combine it with
 * the given values through CodecRegistry.copyAll, and store the result back.
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.document.resources.PropertyHolder;

public class ParagraphProperties extends PropertyHolder {
	public ParagraphProperties(HashDictionary<String, Object> dict) {
		super(dict);
	}

	public ParagraphProperties(boolean empty) {
		// With empty true no keys are written, so the holder starts with no paragraph settings at
		// all.
		if (empty) {
			return;
		}
		// Each default setter writes only its own key, so the order of the calls below does not
		// change which values end up stored.
		setJustification(0);
		setFirstLineIndent(0.0D);
		setStartIndent(0.0D);
		setEndIndent(0.0D);
		setSpaceBefore(0.0D);
		setSpaceAfter(0.0D);
		setAutoHyphenate(true);
		setHyphenatedWordSize(6);
		setPreHyphen(2);
		setPostHyphen(2);
		setConsecutiveHyphens(8);
		setZone(36.0D);
		// Word spacing is a three-value list seeded as 0.8, 1.0 and 1.33; letter spacing follows
		// as three zeros and glyph spacing as three ones.
		ResizableList<Double> list = new ResizableList<>();
		list.add5(Double.valueOf(0.8D));
		list.add5(Double.valueOf(1.0D));
		list.add5(Double.valueOf(1.33D));
		setWordSpacing(list);
		ResizableList<Double> list2 = new ResizableList<>();
		list2.add5(Double.valueOf(0.0D));
		list2.add5(Double.valueOf(0.0D));
		list2.add5(Double.valueOf(0.0D));
		setLetterSpacing(list2);
		ResizableList<Double> list3 = new ResizableList<>();
		list3.add5(Double.valueOf(1.0D));
		list3.add5(Double.valueOf(1.0D));
		list3.add5(Double.valueOf(1.0D));
		setGlyphSpacing(list3);
		// Auto leading is stored as 1.2, while leading type, Hanging, Burasagari, Kinsoku order
		// and the composer flag all default to 0 or false.
		setAutoLeading(1.2D);
		setLeadingType(0);
		setHanging(false);
		setBurasagari(false);
		setKinsokuOrder(0);
		setEveryLineComposer(false);
	}
	
	public final void setZone(double value) {
		setProperty("Zone", value);
	}
	
	public final void setSpaceAfter(double value) {
		setProperty("SpaceAfter", value);
	}
	
	public final void setJustification(int value) {
		setProperty("Justification", value);
	}
	
	public final void setEndIndent(double value) {
		setProperty("EndIndent", value);
	}
	
	public final void setWordSpacing(ResizableList<Double> values) {
		// An existing WordSpacing list is fetched, or created if absent, before copyAll combines
		// it with values; the result replaces the stored entry.
		setProperty("WordSpacing", app.document.resources.CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "WordSpacing"), values));
	}
	
	public final void setHyphenatedWordSize(int value) {
		setProperty("HyphenatedWordSize", value);
	}
	
	public final void setGlyphSpacing(ResizableList<Double> values) {
		setProperty("GlyphSpacing", app.document.resources.CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "GlyphSpacing"), values));
	}
	
	public final void setLetterSpacing(ResizableList<Double> values) {
		setProperty("LetterSpacing", app.document.resources.CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "LetterSpacing"), values));
	}
	
	public final void setAutoHyphenate(boolean value) {
		setProperty("AutoHyphenate", value);
	}
	
	public final void setKinsokuOrder(int value) {
		setProperty("KinsokuOrder", value);
	}
	
	public final void setPreHyphen(int value) {
		setProperty("PreHyphen", value);
	}
	
	public final void setEveryLineComposer(boolean value) {
		setProperty("EveryLineComposer", value);
	}
	
	public final void setFirstLineIndent(double value) {
		setProperty("FirstLineIndent", value);
	}
	
	public final void setHanging(boolean value) {
		setProperty("Hanging", value);
	}
	
	public final void setSpaceBefore(double value) {
		setProperty("SpaceBefore", value);
	}
	
	public final void setConsecutiveHyphens(int value) {
		setProperty("ConsecutiveHyphens", value);
	}
	
	public final void setBurasagari(boolean value) {
		setProperty("Burasagari", value);
	}
	
	public final void setStartIndent(double value) {
		setProperty("StartIndent", value);
	}
	
	public final void setPostHyphen(int value) {
		setProperty("PostHyphen", value);
	}
	
	public final void setAutoLeading(double value) {
		setProperty("AutoLeading", value);
	}
	
	public final void setLeadingType(int value) {
		setProperty("LeadingType", value);
	}
}
