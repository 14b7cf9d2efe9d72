/*
 * Reads a text layer's appearance record in two ways. Each raw byte item is parsed into a
 * dictionary that backs a font resource set and a font registry. The same bytes are also decoded
 * as Windows-1251 text, and font size, justification and fill color are found in that text by
 * plain key searches. Every getter decodes the record again on each call, so nothing read from the
 * text is cached. The bounding box is read from and written to the same record.
 */
package app.geometry.matrix;

import app.array2.Marker2;
import app.array2.FloatText;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.arrays.text.regex.RegexPattern;
import app.document.resources.ResourceSet;
import app.encoding.TextCodec;
import app.errors2.CacheException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.json.parse.ByteReader;
import app.json.parse.EngineDataParser;
import app.json.parse.JsonPathEvaluator;
import app.json.parse.TokenInfo;
import app.metrics.PsdLayer;
import app.model.factory.ValueFactory;
import app.palette.registry.PsdImage;
import app.psd.document.PsdChannelWriter;
import BelmeVia.ILil.BelmeVia.Ilii.values.RawBytesValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;
import css.values.ComponentLookup;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerRecord;
import app.arrays.TypeUtil;

public final class FieldAppearance extends FilterDescriptor {

    private static final byte[] escapeBytes = {0, '\r', ')'};

    /**
     * Turns the raw bytes into text for the key searches in loadContents.
     */
    private static final TextCodec windows1251 = ValueFactory.forName("Windows-1251");

    private static final TextCodec sharedEncoder = TextCodec.getDefault();

    /**
     * Built from the dictionary parsed out of the raw bytes item. It stays null when the record is
     * null or holds no such item.
     */
    private ResourceSet fontProgram = null;

    /**
     * Package-private so the static markFontChanged can set it. The shown code never clears it.
     */
    boolean fontFlagged = false;

    /**
     * Only ever false in the shown code, so createProcessor reads the font size without rewriting
     * it.
     */
    private boolean autoFontSize = false;

    /**
     * May be null, and every reader checks for that before using it.
     */
    private LayerRecord appearanceData;

    private EngineDataParser fontRegistry;

    /**
     * For each raw bytes item, the bytes are parsed into a dictionary. The cast fails if the
     * top-level value is not a dictionary. When there are several items, the last one's resource
     * set and registry are kept, but each item registers its own listener.
     */
    public FieldAppearance(PsdLayer layer, PsdChannelWriter channelWriter, LayerRecord appearanceData) {
        super(layer, channelWriter);
        this.appearanceData = appearanceData;
        if (appearanceData != null) {
            KeyedBlock[] items;
            int length = (items = appearanceData.getItems()).length;

            for (int index = 0; index < length; ++index) {
                KeyedBlock item = items[index];
                if (item instanceof RawBytesValue) {
                    byte[] data = ((RawBytesValue) item).getBytes();
                    ByteReader reader = new ByteReader(data);
                    JsonPathEvaluator evaluator = new JsonPathEvaluator(reader);
                    HashDictionary dictionary = (HashDictionary) evaluator.read();
                    this.fontProgram = new ResourceSet(dictionary);
                    this.fontRegistry = new EngineDataParser(dictionary);
                    this.fontProgram.observers.addListener(new EventHandlerAdapter(this));
                }
            }
        }

    }

    /**
     * Decodes the raw bytes item, and the last one wins if there are several. It throws when there
     * is no record, no raw item or only empty text, so every getter that calls it throws in those
     * cases too.
     */
    private String loadContents() {
        String contents = StringUtils2.Empty;
        if (this.appearanceData != null) {
            KeyedBlock[] items;
            int length = (items = this.appearanceData.getItems()).length;

            for (int index = 0; index < length; ++index) {
                KeyedBlock item = items[index];
                if (item instanceof RawBytesValue) {
                    byte[] data = ((RawBytesValue) item).getBytes();
                    contents = windows1251.decode(data, 0, data.length);
                }
            }
        }

        if (StringUtils2.isNullOrEmpty(contents)) {
            throw new CacheException("Raw data is empty");
        } else {
            return contents;
        }
    }

