package font.cid;

import app.bitstream.ByteCharHelper;
import app.codec.number.PdfString;
import font.encoding.CMapLookup;
import app.cmap.CMapBuilder;
import app.cmap.CMapRegistry;
import app.font.model.CidType0Font;
import app.font.model.Type0Font;
import psd.error.InvalidOperationException;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;
import font.table.GlyphCodec;
import font.table.AbstractKey;
import font.table.TrueTypeFont;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

public abstract class CidFontMapper extends AbstractEncoding {
    private CMapLookup substitutionTable;
    private Type0Font font2;

    public CidFontMapper(Type0Font font) {
        super(font);
        this.font2 = font;
    }

    @Override
    public final void initialize() {
        super.initialize();
        Type0Font asType = Types.asType(getFont(), Type0Font.class);
        if (asType == null) {
            CidType0Font cidType0 = Types.asType(getFont(), CidType0Font.class);
            if (cidType0 != null) {
                asType = Types.asType(cidType0.getWidths(), Type0Font.class);
            }
        }
        if (asType != null) {
            this.substitutionTable = new CMapLookup(asType);
            // Without a ToUnicode entry the map is derived from the registry and ordering or from the embedded TrueType cmap
            if (!getFont().getDictionary().hasEntry("ToUnicode")) {
                Object[] args = new Object[2];
                args[0] = asType.getDescendantFont().getSystemInfo().getRegistry();
                args[1] = asType.getDescendantFont().getSystemInfo().getOrdering();
                String replaceString = StringHelper.replaceString(StringHelper.format("{0}-{1}", args), "\u0000", "");
                String replaceString2 = StringHelper.replaceString(replaceString, "\u0000", "");
                if (asType.getEncoding().isName()) {
                    String name = asType.getEncoding().getNameObject().getName();
                    if (CMapRegistry.getInstance().hasCMap(name) || CMapRegistry.getInstance().hasRegistry(replaceString2)) {
                        String ucs2Name = StringHelper.concat(replaceString2, "-UCS2");
                        if (!"Adobe-Identity".equals(replaceString2) && !"Adobe-UCS".equals(replaceString2)) {
                            CMapBuilder cMapBuilder = CMapBuilder.isPredefined(ucs2Name) ? new CMapBuilder(ucs2Name) : new CMapBuilder();
                            this.encoding = new CMapLookup(cMapBuilder);
                        }
                    }
                }
                if (this.encoding == null && asType.getDescendantFont().getSubtype() != null
                        && "CIDFontType2".equals(asType.getDescendantFont().getSubtype().getName())
                        && !asType.getDescendantFont().hasToUnicode()) {
                    TrueTypeFont trueTypeFont = Types.asType(asType.getDescendantFont().getFontDescriptor(), TrueTypeFont.class);
                    if (trueTypeFont != null) {
                        GlyphCodec codec = trueTypeFont.tables().getCmapTable().getBestSubtable();
                        if (codec != null) {
                            CMapBuilder cMapBuilder = new CMapBuilder();
                            for (int i = 0; i < 65535; i++) {
                                char c = (char) i;
                                cMapBuilder.addMapping(codec.getGlyphIndex(c), ByteCharHelper.encodeChar(c), true, 2);
                            }
                            this.encoding = new CMapLookup(cMapBuilder);
                        }
                    }
                }
                return;
            }
            if (asType.getToUnicodeMap() != null) {
                this.encoding = new CMapLookup(asType.getToUnicodeMap());
            }
            return;
        }
        throw new InvalidOperationException("Debug exception: please handle the case");
    }

    public final CMapLookup getSubstitutionTable() {
        return this.substitutionTable;
    }

