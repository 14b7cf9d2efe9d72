/*
 * Renders a rich-text field value as drawing operations. buildCommands reads the RV markup, parses
 * it as an XML fragment and walks it from the body element through processNode, which sends
 * paragraph, span and body elements to their handlers and recurses into their children. Each
 * handler passes a CssStyle down the tree: it derives a new style from a style attribute, or
 * clones the style for i and b, so nested formatting adds up while the caller keeps its own style.
 * Text runs go to the layouter field, which buildCommands creates before the walk and asks for
 * laid-out lines afterwards.
 */
package app.layout;

import app.arrays.StringHelper;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.document.model.PdfHelper;
import app.layout.PdfAnnotation.AppearanceState;
import app.layout.TextLayouter.CssStyle;
import app.render.color.Color2;
import app.text.collation.CultureInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.arrays.encoding.CodePage;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NodeImpl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HtmlFragmentRenderer extends TextFieldAppearance {

    /**
     * Created anew on each buildCommands call and filled by the process methods, so those methods
     * only work when called from within buildCommands.
     */
    private TextLayouter layouter;

    /**
     * Creates a new instance.
     *
     * @param owner Source dictionary
     * @param parent Parent field
     */
    HtmlFragmentRenderer(final PdfStringModel owner, final SignatureContext parent) {
        super(owner, parent);
    }

    /**
     * Processes the children of a body element.
     *
     * @param node Body element
     * @param style Current style
     */
    private void processBody(final NodeImpl node, final CssStyle style) {
        Iterator i = node.getChildNodes().iterator();
        while (i.hasNext()) {
            NodeImpl child = (NodeImpl) i.next();

            processNode(child, style);
        }
    }

    /**
     * Processes a span element, applying its style attribute to the children.
     *
     * @param node Span element
     * @param style Current style
     */
    private void processSpan(final NodeImpl node, final CssStyle style) {
        CssStyle current = style;

        // Without a style attribute the children get the caller's style object; with one, the
        // result of derive is used for the children only, and the caller keeps its own reference.
        if (node.getAttributes().getNamedItem("style") != null) {
            current = style.copyWith(node.getAttributes().getNamedItem("style").getTextContent());
        }

        Iterator i = node.getChildNodes().iterator();
        while (i.hasNext()) {
            NodeImpl child = (NodeImpl) i.next();

            processNode(child, current);
        }
    }

    /**
     * Processes a single node of the rich text.
     *
     * @param node Node to process
     * @param style Current style
     */
    private void processNode(final NodeImpl node, final CssStyle style) {
        // text node
        if (node.getNodeType() == 3) {
            String buffer = "";

            // Characters collect into buffer until a newline, which flushes the run and then adds
            // a separate "\n" item. Carriage returns are dropped, so "ab\r\ncd" yields "ab", "\n",
            // "cd".
            for (char ch : node.getTextContent().toCharArray()) {
                if (ch == '\r') {
                    // ignore
                } else if (ch == '\n') {
                    if (buffer != "") {
                        this.layouter.addText(buffer, style);
                    }
                    this.layouter.addText("\n", style);

                    buffer = "";
                } else {
                    buffer += ch;
                }
            }

            // Flushes the run after the last newline; text ending in a newline leaves buffer empty
            // and adds nothing here.
            if (buffer.equals("")) {
            // nothing to do here
            } else {
                this.layouter.addText(buffer, style);
            }

            return;
        }

        // only element nodes are processed further
        if (node.getNodeType() != 1) {
            return;
        }

        // Names are compared case-sensitively, so "P" or "B" fall through to the generic branch at
        // the end.
        if ("p".equals(node.getName())) {
            processParagraph(node, style);

            return;
        }

        if ("span".equals(node.getName())) {
            processSpan(node, style);

            return;
        }

        if ("body".equals(node.getName())) {
            processBody(node, style);

            return;
        }

        if ("i".equals(node.getName())) {
            // i and b set one property on a cloned style and then reuse processSpan, so a style
            // attribute on the same element is applied on top of the italic or bold setting.
            CssStyle derivedStyle = (CssStyle) style.deepClone();

            derivedStyle.properties.set("font-style", "italic");

            processSpan(node, derivedStyle);

            return;
        }

        if ("b".equals(node.getName())) {
            CssStyle derivedStyle = (CssStyle) style.deepClone();

            derivedStyle.properties.set("font-weight", "bold");

            processSpan(node, derivedStyle);

            return;
        }

        // Any other element passes its children through with the unchanged style.
        Iterator i = node.iterator();
        while (i.hasNext()) {
            final NodeImpl child = (NodeImpl) i.next();

            processNode(child, style);
        }
    }

    /**
     * Processes a paragraph element, applying its style attribute to the children.
     *
     * @param node Paragraph element
     * @param style Current style
     */
    private void processParagraph(final NodeImpl node, final CssStyle style) {
        // A paragraph adds no line break of its own; only newline characters in text nodes produce
        // breaks.
        CssStyle current = style;

        if (node.getAttributes().getNamedItem("style") != null) {
            current = style.copyWith(node.getAttributes().getNamedItem("style").getTextContent());
        }

        Iterator i = node.getChildNodes().iterator();
        while (i.hasNext()) {
            NodeImpl child = (NodeImpl) i.next();

            processNode(child, current);
        }
    }

    /**
     * Returns the default style string (DS entry in the dictionary).
     *
     * @return Default style string
     */
    public final String getDefaultStyleString() {
        // buildCommands uses this string as the only style source whenever it is not null.
        return PdfHelper.getTextValue(getDict(), "DS");
    }

    /**
     * Create draw operations for text field dictionary.
     *
     * @param appearance Appearance to build commands for
     * @param annot Widget annotation
     *
     * @return List of drawing operations from the appearance
     */
    @Override
    protected final List buildCommands(final AppearanceState appearance, final PdfAnnotation annot) {
        if (this.document.getCryptoContext().getDocument().getAcroForm() != null) {
            if (this.document.getCryptoContext().getDocument().getAcroForm().hasEntry("DR")) {
                PdfDictionary defaultResources = this.document.getCryptoContext().getDocument()
                                                                     .getAcroForm().getEntry("DR").asDictionary();
                if (defaultResources.hasEntry("Font")) {
                    defaultResources.getEntry("Font").asDictionary();
                }

            }
        }
        if (this.getAppearance().get("N").getStream().asDictionary().hasEntry("Resources")) {
            PdfDictionary defaultResources = this.getAppearance().get("N").getStream().asDictionary()
                                                                 .getEntry("Resources").asDictionary();

            if (defaultResources != null) {
                if (defaultResources.hasEntry("Font")) {
                    defaultResources.getEntry("Font").asDictionary();
                }
            }
        }

        // Normalizes the rectangle before TextLayouter is built from this annotation below.
        annot.getRect().normalize();

        List commandSet = new ArrayList();

        // basic check for invalid data
        if (this.getRootValue() == null) {
            // Without RV this returns an empty list, so not even the base appearance from the
            // parent class is drawn.
            return commandSet;
        }

        // A fresh layouter for each call, so no text from an earlier rendering carries over; the
        // multiline flag is passed to it.
        this.layouter = new TextLayouter(annot, this.isMultiline());

        DocumentImpl xmlDocument = new DocumentImpl();
        xmlDocument.parseFragment(this.getRootValue());

        // Only the first body element is rendered, and markup outside it is ignored.
        NodeImpl bodyNode = xmlDocument.getElementsByTagName("body").item(0);

        CssStyle style = new CssStyle();

        // apply defaults from the /DS entry
        if (this.getDefaultStyleString() != null) {
            // When DS is present, the font settings are not read at all.
            style = style.copyWith(this.getDefaultStyleString());
        } else if (this.getParentField() != null) {
            if (this.getParentField().getLabel() != null && !(this.getParentField().getLabel().equals(""))) {
                String fontFamily = this.getParentField().getLabel();

                style.properties.set("font-family", fontFamily);
            }
            // A size of zero or less is skipped; the invariant culture's format provider keeps the
            // number's format independent of the current locale.
            if (this.getParentField().getWeight() > 0) {
                double fontSize = this.getParentField().getWeight();

                style.properties.set("font-size",
                    StringHelper.format(CultureInfo.getInvariant(), "{0,1:G}pt", fontSize));
            }

            Color2 color = this.getParentField().getType();
            // Writes the red, green and blue components as hexadecimal after a "#".
            style.properties.set("color",
                StringHelper.formatMessage("#{0:X2}{1:X2}{2:X2}", color.getRed(), color.getGreen(), color.getBlue()));
        }

        if (this.isRichText()) {

            // Set after DS is applied, so a rich-text field is always justified, whatever
            // text-align DS gave.
            style.properties.set("text-align", "justify");

        }

        // The walk only fills the layouter; the text turns into commands when layoutLines is
        // called below.
        if (bodyNode != null) {
            this.processNode(bodyNode, style);
        }

        new ObjectList();
        new ObjectList();

        // Commands are added in a fixed order: the parent class's appearance commands, then the
        // marked-content pair enclosing a save and restore pair around the laid-out text lines.
        // Add basic appearance
        commandSet.addAll(super.buildAppearanceCommands(annot));

        commandSet.add(new DrawOp.BeginMarked("Tx"));
        commandSet.add(new DrawOp.SaveState());

        // now the text
        commandSet.addAll(this.layouter.layoutLines());

        commandSet.add(new DrawOp.RestoreState());

        // end marked content
        commandSet.add(new DrawOp.EndMarked());

        return commandSet;
    }

    /**
     * Source filed value.
     *
     * @return Value of the text field
     */
    @Override
    public final String getFieldValue() {
        return super.getFieldValue();
    }

    /**
     * Returns formatted text of the text filed (RV entry in a text field dictionary).
     *
     * @return Formatted text of the text filed
     */
    public final String getRootValue() {

        // RV - Rich Text Value
        if (this.getDict().hasEntry("RV")) {
            if (PdfHelper.getTextValue(this.getDict(), "RV") != null) {
                return PdfHelper.getTextValue(this.getDict(), "RV");
            } else {
                ByteArrayBuffer i = (ByteArrayBuffer) PdfHelper.getOutlineStyle(this.getDict(), "RV");
                if (i != null) {
                    return CodePage.getInstance().getString(i.toByteArray());
                }
            }
        }

        // A field without RV yields null, which makes buildCommands return an empty list.
        return null;
    }

}
