/*
 * One operation of a page or appearance content stream: a content operator (a Command, normally a
 * TreeNode holding its operands) together with its 1-based position in the owning OperatorList.
 * of wraps a parsed or built command in the DrawOp type of its operator, so an operation can be
 * told by its class. Part01 to Part73 are the types of the operators in the declaration order of
 * PdfOperators and Part74 is any other operator; accept hands an operation to the ElementVisitor
 * callback of its type. The types named after an operation (SaveState, MoveTo, SetFont, ...)
 * extend the Part of their operator and build its command from plain values. AbstractNode and
 * EndMarker mark the operators that open and close a nested sequence (q and Q, BT and ET, BMC or
 * BDC and EMC, BX and EX), TextOperator the operators that show text, SetColor the device colour
 * operators and SetColorSpace the colour operators that may name a pattern. bindContext and
 * bindPage set, for the current thread, the document in which text strings of new operations are
 * created.
 */
package app.layout;

import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;
import app.lib.core.pdf.content.stream.operators.marked.BeginMarkedContent;
import app.lib.core.pdf.content.stream.operators.marked.EndMarkedContent;
import app.lib.core.pdf.content.stream.operators.state.DashPattern;
import app.lib.core.pdf.content.stream.operators.state.GraphicsStateRef;
import app.lib.core.pdf.content.stream.operators.state.LineWidth;
import app.lib.core.pdf.content.stream.operators.state.Transform;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.clip.ClipNonZero;
import app.pdf.operators.content.Command;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import app.pdf.operators.paint.FillBase;
import app.pdf.operators.paint.FillStroke;
import app.pdf.operators.paint.Stroke2;
import app.shape.geometry.Curve;
import app.shape.geometry.Ellipse;
import app.shape.geometry.Point2;
import app.shape.geometry.Vertex;
import app.shape.named.NamedElement;
import app.shape.plain.Arc;
import app.shape.plain.Diamond;
import app.stream.lexer.ByteWriter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import color.model.CmykColor;
import color.model.CmykValues;
import color.model.RgbColor;
import color.model.RgbValues;
import pdf.factory.PdfObjectFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class DrawOp {
    /**
     * Document of the current thread in which new text strings are created; set by bindContext and
     * bindPage before operations are built or written.
     */
    private static final ThreadLocal<CosDocument> boundContext = new ThreadLocal<CosDocument>();

    /**
     * The list holding this operation, set and cleared by OperatorList as the operation is added
     * or removed.
     */
    OperatorList owner;
    /**
     * Position in the owning list, counted from 1; -1 for an operation not yet placed.
     */
    int index;
    private final Command command;

    protected DrawOp(int index, Command command) {
        this.index = index;
        this.command = command;
    }

    /**
     * Wraps the command in the DrawOp type of its operator; index is the position it takes in a
     * list, -1 when it has none yet.
     */
    public static DrawOp of(int index, Command command) {
        switch (command.getName()) {
            case "Tm":
                return new SetTextMatrix(index, command);
            case "M":
                return new Part02(index, command);
            case "j":
                return new Part03(index, command);
            case "cs":
                return new Part04(index, command);
            case "Tc":
                return new Part05(index, command);
            case "f":
                return new Fill(index, command);
            case "b":
                return new Part07(index, command);
            case "W":
                return new Clip(index, command);
            case "sc":
                return new SetFill(index, command);
            case "F":
                return new Part10(index, command);
            case "W*":
                return new Part11(index, command);
            case "SCN":
                return new Part12(index, command);
            case "g":
                return new Part13(index, command);
            case "T*":
                return new Part14(index, command);
            case "h":
                return new ClosePath(index, command);
            case "CS":
                return new Part16(index, command);
            case "K":
                return new CurveEndCmykOp(index, command);
            case "v":
                return new Part18(index, command);
            case "ID":
                return new Part19(index, command);
            case "'":
                return new Part20(index, command);
            case "Tw":
                return new Part21(index, command);
            case "sh":
                return new Part22(index, command);
            case "l":
                return new LineTo(index, command);
            case "d1":
                return new Part24(index, command);
            case "EI":
                return new Part25(index, command);
            case "b*":
                return new Part26(index, command);
            case "Tz":
                return new Part27(index, command);
            case "d0":
                return new Part28(index, command);
            case "BX":
                return new Part29(index, command);
            case "y":
                return new Part30(index, command);
            case "EX":
                return new Part31(index, command);
            case "ET":
                return new EndText(index, command);
            case "SC":
                return new SetStroke(index, command);
            case "MP":
                return new Part34(index, command);
            case "rg":
                return new SetFillColor(index, command);
            case "w":
                return new SetLineWidth(index, command);
            case "s":
                return new Part37(index, command);
            case "BT":
                return new BeginText(index, command);
            case "B*":
                return new Part39(index, command);
            case "gs":
                return new SetGraphicsState(index, command);
            case "n":
                return new EndPath(index, command);
            case "Ts":
                return new Part42(index, command);
            case "i":
                return new Part43(index, command);
            case "k":
                return new CurveOp(index, command);
            case "TD":
                return new Part45(index, command);
            case "Td":
                return new MoveText(index, command);
            case "S":
                return new Stroke(index, command);
            case "Tf":
                return new SetFont(index, command);
            case "m":
                return new MoveTo(index, command);
            case "Do":
                return new XObjectOp(index, command);
            case "EMC":
                return new EndMarked(index, command);
            case "TJ":
                return new Part52(index, command);
            case "TL":
                return new Part53(index, command);
            case "scn":
                return new SetColorN(index, command);
            case "BI":
                return new Part55(index, command);
            case "d":
                return new SetDash(index, command);
            case "Tj":
                return new ShowText(index, command);
            case "DP":
                return new Part58(index, command);
            case "q":
                return new SaveState(index, command);
            case "cm":
                return new ConcatMatrix(index, command);
            case "G":
                return new Part61(index, command);
            case "B":
                return new FillAndStroke(index, command);
            case "f*":
                return new Part63(index, command);
            case "\"":
                return new Group(index, command);
            case "Tr":
                return new Part65(index, command);
            case "c":
                return new CurveTo(index, command);
            case "RG":
                return new SetStrokeColor(index, command);
            case "J":
                return new Part68(index, command);
            case "Q":
                return new RestoreState(index, command);
            case "BMC":
                return new BeginMarked(index, command);
            case "BDC":
                return new Part71(index, command);
            case "ri":
                return new Part72(index, command);
            case "re":
                return new Rectangle(index, command);
            default:
                return new Part74(index, command);
        }
    }

    /**
     * Wraps the command of an operation that is not placed in a list yet.
     */
    public static DrawOp of(Command command) {
        return of(-1, command);
    }

    /**
     * Sets the document in which the current thread creates the text strings of new operations.
     */
    static void bindContext(CosDocument context) {
        boundContext.set(context);
    }

    /**
     * Binds the page dictionary, which is a document object itself, as the current context.
     */
    static void bindPage(BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page page) {
        boundContext.set(page);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final Command getCommand() {
        return command;
    }

    public final String getOperatorName() {
        return command.getName();
    }

    /**
     * Values of the command's operands in operand order.
     */
    public final List<Object> getOperands() {
        List<Object> operands = new ArrayList<Object>();
        for (int i = 0; i < command.getArgCount(); i++) {
            operands.add(command.getOperand(i).getValue());
        }
        return operands;
    }

    /**
     * Calls the visitor callback of this operation's type.
     */
    public abstract void accept(ElementVisitor visitor);

    /**
     * The operation as it is written to a content stream, operands first.
     */
    @Override
    public String toString() {
        ByteArrayBuffer buffer = new ByteArrayBuffer();
        ByteWriter writer = PdfObjectFactory.createWriter(buffer);
        try {
            command.writeTo(writer);
        } finally {
            writer.close();
        }
        return new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1).trim();
    }

    /**
     * Name operand at the given position, or null when the command has no such name operand.
     */
    final String getNameOperand(int position) {
        if (command.getArgCount() <= position) {
            return null;
        }
        Object value = command.getOperand(position).getValue();
        if (value instanceof PdfObject && ((PdfObject) value).getNameObject() != null) {
            return ((PdfObject) value).getNameObject().getName();
        }
        return value == null ? null : value.toString();
    }

    /**
     * A text string in the bound document.
     */
    static PdfString createText(String text) {
        return new PdfString2(boundContext.get(), text);
    }

    /**
     * Marks an operator that opens a nested sequence.
     */
    public interface AbstractNode {
    }

    /**
     * Marks an operator that closes the sequence opened by an AbstractNode.
     */
    public interface EndMarker {
    }

    /**
     * Marks an operator that shows text with the current font.
     */
    public interface TextOperator {
    }

    /**
     * Marks an operator that sets a colour by device components (rg, RG, g, G, k, K).
     */
    public interface SetColor {
    }

    /**
     * Marks an operator that sets a colour in the current colour space, which may be a pattern or
     * special colour space (scn, SCN).
     */
    public interface SetColorSpace {
    }

    /** {@code Tm} (PdfOperators.textMatrix). */
    public static class Part01 extends DrawOp {
        public Part01(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart01(this);
        }
    }

    /** {@code M} (PdfOperators.miterLimit). */
    public static class Part02 extends DrawOp {
        public Part02(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart02(this);
        }
    }

    /** {@code j} (PdfOperators.lineJoin). */
    public static class Part03 extends DrawOp {
        public Part03(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart03(this);
        }
    }

    /** {@code cs} (PdfOperators.fillColorSpace). */
    public static class Part04 extends DrawOp {
        public Part04(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart04(this);
        }
    }

    /** {@code Tc} (PdfOperators.charSpacing). */
    public static class Part05 extends DrawOp {
        public Part05(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart05(this);
        }
    }

    /** {@code f} (PdfOperators.fill). */
    public static class Part06 extends DrawOp {
        public Part06(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart06(this);
        }
    }

    /** {@code b} (PdfOperators.closeFillStroke). */
    public static class Part07 extends DrawOp {
        public Part07(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart07(this);
        }
    }

    /** {@code W} (PdfOperators.clipNonZero). */
    public static class Part08 extends DrawOp {
        public Part08(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart08(this);
        }
    }

    /** {@code sc} (PdfOperators.setFillColor). */
    public static class Part09 extends DrawOp {
        public Part09(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart09(this);
        }
    }

    /** {@code F} (PdfOperators.fillLegacy). */
    public static class Part10 extends DrawOp {
        public Part10(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart10(this);
        }
    }

    /** {@code W*} (PdfOperators.clipEvenOdd). */
    public static class Part11 extends DrawOp {
        public Part11(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart11(this);
        }
    }

    /** {@code SCN} (PdfOperators.setStrokeColorPattern). */
    public static class Part12 extends DrawOp implements SetColorSpace {
        public Part12(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart12(this);
        }
    }

    /** {@code g} (PdfOperators.fillGray). */
    public static class Part13 extends DrawOp implements SetColor {
        public Part13(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart13(this);
        }
    }

    /** {@code T*} (PdfOperators.nextLine). */
    public static class Part14 extends DrawOp {
        public Part14(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart14(this);
        }
    }

    /** {@code h} (PdfOperators.closePath). */
    public static class Part15 extends DrawOp {
        public Part15(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart15(this);
        }
    }

    /** {@code CS} (PdfOperators.strokeColorSpace). */
    public static class Part16 extends DrawOp {
        public Part16(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart16(this);
        }
    }

    /** {@code K} (PdfOperators.cmykStroke). */
    public static class Part17 extends DrawOp implements SetColor {
        public Part17(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart17(this);
        }
    }

    /** {@code v} (PdfOperators.curveToV). */
    public static class Part18 extends DrawOp {
        public Part18(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart18(this);
        }
    }

    /** {@code ID} (PdfOperators.beginInlineData). */
    public static class Part19 extends DrawOp {
        public Part19(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart19(this);
        }

        /**
         * The name the operation carries as its first operand, null when it has none.
         */
        public final String getKey() {
            return getNameOperand(0);
        }
    }

    /** {@code '} (PdfOperators.nextLineShowText). */
    public static class Part20 extends DrawOp implements TextOperator {
        public Part20(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart20(this);
        }
    }

    /** {@code Tw} (PdfOperators.wordSpacing). */
    public static class Part21 extends DrawOp {
        public Part21(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart21(this);
        }
    }

    /** {@code sh} (PdfOperators.shadeFill). */
    public static class Part22 extends DrawOp {
        public Part22(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart22(this);
        }
    }

    /** {@code l} (PdfOperators.lineTo). */
    public static class Part23 extends DrawOp {
        public Part23(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart23(this);
        }
    }

    /** {@code d1} (PdfOperators.type3GlyphBitmap). */
    public static class Part24 extends DrawOp {
        public Part24(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart24(this);
        }
    }

    /** {@code EI} (PdfOperators.endInlineImage). */
    public static class Part25 extends DrawOp {
        public Part25(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart25(this);
        }
    }

    /** {@code b*} (PdfOperators.closeFillStrokeEvenOdd). */
    public static class Part26 extends DrawOp {
        public Part26(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart26(this);
        }
    }

    /** {@code Tz} (PdfOperators.horizontalScale). */
    public static class Part27 extends DrawOp {
        public Part27(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart27(this);
        }
    }

    /** {@code d0} (PdfOperators.type3GlyphWidth). */
    public static class Part28 extends DrawOp {
        public Part28(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart28(this);
        }
    }

    /** {@code BX} (PdfOperators.beginCompat). */
    public static class Part29 extends DrawOp implements AbstractNode {
        public Part29(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart29(this);
        }
    }

    /** {@code y} (PdfOperators.curveToY). */
    public static class Part30 extends DrawOp {
        public Part30(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart30(this);
        }
    }

    /** {@code EX} (PdfOperators.endCompat). */
    public static class Part31 extends DrawOp implements EndMarker {
        public Part31(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart31(this);
        }
    }

    /** {@code ET} (PdfOperators.endText). */
    public static class Part32 extends DrawOp implements EndMarker {
        public Part32(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart32(this);
        }
    }

    /** {@code SC} (PdfOperators.setStrokeColor). */
    public static class Part33 extends DrawOp {
        public Part33(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart33(this);
        }
    }

    /** {@code MP} (PdfOperators.markPoint). */
    public static class Part34 extends DrawOp {
        public Part34(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart34(this);
        }
    }

    /** {@code rg} (PdfOperators.fillRgb). */
    public static class Part35 extends DrawOp implements SetColor {
        public Part35(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart35(this);
        }
    }

    /** {@code w} (PdfOperators.lineWidth). */
    public static class Part36 extends DrawOp {
        public Part36(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart36(this);
        }
    }

    /** {@code s} (PdfOperators.closeStroke). */
    public static class Part37 extends DrawOp {
        public Part37(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart37(this);
        }
    }

    /** {@code BT} (PdfOperators.beginText). */
    public static class Part38 extends DrawOp implements AbstractNode {
        public Part38(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart38(this);
        }
    }

    /** {@code B*} (PdfOperators.fillStrokeEvenOdd). */
    public static class Part39 extends DrawOp {
        public Part39(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart39(this);
        }
    }

    /** {@code gs} (PdfOperators.graphicsState). */
    public static class Part40 extends DrawOp {
        public Part40(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart40(this);
        }
    }

    /** {@code n} (PdfOperators.endPath). */
    public static class Part41 extends DrawOp {
        public Part41(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart41(this);
        }
    }

    /** {@code Ts} (PdfOperators.textRise). */
    public static class Part42 extends DrawOp {
        public Part42(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart42(this);
        }
    }

    /** {@code i} (PdfOperators.flatness). */
    public static class Part43 extends DrawOp {
        public Part43(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart43(this);
        }
    }

    /** {@code k} (PdfOperators.cmykFill). */
    public static class Part44 extends DrawOp implements SetColor {
        public Part44(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart44(this);
        }
    }

    /** {@code TD} (PdfOperators.nextLineSetLeading). */
    public static class Part45 extends DrawOp {
        public Part45(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart45(this);
        }
    }

    /** {@code Td} (PdfOperators.moveText). */
    public static class Part46 extends DrawOp {
        public Part46(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart46(this);
        }
    }

    /** {@code S} (PdfOperators.stroke). */
    public static class Part47 extends DrawOp {
        public Part47(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart47(this);
        }
    }

    /** {@code Tf} (PdfOperators.setFont). */
    public static class Part48 extends DrawOp {
        public Part48(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart48(this);
        }
    }

    /** {@code m} (PdfOperators.moveTo). */
    public static class Part49 extends DrawOp {
        public Part49(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart49(this);
        }
    }

    /** {@code Do} (PdfOperators.drawXObject). */
    public static class Part50 extends DrawOp {
        public Part50(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart50(this);
        }
    }

    /** {@code EMC} (PdfOperators.endMarkedContent). */
    public static class Part51 extends DrawOp implements EndMarker {
        public Part51(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart51(this);
        }
    }

    /** {@code TJ} (PdfOperators.showTextArray). */
    public static class Part52 extends DrawOp implements TextOperator {
        public Part52(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart52(this);
        }
    }

    /** {@code TL} (PdfOperators.textLeading). */
    public static class Part53 extends DrawOp {
        public Part53(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart53(this);
        }
    }

    /** {@code scn} (PdfOperators.setFillColorN). */
    public static class Part54 extends DrawOp implements SetColorSpace {
        public Part54(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart54(this);
        }
    }

    /** {@code BI} (PdfOperators.beginInlineImage). */
    public static class Part55 extends DrawOp {
        public Part55(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart55(this);
        }
    }

    /** {@code d} (PdfOperators.dashPattern). */
    public static class Part56 extends DrawOp {
        public Part56(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart56(this);
        }
    }

    /** {@code Tj} (PdfOperators.showText). */
    public static class Part57 extends DrawOp implements TextOperator {
        public Part57(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart57(this);
        }
    }

    /** {@code DP} (PdfOperators.markPointProps). */
    public static class Part58 extends DrawOp {
        public Part58(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart58(this);
        }
    }

    /** {@code q} (PdfOperators.saveState). */
    public static class Part59 extends DrawOp implements AbstractNode {
        public Part59(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart59(this);
        }
    }

    /** {@code cm} (PdfOperators.concatMatrix). */
    public static class Part60 extends DrawOp {
        public Part60(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart60(this);
        }
    }

    /** {@code G} (PdfOperators.strokeGray). */
    public static class Part61 extends DrawOp implements SetColor {
        public Part61(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart61(this);
        }
    }

    /** {@code B} (PdfOperators.fillStroke). */
    public static class Part62 extends DrawOp {
        public Part62(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart62(this);
        }
    }

    /** {@code f*} (PdfOperators.fillEvenOdd). */
    public static class Part63 extends DrawOp {
        public Part63(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart63(this);
        }
    }

    /** {@code "} (PdfOperators.nextLineShowSpaced). */
    public static class Part64 extends DrawOp implements TextOperator {
        public Part64(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart64(this);
        }
    }

    /** {@code Tr} (PdfOperators.renderMode). */
    public static class Part65 extends DrawOp {
        public Part65(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart65(this);
        }
    }

    /** {@code c} (PdfOperators.curveTo). */
    public static class Part66 extends DrawOp {
        public Part66(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart66(this);
        }
    }

    /** {@code RG} (PdfOperators.strokeRgb). */
    public static class Part67 extends DrawOp implements SetColor {
        public Part67(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart67(this);
        }
    }

    /** {@code J} (PdfOperators.lineCap). */
    public static class Part68 extends DrawOp {
        public Part68(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart68(this);
        }
    }

    /** {@code Q} (PdfOperators.restoreState). */
    public static class Part69 extends DrawOp implements EndMarker {
        public Part69(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart69(this);
        }
    }

    /** {@code BMC} (PdfOperators.beginMarkedContent). */
    public static class Part70 extends DrawOp implements AbstractNode {
        public Part70(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart70(this);
        }
    }

    /** {@code BDC} (PdfOperators.beginMarkedContentProps). */
    public static class Part71 extends DrawOp implements AbstractNode {
        public Part71(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart71(this);
        }
    }

    /** {@code ri} (PdfOperators.renderingIntent). */
    public static class Part72 extends DrawOp {
        public Part72(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart72(this);
        }
    }

    /** {@code re} (PdfOperators.rectangle). */
    public static class Part73 extends DrawOp {
        public Part73(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart73(this);
        }
    }

    /** Any operator that PdfOperators does not list. */
    public static class Part74 extends DrawOp {
        public Part74(int index, Command command) {
            super(index, command);
        }

        @Override
        public final void accept(ElementVisitor visitor) {
            visitor.visitPart74(this);
        }
    }

    /**
     * True for the template that selects every kind a wildcard callback of NodeCollector handles:
     * no template at all.
     */
    public static boolean matchesAll(DrawOp template) {
        return template == null;
    }

    /**
     * Template type of NodeCollector that selects the Part18, Part22, Part44, Part48, Part55,
     * Part60 and Part69 operations together.
     */
    public abstract static class PartFamily extends DrawOp {
        protected PartFamily(int index, Command command) {
            super(index, command);
        }
    }

    /**
     * Template type of NodeCollector that selects the Part12, Part35 and Part52 operations together.
     */
    public abstract static class PartTriple extends DrawOp {
        protected PartTriple(int index, Command command) {
            super(index, command);
        }
    }

    /**
     * Template type of NodeCollector that selects the Part29 and Part30 operations together.
     */
    public abstract static class PartPair extends DrawOp {
        protected PartPair(int index, Command command) {
            super(index, command);
        }
    }

    /** {@code q}: saves the graphics state. */
    public static class SaveState extends Part59 {
        public SaveState(int index, Command command) {
            super(index, command);
        }

        public SaveState() {
            super(-1, new app.lib.core.pdf.content.stream.operators.state.SaveState());
        }
    }

    /** {@code Q}: restores the saved graphics state. */
    public static class RestoreState extends Part69 {
        public RestoreState(int index, Command command) {
            super(index, command);
        }

        public RestoreState() {
            super(-1, new app.lib.core.pdf.content.stream.operators.state.RestoreState());
        }
    }

    /** {@code cm}: concatenates a matrix to the current transformation. */
    public static class ConcatMatrix extends Part60 {
        public ConcatMatrix(int index, Command command) {
            super(index, command);
        }

        public ConcatMatrix(double a, double b, double c, double d, double e, double f) {
            super(-1, new Transform(a, b, c, d, e, f));
        }

        public ConcatMatrix(AffineTransform2D matrix) {
            super(-1, new Transform(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(),
                    matrix.getScaleY(), matrix.getTranslateX(), matrix.getTranslateY()));
        }
    }

    /** {@code cm} with the matrix 1 0 0 1 x y: moves the origin to (x, y). */
    public static class Translate extends ConcatMatrix {
        public Translate(double x, double y) {
            super(1.0, 0.0, 0.0, 1.0, x, y);
        }
    }

    /** {@code gs}: applies a named ExtGState resource. */
    public static class SetGraphicsState extends Part40 {
        public SetGraphicsState(int index, Command command) {
            super(index, command);
        }

        public SetGraphicsState(String name) {
            super(-1, new GraphicsStateRef(name));
        }
    }

    /** {@code Do}: paints a named XObject resource. */
    public static class XObjectOp extends Part50 {
        public XObjectOp(int index, Command command) {
            super(index, command);
        }

        public XObjectOp(String name) {
            super(-1, new NamedElement(name));
        }

        /**
         * Resource name of the XObject painted.
         */
        public final String getXObjectName() {
            return getNameOperand(0);
        }
    }

    /** {@code BT}: begins a text object. */
    public static class BeginText extends Part38 {
        public BeginText(int index, Command command) {
            super(index, command);
        }

        public BeginText() {
            super(-1, new Diamond());
        }
    }

    /** {@code ET}: ends the text object. */
    public static class EndText extends Part32 {
        public EndText(int index, Command command) {
            super(index, command);
        }

        public EndText() {
            super(-1, new Arc());
        }
    }

    /** {@code Tf}: selects a font resource and size. */
    public static class SetFont extends Part48 {
        public SetFont(int index, Command command) {
            super(index, command);
        }

        public SetFont(String name, double size) {
            super(-1, new app.lib.core.pdf.content.stream.operators.textstate.SetFont(name, size));
        }

        /**
         * Resource name of the selected font.
         */
        public final String getFontName() {
            return getNameOperand(0);
        }
    }

    /** {@code Tj}: shows a text string. */
    public static class ShowText extends Part57 {
        public ShowText(int index, Command command) {
            super(index, command);
        }

        public ShowText() {
            super(-1, new app.lib.core.pdf.content.stream.operators.text.ShowText());
        }

        public ShowText(String text) {
            super(-1, new app.lib.core.pdf.content.stream.operators.text.ShowText(createText(text)));
        }

        /**
         * Replaces the string shown.
         */
        public final void setText(PdfString text) {
            TreeNode node = (TreeNode) getCommand();
            node.reset();
            node.addChild(new PdfValue("text", text));
        }
    }

    /** {@code Tm}: sets the text matrix. */
    public static class SetTextMatrix extends Part01 {
        public SetTextMatrix(int index, Command command) {
            super(index, command);
        }

        public SetTextMatrix(double a, double b, double c, double d, double e, double f) {
            super(-1, new app.pdf.operators.text.SetTextMatrix(a, b, c, d, e, f));
        }
    }

    /** {@code Td}: moves to the start of the next line by an offset. */
    public static class MoveText extends Part46 {
        public MoveText(int index, Command command) {
            super(index, command);
        }

        public MoveText(double x, double y) {
            super(-1, new app.pdf.operators.text.MoveText(x, y));
        }
    }

    /** {@code m}: begins a subpath at a point. */
    public static class MoveTo extends Part49 {
        public MoveTo(int index, Command command) {
            super(index, command);
        }

        public MoveTo(double x, double y) {
            super(-1, new Point2(x, y));
        }
    }

    /** {@code l}: appends a straight line to a point. */
    public static class LineTo extends Part23 {
        public LineTo(int index, Command command) {
            super(index, command);
        }

        public LineTo(double x, double y) {
            super(-1, new Vertex(x, y));
        }
    }

    /** {@code c}: appends a cubic Bezier curve. */
    public static class CurveTo extends Part66 {
        public CurveTo(int index, Command command) {
            super(index, command);
        }

        public CurveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
            super(-1, new Curve(x1, y1, x2, y2, x3, y3));
        }

        /**
         * The curve of the {@code y} form: control point (x1, y1), and the second control point
         * on the end point (x3, y3).
         */
        public CurveTo(double x1, double y1, double x3, double y3) {
            this(x1, y1, x3, y3, x3, y3);
        }
    }

    /** {@code h}: closes the current subpath. */
    public static class ClosePath extends Part15 {
        public ClosePath(int index, Command command) {
            super(index, command);
        }

        public ClosePath() {
            super(-1, new Ellipse());
        }
    }

    /** {@code re}: appends a rectangle. */
    public static class Rectangle extends Part73 {
        public Rectangle(int index, Command command) {
            super(index, command);
        }

        public Rectangle(double x, double y, double width, double height) {
            super(-1, new app.shape.geometry.Rectangle2(x, y, width, height));
        }
    }

    /** {@code S}: strokes the path. */
    public static class Stroke extends Part47 {
        public Stroke(int index, Command command) {
            super(index, command);
        }

        public Stroke() {
            super(-1, new Stroke2());
        }
    }

    /** {@code f}: fills the path with the non-zero winding rule. */
    public static class Fill extends Part06 {
        public Fill(int index, Command command) {
            super(index, command);
        }

        public Fill() {
            super(-1, new FillBase());
        }
    }

    /** {@code B}: fills and then strokes the path. */
    public static class FillAndStroke extends Part62 {
        public FillAndStroke(int index, Command command) {
            super(index, command);
        }

        public FillAndStroke() {
            super(-1, new FillStroke());
        }
    }

    /** {@code n}: ends the path without painting it. */
    public static class EndPath extends Part41 {
        public EndPath(int index, Command command) {
            super(index, command);
        }

        public EndPath() {
            super(-1, new app.pdf.operators.paint.EndPath());
        }
    }

    /** {@code W}: intersects the clipping path with the current path. */
    public static class Clip extends Part08 {
        public Clip(int index, Command command) {
            super(index, command);
        }

        public Clip() {
            super(-1, new ClipNonZero());
        }
    }

    /** {@code w}: sets the line width. */
    public static class SetLineWidth extends Part36 {
        public SetLineWidth(int index, Command command) {
            super(index, command);
        }

        public SetLineWidth(double width) {
            super(-1, new LineWidth(width));
        }
    }

    /** {@code d}: sets the dash pattern. */
    public static class SetDash extends Part56 {
        public SetDash(int index, Command command) {
            super(index, command);
        }

        public SetDash(int[] dashArray, int phase) {
            super(-1, new DashPattern(dashArray, phase));
        }
    }

    /** {@code rg}: sets the fill colour in DeviceRGB, each component from 0 to 1. */
    public static class SetFillColor extends Part35 {
        public SetFillColor(int index, Command command) {
            super(index, command);
        }

        public SetFillColor(double red, double green, double blue) {
            super(-1, new RgbColor(red, green, blue));
        }

        public SetFillColor(app.render.color.Color2 color) {
            super(-1, new RgbColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0));
        }
    }

    /** {@code RG}: sets the stroke colour in DeviceRGB, each component from 0 to 1. */
    public static class SetStrokeColor extends Part67 {
        public SetStrokeColor(int index, Command command) {
            super(index, command);
        }

        public SetStrokeColor(double red, double green, double blue) {
            super(-1, new RgbValues(red, green, blue));
        }

        public SetStrokeColor(app.render.color.Color2 color) {
            super(-1, new RgbValues(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0));
        }
    }

    /** {@code BMC}: begins a marked-content sequence with a tag. */
    public static class BeginMarked extends Part70 {
        public BeginMarked(int index, Command command) {
            super(index, command);
        }

        public BeginMarked(String tag) {
            super(-1, new BeginMarkedContent(tag));
        }
    }

    /** {@code EMC}: ends the marked-content sequence. */
    public static class EndMarked extends Part51 {
        public EndMarked(int index, Command command) {
            super(index, command);
        }

        public EndMarked() {
            super(-1, new EndMarkedContent());
        }
    }

    /** {@code k}: sets the fill colour in DeviceCMYK, each component from 0 to 1. */
    public static class CurveOp extends Part44 {
        public CurveOp(int index, Command command) {
            super(index, command);
        }

        public CurveOp(double cyan, double magenta, double yellow, double black) {
            super(-1, new CmykColor(cyan, magenta, yellow, black));
        }
    }

    /** {@code K}: sets the stroke colour in DeviceCMYK, each component from 0 to 1. */
    public static class CurveEndCmykOp extends Part17 {
        public CurveEndCmykOp(int index, Command command) {
            super(index, command);
        }

        public CurveEndCmykOp(double cyan, double magenta, double yellow, double black) {
            super(-1, new CmykValues(cyan, magenta, yellow, black));
        }
    }

    /**
     * {@code "}: sets the word and character spacing, moves to the next line and shows a string;
     * its operands are the two spacings followed by the string.
     */
    public static class Group extends Part64 {
        public Group(int index, Command command) {
            super(index, command);
        }
    }

    /** {@code sc}: sets the fill colour in the current colour space. */
    public static class SetFill extends Part09 {
        public SetFill(int index, Command command) {
            super(index, command);
        }
    }

    /** {@code SC}: sets the stroke colour in the current colour space. */
    public static class SetStroke extends Part33 {
        public SetStroke(int index, Command command) {
            super(index, command);
        }
    }

    /** {@code scn}: sets the fill colour, also in a pattern or special colour space. */
    public static class SetColorN extends Part54 {
        public SetColorN(int index, Command command) {
            super(index, command);
        }
    }
}