    @Override
    public final AbstractKey[] lookupGlyphs(PdfString pdfString, boolean z) {
        ObjectList objectList = new ObjectList();
        if (!getFont2().isSymbolic()) {
            if (!getFont2().isPredefinedCMap() || getFont2().hasToUnicode() || !getFont2().isSymbolic()) {
                // Combine each group of code bytes into one big-endian character code
                for (int i = 0; i < pdfString.getString().length(); i += this.substitutionTable.delegate.getCodeByteLength()) {
                    int i2 = 0;
                    for (int i3 = 0; i3 < Math.min(this.substitutionTable.delegate.getCodeByteLength(), pdfString.getString().length() - i); i3++) {
                        i2 |= pdfString.getString().charAt(i3 + i) << (((this.substitutionTable.delegate.getCodeByteLength() - i3) - 1) * 8);
                    }
                    objectList.addItem(super.getGlyph(i2));
                }
            } else {
                for (int i4 = 0; i4 < pdfString.getEncoding().length(); i4++) {
                    objectList.addItem(getFont2().getFontDescriptor().getBounds().glyphFor(pdfString.getEncoding().charAt(i4)));
                }
            }
        } else {
            for (int i5 = 0; i5 < pdfString.getEncoding().length(); i5++) {
                objectList.addItem(getFont2().getFontDescriptor().getBounds().glyphFor(pdfString.getEncoding().charAt(i5)));
            }
        }
        AbstractKey[] glyphIdArr = new AbstractKey[objectList.size()];
        Iterator it = objectList.iterator();
        int i6 = 0;
        while (it.hasNext()) {
            glyphIdArr[i6] = (AbstractKey) it.next();
            i6++;
        }
        return glyphIdArr;
    }

    @Override
    public final String lookupGlyphName(String str, boolean z, boolean z2) {
        if (z) {
            str = PdfUtils.trimChar(PdfUtils.stripChar(str, '<'), '>');
        }
        StringBuilder sb = new StringBuilder();
        int[] allCodes = this.substitutionTable.getDelegate().getAllCodes();
        int i = 0;
        while (i < str.length()) {
            int codeByteCount = this.substitutionTable.getDelegate().getCodeByteLength();
            int code;
            if (z) {
                String hex = null;
                int length = str.length();
                int hexLength = codeByteCount << 1;
                int end = i + hexLength;
                if (length >= end) {
                    hex = PdfUtils.substringLength(str, i, hexLength);
                    i = end;
                    // A code whose first half is itself a known code is read with the shorter length
                    for (int i5 = 0; i5 < (allCodes.length > 128 ? 128 : allCodes.length); i5++) {
                        if (allCodes[i5] == Int32Helper.findIndex(hex.substring(0, codeByteCount), 515)) {
                            hex = PdfUtils.substringLength(str, i - hexLength, codeByteCount);
                            i -= codeByteCount;
                        }
                    }
                } else {
                    try {
                        hex = StringHelper.substringFrom(str, i);
                        i = end;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                code = Int32Helper.findIndex(hex, 515);
            } else {
                code = 0;
                for (int i2 = 0; i2 < Math.min(codeByteCount, str.length() - i); i2++) {
                    code |= str.charAt(i + i2) << (codeByteCount - i2 - 1) * 8;
                }
                if (codeByteCount <= 0) {
                    codeByteCount = 1;
                }
                i += codeByteCount;
            }
            char unicode = this.substitutionTable.toUnicode((char) code);
            if (this.encoding != null) {
                try {
                    sb.append(CMapLookup.resolveUnicodes(this.encoding.toUnicodes(unicode), z2));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                sb.append(unicode);
            }
        }
        return sb.toString();
    }

    protected final Type0Font getFont2() {
        return this.font2;
    }

    public final int[] toCharCodes(PdfString pdfString) {
        ObjectList objectList = new ObjectList();
        for (int i = 0; i < pdfString.getString().length(); i += this.substitutionTable.getDelegate().getCodeByteLength()) {
            int i2 = 0;
            for (int i3 = 0; i3 < Math.min(this.substitutionTable.getDelegate().getCodeByteLength(), pdfString.getString().length() - i); i3++) {
                i2 |= pdfString.getString().charAt(i3 + i) << (((this.substitutionTable.getDelegate().getCodeByteLength() - i3) - 1) * 8);
            }
            String text = this.substitutionTable.getDelegate().getValue(i2);
            if (!text.equals("")) {
                objectList.addItem(Int32Helper.findIndex(text, 515));
            }
        }
        int[] iArr = new int[objectList.size()];
        for (int i4 = 0; i4 < objectList.size(); i4++) {
            iArr[i4] = ((Integer) objectList.getItem(i4)).intValue();
        }
        return iArr;
    }
}
