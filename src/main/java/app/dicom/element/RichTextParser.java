/*
 * Reads a versioned binary text-group section and fills a Group2 with an order id, decoded text
 * and an array of Label styles, then registers it in the root's group dictionary under that id.
 * parse picks one of four layouts by loader version (below 600, below 700, below 1600, and later)
 * and skips fixed or flag-dependent field widths between the values it keeps. Style ids are looked
 * up in the root's text, item and record dictionaries, so only entries already there are attached.
 * The helpers decode text against per-character weights, cap counts by the bytes left, and apply
 * JSON style runs in the newest layout.
 */
package app.dicom.element;

import app.collections2.HashDictionary;
import app.lib.core.internal.failures.ParseFailure;
import app.util.primitive.ByteList;
import app.version.ColorConverter;
import app.graphics.convert.GraphicsConverter;
import app.encoding.TextCodec;
import app.json.JsonParser;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Label;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import BelmeVia.ILil.BelmeVia.Ilii.image.Text;
import app.file.ByteStream;

/**
 * Keeps no fields, so one instance holds no state between parse calls.
 */
public class RichTextParser extends SectionHandler {

    public RichTextParser() {
    }

    /**
     * Walks both arrays in step, one weight per character, and gathers bytes into runs of equal
     * weight; each run is decoded as UTF-16 when its weight is odd and as Latin-1 when even. For
     * example, bytes [41,42,43,00] with weights [0,1] give "A" from one Latin-1 byte, then one
     * character decoded from the two bytes 42 and 43.
     */
    private static String decodeText(byte[] rawText, byte[] rawWeight) {
        ByteList buffer = new ByteList();
        String result = StringUtils2.Empty;
        int bi = 0, wi = 0;
        byte lastWeight = 0, currentWeight = 0;
        // Stops when either array runs out, so text bytes beyond the last weight are dropped.
        while (wi < rawWeight.length && bi < rawText.length) {
            currentWeight = rawWeight[wi];
            // lastWeight starts at zero, so a leading run of weight 0 causes no empty flush; the
            // first real change decodes the buffer with the previous weight's codec before
            // switching.
            if ((currentWeight & 0xff) != (lastWeight & 0xff)) {
                String decodedBuffer = StringUtils2.Empty;
                if (buffer.size() > 0)
                    decodedBuffer = StringUtils2.concat(decodedBuffer, ((lastWeight & 0xff & 1) != 0 ? TextCodec.utf16() : TextCodec.latin1()).decode(buffer.toArray()));
                result = StringUtils2.concat(result, decodedBuffer);
                buffer.clear();
                lastWeight = rawWeight[wi];
            }
            // An odd weight consumes a second byte here only if one is left, so a final odd byte
            // is decoded alone.
            buffer.append(rawText[bi++]);
            // an odd weight marks a two-byte character
            if ((lastWeight & 0xff & 1) != 0 && bi < rawText.length)
                buffer.append(rawText[bi++]);
            wi++;
        }
        // Flushes the run still buffered when the loop ends, using the last weight seen.
        String decodedBuffer = StringUtils2.Empty;
        if (buffer.size() > 0)
            decodedBuffer = StringUtils2.concat(decodedBuffer, ((lastWeight & 0xff & 1) != 0 ? TextCodec.utf16() : TextCodec.latin1()).decode(buffer.toArray()));
        result = StringUtils2.concat(result, decodedBuffer);
        // Each carriage return becomes a carriage return plus line feed.
        return StringUtils2.replace(result, "\r", "\r\n");
    }

    /**
     * Rejects negative counts and clamps the rest to how many entries of at least minEntrySize
     * bytes still fit. For example, a count of 1000 with 340 bytes left and a minimum of 34 yields
     * 10. Callers still guard their loops by remaining bytes.
     */
    private static int boundCount(int count, BinaryReader reader, int minEntrySize) {
        if (count < 0)
            throw new ParseFailure("Invalid element count");
        long max = reader.remaining() / minEntrySize;
        return count > max ? (int) max : count;
    }

