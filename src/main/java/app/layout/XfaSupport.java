/*
 * Links a signature context to the XFA form data of its document, loading that data only when the
 * AcroForm has an XFA entry.
 */
package app.layout;

import xml.schema.model.SchemaException;
import xfa.xdp.loader.XdpLoader;

public final class XfaSupport {
   
   private SchemaException pendingError = null;
   private XdpLoader xfaData;
   private SignatureContext document;
   
   XfaSupport(SignatureContext ldd) {
      // Without an XFA entry in the AcroForm, xfaData stays null.
      if (ldd.getCryptoContext().getDocument().getAcroForm().hasEntry("XFA")) {
         xfaData = new XdpLoader(ldd.getCryptoContext().getDocument().getAcroForm().getEntry("XFA"));
      }
      
      document = ldd;
   }

   /**
    * Drops the context reference; document is null afterwards.
    */
   final void clearDocument() {
      document = null;
   }

}
