/*
 * Builds the normal-appearance drawing operators for a PDF text field widget and writes the
 * field's own dictionary entries. buildCommands reads the default appearance (font name, size,
 * colour), finds or copies a font resource into the widget's appearance resources, and picks a
 * font that can encode the value by trying a chain of candidates. It then sizes the text, splits
 * it into lines with splitIntoLines and wrapWords, and places each line by alignment; comb fields
 * get one glyph per cell through addCombCharacters. clearStream trims an existing operator list
 * down to its /Tx marked-content sections. The Multiline and Comb flags are read from the
 * annotation dictionary on every call, while MaxLen is looked up on the widget first and then on
 * the field.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.document.model.PdfHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.pdf.operators.content.PdfValue;
import app.codec.number.CosDocument;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfNamed;
import app.codec.number.WrappedDictionary;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import app.array2.StringUtils;
import color.icc.resolve.ProfileNameResolver;
import color.icc.resolve.DefaultResolver;
import color.icc.resolve.Resolver;
import color.icc.resolve.FixedResolver;
import color.icc.resolve.KeyedResolver;
import app.render.color.Color2;
import pdf.factory.PdfObjectFactory;
import app.font.model.FontModel;
import pdf.fonts.select.FontSelector;
import app.paths.layout.TextContent;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;
import pdf.graphics.PdfUtils;

/**
 * This class represents a TextField Object
 *
 */
public class TextFieldAppearance extends FormField
{
    /**
     * In-memory MaxLen, used when there is no annotation dictionary to read from; NO_MAX_LEN (-1)
     * means unlimited, and writeDictionaryEntries skips both -1 and 0.
     */
    private int maxLen = NO_MAX_LEN;
    /**
     * When true, buildCommands takes the CSS-based TextLayouter path instead of the plain glyph
     * path.
     */
    private boolean richText = false;

    /**
     * Greedy line filling over the tokens from splitIntoLines. Each token is appended with one
     * joining space, and the current line is emitted first when the token is a line break or when
     * line plus token reaches boundingWidth. The measured string leaves out the joining space, so
     * the check is slightly generous. A line is emitted even when it is empty, so "\n","\n" yields
     * a blank line. Example: tokens "ab","cd" at width 10 with 4 per char: "ab" gives width 8,
     * then "abcd" gives 16 >= 10, so "ab" is emitted and "cd" starts the next line.
     */
    private ObjectList wrapWords(ObjectList lines,
            FontModel font,
            double fontSizeAdjust,
            double boundingWidth)
    {
        ObjectList linesAdd2 = new ObjectList();
        Iterator imain = lines.iterator();
        String line = "";
        String word;

        while (imain.hasNext())
        {
            word = (String) imain.next();

            // a line break or a word that no longer fits starts a new line
            if ("\n".equals(word) || "\r".equals(word)
                    || measureWidth(PdfUtils.concatObjects(line, word),
                    font,
                    fontSizeAdjust) >= boundingWidth)
            {
                linesAdd2.addItem(line);
                line = "";
            }

            // Break tokens only end a line and are never copied into the text.
            if (!("\r".equals(word) || "\n".equals(word)))
            {
                if (!StringUtils.isEmpty(line))
                {
                    // no space character at line start.
                    line = PdfUtils.concatStrings(line, " ");
                }

                line = PdfUtils.concatStrings(line, word);
            }
        }

        /*
         * add the remaining part
         */
        if (!StringUtils.isEmpty(line))
        {
            linesAdd2.addItem(line);
        }

        return linesAdd2;
    }

