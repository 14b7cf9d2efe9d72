/*
 * Holds a path segment whose content is a single text string, and measures, slices and replaces
 * that string. The constructor calls onChanged, which loads the text from the first value of
 * LOCK.bitPos.applyStyleName() into the text buffer, so later measuring sees it. measureSpan reads
 * per-character metrics from the local transform and fills in any missing ones through
 * measureRange first. setText picks a font that can render the new string, appends the encoded
 * text through appendWithShift and then flushes the owner.
 */
package app.paths.layout;

import app.layout.DrawOp;
import app.arrays.UnsupportedMethodException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.lib.core.pdf.cipher.CipherWrapper;
import color.icc.resolve.Resolver;
import color.icc.resolve.FixedResolver;
import color.icc.resolve.KeyedResolver;
import color.icc.resolve.ProfileNameResolver;
import color.icc.resolve.DefaultResolver;
import pdf.fonts.select.FontSelector;
import app.font.model.FontModel;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.lib.core.pdf.content.stream.operators.text.ShowText;
import app.pdf.operators.content.PdfValue;
import pdf.graphics.PdfUtils;

import java.util.Arrays;
import java.util.Iterator;

public final class TextRun extends PathSegment {
   TextRun(String name, ContentProcessor.OperationHandle startHandle, ContentProcessor.OperationHandle endHandle, ContentProcessor processor, ResourceProvider modelContext, CipherWrapper layoutOptions, double x, double y, TextStyle textStyle, PathSegment.TransformState transformState) {
      super(name, startHandle, endHandle, processor, modelContext, layoutOptions, x, y, textStyle, transformState);
      this.onChanged();
   }

   // Sums the advances of the characters in [start, end]; the trailing spacing of the last one counts only when requested.
   @Override
   public final double measureSpan(int start, int end, boolean includeTrailing) {
      // The layout is refreshed from the current source text, font name and size before anything
      // else, even when the text is empty.
      this.getLocalTransform().setText(this.getTextBuffer().getSourceText(), this.getContext().getPaint(), this.getContext().getFontSize());
      int length = this.getTextBuffer().getSourceText().length();
      double advance = 0.0D;
      if (length == 0) {
         return 0.0D;
      }

      // Integer.MIN_VALUE and Integer.MAX_VALUE mean the first and the last character, so for
      // "abc" the pair (MIN_VALUE, MAX_VALUE) becomes [0, 2].
      if (start == Integer.MIN_VALUE) {
         start = 0;
      }

      if (end == Integer.MAX_VALUE) {
         end = this.getTextBuffer().getSourceText().length() - 1;
      }

      // Metrics are computed only when some character in the range lacks them. Every value must be
      // a reference, or UnsupportedMethodException is thrown. measureRange gets the running
      // position in a one-element array so that it can advance it.
      if (!this.getLocalTransform().allFit(start, end)) {
         Iterator iterator = this.baseNode.operator.getCommand().iterator();
         int position = start;

         while (iterator.hasNext()) {
            PdfObject value = (PdfObject) ((PdfValue) iterator.next()).getValue();
            if (!value.isString()) {
               throw new UnsupportedMethodException();
            }

            PdfString text = value.asText();
            text.setFont(this.context.getPaint().getLayoutEngine());
            int[] positionRef = new int[]{position};
            this.measureRange(text, positionRef, start, end);
            position = positionRef[0];
         }
      }

      // top is each character's advance and bottom is its spacing. With tops 5 and 6, bottoms 1
      // and 1, and includeTrailing false, the result is 5 + 6 + 1 = 12. When start exceeds end the
      // loop is skipped and 0 is returned.
      double spacing = 0.0D;
      for (; start <= end; ++start) {
         SegmentCache.Segment segment = this.getLocalTransform().get(start);
         advance += segment.top;
         if (start != end || includeTrailing) {
            spacing += segment.bottom;
         }
      }

      return advance + spacing;
   }

   @Override
   protected final ObjectList getCommandRange(int start, int end) {
      // The range is inclusive, so start 2 and end 4 take three characters, and a reversed range
      // takes none.
      String text = PdfUtils.substringLength(this.getTextBuffer().getSourceText(), start, end >= start ? end - start + 1 : 0);
      return new ObjectList(SystemArray.wrapVector(new PdfObject[]{this.findNode(text)}));
   }

   @Override
   protected final void onChanged() {
      String text;
      // A string value gives its text through normalizeLabel and any other value gives its
      // toString form. An empty value list gives the empty string.
      if (this.baseNode.operator.getCommand().getArgCount() > 0) {
         PdfObject value = (PdfObject) this.baseNode.operator.getCommand().getOperand(0).getValue();
         if (value.isString()) {
            text = normalizeLabel(value.asText());
         } else {
            text = this.baseNode.operator.getCommand().getOperand(0).toString();
         }
      } else {
         text = "";
      }

      // Without a label the text is stored as it is; otherwise setTextPrefix combines the label
      // with it.
      String label = this.label;
      if (label == null) {
         this.getTextBuffer().setText(text);
         return;
      }

      this.setTextPrefix(label, text);
   }

   @Override
   protected final DrawOp createRoot() {
      return DrawOp.of(-1, new ShowText());
   }

   @Override
   public final void onResolved(PdfString text) {
      // When the operator is a DrawOp.Group (the " operator), the first two existing values stay ahead of
      // the new text, so at least two entries must exist. Otherwise the text is appended alone.
      // Either way no shift is applied.
      this.appendWithShift(ObjectList.fromList(this.baseNode.operator instanceof DrawOp.Group
            ? Arrays.asList(this.baseNode.operator.getCommand().getOperand(0).getValue(),
            this.baseNode.operator.getCommand().getOperand(1).getValue(), text) : Arrays.asList(new Object[]{text})), 0.0D);
   }

   // Falls back to other fonts when the current one cannot render the text.
   @Override
   public final void setText(String rawText) {
      TextContent content = new TextContent();
      content.setRawText(rawText);
      PdfString[] textRef = new PdfString[]{null};
      // The fallback runs when the current font has a font program and is not bold, or when
      // resolveFont cannot place the text. In the first case resolveFont is skipped, so textRef
      // stays null.
      boolean needsFallback = this.context.getPaint().isSubsetted() && !this.context.getPaint().isBold()
            || !this.resolveFont(content.getSourceText(), 1, textRef);
      PdfString text = textRef[0];
      if (needsFallback) {
         // The resolvers are tried in array order, from the current font and its name down to the
         // default.
         Resolver[] resolvers = new Resolver[]{new FixedResolver(this.context.getPaint(), this.context.getFontFamily()),
               new KeyedResolver(this.context.getPaint().getFontName()),
               new ProfileNameResolver(this.context.getPaint()),
               new DefaultResolver()};
         textRef[0] = text;
         FontModel[] fontRef = new FontModel[]{null};
         String[] fontNameRef = new String[]{null};
         // The encoded text, the chosen font and its name come back through the one-element
         // arrays.
         FontSelector.tryEachFont(resolvers, content.getSourceText(), this.style, 1, true, true, textRef, fontRef, fontNameRef);
         text = textRef[0];
         FontModel font = fontRef[0];
         String fontName = fontNameRef[0];
         // The font is switched only when the chosen model differs by reference from the current
         // one.
         if (this.context.getPaint() != font) {
            this.applyFont(font, fontName);
         }
      }

      this.appendWithShift(new ObjectList(SystemArray.wrapVector(new PdfObject[]{text})), 0.0D);
      this.processor.flush();
   }
}