    /**
     * Reads runBytes of text, decodes it as UTF-16 below version 1700 and UTF-8 otherwise, parses
     * it as JSON, and writes any font, size, weight, outline and fill it finds onto style.
     * Properties not present in the JSON leave style's earlier values untouched.
     */
    private static void readTextRun(BinaryReader reader, RiffDocumentLoader loader, int runBytes, Label style) {
        if (runBytes < 0)
            throw new ParseFailure("Invalid element count");
        // A run longer than the data left is shortened to what remains instead of failing.
        if (runBytes > reader.remaining()) {
            runBytes = (int) reader.remaining();
            // keep two-byte characters whole when cutting the run
            if (loader.getVersion() < 1700 && (runBytes & 1) != 0)
                runBytes--;
        }
        byte[] xhmlBytes = new byte[runBytes];
        // If nothing could be read, style is left exactly as passed in, without a marker or anchor
        // being created.
        if (reader.readInto(xhmlBytes, 0, runBytes) == 0L)
            return;
        String text = ((loader.getVersion() < 1700 ? TextCodec.utf16() : TextCodec.utf8()).decode(xhmlBytes));
        JsonParser xhmlParser = new JsonParser(text);
        // Creates the marker and anchor before any path check, so every style that reaches this
        // point has both, even when the JSON has no character data.
        if (style.getMarker() == null)
            style.setMarker(new Record());
        if (style.getAnchor() == null)
            style.setAnchor(new Item());
        if (!xhmlParser.hasPath("character")) return;

        if (xhmlParser.hasPath("character.latin")) {
            style.setText(xhmlParser.getString("character.latin.font"));
            GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.latin.charset"), 0);
            // The size is divided by 254000.0 before conversion, so a size string of "254000"
            // passes 1.0 to toPixels; an unparseable size falls back to 0.
            style.setScale(GraphicsConverter.toPixels(GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.latin.size"), 0) / 254000.0));
            style.setLevel(GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.latin.weight"), 0));
        }
        String alpha = StringUtils2.Empty;
        if (xhmlParser.hasPath("character.outline")) {
            style.getMarker().setCode((short) 0);
            // The outline width uses the same 254000.0 divisor as the font size and is stored
            // unconverted as the marker weight.
            double width = GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.outline.width"), 0) / 254000.0;
            style.getMarker().setWeight(width);
            String color=xhmlParser.getString("character.outline.color");
            style.getMarker().setOwner2(ColorConverter.parseColor(color));
            // A colour record keeps its resolved ARGB value in its width, as GraphicsConverter reads it.
            style.getMarker().getOwner2().setWidth(ColorConverter.toArgb(style.getMarker().getOwner2(), loader.getProfiles()));

        }
        if (xhmlParser.hasPath("character.fill")) {
            // Fill type becomes the anchor's flags; the primary colour goes to nextSibling and the
            // secondary to firstChild, each with its ARGB value resolved against the loader's
            // profiles.
            style.getAnchor().setFlags((short) GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.fill.type"), 0));
            String color1Text=xhmlParser.getString("character.fill.primaryColor");
            style.getAnchor().setNextSibling(ColorConverter.parseColor(color1Text));
            style.getAnchor().getNextSibling().setWidth(ColorConverter.toArgb(style.getAnchor().getNextSibling(), loader.getProfiles()));
            String color2Text=xhmlParser.getString("character.fill.secondaryColor");
            style.getAnchor().setFirstChild(ColorConverter.parseColor(color2Text));
            // The secondary colour is optional, so its ARGB value is resolved only when parseColor
            // returned a record.
            if (style.getAnchor().getFirstChild() != null)
            {
                style.getAnchor().getFirstChild().setWidth(ColorConverter.toArgb(style.getAnchor().getFirstChild(), loader.getProfiles()));
            }
        }
        if (xhmlParser.hasPath("character.paragraph")) {
            GraphicsConverter.parseIntOrDefault(xhmlParser.getString("character.paragraph.justify"), 0);
        }
    }

    /**
     * Dispatches on loader version; only Group2 targets from version 500 on are filled. Each
     * layout reads a group id, a style table and the text, in that stream order.
     */
    @Override
    public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 Self, int ChunkSize) {
        Group2 Self_Convert = TypeUtil.cast(Self, Group2.class);
        if (Self_Convert == null) return;
        // Versions below 500 leave the target unchanged and register nothing.
        if (loader.getVersion() < 500) return;

        HashDictionary<Integer, Group2> groups;
        Integer groupKey;
        if (loader.getVersion() < 600)
        {
            reader.getSource().seek(4, 1);
            short Short_IdGroup = reader.readShort();//Group Id
            reader.getSource().seek(4, 1);
            reader.readShort();
            // Style count is a short here; boundCount keeps the array no larger than the remaining
            // bytes allow at 34 bytes per entry.
            short Short_Res = (short) boundCount(reader.readShort(), reader, 34);//Text Styles
            Label[] Label_Styles_Array = new Label[Short_Res];
            for (int n = 0; n < Short_Res && reader.remaining() >= 34; n++) {
                Label Label_Style = new Label();
                byte TextFlags = reader.readByte();
                reader.getSource().seek(1, 1);
                int CharStyle = TextFlags & 0xff;
                // Each flag bit selects whether a field is read or its bytes are skipped, so the
                // stream position stays the same either way.
                if ((CharStyle & 0x1) != 0) {
                    short Short_Self = (short) (reader.readByte() & 0xff);
                    if (loader.getRoot().getTexts().containsKey((int) Short_Self)) {
                        Text Text_Resource = loader.getRoot().getTexts().get((int) Short_Self);
                        Label_Style.setText(Text_Resource.getLabel());
                        Text_Resource.getWeight();
                    }
                    reader.readByte();
                } else
                    reader.getSource().seek(2, 1);
                reader.getSource().seek(6, 1);
                if ((CharStyle & 0x4) != 0)
                    Label_Style.setScale(reader.readScaled(loader.getUnitSize()));
                else
                    reader.getSource().seek(2, 1);
                reader.getSource().seek(2, 1);
                if ((CharStyle & 0x10) != 0) {
                    int idSelf = reader.readInt();
                    if (loader.getRoot().getItems().containsKey(idSelf))
                        Label_Style.setAnchor(loader.getRoot().getItems().get(idSelf));
                } else
                    reader.getSource().seek(4, 1);
                if ((CharStyle & 0x20) != 0) {
                    int idSelf = reader.readInt();
                    if (loader.getRoot().getRecords().containsKey(idSelf))
                        Label_Style.setMarker(loader.getRoot().getRecords().get(idSelf));
                } else
                    reader.getSource().seek(4, 1);
                reader.getSource().seek(14, 1);
                Label_Styles_Array[n] = Label_Style;
            }
            // Each text entry takes 8 bytes: 4 skipped, one character byte, one skipped, and a
            // short.
            int Int_DataSize = boundCount(reader.readShort(), reader, 8);
            byte[] readArray = new byte[Int_DataSize];
            byte[] TextWeights = new byte[Int_DataSize];
            for (int i = 0; i < Int_DataSize; i++)//Text
            {
                reader.getSource().seek(4, 1);
                readArray[i] = reader.readByte();
                reader.getSource().seek(1, 1);
                TextWeights[i] = (byte) (reader.readShort() >> 3);
            }
            // This layout decodes the collected bytes directly as UTF-8 rather than through
            // decodeText.
            String readedText = TextCodec.utf8().decode(readArray);

            Self_Convert.setOrder(Short_IdGroup);
            Self_Convert.setName(readedText);
            Self_Convert.setLabels(Label_Styles_Array);
            groups = loader.getRoot().getGroups();
            groupKey = (int) Short_IdGroup;
        }
        else
        {
            int Int_IdGroup;
            if (loader.getVersion() < 700)
            {
                int Short_1 = reader.readInt();
                reader.getSource().seek(32, 1);
                Int_IdGroup = reader.readInt();//Group Id
                reader.getSource().seek(48, 1);
                reader.getSource().seek(4, 1);

                // A zero in the first int marks a block with 8 extra bytes to skip.
                if (Short_1 == 0)
                    reader.getSource().seek(8, 1);

                reader.readInt();
                // Style count is a full int in this layout, capped at 58 bytes per entry.
                int Int_Res = boundCount(reader.readInt(), reader, 58);//Styles

                Label[] Label_Styles_Array = new Label[Int_Res];

                for (int n = 0; n < Int_Res && reader.remaining() >= 58; n++)//Styles
                {
                    Label Label_Style = new Label();
                    int CharStyle = reader.readByte() & 0xff;
                    reader.getSource().seek(3, 1);
                    if ((CharStyle & 0x1) != 0) {
                        short Short_Self = reader.readShort();
                        if (loader.getRoot().getTexts().containsKey((int) Short_Self)) {
                            Text Text_Resource = loader.getRoot().getTexts().get((int) Short_Self);
                            Label_Style.setText(Text_Resource.getLabel());
                            Text_Resource.getWeight();
                        }

                        reader.readByte();
                    } else
                        reader.getSource().seek(4, 1);
                    reader.getSource().seek(4, 1);
                    if ((CharStyle & 0x4) != 0) {
                        Label_Style.setScale(reader.readScaled(loader.getUnitSize()));
                    } else reader.getSource().seek(4, 1);
                    reader.getSource().seek(44, 1);
                    if ((CharStyle & 0x10) != 0) {
                        int idSelf = reader.readInt();
                        if (loader.getRoot().getItems().containsKey(idSelf))
                            Label_Style.setAnchor(loader.getRoot().getItems().get(idSelf));
                    }
                    if ((CharStyle & 0x20) != 0) {
                        int idSelf = reader.readInt();
                        if (loader.getRoot().getRecords().containsKey(idSelf))
                            Label_Style.setMarker(loader.getRoot().getRecords().get(idSelf));
                    }
                    Label_Styles_Array[n] = Label_Style;
                }

                int Int_DataSize = boundCount(reader.readInt(), reader, 12);
                byte[] readArray = new byte[Int_DataSize];
                byte[] TextWeights = new byte[Int_DataSize];
                for (int i = 0; i < Int_DataSize; i++)//Text
                {
                    reader.getSource().seek(4, 1);
                    readArray[i] = reader.readByte();
                    reader.getSource().seek(5, 1);
                    // Shifting left by one makes every weight even, so decodeText takes one byte
                    // per character here and decodes each weight run as Latin-1.
                    TextWeights[i] = (byte) ((reader.readByte() & 0xff) << 1);
                }

                String readedText = decodeText(readArray, TextWeights);

                Self_Convert.setOrder(Int_IdGroup);
                Self_Convert.setName(readedText);
                Self_Convert.setLabels(Label_Styles_Array);
            }
            else
            {
                if (loader.getVersion() < 1600)
                {
                    ByteStream srcStream = reader.getSource();
                    // Header widths shift with the version, so each version check below adds or
                    // removes bytes before and after the group id.
                    srcStream.seek(loader.getVersion() >= 1500 ? 37 : 36, 1);
                    if (reader.readInt() != 0 && loader.getVersion() < 800)
                        srcStream.seek(32, 1);
                    if (loader.getVersion() < 800)
                        srcStream.seek(4, 1);
                    int listGroupId = reader.readInt();//Group Id
                    srcStream.seek(48, 1);

                    // From version 800 the optional 32-byte block follows the group id, where
                    // older versions read it before the id.
                    if (loader.getVersion() >= 800 && reader.readInt() != 0) {
                        srcStream.seek(32, 1);
                        if (loader.getVersion() >= 1300)
                            srcStream.seek(8, 1);
                    }

                    if (loader.getVersion() >= 1500)
                        srcStream.seek(12, 1);
                    // A non-zero value makes the list a single child form; otherwise a form count
                    // is read after more version-dependent padding.
                    boolean listAsChild = reader.readInt() != 0;

                    int formMode;
                    if (!listAsChild) {
                        if (loader.getVersion() >= 800)
                            srcStream.seek(4, 1);
                        if (loader.getVersion() > 800)
                            srcStream.seek(2, 1);
                        if (loader.getVersion() >= 1400)
                            srcStream.seek(2, 1);
                        srcStream.seek(24, 1);
                        if (loader.getVersion() < 800)
                            srcStream.seek(8, 1);
                        formMode = reader.readInt();
                    } else
                        formMode = 1;

                    // Each form yields its own style table and text; the loop also stops once
                    // fewer than 14 bytes remain.
                    for (int n = 0; n < formMode && reader.remaining() >= 14; n++) {
                        reader.readInt();
                        if (loader.getVersion() >= 1300 && listAsChild)
                            srcStream.seek(1, 1);
                        srcStream.seek(1, 1);
                        // At least 3 bytes per style are assumed when capping, matching the three
                        // flag bytes every version reads.
                        int styleMode = boundCount(reader.readInt(), reader, 3);//Styles size
                        Label[] Label_Styles_Array = new Label[styleMode];
                        for (int i = 0; i < styleMode && reader.remaining() >= 3; i++) {
                            int b = reader.readByte() & 0xff;
                            reader.readByte();
                            int StyleFlags = reader.readByte() & 0xff;
                            // Versions below 800 have no fourth flag byte, so extraFlags is zero
                            // and its optional fields are never read.
                            int extraFlags = loader.getVersion() >= 800 ? reader.readByte() & 0xff : 0;
                            Label Label_Style = new Label();
                            if ((StyleFlags & 0x1) != 0) {
                                short Short_Self = reader.readShort();
                                if (loader.getRoot().getTexts().containsKey((int) Short_Self)) {
                                    Text Text_Resource = loader.getRoot().getTexts().get((int) Short_Self);
                                    Label_Style.setText(Text_Resource.getLabel());
                                    Text_Resource.getWeight();
                                }
                                reader.readShort();
                            }
                            if ((StyleFlags & 0x2) != 0)
                                srcStream.seek(4, 1);
                            if ((StyleFlags & 0x4) != 0)
                                Label_Style.setScale(reader.readScaled(loader.getUnitSize()));
                            if ((StyleFlags & 0x8) != 0)
                                srcStream.seek(4, 1);
                            if ((StyleFlags & 0x10) != 0)
                                srcStream.seek(4, 1);
                            if ((StyleFlags & 0x20) != 0)
                                srcStream.seek(4, 1);
                            if ((StyleFlags & 0x40) != 0) {
                                int IdSelf = reader.readInt();
                                if (loader.getRoot().getItems().containsKey(IdSelf))
                                    Label_Style.setAnchor(loader.getRoot().getItems().get(IdSelf));
                                if (loader.getVersion() >= 1500)
                                    srcStream.seek(48, 1);
                            }
                            if ((StyleFlags & 0x80) != 0) {
                                int IdSelf = reader.readInt();
                                if (loader.getRoot().getRecords().containsKey(IdSelf))
                                    Label_Style.setMarker(loader.getRoot().getRecords().get(IdSelf));
                            }
                            // From version 1300 this field is a length in two-byte units, so a
                            // value of 5 skips 10 bytes.
                            if ((extraFlags & 8) != 0) {
                                if (loader.getVersion() >= 1300)
                                    srcStream.seek(reader.readInt() << 1, 1);
                                else
                                    srcStream.seek(4, 1);
                            }
                            // The flag byte is read only when bit 0x20 is set, and only a non-zero
                            // value adds the 52-byte block.
                            if ((extraFlags & 0x20) != 0 && (reader.readByte() & 0xff) != 0)
                                srcStream.seek(52, 1);
                            if (b == 2 && loader.getVersion() >= 1300)
                                srcStream.seek(48, 1);
                            Label_Styles_Array[i] = Label_Style;
                        }
                        int Int_Res = reader.readInt();
                        // From version 1200 weight entries are 8 bytes, read as a long and masked
                        // to its low 32 bits; earlier ones are 4-byte ints.
                        int entrySize = loader.getVersion() >= 1200 ? 8 : 4;
                        Int_Res = boundCount(Int_Res, reader, entrySize);
                        byte[] textWeights = new byte[Int_Res];
                        for (int i = 0; i < Int_Res; i++) {
                            long valCombo;
                            if (loader.getVersion() >= 1200) {
                                valCombo = reader.readLongValue() & 0xffffffffL;
                            } else
                                valCombo = reader.readInt();
                            // The weight keeps the high bits of the entry and carries bit 0
                            // through, then the byte cast keeps the low 8 bits. For example
                            // 0x00030001 gives 3, odd, so UTF-16, and 0x00020000 gives 2, even, so
                            // Latin-1.
                            int valWeight = (int) (valCombo >> 16 | valCombo & 0x1);
                            textWeights[i] = (byte) valWeight;
                        }

                        // From version 1200 the text byte count is read separately; before that it
                        // equals the number of weight entries.
                        if (loader.getVersion() >= 1200)
                            Int_Res = reader.readInt();
                        // Rejects a negative byte count or one larger than what remains before
                        // allocating the buffer.
                        if (Int_Res < 0 || Int_Res > reader.remaining())
                            throw new ParseFailure("Readed bytes not equal actual bytes");
                        byte[] textRefs = new byte[Int_Res];
                        long readResult = reader.readInto(textRefs, 0, Int_Res);
                        if (readResult != Int_Res)
                            throw new ParseFailure("Readed bytes not equal actual bytes");
                        String readedText = decodeText(textRefs, textWeights);

                        srcStream.seek(1, 1);

                        Group2 groupDst;
                        // The first form fills the group passed in; later forms get new groups
                        // that share the same group id.
                        boolean isFirstGroup = (n == 0);
                        if (isFirstGroup)
                            groupDst = Self_Convert;
                        else
                            groupDst = new Group2();

                        groupDst.setOrder(listGroupId);
                        groupDst.setName(readedText);
                        groupDst.setLabels(Label_Styles_Array);
                        // Each form is added under listGroupId, including the first, which is why
                        // this branch returns before the shared registration at the end.
                        loader.getRoot().getGroups().add(listGroupId, groupDst);
                    }
                    return;
                }

                int Short_1 = reader.readInt();
                reader.getSource().seek(41, 1);
                Int_IdGroup = reader.readInt();//Group Id
                reader.getSource().seek(48, 1);

                // A zero first int means a path field follows; its length counts two-byte units
                // below version 1700, so 10 skips 20 bytes plus 4.
                if (Short_1 == 0) {
                    reader.getSource().seek(28, 1);
                    int PathSizePrim = reader.readInt();
                    reader.getSource().seek((loader.getVersion() < 1700 ? PathSizePrim * 2 : PathSizePrim) + 4, 1);
                } else {
                    // A value of 1 is followed by twelve 4-byte fields, 48 bytes in all; any other
                    // value by 8 bytes.
                    if (reader.readInt() == 1) {
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                        reader.getSource().seek(4, 1);
                    } else {
                        reader.getSource().seek(8, 1);
                    }
                    reader.getSource().seek(4, 1);
                }
                int Int_TextFlag = reader.readInt();
                if (Short_1 != 0)
                    reader.getSource().seek(1, 1);
                reader.getSource().seek(1, 1);

                int recoveredSize2 = reader.readInt();
                // Sizes below version 1700 count two-byte units, so they are doubled into bytes
                // before the run is read.
                if (loader.getVersion() < 1700) recoveredSize2 *= 2;
                Label mainStyle = new Label();
                readTextRun(reader, loader, recoveredSize2, mainStyle);
                // The first int read into Int_TextFlag above is replaced here by the run count,
                // capped at 10 bytes per run.
                Int_TextFlag = boundCount(reader.readInt(), reader, 10);
                Label[] Label_Styles_Array = new Label[Int_TextFlag];
                for (int n = 0; n < Int_TextFlag && reader.remaining() >= 17; n++) {
                    // The first run's style builds on the main style; each later run gets its own.
                    Label_Styles_Array[n] = n == 0 ? mainStyle : new Label();
                    reader.getSource().seek(4, 1);
                    int runFlag = reader.readByte() & 0xff;
                    reader.getSource().seek(1, 1);
                    // Bit 4 marks a block whose length is given in two-byte units and is skipped
                    // entirely.
                    if ((runFlag & 4) != 0) {
                        int styleOffset = reader.readInt() * 2;
                        reader.getSource().seek(styleOffset, 1);
                    }
                    recoveredSize2 = reader.readInt();

                    if (loader.getVersion() < 1700) recoveredSize2 *= 2;
                    readTextRun(reader, loader, recoveredSize2, Label_Styles_Array[n]);
                }

                // Each state entry is 8 bytes; only its low byte is kept as the weight passed to
                // decodeText.
                int dataSize = boundCount(reader.readInt(), reader, 8);

                byte[] textStates = new byte[dataSize];
                for (int i = 0; i < dataSize; i++) {
                    textStates[i] = (byte) reader.readLong();
                }

                // Raw text length is checked against the remaining bytes, and a short read is also
                // treated as a parse failure.
                int dataRawSize = reader.readInt();
                if (dataRawSize < 0 || dataRawSize > reader.remaining())
                    throw new ParseFailure("Readed bytes not equal actual bytes");
                byte[] rawData = new byte[dataRawSize];
                long dataReaded = reader.readInto(rawData, 0, dataRawSize);
                if (dataReaded != dataRawSize)
                    throw new ParseFailure("Readed bytes not equal actual bytes");
                String readedText = decodeText(rawData, textStates);

                Self_Convert.setOrder(Int_IdGroup);
                Self_Convert.setName(readedText);
                Self_Convert.setLabels(Label_Styles_Array);
            }
            groups = loader.getRoot().getGroups();
            groupKey = Int_IdGroup;
        }
        // Shared registration for the layouts below 600, below 700 and from 1600; the layout below
        // 1600 has already registered its groups and returned.
        groups.add(groupKey, Self_Convert);
    }
}