    /**
     * Bisection between an upper bound of 80% of the box height and a lower bound of 1, ending
     * when the gap is under 0.1 and returning the lower (fitting) bound. For example, height 20
     * starts the search at 16 and 1 and first tries 8.5. A box under about 1.4 high returns 1 at
     * once. Multiline text counts as fitting when lines × size × 1.52 is no taller than the box;
     * single-line text must be no wider than rectangleWidth.
     */
    private double fitFontSize(String fieldValue,
            FontModel font, 
            double rectangleWidth, 
            double rectangleHeight)
    {
        double fontSize = rectangleHeight * 0.8;
        double maxFontSize = 1;

        boolean isFit = false;

        // bisect between fontSize (too large) and maxFontSize (fits)
        while (!isFit)
        {
            double newFontSize = (fontSize + maxFontSize) / 2;
            if ((fontSize - maxFontSize) < 0.1)
            {
                isFit = true;
                fontSize = maxFontSize;
            }
            else
            {
                if (isMultiline())
                {
                    ObjectList parts = splitIntoLines(fieldValue, font,
                                        newFontSize, rectangleWidth);

                    // Despite the name, this is the estimated total height of the wrapped lines,
                    // using 1.52 × font size per line.
                    double textWidth = parts.size() * newFontSize * 1.52;

                    if (textWidth > rectangleHeight)
                    {
                        fontSize = newFontSize;
                    }
                    else
                    {
                        maxFontSize = newFontSize;
                    }
                }
                else
                {
                    double textWidth = font.getTextWidth(fieldValue, newFontSize);
                    if (textWidth > rectangleWidth)
                    {
                        fontSize = newFontSize;
                    }
                    else
                    {
                        maxFontSize = newFontSize;
                    }
                }
            }
        }

        return fontSize;
    }

    /**
     * Any exception from the font measurement is swallowed and gives width 0, so text that cannot
     * be measured never triggers a wrap or a shrink.
     */
    private static double measureWidth(String line, FontModel font, double fontSizeAdjust)
    {
        double textWidth = 0;

        try
        {
            textWidth = font.getTextWidth(line, fontSizeAdjust);
        }
        catch (Exception e)
        {
            // Ok on error return 0 as width
        }

        return textWidth;
    }

    /**
     * The widget's own /MaxLen wins over the field dictionary's; -1 when neither has one.
     */
    private int readMaxLen(PdfAnnotation widget)
    {
        return PdfHelper.getIntValue(widget.getDict().hasEntry("MaxLen") ? widget.getDict() : getDict(),
                "MaxLen", NO_MAX_LEN);
    }

