/*
 * Pairs a resource dictionary entry with its owning image collection. isImageSubtype is false
 * unless the object has a document whose Subtype name is Image. getName returns null unless the
 * Name entry casts to PdfNamed.
 */
package app.layout;

import app.codec.number.ArrayHolder;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import app.collect.Types;

public final class ImageResource
{
  ArrayHolder dictionary;
  private PdfImageCollection owner;

  ImageResource(ArrayHolder link, PdfImageCollection owner)
  {
    this.dictionary = link;
    this.owner = owner;
  }

  public static boolean isImageSubtype(PdfObject obj)
  {
    return (obj.asStream() != null) && (obj.asStream().hasEntry("Subtype")) && ("Image".equals(obj.asStream().getValueOf("Subtype").getNameObject().getName()));
  }

  public final String getName()
  {
    if (Types.cast(this.dictionary.getEntry("Name"), PdfNamed.class) != null) {
      return this.dictionary.getEntry("Name").getNameObject().getName();
    }
    return null;
  }
}
