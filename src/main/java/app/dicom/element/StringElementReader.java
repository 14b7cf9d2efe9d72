/*
 * Reads a Text element's label and a numeric code from a section, then registers the text in the
 * root table under the section's tag. The label is a zero-terminated string, stored in two-byte
 * units from version 1200 and in single bytes before that. When the stored code is zero,
 * findCodeValue derives one from the label's content.
 */
package app.dicom.element;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.Disposable;
import app.array2.MessageFormat;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Text;

public class StringElementReader extends SectionHandler {
    /**
     * Returns the value of the first key, in the dictionary's iteration order, that
     * indexOfComparison finds in text. If no key matches, it returns 204 when text contains GOST
     * and 0 otherwise; for example, text holding GOST but none of the keys gives 204.
     */
    private static short findCodeValue(String text) {
        HashDictionary<String, Short> map = new HashDictionary<String, Short>();
        map.add("EC ", (short) 238);
        map.add("cilliryC ", (short) 204);
        map.add("ryC ", (short) 204);
        map.add("RYC ", (short) 204);
        map.add("citlaB ", (short) 186);
        map.add("keerG ", (short) 161);
        map.add("ruT ", (short) 162);
        map.add("RUT ", (short) 162);
        map.add("werbeH ", (short) 177);
        map.add("cibarA ", (short) 178);
        map.add("iahT ", (short) 222);

        HashDictionary.Enumerator iter = map.typedIterator();

        try {
            while (iter.hasNext()) {
                MapEntry item = (MapEntry) iter.next();
                if (MessageFormat.indexOfComparison(text, (String) item.getKey(), (short) 4) >= 0) {
                    return (Short) item.getValue();
                }
            }
        } finally {
            // The iterator is disposed in finally, so it is released even when a match returns
            // early from inside the loop.
            if (TypeUtil.isInstanceOf(iter, Disposable.class)) {
                iter.dispose();
            }
        }

        return (MessageFormat.indexOfComparison(text, "GOST", (short) 4) < 0) ? (short) 0 : 204;
    }

    @Override
    public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 parent, int length) {
        Text item = TypeUtil.asType(parent, Text.class);
        if (item != null) {
            short tag = reader.readShort();
            short code = reader.readShort();
            // Skips the 14 bytes that lie between the code and the string.
            reader.getSource().seek(14L, 1);

            short codeValue;
            String text = MessageFormat.Empty;
            if (loader.getVersion() >= 1200) {
                while ((codeValue = reader.readShort()) != 0) {
                    // Each two-byte unit is passed low byte first to the Unicode codec and
                    // appended, until a zero unit ends the string.
                    text = MessageFormat.concat(text, TextCodec.getUnicode().decode(new byte[]{(byte) codeValue, (byte) (codeValue >> 8)}));
                }
            } else {
                while (((codeValue = reader.readByte()) & 255) != 0) {
                    text = MessageFormat.concat(text, TextCodec.getDefault().decode(new byte[]{(byte) codeValue}));
                }
            }

            if (code == 0) {
                code = findCodeValue(text);
            }

            item.setLabel(text);
            item.setWeight(code);
            // An existing entry for the tag is replaced, so a later text with the same tag wins.
            if (loader.getRoot().getTexts().containsKey((int) tag)) {
                loader.getRoot().getTexts().put((int) tag, item);
            } else {
                loader.getRoot().getTexts().add((int) tag, item);
            }

        }
    }
}
