/*
 * Keeps three forms of one string: source, plain and output. setText takes its argument as the
 * source and derives plain and output through a Rewriter when one is created for it. setRawText
 * takes its argument as plain text and derives source and output. Without a rewriter, all three
 * forms are the same string.
 */
package app.paths.layout;

import app.text.rewrite.Rewriter;

public final class TextContent {
   private String outputText;
   private String sourceText;
   private String plainText;

   public final String getSourceText() {
      return this.sourceText;
   }

   public final String getPlainText() {
      return this.plainText;
   }

   public final void setText(String text) {
      this.sourceText = text;
      Rewriter rewriter = Rewriter.create(text);
      if (rewriter != null) {
         this.plainText = rewriter.rewrite(text, false);
         text = rewriter.rewrite(this.plainText, true);
      } else {
         this.plainText = text;
      }

      this.outputText = text;
   }

   public final void setRawText(String text) {
      this.plainText = text;
      Rewriter rewriter = Rewriter.create(text);
      if (rewriter != null) {
         this.sourceText = rewriter.rewriteAt(text, false, 0);
         text = rewriter.rewriteAt(text, true, 0);
      } else {
         this.sourceText = text;
      }

      this.outputText = text;
   }

   public final String getOutputText() {
      return this.outputText;
   }
}