    /**
     * Returns the lines to draw. Width -1 disables wrapping. Text without spaces wraps character
     * by character, and text with spaces is cut into word tokens that wrapWords then fills into
     * lines.
     */
    private ObjectList splitIntoLines(String text, FontModel font,
            double fontSize,
            double width)
    {
        // CRLF and LFCR pairs are first folded to a single "\n", so each such pair yields one
        // break, not two.
        text = StringHelper.replace(text, "\r\n", "\n");
        text = StringHelper.replace(text, "\n\r", "\n");

        ObjectList linesAdd2 = new ObjectList();

        if (text != null)
        {
            // -1 is the single-line case from buildCommands: the whole text becomes one line, and
            // embedded breaks stay in it.
            if (width == -1)
            {
                linesAdd2.addItem(text);
            }
            else
            {
                boolean hasSpace = text.indexOf(" ") != -1;

                if (!hasSpace) //just chars
                {
                    String line = "";

                    for (int i = 0; i < text.length(); i++)
                    {
                        char currentCharacter = text.charAt(i);
                        
                        // Breaks on a CR/LF or when adding the character would reach the width.
                        // Only non-empty lines are emitted, so consecutive breaks collapse here,
                        // unlike in the word path.
                        if ("\r".equals(PdfUtils.substringLength(text, i, 1)) ||
                                "\n".equals(PdfUtils.substringLength(text, i, 1)) ||
                                measureWidth(PdfUtils.concatObjects(line, currentCharacter), font, fontSize) >= width)
                        {
                            if (line.length() > 0)
                            {
                                linesAdd2.addItem(line);
                            }

                            line = "";
                        }

                        if (currentCharacter != '\r' && currentCharacter != '\n')
                        {
                            line = PdfUtils.concatObjects(line, currentCharacter);
                        }
                    }

                    if (!"".equals(line))
                    {
                        linesAdd2.addItem(line);
                    }
                }
                else //words
                {
                    // Tokenizer: a space ends a pending word and is dropped, while any extra
                    // spaces start the next token and stay as its prefix. Example: "a  b" gives
                    // "a" and " b".
                    ObjectList splitAtSpacesLineList = new ObjectList();

                    StringBuilder spaceBuilder = null;
                    String line;
                    // split at every space

                    for (int i = 0; i < text.length(); i++)
                    {
                        char currentCharacter = text.charAt(i);

                        if (currentCharacter == ' ')
                        {
                            // check if it is consecutive whitespace.
                            boolean consecutiveWS = false;

                            // True only when the pending buffer holds nothing but spaces, meaning
                            // this space continues a space run rather than ending a word.
                            if (spaceBuilder != null)
                            {
                                for (int j = 0; j < spaceBuilder.length(); j++)
                                {
                                    char c = spaceBuilder.charAt(j);

                                    if (c != ' ')
                                    {
                                        consecutiveWS = false;
                                        break;
                                    }

                                    consecutiveWS = true;
                                }
                            }
                            else
                            {
                                consecutiveWS = true;
                            }

                            if (consecutiveWS) //at whitespace and still at whitespace
                            {
                                if (spaceBuilder == null)
                                {
                                    spaceBuilder = new StringBuilder();
                                }

                                spaceBuilder.append(currentCharacter);
                            }
                            else
                            {
                                // The pending word is emitted and the space that ended it is
                                // discarded.
                                line = spaceBuilder.toString();
                                splitAtSpacesLineList.addItem(line);
                                line = "";
                                spaceBuilder = null;
                            }
                        }
                        else if (currentCharacter == '\n' || currentCharacter == '\r')
                        {
                            // A line break flushes any pending token and then adds a "\n" marker,
                            // which wrapWords turns into a forced break.
                            line = spaceBuilder != null 
                                        ? spaceBuilder.toString() : "";
                            if (line.length() > 0)
                            {
                                splitAtSpacesLineList.addItem(line);
                            }

                            spaceBuilder = null;
                            splitAtSpacesLineList.addItem("\n");    // id est, force a line break

                        }
                        else    // no whitespace
                        {
                            if (spaceBuilder == null)
                            {
                                spaceBuilder = new StringBuilder();
                            }

                            spaceBuilder.append(currentCharacter);
                        }
                    }

                    if (spaceBuilder != null)
                    {
                        line = spaceBuilder.toString(); //push rest

                        splitAtSpacesLineList.addItem(line);
                    }

                    // The tokens are filled into lines no wider than width.
                    linesAdd2 = wrapWords(splitAtSpacesLineList, font, fontSize, width);
                }
            }
        }

        return linesAdd2;
    }

    /**
     * Draws a comb line with one character per cell. The cell count is MaxLen, or the line length
     * when MaxLen is negative, and cell width is (rect width − 2 × border) / cells. Each character
     * is centred in its cell. Translations are relative, so each one subtracts the previous
     * offset. Example: rect 104, border 2, 10 cells gives cell 10; a 6-wide glyph sits at xoff 2,
     * then 12, and so on.
     */
    private void addCombCharacters(PdfAnnotation widget, ArrayList<DrawOp> apcsPm,
                    String line, FontModel font, double fontSize)
    {
        int pLines = getMaxLen();

        if (pLines < 0)
        {
            pLines = line.length();
        }

        double pCellWidth = (
                            widget.getRect().getWidth() - (widget.getBorderStyle()
                                                            .getWidth() << 1)) / pLines;

        if (line.length() > 0)
        {
            measureWidth(PdfUtils.substringLength(line, 1, 1), font, fontSize);
        }

        double lasty = getBorderStyle() != null ? getBorderStyle().getWidth() : 0.0;

        // The first move is by the border width; lasty starts at that same value, so after the
        // first glyph's move the total offset equals that glyph's xoff.
        apcsPm.add(new DrawOp.Translate(lasty, 0.0));

        double x = 0;

        // Stops at whichever is smaller, the cell count or the line length, so characters beyond
        // MaxLen are not drawn.
        for (int i = 0; i < pLines && i < line.length(); i++)
        {
            String pChar = PdfUtils.substringLength(line, i, 1);
            // center the character in its cell
            double xoff = (pCellWidth - measureWidth(pChar, font, fontSize)) / 2 + x;

            PdfString ps1[] = new PdfString[]
            { null };
            font.canEncode(pChar, ps1);
            PdfString ps1_0 = ps1[0];
            // Moves by the difference from the previous glyph's offset; lasty carries that offset
            // between iterations.
            apcsPm.add(new DrawOp.Translate(xoff - lasty, 0.0));
            apcsPm.add(new DrawOp.ShowText(-1, new ShowText(ps1_0)));
            x += pCellWidth;
            lasty = xoff;
        }
    }

