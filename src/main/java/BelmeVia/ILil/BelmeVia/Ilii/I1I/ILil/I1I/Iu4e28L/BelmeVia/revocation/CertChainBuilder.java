/*
 * Decides whether a certificate chains to a trusted anchor, and keeps the reason it does not as an
 * integer code. build either walks the intermediates pool up from the target, taking for each
 * certificate the first candidate that isValidLink accepts, or re-checks a path preset through the
 * constructor. Both routes end in findTrustAnchor, followed by time checks on the path, the target
 * and the found anchor. Every check may overwrite failureReason, and build returns true only when
 * the code is still 0, so getFailureReason is read after build.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.arrays.StringHelper;
import app.crypto.digest2.revocation.extensions.LockProvider;

import java.util.Iterator;

public class CertChainBuilder {
    private CodePageEncoding intermediates;
    private CodePageEncoding trustAnchors;
    /**
     * Once this list is non-null, build checks it instead of searching intermediates, so a later
     * build on the same instance re-checks the path collected by the first build.
     */
    private CodePageEncoding pathCerts;
    private DictLookup builtPath;
    private int failureReason;

    public CertChainBuilder() {
        this.intermediates = new CodePageEncoding();
    }

    /**
     * Element 0 must issue the target, and each later element must issue the one before it.
     */
    public CertChainBuilder(CodePageEncoding anchors) {
        this();
        this.pathCerts = new CodePageEncoding();
        this.pathCerts.addAll(anchors);
    }

    /**
     * A name mismatch returns false without setting a code. Code 1024 is set when a non-anchor
     * issuer above version 2 lacks the extension or its CA flag, but it does not reject the link;
     * only build's final check of failureReason turns it into a failure.
     */
    private boolean isValidLink(DictLookup cert, DictLookup issuer) {
        if (!StringHelper.valueEquals(cert.getIssuer(), issuer.getSubject())) {
            return false;
        } else {
            if (issuer.getVersion() > 2 && !this.isTrustAnchor(issuer)) {
                // basic constraints extension
                CertExtension basicConstraintsData = issuer.getExtensions().getExtension("2.5.29.19");
                if (basicConstraintsData == null || !(new LockProvider(basicConstraintsData)).isCa()) {
                    this.failureReason = 1024;
                }
            }

            if (!cert.verifiedBy(issuer.getPublicKey())) {
                this.failureReason = 8;
                return false;
            } else {
                return true;
            }
        }
    }

    private boolean isValidCert(DictLookup cert) {
        if (!cert.isTimeValid()) {
            this.failureReason = 2;
            return false;
        } else {
            return true;
        }
    }

    private boolean isTrustAnchor(DictLookup cert) {
        return this.getTrustAnchors().contains(cert);
    }

    /**
     * Returns cert if it is itself an anchor, else the first anchor accepted as its issuer,
     * restoring the earlier code before each try. With no match, a self-issued cert is returned
     * with code 32, and any other cert gives null with code 65536.
     */
    private DictLookup findTrustAnchor(DictLookup cert) {
        if (cert == null) {
            this.failureReason = 65536;
            return null;
        } else if (this.isTrustAnchor(cert)) {
            return cert;
        } else {
            Iterator anchorIterator = this.getTrustAnchors().iterator();
            int priorReason = this.failureReason;

            DictLookup anchor;
            do {
                if (!anchorIterator.hasNext()) {
                    if (cert.isSelfIssued()) {
                        this.failureReason = 32;
                        return cert;
                    }

                    this.failureReason = 65536;
                    return null;
                }

                anchor = (DictLookup)anchorIterator.next();
                this.failureReason = priorReason;
            } while(!this.isValidLink(cert, anchor));

            return anchor;
        }
    }

    public CodePageEncoding getTrustAnchors() {
        if (this.trustAnchors == null) {
            this.trustAnchors = new CodePageEncoding();
            this.trustAnchors.addAll(CertStoreLocator.getDefaultAnchors());
        }

        return this.trustAnchors;
    }

    public boolean build(DictLookup cert) {
        this.failureReason = 0;
        if (this.pathCerts == null) {
            this.pathCerts = new CodePageEncoding();
            DictLookup rootCandidate = cert;

            DictLookup issuerCert;
            DictLookup subjectCert;
            // rootCandidate ends as the last certificate added. A self-issued issuer reached by
            // the walk is not added, and findTrustAnchor then looks for the issuer of
            // rootCandidate among the anchors only.
            for(subjectCert = cert; subjectCert != null && !subjectCert.isSelfIssued(); subjectCert = issuerCert) {
                this.pathCerts.add(subjectCert);
                issuerCert = null;
                Iterator candidateIterator = this.intermediates.iterator();
                int priorReason = this.failureReason;

                while(candidateIterator.hasNext()) {
                    DictLookup candidateCert = (DictLookup)candidateIterator.next();
                    // Restoring the earlier code keeps a rejected candidate's code 8 from failing
                    // the build when a later candidate matches.
                    this.failureReason = priorReason;
                    if (this.isValidLink(subjectCert, candidateCert)) {
                        issuerCert = candidateCert;
                        break;
                    }
                }

                rootCandidate = subjectCert;
            }

            this.builtPath = this.findTrustAnchor(rootCandidate);
        } else {
            int size = this.pathCerts.size();
            if (size > 0) {
                if (this.isValidLink(cert, this.pathCerts.get(0))) {
                    int index;
                    for(index = 1; index < size && this.isValidLink(this.pathCerts.get(index - 1), this.pathCerts.get(index)); ++index) {
                    }

                    if (index == size) {
                        this.builtPath = this.findTrustAnchor(this.pathCerts.get(size - 1));
                    }
                }
            } else {
                this.builtPath = this.findTrustAnchor(cert);
            }
        }

        if (this.pathCerts != null && this.failureReason == 0) {
            Iterator pathIterator = this.pathCerts.iterator();

            while(pathIterator.hasNext()) {
                DictLookup pathCert = (DictLookup)pathIterator.next();
                if (!this.isValidCert(pathCert)) {
                    return false;
                }
            }

            // Target expiry becomes code 1 to set it apart from an expired path certificate, which
            // keeps 2. A target that was collected into pathCerts is already caught above with 2.
            if (!this.isValidCert(cert)) {
                if (this.failureReason == 2) {
                    this.failureReason = 1;
                }

                return false;
            } else if (this.builtPath != null && !this.isValidCert(this.builtPath)) {
                return false;
            } else {
                return this.failureReason == 0;
            }
        } else {
            return this.failureReason == 0;
        }
    }

    public int getFailureReason() {
        return this.failureReason;
    }
}