    // Called when the font resources report a change.
    static void markFontChanged(FieldAppearance appearance, Object sender, Marker2 args) {
        appearance.fontFlagged = true;
    }

    private static int parseColorComponent(String text) {
        // A leading "0" is added so ".5" parses as "0.5". Invariant culture makes the dot the
        // decimal separator. An empty string fails at charAt(0).
        float value = FloatText.parseFloat(text.charAt(0) == '.' ? StringUtils2.insert(text, 0, "0") : text, CallContext.invariantCulture());
        // Example: "0.5" gives 0.5 * 255 = 127.5, which is then passed to toUnitRange.
        return TypeUtil.toUnitRange(value * 255.0F);
    }

    // Picks the first font that is not a default one and reads, and optionally rewrites, the /FontSize value.
    private FontDescriptor findFont(String[] contents, boolean resize, float fontSize) {
        // customFonts drops the two default names listed below, while allFonts keeps every font in
        // registry order.
        ResizableList<String> customFonts = new ResizableList<>();
        ResizableList<String> allFonts = new ResizableList<>();
        ResizableList defaultFonts = new ResizableList<>();
        defaultFonts.addItem("AdobeInvisFont");
        defaultFonts.addItem("MyriadPro-Regular");
        ResizableList.ListEnumerator<TokenInfo> fonts = this.fontRegistry.getFontSets().getEnumerator();

        try {
            while (fonts.hasNext()) {
                TokenInfo token = fonts.next();
                if (defaultFonts.indexOf(token.getText()) == -1) {
                    customFonts.addItem(token.getText());
                }

                allFonts.addItem(token.getText());
            }
        } finally {
            // The enumerator is disposed even if reading a token throws.
            fonts.dispose();
        }

        String value;
        // Used when the text has no /FontSize key or no "/" after it.
        float size = resize ? fontSize : 10.0F;
        // This is the length of "/FontSize", so the value starts just after the key.
        byte keyLength = 9;
        int keyIndex = StringUtils2.indexOfFromComparison(contents[0], "/FontSize", 0, (short) 4);
        if (keyIndex != -1) {
            int endIndex;
            // The value runs up to the next "/", for example " 12.5 /Leading" gives "12.5".
            if ((endIndex = StringUtils2.indexOfFromComparison(contents[0], "/", keyIndex + keyLength, (short) 4)) != -1) {
                value = StringUtils2.trim(StringUtils2.substring(contents[0], keyIndex + keyLength, endIndex - keyIndex - keyLength));
                String number = RegexPattern.match(value, "^\\d+(\\.\\d+)?").getText();
                size = FloatText.parseFloat(number, CallContext.invariantCulture());
                if (resize) {
                    // Finds the number again after the key, then replaces it in place. Because
                    // contents is an array, the caller sees the rewritten text.
                    endIndex = StringUtils2.indexOfFromComparison(contents[0], number, keyIndex + keyLength, (short) 4);
                    contents[0] = StringUtils2.remove(contents[0], endIndex, number.length());
                    value = FloatText.formatWithPattern(fontSize, "0.0");
                    // The value is formatted with one decimal, so 12 becomes "12.0". A comma
                    // decimal separator is turned back into a dot.
                    value = StringUtils2.replace(value, ",", ".");
                    contents[0] = StringUtils2.insert(contents[0], endIndex, value);
                }
            }
        }

        // The first non-default font wins. With only default fonts, exactly two entries pick the
        // second and otherwise the first is used. An empty registry gives null.
        if (!customFonts.isEmpty()) {
            return new FontDescriptor(customFonts.getItem(0), size);
        } else if (!allFonts.isEmpty()) {
            return allFonts.size() == 2 ? new FontDescriptor(allFonts.getItem(1), size) : new FontDescriptor(allFonts.getItem(0), size);
        } else {
            return null;
        }
    }

    @Override
    public final FontDescriptor createProcessor() {
        // The one-element array lets findFont rewrite the text. The 0 size is unused because
        // resizing is off.
        return this.findFont(new String[]{this.loadContents()}, this.autoFontSize, 0.0F);
    }

