/*
 * Reads characters from a string held in memory. readCodeUnit and peek return -1 at the end,
 * readLine splits on "\n", "\r" or "\r\n" and returns null once nothing is left, and getName
 * returns the rest of the text. Disposing drops the text, after which the reader is empty.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import psd.error.ArgumentNullException;

public class CharReader extends TextReader {

   private String text;
   private int position;

   public CharReader(String text) {
      if (text == null) {
         throw new ArgumentNullException("s");
      }
      this.text = text;
   }

   @Override
   public int peek() {
      if (this.text == null || this.position >= this.text.length()) {
         return -1;
      }
      return this.text.charAt(this.position);
   }

   @Override
   public int readCodeUnit() {
      if (this.text == null || this.position >= this.text.length()) {
         return -1;
      }
      return this.text.charAt(this.position++);
   }

   public String readLine() {
      if (this.text == null || this.position >= this.text.length()) {
         return null;
      }
      int start = this.position;
      while (this.position < this.text.length()) {
         char c = this.text.charAt(this.position);
         if (c == '\r' || c == '\n') {
            String line = this.text.substring(start, this.position);
            this.position++;
            if (c == '\r' && this.position < this.text.length() && this.text.charAt(this.position) == '\n') {
               this.position++;
            }
            return line;
         }
         this.position++;
      }
      return this.text.substring(start);
   }

   /** The text not read yet; the reader is at its end afterwards. */
   @Override
   public String getName() {
      if (this.text == null) {
         return "";
      }
      String rest = this.text.substring(this.position);
      this.position = this.text.length();
      return rest;
   }

   @Override
   protected void releaseResources(boolean disposing) {
      this.text = null;
      this.position = 0;
      super.releaseResources(disposing);
   }
}
