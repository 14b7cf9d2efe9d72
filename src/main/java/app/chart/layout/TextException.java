/*
 * A LoadException subtype that carries only a message.
 */
package app.chart.layout;

public class TextException extends LoadException {
   public TextException(String message) {
      super(message);
   }
}