    /**
     * Returns the first string item of the record. It returns an empty string when there is none
     * or when the record is null.
     */
    @Override
    public final String getRawName() {
        String name = StringUtils2.Empty;
        if (this.appearanceData != null) {
            KeyedBlock[] items;
            int length = (items = this.appearanceData.getItems()).length;

            for (int index = 0; index < length; ++index) {
                KeyedBlock item = items[index];
                if (item instanceof StringValue) {
                    return ((StringValue) item).getValue();
                }
            }
        }

        return name;
    }

    public final boolean isAutoFontSize() {
        return this.autoFontSize;
    }

    @Override
    public final TabbedStringFormat getTabbedFormat() {
        // Indent 0 is kept when the key is missing, has no "/" after it, or holds any value other
        // than 1 or 2.
        String contents = this.loadContents();
        TabbedStringFormat format = new TabbedStringFormat();
        format.setBottomIndent(0);
        int keyIndex = StringUtils2.indexOfFromComparison(contents, "/Justification", 0, (short) 4);
        if (keyIndex != -1) {
            int endIndex;
            // 14 is the length of "/Justification".
            if ((endIndex = StringUtils2.indexOfFromComparison(contents, "/", keyIndex + 14, (short) 4)) != -1) {
                String value = StringUtils2.trim(StringUtils2.substring(contents, keyIndex + 14, endIndex - keyIndex - 14));
                int justification = NumberOps.parseInt(value);
                // The mapping swaps the values: justification 2 sets indent 1, and justification 1
                // sets indent 2.
                if (justification == 2) {
                    format.setBottomIndent(1);
                } else if (justification == 1) {
                    format.setBottomIndent(2);
                }
            }
        }

        return format;
    }

    @Override
    public final Color2 getOutput() {
        String contents = this.loadContents();
        // Without a /FillColor key the empty color is returned and nothing else is parsed.
        int keyIndex = StringUtils2.indexOfComparison(contents, "/FillColor", (short) 4);
        if (keyIndex != -1) {
            int openIndex = StringUtils2.indexOfFromComparison(contents, "[", keyIndex, (short) 4);
            String values = StringUtils2.trim(StringUtils2.substring(contents, openIndex + 1, StringUtils2.indexOfFromComparison(contents, "]", keyIndex, (short) 4) - openIndex - 2));
            // The components are split on single spaces between the brackets that follow the key.
            String[] components = StringUtils2.splitChar(values, ' ');
            short colorMode = ((PsdImage) this.getSource().getContainer()).getColorMode();
            // Example: if the five parsed values are 255, 0, 255, 255 and 0, white is 255. The
            // result is then alpha 255, red 255, green 0, blue 0.
            if (components.length == 5 && colorMode == 4) {
                // alpha followed by four subtractive components
                int alpha = parseColorComponent(components[0]);
                int cyan = parseColorComponent(components[1]);
                int magenta = parseColorComponent(components[2]);
                int yellow = parseColorComponent(components[3]);
                int white = 255 - parseColorComponent(components[4]);
                return Color2.fromArgb(alpha, (255 - cyan) * white / 255, (255 - magenta) * white / 255, (255 - yellow) * white / 255);
            } else if (components.length == 4) {
                // Four components are taken in alpha, red, green, blue order. Any other count
                // throws.
                return Color2.fromArgb(parseColorComponent(components[0]), parseColorComponent(components[1]), parseColorComponent(components[2]), parseColorComponent(components[3]));
            } else {
                throw new CacheException("Error parsing color component data");
            }
        } else {
            return Color2.getEmpty();
        }
    }

    /**
     * Does nothing when there is no record.
     */
    public final void setBoundingBox(double[] values) {
        if (this.appearanceData != null) {
            this.appearanceData.setValues(values);
        }

    }

    public final EngineDataParser getFontRegistry() {
        return this.fontRegistry;
    }

    /**
     * Returns null when there is no record.
     */
    public final double[] getBoundingBox() {
        return this.appearanceData != null ? this.appearanceData.getValues() : null;
    }
}
