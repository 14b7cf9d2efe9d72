/*
 * SchemeInfo subclass whose second constructor sets the inherited text field.
 */
package app.array2;

final class LiteralText extends SchemeInfo {
  public LiteralText() {}
  
  public LiteralText(String text) {
    this.text = text;
  }
}
