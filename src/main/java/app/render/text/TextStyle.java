/*
 * Exception type that only passes its message on to the SystemException constructor.
 */
package app.render.text;

import psd.error.SystemException;

public final class TextStyle extends SystemException {
  public TextStyle(String message){
    super(message);
  }
}
