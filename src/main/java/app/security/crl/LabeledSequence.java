/*
 * Pairs a string label with an ASN.1 object; both are set once by the constructor and only read
 * afterwards.
 */
package app.security.crl;

import app.crypto.rsa.Asn1Object;

public class LabeledSequence {
  private String label;
  private Asn1Object sequence;
  
  public LabeledSequence(String label, Asn1Object sequence) {
    this.label = label;
    this.sequence = sequence;
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public Asn1Object getSequence() {
    return this.sequence;
  }
}
