/*
 * Gives generated /BaseFont names to Type3 fonts found in the page resources of a document. One
 * instance is cached per DocumentContext, so its name counter keeps growing across repeated
 * repairFontNames calls on that context. Repair runs in two passes: first it collects the font
 * dictionaries keyed by their indirect object's offset, then it rewrites each collected entry.
 */
package app.font.model;

import app.document.model.DocumentImpl;
import app.codec.number.DocumentContext;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import pdf.factory.PdfObjectFactory;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import app.collections2.HashDictionary;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

final class Type3FontRepairer {
	private int fontIndex = 0;
	private DocumentImpl document;

	/**
	 * Creates the instance on the first call, stores it under the "FontNameRepairer" attribute and
	 * binds it to the "EngineDocument" attribute; later calls return the cached instance with its
	 * document unchanged.
	 */
	public static Type3FontRepairer getInstance(DocumentContext context)  {
		Type3FontRepairer instance = (Type3FontRepairer) context
				.getAttribute("FontNameRepairer");

		if (instance == null) {
			instance = new Type3FontRepairer();
			context.setAttribute("FontNameRepairer", instance);
			instance.document = (DocumentImpl) context.getAttribute("EngineDocument");
		}

		return instance;
	}

	/**
	 * Gives every Type3 font of the document's pages that has no /BaseFont,
	 * or an empty one, a generated /BaseFont name.
	 */
	public final void repairFontNames() {

		HashDictionary<Integer, PdfDictionary> fonts = new HashDictionary<Integer, PdfDictionary>();
		
		// Pages are numbered from 1 to getCount() inclusive.
		for (int i = 1; i <= document.getPages().getCount().intValue(); i++) {
			Page currentPage = document.getPages().getElement(i);

			if (currentPage.getPageAttributes().getResources() != null
					&& currentPage.getPageAttributes().getResources().getFonts() != null) {

				for (String key : (ICollection<String>) currentPage.getPageAttributes().getResources().getFonts().getKeys()) {
					PdfObject object = currentPage.getPageAttributes().getResources().getFonts().getEntry(key);
					
					boolean emptyFontName = false;
					
					// Only fonts referenced through an indirect object are considered; direct font
					// entries are skipped.
					if (object.asStringModel() != null) {
						PdfDictionary fontDictionary = object.asStringModel().getTarget().asDictionary();

						if (fontDictionary != null && fontDictionary.hasEntry("Subtype")) {
							PdfNamed subtype = fontDictionary.getValueOf("Subtype").getNameObject();

							if (subtype != null && "Type3".equals(subtype.getName())) {

								if (fontDictionary.hasEntry("BaseFont")) {
									PdfObject baseFontName = fontDictionary.getValueOf("BaseFont");
									emptyFontName = baseFontName.isName() && "".equals(baseFontName.getNameObject().getName());
								} else 
									emptyFontName = true;

								// Keying by offset means a font shared by several pages is
								// collected, and renamed, only once.
								if (emptyFontName && !fonts.containsKey(object.asStringModel().getObjectNumber())) {
									fonts.put(object.asStringModel().getObjectNumber(), fontDictionary);
								}
							} 
						}
					}
				}
			}
		}
		
		Iterator iterator = fonts.getKeys().iterator();
		while (iterator.hasNext()) {
			PdfDictionary fontDictionary = fonts.get(((Integer) iterator.next()).intValue());
			
			if (fontDictionary.hasEntry("BaseFont")) {
				fontDictionary.remove("BaseFont");
			}
			fontDictionary.putValue("BaseFont", 
					PdfObjectFactory.createName(PdfUtils.concatObjects("T3Font_", fontIndex)));
			
			// The counter advances once per renamed font, so each font in this pass gets a
			// distinct index.
			fontIndex = fontIndex + 1;			
		}
	}
}
