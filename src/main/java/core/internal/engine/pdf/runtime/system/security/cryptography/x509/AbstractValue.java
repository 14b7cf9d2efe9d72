/*
 * The certificates that a PKCS #7 signed-data content carries, kept as CertificateWrapper items in
 * the order they stand there.
 */
package core.internal.engine.pdf.runtime.system.security.cryptography.x509;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

import app.cert.path.CertificateWrapper;

public class AbstractValue extends ObjectList<CertificateWrapper> {

    public AbstractValue() {
        super();
    }
}