    TextFieldAppearance(PdfStringModel dict, SignatureContext doc)
    {
        super(dict, doc);
    }

    /**
     * The base entries are written first, then /FT Tx and an optional /MaxLen. Only after that are
     * the refreshes run, so they see the completed dictionary.
     */
    @Override final void writeDictionaryEntries(PageWrapper apcstream)
    {
        super.writeDictionaryEntries(apcstream);

        getDict().putValue("FT",
                new PdfName2("Tx"));

        if (maxLen != NO_MAX_LEN && maxLen != 0)
        {
            getDict().putValue("MaxLen", 
                    new NumberValue(maxLen));
        }

        refreshAll();

        MetadataAccessor.ensureMk(getAnnotationDict());
    }

    /**
     * Returns true if this field is a multi line text field.
     *
     * @return True if this field is a multi line text field
     */
    public boolean isMultiline()
    {
        // Tests field flag bit 13 (counting from 1, as PDF numbers field flags), the Multiline
        // flag.
        return (WidgetAnnotation.readFieldFlags(getAnnotationDict())
                & FLAG_MULTILINE) != 0;
    }

    /**
     * Keeps only the operators inside the /Tx marked-content sections.
     * @param ds the operators to filter
     */
   @Override final void clearStream(OperatorList ds)
    {
        // Keeps each /Tx section from its BMC through its matching EMC and drops everything
        // outside. The stack pairs every EMC with its BMC, so nested marked content inside a /Tx
        // section is kept whole.
        ArrayList<DrawOp> newCommands = new ArrayList<>();
        ArrayStack bmcs = new ArrayStack();

        DrawOp.BeginMarked last = null;

        Iterator commands = ds.iterator();
        while (commands.hasNext())
        {
            DrawOp command = (DrawOp) commands.next();

            // Added before the type checks, so nested operators and the closing EMC of the open
            // section are kept. The opening /Tx BMC is not added twice, because last is still null
            // when it arrives.
            if (last != null)
            {
                newCommands.add(command);
            }

            if (command instanceof DrawOp.BeginMarked)
            {
                DrawOp.BeginMarked bmc = (DrawOp.BeginMarked) command;
                bmcs.push(bmc);

                // Only a BMC whose first operand is the name Tx opens a kept section, and only
                // when no section is open yet.
                if (last == null && 
                        bmc.getOperands().size() > 0 && 
                        bmc.getOperands().get(0) instanceof PdfValue &&
                        Types.cast(bmc.getOperands().get(0), PdfValue.class)
                                .getValue() instanceof PdfNamed &&
                        "Tx".equals(Types.cast(Types.cast(bmc
                                .getOperands().get(0), PdfValue.class).getValue(), 
                                        PdfNamed.class)
                                .toString()))
                {
                    newCommands.add(bmc);
                    last = bmc;
                }
            }
            else if (command instanceof DrawOp.EndMarked
                    && bmcs.pop() == last)
            {
                // The EMC that closes the tracked /Tx BMC ends the section; EMCs of nested
                // sections leave it open.
                last = null;
            }
        }

        // The filtered list is handed back to the same OperatorList through truncate.
        ds.truncate(newCommands);
    }

    /**
     * return true if rich text is enabled and used
     */
    final boolean isRichText()
    {
        return richText;
    }

