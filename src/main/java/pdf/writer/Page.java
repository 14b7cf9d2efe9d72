/*
 * Builds one PDF page. Drawing calls append operators to a single content stream, which the path,
 * text and image writers all share; link annotations and form widgets collect in an array created
 * on first use. Open text is ended before any change to the graphics state. applyClip saves state
 * that finishPath later restores, and both must test the same drawn-or-content condition so the
 * save and restore operators stay balanced. writeTo emits the page dictionary and then the content
 * stream object.
 */
package pdf.writer;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.chart.layout.BaseTool;
import app.chart.layout.BezierPatch;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.ImageSource;
import app.chart.layout.ImageUtils2;
import app.chart.layout.Marker;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextException;
import app.chart.layout.TextLabel;
import app.chart.layout.TextNode;
import app.chart.layout.ValueKey;
import app.encoding.TextBuilder;
import drawing.paint.Matrix;
import drawing.paint.StrokeStyle;
import image.bitmap.meta.NormalizedRect;
import pdf.action.model.PdfAction;

public class Page extends PdfObject {

	/**
	 * Stays null until the first link or widget is added, which is how writeTo decides whether to
	 * emit /Annots.
	 */
	private KidList annotations;

	private final float width;
	private final float height;

	private final ContentStream contentStream;

	private final PathWriter resources;
	private final TextShowWriter pathState;
	private final ContentRenderer imageDrawer;

	public Page(DocumentContext context, float width, float height) {
		super(context);
		this.width=width;
		this.height=height;
		this.contentStream=new ContentStream(context);
		this.resources=new PathWriter(contentStream);
		this.pathState=new TextShowWriter(context, contentStream);
		this.imageDrawer=new ContentRenderer(context, context.getDocumentInfo(), contentStream);
		this.context.getCache().initState();
		// The matrix flips the y axis: y=0 maps to the page height and y=height maps to 0.
		this.context.getCache().appendTiledRect(new Matrix(1, 0, 0, -1, 0, height), contentStream);
		// The destination at the page origin is registered under the page tree's current count
		// plus one.
		DestinationWriter dest=this.colorOf(FloatPoint.ZERO);
		this.context.getSecurityRef().registerPage(this.getContext().pageTree().getPageCount()+1, dest);
	}

	private KidList annotationList() {
		if (annotations==null)
			annotations=new KidList();
		return annotations;
	}

	/**
	 * Closes what applyClip opened for the same figure. When drawn is false and the figure has no
	 * content, nothing was saved, so nothing is restored.
	 */
	private void finishPath(ImageSource figure, boolean drawn) {
		if (drawn||ImageUtils2.hasAnyContent(figure)) {
			pathState.endText();
			this.context.getCache().restoreState(contentStream);
		}
	}

	/**
	 * An image transform, if present, is appended first. The figure's shape followed by W n then
	 * sets the clip from that path without painting it.
	 */
	private void applyClip(ImageSource figure, boolean drawn) {
		if (drawn||ImageUtils2.hasAnyContent(figure)) {
			pathState.endText();
			this.context.getCache().saveState(contentStream);
			if (ImageUtils2.hasContent(figure))
				this.context.getCache().appendTiledRect(figure.getImage(), contentStream);
			if (ImageUtils2.hasShapeEffects(figure)) {
				PathWriter op=new PathWriter(contentStream);
				figure.getShape().accept(op);
				contentStream.writeToken("W n");
			}
		}
	}

	/**
	 * The link rectangle is the cache's transform of the style bounds. The annotation is also
	 * registered with the security reference, apart from this page's /Annots list.
	 */
	private void addAnnotation(ValueKey style) {
		DocumentContext context=this.context;
		LinkAnnotation obj=new LinkAnnotation(context, context.getCache().computeBounds(style.getBounds()), PdfAction.create(style));
		annotationList().add(obj.getReference());
		this.context.getSecurityRef().registerAnnotation(obj);
	}

	/**
	 * Pairs this page's reference with the point transformed through the current cache state.
	 */
	private DestinationWriter colorOf(FloatPoint pt) {
		return new DestinationWriter(this.getReference(), this.context.getCache().transformPoint(pt));
	}

	public void drawImage(TextLabel tag) {
		DestinationWriter dest=this.colorOf(tag.getLabelSet());
		int maxFont=this.context.getSerializer().getTextLimit();
		// Labels whose index reaches the serializer's text limit are skipped. With a limit of 3,
		// only indexes 0, 1 and 2 are drawn.
		if (tag.getIndex()<maxFont) {
			this.context.getFontSource().addEntry(tag.getText(), tag.getIndex(), dest);
		}
	}

	public void drawText(TextNode word) {
		this.applyClip(word, false);
		pathState.showText(word);
		if (word.getOwner()!=null) {
			this.addAnnotation(word.getOwner());
		}
		this.finishPath(word, false);
	}

