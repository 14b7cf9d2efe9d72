/*
 * Base for structure elements that belong to a PDF document. Each element stores its owning
 * document, a filter read from its dictionary, and role, type, name and language strings set by
 * later calls.
 */
package app.layout;

import app.document.model.PdfDocument;
import app.codec.number.PdfDictionary;
import app.security.encryption.CryptFilter;
import app.arrays.Attributes;
import pdf.graphics.PdfUtils;

public abstract class AbstractElement2 {

   AbstractElement2(PdfDictionary dict, PdfDocument ownerDocument) {
      owner = ownerDocument;
      // The crypt filter comes from PdfUtils.readSignature applied to the element's own
      // dictionary.
      wrapper = PdfUtils.readSignature(dict);
   }
   PdfDocument owner;
   CryptFilter wrapper;
   private String role;
   private String type;
   private String name;
   private String language;
   int[] widths;
   String value;
   
   private Attributes attributes = new Attributes();
   
   private boolean hidden = false;
   
   /**
    * Delegates to the argument's copyTo, passing this element's attribute set as the target.
    */
   public void copyAttributesTo(Attributes aStr) {
      aStr.copyTo(attributes);
   }
      
   public void setRole(String v) {
      role = v;
   }
   
   public void setType(String v) {
      type = v;
   }
   
   public void setName(String v) {
      name = v;
   }
   
   public void setLanguage(String v) {
      language = v;
   }
   
   private boolean enabled = true;

   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }
}
