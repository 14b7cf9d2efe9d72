/*
 * Reads a signature field's value dictionary (V) into a handler object chosen by its SubFilter,
 * copying its optional text entries, signing time and ByteRange. When written, it marks the field
 * dictionary as a signature field. All parsing happens in the constructor, so the handler is
 * filled once, when the field is built from its PDF object.
 */
package app.layout;

import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfDate;

public final class SignatureFormField extends FormField {

	private AbstractElement2 handler;

	SignatureFormField(PdfStringModel stringValue, SignatureContext context) {
		super(stringValue, context);

		// A field without a V entry, or whose V is not a dictionary, is left with no handler.
		if (stringValue.asDictionary().hasEntry("V")) {
			PdfDictionary dictionary = stringValue.asDictionary().getEntry("V")
					.asDictionary();
			if (dictionary != null) {
				// the handler is chosen by the signature's SubFilter
				String subfilter = dictionary.getEntry("SubFilter")
						.getNameObject().getName();
				if ("adbe.x509.rsa_sha1".equals(subfilter)) {
					handler = new ColorRefImpl(dictionary, pageRef
							.getCryptoContext());
				} else if ("adbe.pkcs7.sha1".equals(subfilter)) {
					handler = new LinkAnnotationAction(dictionary,
							pageRef.getCryptoContext());
				} else if ("adbe.pkcs7.detached".equals(subfilter)) {
					handler = new Pkcs7DetachedHandler(dictionary,
							pageRef.getCryptoContext());
				}
				if (handler == null)
					return;

				// Each optional string entry is copied only when it is present; an absent entry
				// leaves its setter uncalled.
				if (dictionary.hasEntry("Name"))
					handler.setRole(dictionary.getEntry("Name").asText()
							.getString());
				if (dictionary.hasEntry("Reason"))
					handler.setName(dictionary.getEntry("Reason").asText()
							.getString());
				if (dictionary.hasEntry("ContactInfo"))
					handler.setType(dictionary.getEntry("ContactInfo")
							.asText().getString());
				if (dictionary.hasEntry("Location"))
					handler.setLanguage(dictionary.getEntry("Location")
							.asText().getString());
				if (dictionary.hasEntry("M")) {
					PdfDate date = new PdfDate(dictionary.getEntry("M")
							.asText());
					handler.copyAttributesTo(date.getValue());
				}

				// The widths array is sized to the ByteRange count and filled in order, so
				// ByteRange [0 840 960 240] becomes {0, 840, 960, 240}.
				handler.widths = new int[dictionary.getEntry("ByteRange")
						.toArray().getCount()];

				int index = 0;
				for (PdfObject b : dictionary.getEntry("ByteRange")
						.toArray())
					handler.widths[index++] = b.asNumber().intValue();

				handler.value = getPartialName();
			}
		}
	}

	@Override
	final void writeDictionaryEntries(PageWrapper ddoc) {
		super.writeDictionaryEntries(ddoc);

		// The field type Sig and F 4 are written after the superclass entries.
		getDict().putValue("FT", new PdfName2("Sig"));
		getDict()
				.putValue("F",
						new NumberValue(4.0));
	}

}