	@Override
	public void writeTo(PdfWriter pdf) {
		pdf.beginObject(this);
		pdf.writeDictStart();
		pdf.writeNameValue("/Type", "/Page");
		pdf.writeNameValue("/Parent", context.pageTree().getReference());
		pdf.writeNameValue("/Contents", contentStream.getReference());
		pdf.writeNamedFloats4("/MediaBox", new FloatRect(0, 0, width, height));
		// The transparency group is written only while the serializer is not ready, the opposite
		// condition from the /F flag in LinkAnnotation.
		if (!this.context.isSerializerReady())
			pdf.writeNameValue("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
		if (annotations!=null) {
			pdf.writeString("/Annots");
			annotations.writeAll(pdf);
		}
		pdf.writeDictEnd();
		pdf.endObject();
		// The content stream is written as its own object after the page dictionary closes.
		contentStream.writeTo(pdf);
	}

	void addFormWidget(AbstractFormField widget) {
		annotationList().add(widget.getReference());
	}

	public void writePath(PointPath path) {
		this.resources.visitPointPath(path);
	}

	public float getHeight() {
		return height;
	}

	public void drawImageXObject(EditableImage xObj) {
		pathState.endText();
		FloatRect rect=xObj.createBounds();
		// A non-empty blend rectangle mirrors the bounds in place before drawing.
		if (!NormalizedRect.isNullOrEmpty(xObj.getBlend())) {
			xObj.getBlend().mirrorRect(rect).copyInto(rect);
		}
		imageDrawer.drawImage(xObj.getPixelData(), xObj.getBlend(), rect, xObj.getMask(), true, xObj);
		if (xObj.getFillStyle()!=null) {
			this.addAnnotation(xObj.getFillStyle());
		}
	}

	public void strokePath(ImageSource figure) {
		pathState.endText();
		// Saves state and clips without restoring here. The restore comes later from finishPath,
		// called through paintPath or drawShapeElement.
		this.applyClip(figure, false);
	}

	public void fillPath(GlyphGroup text) {
		pathState.endText();
		if (text.getEffect()!=null) {
			TextException throwIt;
			boolean supported;
			this.getContext().getDocumentState();
			StrokeStyle pen=text.getEffect();
			// pens with a compound array cannot be rendered to PDF
			if (pen.getCustomDashes()!=null&&pen.getCustomDashes().length!=0) {
				throwIt=new TextException("The property DrPen.CompoundArray is not supported during rendering to the PDF document.");
				supported=false;
			} else {
				throwIt=null;
				supported=true;
			}
			// The exception is thrown only when an error handler exists and declines it. With no
			// handler, processing continues with the pen.
			boolean shouldThrow=!supported&&this.getContext().getSerializer().getProfile()!=null&&!this.getContext().getSerializer().getProfile().test(throwIt);
			if (shouldThrow)
				throw throwIt;
		}
		this.applyClip(text, ImageUtils2.hasFill(text));
		if (text.getPaint()!=null)
			imageDrawer.writeColor(text.getPaint(), false, text.getImage());
		if (text.getEffect()!=null) {
			try {
				imageDrawer.writeStrokeStyle(text.getEffect());
			} catch (BaseTool bx) {
				// The rule differs here: a failure while writing the stroke style is rethrown when
				// there is no handler, or when the handler declines it.
				if (this.getContext().getSerializer().getProfile()==null||!this.getContext().getSerializer().getProfile().test(bx))
					throw bx;
			}
		}
	}

	public void drawShape(Marker pin) {
		DestinationWriter dest=this.colorOf(pin.getAnchor());
		this.context.getSecurityRef().registerLabel(pin.getLabel(), dest);
		int maxLabels=this.context.getSerializer().getLabelLimit();
		if (maxLabels>0&&!pin.hasSeparator()) {
			this.context.getFontSource().addEntry(pin.getLabel(), maxLabels, dest);
		}
	}

	public void drawShapeElement(ShapeElement figure) {
		this.finishPath(figure, false);
		if (figure.getFill()!=null)
			this.addAnnotation(figure.getFill());
	}

	public void addPathGroup(PathGroup group) {
		resources.visitPathGroupStart(group);
	}

	public float getWidth() {
		return width;
	}

	public void addDestination(BezierPatch element) {
		resources.visitBezierPatch(element);
	}

	public void flushText() {
		pathState.endText();
	}

	public void paintPath(GlyphGroup text) {
		ContentStream content=contentStream;
		TextBuilder pdf=new TextBuilder();
		// Picks the painting operator. Paint and effect together give b when the last subpath is
		// closed and B otherwise; effect alone gives s or S; paint alone gives f; neither gives an
		// empty token. A level of 0 appends * to b, B or f for the even-odd variant, so paint,
		// effect, closed and level 0 produce b*.
		if (text.getPaint()!=null&&text.getEffect()!=null) {
			pdf.append(text.isLastClosed() ? "b" : "B");
			if (text.getLevel()==0)
				pdf.append("*");
		} else if (text.getPaint()==null) {
			if (text.getEffect()!=null) {
				pdf.append(text.isLastClosed() ? "s" : "S");
			}
		} else {
			pdf.append("f");
			if (text.getLevel()==0)
				pdf.append("*");
		}
		content.writeToken(pdf.toString());
		if (text.getStyle()!=null)
			this.addAnnotation(text.getStyle());
		// Restores state under the same hasFill condition that fillPath passed to applyClip when
		// saving it.
		this.finishPath(text, ImageUtils2.hasFill(text));
	}

	public void strokePathGroup(PathGroup group) {
		resources.visitPathGroupEnd(group);
	}
}