    /**
     * Produces the widget's appearance operators wrapped in a /Tx marked-content section with
     * saved graphics state. Rich text goes through TextLayouter. Plain text resolves the font and
     * then emits one positioned ShowText per line, or one per character for comb fields.
     */
    @Override
    protected List buildCommands(
            PdfAnnotation.AppearanceState appearanceState,
            PdfAnnotation widget)
    {
        double boundingWidth;
        double boundingHeight;

        // Width and height come from the transformed rectangle and drive wrapping, fitting and
        // alignment. The default sizes, the shrink check and the comb cells use the untransformed
        // getRect instead.
        Bounds acroFieldDefaultData = widget.getTransformedRect();

        boundingWidth = acroFieldDefaultData.getWidth();
        boundingHeight = acroFieldDefaultData.getHeight();

        // The widget's own /DA replaces the field-level default appearance; getWeight is used as
        // font size, getLabel as font name and getType as colour.
        ColorResolver defaultAppearance = getParentField();
        if (widget.getDict().hasEntry("DA"))
        {
            defaultAppearance = new ColorResolver(widget.getDict().getEntry("DA"));
        }

        ArrayList<DrawOp> apcsPm = new ArrayList<>();

        apcsPm.add(new DrawOp.BeginMarked("Tx"));
        apcsPm.add(new DrawOp.SaveState());

        apcsPm.addAll(super.buildCommands(appearanceState, widget));

        if (richText)
        {
            TextLayouter builderRt = new TextLayouter(widget, isMultiline());
            // This path reads the field-level default appearance, not the widget /DA chosen above;
            // a size of 0 becomes 12 pt.
            double markedContentFontSize = getParentField().getWeight();
            if (markedContentFontSize == 0.0)
            {
                markedContentFontSize = 12.0;
            }

            String fontName = getParentField().getLabel();
            String css = PdfUtils.concatObjects("text-align:justify;font-size:", markedContentFontSize, "pt");
            if (!StringUtils.isEmpty(fontName))
            {
                css = PdfUtils.concatStrings(css, PdfUtils.concatObjects(";$font-resource:", fontName));
            }

            TextLayouter.CssStyle cssStyle = new TextLayouter.CssStyle(css);
            builderRt.addText(getFieldValue(), cssStyle);
            apcsPm.addAll(builderRt.layoutLines());
            apcsPm.add(new DrawOp.RestoreState());
            apcsPm.add(new DrawOp.EndMarked());

            return apcsPm;
        }

        // Border width, or 0 without a border style; it pads positions and the fitting box below.
        double width = getBorderStyle() != null ? getBorderStyle().getWidth() : 0.0;
        apcsPm.add(new DrawOp.BeginText());

        // Starting sizes are 12 for multiline and rect height / 1.5 for single-line fields (height
        // 18 gives 12); a non-zero /DA size replaces either.
        double fontSize = 12; // default font size
        double heightBasedFontSize = widget.getRect().getHeight() / 1.5;

        if (!isMultiline())
        {
            fontSize = heightBasedFontSize;
        }

        // Helv and black are used unless /DA provides a non-empty font name and a colour.
        String fontName = "Helv";
        Color2 ac = Color2.BLACK;

        if (defaultAppearance != null)
        {
            if( defaultAppearance.getWeight() != 0.0 )
            {
                fontSize = defaultAppearance.getWeight();
            }

            String name = defaultAppearance.getLabel();
            ac = defaultAppearance.getType();
            
            if(!"".equals(name) && name != null)
            {
                fontName = name;
            }
        }

        // A /C entry on the field overrides the /DA colour.
        Color2 textColor = this.getDict().hasEntry("C") ? this.getColor().toColor() : ac;

        NestedDictionary appearanceStream = widget.getAppearance();
        // The normal (/N) appearance stream must exist and have a /Resources dictionary; it is
        // loaded before its resources are read.
        appearanceStream.get("N").getStream().getValue();
        PdfDictionary dr = appearanceStream.get("N").getStream().asDictionary()
                .getEntry("Resources").asDictionary();

        PdfStringModel fontDict;
        String pdRes;

        // First choice is the font already named in the appearance's own resources; otherwise
        // fontDict and pdRes stay null.
        if (dr.hasEntry("Font") && 
                dr.getEntry("Font").asDictionary().hasEntry(fontName))
        {
            fontDict = dr.getEntry("Font")
                    .asDictionary().getEntry(fontName)
                        .asStringModel();
            pdRes = fontName;
        }
        else
        {
            fontDict = null;
            pdRes = null;
        }

        PdfDictionary formDr;
        PdfDictionary formFonts;

        // When the AcroForm /DR has the font, that definition is used and copied into the
        // appearance's /Font dictionary, creating /Font if it is missing.
        if (this.document.getCryptoContext().getCatalog().getAcroForm() != null &&
                this.document.getCryptoContext().getCatalog().getAcroForm().hasEntry("DR") &&
                (formDr = this.document.getCryptoContext().getCatalog().getAcroForm()
                        .getEntry("DR").asDictionary()).hasEntry("Font") &&
                (formFonts = formDr.getEntry("Font").asDictionary()).hasEntry(fontName))
        {
            fontDict = formFonts.getEntry(fontName).asStringModel();
            if (fontDict != null)
            {
                if (!dr.hasEntry("Font"))
                {
                    dr.putEntry("Font",
                            new WrappedDictionary(Types.cast(dr, CosDocument.class)));
                }

                PdfDictionary pdFontDict2 = dr.getEntry("Font").asDictionary();

                String pdFontName2;

                // If the same font object (same offset) is already registered under fontName, the
                // name is reused unchanged.
                if ((pdFontDict2.hasEntry(fontName) &&
                        pdFontDict2.getEntry(fontName).asStringModel() != null &&
                            pdFontDict2.getEntry(fontName).asStringModel().getObjectNumber() == fontDict.getObjectNumber()))
                {
                    pdFontName2 = "";
                }
                else
                { // we're not allowed to use same fontName names for different fonts. Add suffix "_1", "_2", etc.
                    pdFontName2 = "";
                    int n = 0;
                    // Otherwise the first free name is taken. Example: with "Helv" and "Helv_1"
                    // both taken by other fonts, the font is stored as "Helv_2"; if "Helv" is free
                    // it is used as is.
                    while (pdFontDict2.hasEntry(PdfUtils.concatObjects(fontName, pdFontName2)))
                    {
                        n++;
                        pdFontName2 = PdfUtils.concatObjects("_", n);
                    }
                }

                fontName = PdfUtils.concatObjects(fontName, pdFontName2);
                pdFontDict2.putEntry(fontName, fontDict);
            }
        }
        else
        {
            // Without an AcroForm entry, fontName is the local resource name, or null when the
            // appearance lacked the font, which forces the fallback chain below.
            fontName = pdRes;
        }

        // Font lookups and embedding in the selection calls below go through the appearance's own
        // /Resources.
        ResourceProvider provider = PdfObjectFactory.wrapResources(
                                                    appearanceStream.get("N")
                                                        .getStream().asDictionary()
                                                            .getEntry("Resources")
                                                                .asDictionary());

        if (getFieldValue() != null)
        {
            TextContent textShowString = new TextContent();
            textShowString.setText(getFieldValue());

            // The value used for fitting, wrapping and drawing is the one returned by
            // TextContent, not the raw field value.
            String value = textShowString.getSourceText();

            PdfString code;
            FontModel font;

            if (fontDict != null && fontName != null)
            {
                FontModel ff = PdfObjectFactory.createFontModel(fontDict);

                // Single-element arrays serve as in/out parameters: tryEachFont writes the encoded
                // string, chosen font and resource name back through ps, ps2 and ps3.
                PdfString[] ps = new PdfString[]
                { null };
                FontModel[] ps2 = new FontModel[]
                { ff };
                String[] ps3 = new String[]
                { fontName };
                String strippedValue = PdfHelper.stripControlChars(value);
                // try the candidate fonts in order
                FontSelector.tryEachFont(
                        new Resolver[]{
                                        new FixedResolver(ps2[0], ps3[0]),
                                        new KeyedResolver(ps2[0].getFontName()),
                                        new ProfileNameResolver(ps2[0]),
                                        new DefaultResolver()
                                },
                        strippedValue, provider, 1, true, true, ps, ps2, ps3);

                code = ps[0];
                font = ps2[0];
                fontName = ps3[0];
            }
            else
            {
                code = null;
                font = null;
            }

            // The /DA font name is tried as a standard and then as an alternate font. This happens
            // only when the resource path found no encoding or no resource name.
            if ((code == null || fontName == null) && defaultAppearance != null && defaultAppearance.getLabel() != null)
            {
                // try /DA as fallback
                Resolver fi[] = new Resolver[]
                {
                        new KeyedResolver(defaultAppearance.getLabel()),
                        new ProfileNameResolver(defaultAppearance.getLabel())
                };

                PdfString[] ps = new PdfString[]
                { code };
                FontModel[] ps2 = new FontModel[]
                { font };
                String[] ps3 = new String[]
                { fontName };
                FontSelector
                        .tryEachFont(fi, PdfHelper.stripControlChars(value),
                                provider, 1, true, false, ps, ps2, ps3);
                code = ps[0];
                font = ps2[0];
                fontName = ps3[0];
            }

            // Last resort: a font is chosen and embedded for the value through the resource
            // provider.
            if (code == null || fontName == null)
            {
                // nothing worked so far
                PdfString[] ps = new PdfString[]
                { code };
                FontModel[] ps2 = new FontModel[]
                { font };
                String[] ps3 = new String[]
                { fontName };

                FontSelector
                    .chooseAndEmbedFont(value, provider, ps, ps2, ps3);

                code = ps[0];
                font = ps2[0];
                fontName = ps3[0];
            }

            // shrink the font size if the text is wider than the field
            if (!isMultiline())
            {
                // width of text
                double calcWidth = font.getCharWidth(code, fontSize);

                if (calcWidth > widget.getRect().getWidth())
                {
                    // Scales text wider than the rectangle to 80% of its width. Example: size 12,
                    // text width 150, rect width 100 gives 12 × 100 × 0.8 / 150 = 6.4.
                    fontSize = fontSize *
                                widget.getRect().getWidth()
                                    *0.8 / calcWidth;
                }
            }

            // calculate font size when none or "0" is specified
            if ((defaultAppearance == null) || defaultAppearance.getWeight() == 0)
            {
                // When /DA gives no size or size 0, the bisection result replaces all earlier
                // sizing. The box is reduced by the border on each side and by 2 more.
                double paddingEdge = width * 2;
                double widthMax = boundingWidth - paddingEdge - 2;
                double heightMax = boundingHeight - paddingEdge - 2;

                fontSize = fitFontSize(value, font, widthMax, heightMax);
            }

            // Multiline fields wrap to the same padded width; single-line fields pass -1, so the
            // text stays one line.
            ObjectList textLines = splitIntoLines(value, font, fontSize,
                                        (isMultiline()) ? (boundingWidth - width * 2.0 - 2) : -1);
            double startY = boundingHeight;

            double lineHeight = boundingHeight;

            if (isMultiline())
            {
                // Multiline line height is 1.32 × size when the box is taller than two font sizes,
                // otherwise exactly the font size. Single-line fields use the whole height as one
                // line.
                if (boundingHeight > fontSize * 2)
                {
                    lineHeight = fontSize * 1.32;
                }
                else
                {
                    lineHeight = fontSize;
                }
            }
            else
            {
                // When the widget's appearance context reports rotation 0, a single line is
                // raised by half a point.
                if (widget.getAppearanceContext().getRevision() == 0)
                {
                    startY += 0.5;
                }
            }

            // alignment: 0 = left, 1 = centered, 2 = right; the widget's /Q takes precedence
            int aligned = getAlignment();
            // Alignment comes from the field, and the widget's own /Q overrides it; 0 is left, 1
            // is centred and 2 is right.
            if (widget.getDict().hasEntry("Q"))
            {
                aligned = widget.getAlignment();
            }

            double nextStartX = 0;

            double nextStartY = 0;

            for (String pcstring : (Iterable<String>) textLines)
            {
                // getting the with of the text
                double stringWidth = measureWidth(pcstring, font, fontSize);
                double offset = 0;
                if (isComb())
                {
                    int maxLen = readMaxLen(widget);
                    // For comb fields each character takes one cell of (rect width − 2 × border) /
                    // MaxLen, so the line width is cells × length rather than a glyph measurement.
                    offset = (widget.getRect().getWidth() - width * 2) / maxLen;
                    stringWidth = offset * pcstring.length();
                }

                double startX;
                if (isComb() && offset > 0) // comb field?
                {
                    switch (aligned) // left/right alignment
                    {
                        case 0:
                        {
                            startX = width * 2;
                            break;
                        }
                        case 2:
                        {
                            // Right-aligned comb text skips the unused cells: with MaxLen 10 and 4
                            // characters, it starts 6 cells in, plus the padding.
                            startX = (readMaxLen(widget) - pcstring.length()) * offset + width * 2;
                            break;
                        }
                        case 1:
                        {
                            startX = (readMaxLen(widget) - pcstring.length()) / 2 * offset + width;
                            break;
                        }
                        default:
                        {
                            startX = 0;
                        }
                    }
                }
                else
                {
                    switch (aligned) // left/right alignment
                    {
                        case 0:
                        {
                            startX = width * 2;
                            break;
                        }
                        case 2:
                        {
                            // Right alignment leaves one border width at the right edge. Centring
                            // ignores the border: width 100 and text 40 start at 30.
                            startX = boundingWidth - width - stringWidth;
                            break;
                        }
                        case 1:
                        {
                            startX = (boundingWidth - stringWidth) / 2;
                            break;
                        }
                        default:
                        {
                            startX = 0;
                        }
                    }
                }

                isComb();
                // Lines are stacked downward from the top of the box. lineY then centres the glyph
                // height in the line and adds the border. Example: height 20, size 12, border 1
                // gives lineY = 0 + 4 + 1 = 5.
                startY -= lineHeight;
                // vertically center the text within the line
                double lineY = startY + ((lineHeight - fontSize) / 2) + width;

                // Colour and font are emitted again before every line.
                apcsPm.add(new DrawOp.SetFillColor(textColor));

                String markedContentFontName = fontName;
                double markedContentFontsize = fontSize;
                
                apcsPm.add(new DrawOp.SetFont(markedContentFontName, 
                                           markedContentFontsize));

                // The move is expressed as the difference from the previous line's start, matching
                // the relative translation tracked through nextStartX and nextStartY.
                double x = startX - nextStartX;

                double y = lineY - nextStartY;

                apcsPm.add(new DrawOp.Translate(x, y));
                
                // show text
                if (isComb())
                {
                    addCombCharacters(widget, apcsPm, pcstring, font, fontSize);
                }
                else
                {
                    PdfString[] ps = new PdfString[]
                    { null };
                    font.canEncode(pcstring, ps);
                    PdfString pstring = ps[0];

                    apcsPm.add(new DrawOp.ShowText(-1, new ShowText(pstring)));
                }

                // Stops after the first line whose box reaches below the bottom edge; that line
                // has already been drawn.
                if (startY < 0)
                {
                    break;
                }

                // the next translation is relative to this line's position
                nextStartY = lineY;
                // Each line's position is stored so that the next line's translation can be
                // relative to it.
                nextStartX = startX;
            }
        }

        // always need end text
        apcsPm.add(new DrawOp.EndText());
        // The saved state is restored before the /Tx marked-content section is closed.
        apcsPm.add(new DrawOp.RestoreState());
        apcsPm.add(new DrawOp.EndMarked());

        return apcsPm;
    }

