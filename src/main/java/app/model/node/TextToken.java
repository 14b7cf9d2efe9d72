/*
 * Marker2 subtype carrying one string, fixed at construction and only readable afterwards.
 */
package app.model.node;

import app.array2.Marker2;

public class TextToken extends Marker2 {
   private String text;

   public TextToken(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
