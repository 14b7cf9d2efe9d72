/*
 * Resolves a font name to an AcroFont that wraps a table source built from a FontRepository
 * entry. load does a single exact-name lookup. loadStyled removes Bold, Italic and Oblique from
 * the name, merges them into the style bits, then tries a list of rebuilt names in order and keeps
 * the first one the repository knows. Both methods throw IllegalStateException when no name
 * matches.
 */
package app.layout;

import pdf.factory.PdfObjectFactory;
import font.table.FontEntry;
import font.table.TableSource3;
import font.table.FontProgram2;
import app.font.model.FontRepository;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import pdf.graphics.PdfUtils;

/**
 * Looks up fonts by name; style flags are 1 for bold and 2 for italic
 */
public final class FontLoader {
	public static AcroFont load(String name) {
		FontEntry font = FontRepository.getInstance().getFont(name);
		if (font == null) {
			throw new IllegalStateException(
					StringHelper.formatMessage("Font {0} was not found", name));
		}

		TableSource3 ts = FontProgram2.create(font);
		return new AcroFont(ts);
	}

	public static AcroFont loadStyled(String name, int style) {
		ObjectList list = new ObjectList();
		String boldPrefix = "Bold";
		String italicPrefix = "Italic";
		String bp = "Bold";
		String newName = name;

		// The bold strip reads the original name while the italic and oblique strips chain on
		// newName, so this step must stay first or an earlier removal would be lost.
		if (name.indexOf(boldPrefix) != -1) {
			style |= 1;
			newName = StringHelper.replaceString(name, bp, "");
		}

		if (name.indexOf(italicPrefix) != -1) {
			style |= 2;
			newName = StringHelper.replaceString(newName, italicPrefix, "");
		}

		String obliquePrefix = "Oblique";
		if (name.indexOf(obliquePrefix) != -1) {
			style |= 2;
			newName = StringHelper.replaceString(newName, obliquePrefix, "");
		}

		// Clearing bp when bit 1 is unset means the candidate names carry only the italic or
		// oblique part, e.g. "ArialItalic" gives style 2 and newName "Arial" with no bold part.
		if ((style & 1) == 0) {
			bp = "";
		}

		// Candidate font names, tried in order
		if ((style & 2) != 0) {
			list.addItem(PdfUtils.styleName(newName, bp, italicPrefix));
			list.addItem(PdfUtils.styleName(newName, italicPrefix, bp));
			list.addItem(PdfUtils.styleName(newName, bp, obliquePrefix));
			list.addItem(PdfUtils.styleName(newName, obliquePrefix, bp));
		} else {
			list.addItem(PdfUtils.styleName(newName, bp));

			// Only a fully plain request also tries newName followed by "Regular", e.g. "Arial" is
			// tried as both its styled form and "ArialRegular".
			if (style == 0) {
				list.addItem(StringHelper.concatStrings(newName, "Regular"));
			}
		}

		FontEntry fe = null;
		for (String fontName : (Iterable<String>) list) {
			fe = FontRepository.getInstance().getFont(fontName);
			if (fe != null) {
				break;
			}
		}

		if (fe == null) {
			// The message includes the merged style bits only when some style was requested or
			// found in the name.
			if (style != 0) {
				throw new IllegalStateException(StringHelper.formatMessage(
						"Font {0} with style {1} was not found", name,
						Integer.valueOf(style)));
			}

			throw new IllegalStateException(
					StringHelper
							.formatMessage("Font {0} was not found", name));
		}

		TableSource3 ts = FontProgram2.create(fe);
		return new AcroFont(ts);
	}
}