    /**
     * Returns the value of this text field.
     *
     * @return The field value.
     */
    @Override
    public String getFieldValue()
    {
        return super.getFieldValue();
    }

    /**
     * get the maximum length the user can enter in this field.
     *
     * @return the maximum length in characters, -1 if the maximum length is
     * undefined
     */
    public int getMaxLen()
    {
        // Without an annotation dictionary, the in-memory value is returned; otherwise /MaxLen is
        // read from the field dictionary, defaulting to -1.
        if (getAnnotationDict() == null)
        {
            return maxLen;
        }

        return PdfHelper
                .getIntValue(getDict(), "MaxLen", NO_MAX_LEN);
    }

    /**
     * Tests field flag bit 25 (counting from 1), the Comb flag; the value is reread on every call.
     */
    public boolean isComb()
    {
        return (WidgetAnnotation
                .readFieldFlags(getAnnotationDict())
                & FLAG_COMB) != 0;
    }
    /** Multiline: The field may contain multiple lines of text. */
    private static final int FLAG_MULTILINE = 1 << 12;
    /** Comb: If set, the field shall be automatically divided into as many equally spaced positions, or
     *  combs, as the value of MaxLen, and the text is laid out into those combs. */
    private static final int FLAG_COMB = 1 << 24;
    /**
     * Marks an absent MaxLen; getMaxLen and readMaxLen return it, and addCombCharacters treats any
     * negative value as "one cell per character".
     */
    private static final int NO_MAX_LEN = -1;
}
