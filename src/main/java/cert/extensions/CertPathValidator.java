/*
 * Builds a certificate chain upward from the given certificate, checks each link from the top
 * down, optionally checks revocation, and reduces the result to a yes/no answer. validate drives
 * everything and calls reset first, so each run starts with an empty pathList, freshly opened
 * stores, rebuilt search collections and no working key. Issuers are searched in the ValueNode
 * collections, which wrap four CharStringTree stores that are opened on first use and closed by
 * reset. The same stores also supply the CRLs used by checkCertificate. Results go into status
 * flags on each pathList node, then into validationParams, and are filtered by the allowed-error
 * flags from getValidationParams().
 */
package cert.extensions;

import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import app.errors.formatted.UnknownKeyFormatException;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.cert.path.BasicConstraintsExtension;
import app.cert.path.CriticalExtension;
import app.cert.path.KeyUsageExtension;
import app.cert.path.SubjectKeyIdentifierExtension;
import app.collections.GrowableList;
import app.security.crl.AuthorityKeyIdExtension;
import app.security.crl.CertStoreLoader;
import app.security.crl.X509Crl;
import app.security.crl.X509Extension;
import app.array2.DateTime;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.UnsignedBytes;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;

import java.util.Iterator;

@SuppressWarnings({"unchecked","rawtypes"})
public class CertPathValidator
{
    private static StoreFlags[] extensionTypes = (StoreFlags[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(StoreFlags.class), 0));
    // Five OIDs whose table position is what the switches test: 0 key usage, 1 basic constraints,
    // 2 CRL number, 3 authority key identifier, 4 CRL reason code. The order set in the static
    // block must not change without updating those case labels.
    private static final KeywordTable certExtensionOids;
    private CharStringTree anyPolicyChecker;
    private CharStringTree basicChecker;
    private CharStringTree nameChecker;
    private CharStringTree restrictionChecker;
    // Working issuer name for the next certificate down; removeAndCheck compares each non-first
    // certificate's issuer DN with it.
    private DistinguishedName workingIssuer;
    // The public key that checks the next certificate down; null means removeAndCheck treats its
    // node as the first one checked and uses that certificate's own key instead.
    private AsymmetricAlgorithmBase workingPublicKey;
    // Remaining budget of non-self-issued intermediates, started at the starting index and lowered
    // by basic-constraints path lengths.
    private int remainingPathLength;
    // 1 when partial chains are not allowed, 2 when they are; in mode 1 the anyPolicy and
    // restriction stores also take part in issuer and CRL searches.
    private int validationMode;
    // Cached search collections built by getIssuerPaths and getPathBuilder; reset sets them to
    // null so the next run rebuilds them from freshly opened stores.
    private ValueNode issuerPaths;
    private ValueNode pathBuilder;
    private ValueNode pathPolicyBuilder;
    // The node whose path length most recently lowered remainingPathLength; it receives 0x400 when
    // a later intermediate finds the budget already at zero.
    private MethodOverride blockingNode;
    // Chain nodes in build order: index 0 is the certificate passed to validate, and the highest
    // index is the last issuer found.
    private EndOfStreamException pathList;
    // Status codes gathered by the last validate call, with the chain-end code first when it is
    // non-zero.
    private StoreFlags[] validationParams;
    // Settings object created once per instance and kept across reset; it supplies validation
    // time, revocation and check modes, allowed-error flags and extra certificates.
    private FontMetrics2 validationInfo;
    
    public CertPathValidator() {
        this(false);
    }
    
    // Mode 2 for partial chains, otherwise 1; pathList and the settings object are created here
    // and never replaced.
    public CertPathValidator(final boolean partialChainAllowed) {
        this.validationMode = (partialChainAllowed ? 2 : 1);
        this.pathList = new EndOfStreamException();
        this.validationInfo = new FontMetrics2();
    }
    
    // Sets 0x100 on the node when its certificate has any critical extension besides key usage and
    // basic constraints; OIDs missing from the table fall to the default case as well.
    private static void checkCriticalFlags(final MethodOverride entry) {
        for (final CriticalExtension x : (Iterable<CriticalExtension>) entry.getCertificate().getExtensionSet()) {
            if (!x.isCritical()) {
                continue;
            }
            switch (certExtensionOids.indexOf(x.getOid().getOid())) {
                case 0:
                case 1: {
                    continue;
                }
                default: {
                    entry.setFlags(entry.getFlags() | 0x100);
                    continue;
                }
            }
        }
    }
    
    // Finds a CRL issued by issuer and returns a status for subject: 0 when nothing is wrong, 64
    // when no usable CRL exists, 4 when revoked, 16777280 from the nextUpdate test.
    private int checkCertificate(final CertPath subject, final CertPath issuer, final boolean online) {
        final KeyUsageExtension keyUsage = TypeUtil.<KeyUsageExtension>castOrNull(issuer.getExtensionSet().getExtension("2.5.29.15"), KeyUsageExtension.class);
        // A key usage extension without bit 0x2 rules this issuer out at once; an issuer with no
        // key usage extension passes this test.
        if (keyUsage != null && (keyUsage.getUsage() & 0x2) != 0x2) {
            return 64;
        }
        final String issuerName = issuer.getSubject();
        // An issuer with no subject key identifier gives an empty string, so findMatchingCert then
        // matches on issuer name alone.
        final String keyId = getSubjectKeyId(issuer);
        // look up a CRL of the issuer in the stores
        final CertStoreLoader basicStore = this.getBasicChecker().getStore();
        X509Crl result = null;
        X509Crl found;
        if (basicStore == null) {
            found = null;
        }
        else {
            found = findMatchingCert(issuerName, keyId, this.getBasicChecker().getStore().getCrls());
        }
        // Stores are tried in a fixed order and the first hit wins: basic, anyPolicy (mode 1
        // only), name, then restriction (mode 1 only).
        if (found == null) {
            if (this.validationMode == 1 && this.getAnyPolicyChecker().getStore() != null && (found = findMatchingCert(issuerName, keyId, this.getAnyPolicyChecker().getStore().getCrls())) != null) {
                result = found;
            }
            else {
                if (this.getNameChecker().getStore() == null) {
                    found = null;
                }
                else {
                    found = findMatchingCert(issuerName, keyId, this.getNameChecker().getStore().getCrls());
                }
                if (found == null) {
                    if (this.validationMode == 1 && this.getRestrictionChecker().getStore() != null) {
                        final X509Crl alt = findMatchingCert(issuerName, keyId, this.getRestrictionChecker().getStore().getCrls());
                        if (alt != null) {
                            result = alt;
                        }
                    }
                }
                else {
                    result = found;
                }
            }
        }
        else {
            result = found;
        }
        if (result == null) {
            return 64;
        }
        // Even a CRL matching the name is rejected unless isIssuerMatch accepts the issuer's
        // public key.
        if (!result.verify(issuer.getPublicKey())) {
            return 64;
        }
        final X509Crl.RevokedEntry entry = result.getRevokedCertificate(subject.getPublicKeyInfo());
        if (entry != null) {
            boolean ok = true;
            for (final X509Extension x : (Iterable<X509Extension>) entry.getExtensions()) {
                // A critical entry extension other than the reason code makes the entry count as
                // revoked without looking at the revocation date.
                if (x.isCritical() && CertPathValidator.certExtensionOids.indexOf(x.getOid()) != 4) {
                    ok = false;
                    break;
                }
            }
            if (!ok) {
                return 4;
            }
            if (DateTime.isOnOrBefore(entry.getRevocationDate(), this.getValidationParams().getValidationTime())) {
                return 4;
            }
        }
        // 16777280 is 0x1000000 | 0x40, the same pair of bits validate sets on nodes below an
        // error.
        if (DateTime.lessThan(result.getNextUpdate(), this.getValidationParams().getValidationTime())) {
            return 16777280;
        }
        // Stays true unless a critical CRL extension other than CRL number or authority key
        // identifier appears; the break inside the switch leaves only the switch, but once false
        // the flag never goes back to true.
        boolean unknownCritical = true;
        for (final X509Extension ext : (Iterable<X509Extension>) result.getExtensions()) {
            if (!ext.isCritical()) {
                continue;
            }
            switch (CertPathValidator.certExtensionOids.indexOf(ext.getOid())) {
                case 2:
                case 3: {
                    continue;
                }
                default: {
                    unknownCritical = false;
                    break;
                }
            }
        }
        if (unknownCritical) {
            return 0;
        }
        return 64;
    }
    
    // Opens this store on first use. The field is assigned before setMode, so a store whose
    // setMode throws is still cached and returned, and it is not retried until reset.
    private CharStringTree getAnyPolicyChecker() {
        if (this.anyPolicyChecker == null) {
            final CharStringTree store = this.anyPolicyChecker = new CharStringTree((short)3, 1);
            try {
                store.setMode(4);
            }
            catch (RuntimeException e) {
                // a failure to open the store is ignored
            }
        }
        return this.anyPolicyChecker;
    }
    
    // Returns the first CRL in list order whose issuer equals subjectName and, when subjectKeyId
    // is not empty, whose authority key identifier text equals it. An empty key id accepts the
    // first CRL whose name matches.
    private static X509Crl findMatchingCert(final String subjectName, final String subjectKeyId, final GrowableList certList) {
        for (final X509Crl cert : (Iterable<X509Crl>) certList) {
            if (StringUtils2.equalsOrSame(cert.getIssuer(), subjectName) && (subjectKeyId.length() == 0 || StringUtils2.equalsOrSame(subjectKeyId, toHexString(cert.getExtensions().getExtension("2.5.29.35"))))) {
                return cert;
            }
        }
        return null;
    }
    
    // Checks one node against the working key, validity time and working issuer name, setting 0x8,
    // 0x1 and 0x800 on it; nothing is removed from pathList.
    private void removeAndCheck(final int index) {
        final MethodOverride mn = this.pathList.get(index);
        final CertPath cert = mn.getCertificate();
        // The top node has no issuer in the list to inherit from.
        if (index != this.pathList.size() - 1) {
            // For a DSA key (OID 1.2.840.10040.4.1) with no parameters, the parameters are copied
            // from the next node up, which is this certificate's issuer.
            if ("1.2.840.10040.4.1".equals(cert.getPublicKeyInfo().getKeyAlgorithmOid())) {
                if (cert.getPublicKeyInfo().getKeyAlgorithmParams() == null) {
                    final CertPath issuerCert = this.pathList.get(index + 1).getCertificate();
                    cert.getPublicKeyInfo().setKeyAlgorithmParams(issuerCert.getPublicKeyInfo().getKeyAlgorithmParams());
                }
            }
        }
        final boolean first = this.workingPublicKey == null;
        AsymmetricAlgorithmBase workingPublicKey = this.workingPublicKey;
        if (first) {
            workingPublicKey = cert.getPublicKey();
        }
        // No key or no match sets 0x8 only on the first-checked node, on a node below the top, or
        // on a self-issued node. A non-first, non-self-issued top node that fails is left
        // unflagged.
        if (!((workingPublicKey != null) ? cert.getPublicKeyInfo().verify(workingPublicKey) : (false))) {
            if (first || index != this.pathList.size() - 1 || isSelfIssued(cert)) {
                mn.setFlags(mn.getFlags() | 0x8);
            }
        }
        // Sets 0x1 when the validation time is before notBefore or after notAfter.
        if (DateTime.lessThan(this.getValidationParams().getValidationTime(), cert.getNotBefore()) || DateTime.greaterThan(this.getValidationParams().getValidationTime(), cert.getNotAfter())) {
            mn.setFlags(mn.getFlags() | 0x1);
        }
        // The first-checked node has no working issuer yet, so the name comparison is skipped.
        if (first) {
            return;
        }
        if (!DistinguishedName.namesEqual(cert.getIssuerDn(), this.workingIssuer)) {
            mn.setFlags(mn.getFlags() | 0x800);
        }
        isSelfIssued(cert);
    }
    
    private CharStringTree getNameChecker() {
        if (this.nameChecker == null) {
            final CharStringTree store = this.nameChecker = new CharStringTree((short)6, 2);
            try {
                store.setMode(4);
            }
            catch (RuntimeException e) {
                // a failure to open the store is ignored
            }
        }
        return this.nameChecker;
    }
    
    // Compares the issuer and subject strings only; no key or signature is looked at.
    private static boolean isSelfIssued(final CertPath cert) {
        return StringUtils2.equalsOrSame(cert.getIssuer(), cert.getSubject());
    }
    
    private static String getSubjectKeyId(final CertPath cert) {
        final SubjectKeyIdentifierExtension ext = TypeUtil.<SubjectKeyIdentifierExtension>castOrNull(cert.getExtensionSet().getExtension("2.5.29.14"), SubjectKeyIdentifierExtension.class);
        if (ext == null) {
            return StringUtils2.Empty;
        }
        return ext.getSubjectKeyIdentifier();
    }
    
    // Pool searched for issuers: the settings' own values, then issuerPaths, then the basic store,
    // plus anyPolicy in mode 1 placed ahead of it. Both the combined pool and its store part are
    // built once per run.
    private ValueNode getPathBuilder() {
        if (this.pathPolicyBuilder == null) {
            (this.pathPolicyBuilder = new ValueNode(this.getValidationParams().getValues())).add(this.getIssuerPaths());
            final ValueNode add = this.pathPolicyBuilder;
            if (this.pathBuilder == null) {
                final ValueNode b = new ValueNode();
                final CharStringTree c = this.getBasicChecker();
                if (this.validationMode == 1) {
                    b.add(this.getAnyPolicyChecker().getValues());
                }
                b.add(c.getValues());
                this.pathBuilder = b;
            }
            add.add(this.pathBuilder);
        }
        return this.pathPolicyBuilder;
    }
    
    private CharStringTree getRestrictionChecker() {
        if (this.restrictionChecker == null) {
            final CharStringTree store = this.restrictionChecker = new CharStringTree((short)6, 1);
            try {
                store.setMode(4);
            }
            catch (RuntimeException e) {
                // a failure to open the store is ignored
            }
        }
        return this.restrictionChecker;
    }
    
    // Name store values, with the restriction store's values added ahead of them in mode 1.
    // validate also adds chain-ending certificates here through addIfNew.
    private ValueNode getIssuerPaths() {
        if (this.issuerPaths == null) {
            final ValueNode b = new ValueNode();
            final CharStringTree c = this.getNameChecker();
            if (this.validationMode == 1) {
                b.add(this.getRestrictionChecker().getValues());
            }
            b.add(c.getValues());
            this.issuerPaths = b;
        }
        return this.issuerPaths;
    }
    
    // Parses the extension as an authority key identifier and concatenates each key-id byte
    // formatted with the X02 pattern. A null extension or a missing key id gives an empty string.
    private static String toHexString(final X509Extension x509Extension) {
        if (x509Extension == null) {
            return StringUtils2.Empty;
        }
        final byte[] arr = new AuthorityKeyIdExtension(x509Extension).getKeyId();
        if (arr == null) {
            return StringUtils2.Empty;
        }
        final TextBuilder sb = new TextBuilder();
        for (final byte ch : arr) {
            sb.append(UnsignedBytes.formatByte(ch, "X02"));
        }
        return sb.toString();
    }
    
    private static String getAuthorityKeyId(final CertPath cert) {
        return toHexString(cert.getPublicKeyInfo().getExtensions().getExtension("2.5.29.35"));
    }
    
    private CharStringTree getBasicChecker() {
        if (this.basicChecker == null) {
            final CharStringTree store = this.basicChecker = new CharStringTree((short)3, 2);
            try {
                store.setMode(4);
            }
            catch (RuntimeException e) {
                // a failure to open the store is ignored
            }
        }
        return this.basicChecker;
    }
    
    // workingIssuer and remainingPathLength are not cleared here because validate overwrites both
    // before reading them.
    public void reset() {
        // Only a non-empty result array is dropped; an empty one stays as it is.
        if (!(this.validationParams == null || this.validationParams.length == 0)) {
            this.validationParams = null;
        }
        if (this.pathList.size() > 0) {
            this.pathList.clear();
        }
        // Each store is closed and set to null, so the next getter call opens a new one.
        if (this.restrictionChecker != null) {
            this.restrictionChecker.close();
            this.restrictionChecker = null;
        }
        if (this.nameChecker != null) {
            this.nameChecker.close();
            this.nameChecker = null;
        }
        if (this.anyPolicyChecker != null) {
            this.anyPolicyChecker.close();
            this.anyPolicyChecker = null;
        }
        if (this.basicChecker != null) {
            this.basicChecker.close();
            this.basicChecker = null;
        }
        this.issuerPaths = null;
        this.pathBuilder = null;
        this.pathPolicyBuilder = null;
        this.blockingNode = null;
        this.workingPublicKey = null;
    }
    
    // Returns true when there are no codes, when the allowed flags are 0xFFF, or when every
    // collected code is allowed. A null argument throws ArgumentException, and an
    // UnknownKeyFormatException is rethrown as one.
    public boolean validate(CertPath cert) {
        CertPath currentCert = cert;
        if (cert == null) {
            throw new ArgumentException("certificate");
        }
        this.reset();
        int resultCode;
        try {
            // walk up the issuers until the chain ends
            while (true) {
                this.pathList.add(currentCert);
                boolean isBlocked;
                // A self-issued certificate ends the chain if it is older than version 3, has no
                // subject key id, or has an authority key id that is empty or equal to its subject
                // key id. For example, a self-issued v3 certificate with SKI AB and AKI CD keeps
                // searching upward.
                if (!isSelfIssued(currentCert)) {
                    isBlocked = false;
                }
                else if (currentCert.getVersion() >= 3) {
                    final String subjectKeyId = getSubjectKeyId(currentCert);
                    if (!StringUtils2.isNullOrEmpty(subjectKeyId)) {
                        final String authorityKeyId = getAuthorityKeyId(currentCert);
                        isBlocked = StringUtils2.isNullOrEmpty(authorityKeyId) || StringUtils2.equalsOrSame(authorityKeyId, subjectKeyId);
                    }
                    else {
                        isBlocked = true;
                    }
                }
                else {
                    isBlocked = true;
                }
                if (isBlocked) {
                    // When addIfNew reports the certificate was not added, 0x20 goes on the node
                    // just appended.
                    if (!this.getIssuerPaths().addIfNew(currentCert)) {
                        this.pathList.get(this.pathList.size() - 1).setFlags(this.pathList.get(this.pathList.size() - 1).getFlags() | 0x20);
                    }
                    resultCode = 0;
                    break;
                }
                // Candidates are those selected by issuer name under key 2, plus those selected by
                // authority key id under key 14 when such an id exists.
                ValueNode sortedList = this.getPathBuilder().selectMatching(2, currentCert.getIssuer(), false);
                final String ks = getAuthorityKeyId(currentCert);
                if (ks != null && ks.length() > 0) {
                    sortedList.add(this.getPathBuilder().selectMatching(14, ks, false));
                }
                CertPath potentialIssuer;
                if (sortedList.size() == 0) {
                    potentialIssuer = null;
                }
                else switch (sortedList.size()) {
                    case 1: {
                        potentialIssuer = sortedList.get(0);
                        break;
                    }
                    default: {
                        // With several candidates, those selected by validation time win if
                        // exactly one remains. Otherwise the narrowed list is used if it is
                        // non-empty, and the first candidate whose subject key id equals this
                        // certificate's authority key id is preferred, falling back to the first
                        // in the list.
                        final ValueNode mf = sortedList.selectMatching(6, this.getValidationParams().getValidationTime(), false);
                        final int matchCount = mf.size();
                        if (matchCount == 1) {
                            potentialIssuer = mf.get(0);
                            break;
                        }
                        if (matchCount != 0) {
                            sortedList = mf;
                        }
                        final String key = getAuthorityKeyId(currentCert);
                        potentialIssuer = null;
                        boolean keyMatched = false;
                        if (!StringUtils2.isNullOrEmpty(key)) {
                            final Iterator iterator = sortedList.iterator();
                            while (iterator.hasNext()) {
                                final CertPath value = (CertPath) iterator.next();
                                if (StringUtils2.equalsOrSame(key, getSubjectKeyId(value))) {
                                    potentialIssuer = value;
                                    keyMatched = true;
                                    break;
                                }
                            }
                        }
                        if (!keyMatched) {
                            potentialIssuer = sortedList.get(0);
                        }
                        break;
                    }
                }
                // No candidate, or a candidate that is the same certificate, yields null; this
                // stops the loop with 65536 instead of looping forever.
                currentCert = (currentCert.isSameCert(potentialIssuer) ? null : potentialIssuer);
                if (currentCert == null) {
                    resultCode = 65536;
                    break;
                }
                // A trust anchor ends the loop before the next add, so the anchor itself never
                // joins pathList.
                if (this.pathList.isTrustAnchor(currentCert)) {
                    resultCode = 128;
                    break;
                }
            }
            int index = this.pathList.size() - 1;
            final CertPath trustAnchor = this.pathList.get(index).getCertificate();
            // True only for the 65536 ending, where no further issuer was found.
            final boolean trustTrusted = (resultCode & 0x10000) != 0x0;
            checks: {
                // Outside the 65536 case, the top node is first checked against its own key,
                // because workingPublicKey is still null after reset. A one-node chain is
                // cleared and skips all later checks, revocation included.
                if (!trustTrusted) {
                    this.removeAndCheck(index);
                    if (index == 0) {
                        this.pathList.get(0).clear();
                        break checks;
                    }
                    --index;
                }
                this.workingPublicKey = trustAnchor.getPublicKey();
                this.workingIssuer = trustAnchor.getIssuerDn();
                // Example: four nodes with result 0 give top index 3; it is checked alone, then
                // index becomes 2, so the budget starts at 2.
                this.remainingPathLength = index;
                // Intermediates from index down to 1 are each checked against the working state,
                // then become it; the leaf at 0 is handled after the loop.
                while (index > 0) {
                    this.removeAndCheck(index);
                    final MethodOverride node = this.pathList.get(index);
                    final CertPath certificate = node.getCertificate();
                    this.workingIssuer = certificate.getSubjectDn();
                    this.workingPublicKey = certificate.getPublicKey();
                    final BasicConstraintsExtension basicConstraints = TypeUtil.<BasicConstraintsExtension>castOrNull(certificate.getExtensionSet().getExtension("2.5.29.19"), BasicConstraintsExtension.class);
                    // A version 3 or later certificate without basic constraints, or any
                    // certificate whose basic constraints say it is not a CA, gets 0x400.
                    if (basicConstraints == null) {
                        if (certificate.getVersion() >= 3) {
                            node.setFlags(node.getFlags() | 0x400);
                        }
                    }
                    else if (!basicConstraints.isCA()) {
                        node.setFlags(node.getFlags() | 0x400);
                    }
                    // Only non-self-issued certificates use up the budget. When it is already
                    // zero, the flag goes on blockingNode rather than on this node, and nothing is
                    // flagged if no path length has been seen.
                    if (!isSelfIssued(certificate)) {
                        if (this.remainingPathLength > 0) {
                            --this.remainingPathLength;
                        }
                        else if (this.blockingNode != null) {
                            this.blockingNode.setFlags(this.blockingNode.getFlags() | 0x400);
                        }
                    }
                    // Example: a budget of 3 and pathLen 1 lower the budget to 1 and record this
                    // node.
                    if (basicConstraints != null && basicConstraints.hasPathLenConstraint() && basicConstraints.getPathLenConstraint() < this.remainingPathLength) {
                        this.remainingPathLength = basicConstraints.getPathLenConstraint();
                        this.blockingNode = node;
                    }
                    final KeyUsageExtension keyUsage = TypeUtil.<KeyUsageExtension>castOrNull(certificate.getExtensionSet().getExtension("2.5.29.15"), KeyUsageExtension.class);
                    // Key usage present without bit 0x4 sets 0x10.
                    if (keyUsage != null && (keyUsage.getUsage() & 0x4) != 0x4) {
                        node.setFlags(node.getFlags() | 0x10);
                    }
                    checkCriticalFlags(node);
                    --index;
                }
                // The leaf is checked against the key and issuer left by the lowest intermediate,
                // or by the top when there are only two nodes.
                this.removeAndCheck(0);
                final boolean rootTrusted = trustTrusted;
                // revocation checks
                final int revocationMode = this.getValidationParams().getRevocationMode();
                switch (revocationMode) {
                    case 0: {
                        break;
                    }
                    case 1:
                    case 2: {
                        final boolean online = revocationMode == 1;
                        // In the 65536 case every node gets 0x40 and 0x1000000 without any CRL
                        // lookup. Otherwise, walking downward, the first node carrying 0x8 or
                        // found revoked (0x4) causes that node and all nodes below it to get both
                        // bits.
                        boolean errorsReported = rootTrusted;
                        for (int i = this.pathList.size() - 1; i >= 0; --i) {
                            boolean canCheck = false;
                            // Check mode 0 checks only the leaf, 2 checks all but the top, and 1
                            // or any other value checks every node.
                            switch (this.getValidationParams().getCheckMode()) {
                                case 0: {
                                    canCheck = (i == 0);
                                    break;
                                }
                                case 1: {
                                    canCheck = true;
                                    break;
                                }
                                case 2: {
                                    canCheck = (i != this.pathList.size() - 1);
                                    break;
                                }
                                default: {
                                    canCheck = true;
                                    break;
                                }
                            }
                            final MethodOverride v = this.pathList.get(i);
                            if (!errorsReported) {
                                errorsReported |= ((v.getFlags() & 0x8) != 0x0);
                            }
                            if (errorsReported) {
                                v.setFlags(v.getFlags() | 0x40);
                                v.setFlags(v.getFlags() | 0x1000000);
                            }
                            else if (canCheck && !rootTrusted && !isSelfIssued(v.getCertificate())) {
                                final int flags = v.getFlags();
                                final CertPath ee = v.getCertificate();
                                int j = i + 1;
                                CertPath issuerCert = this.pathList.get(j).getCertificate();
                                int revocationStatus = 64;
                                // Self-issued issuers above the node are tried in turn, stopping
                                // before the top, until one gives a status other than 64. If all
                                // give 64, the first non-self-issued issuer, or the top, is tried.
                                // Example: with node 1 self-issued and node 2 not, the leaf is
                                // tried against 1 and then 2.
                                for (; isSelfIssued(issuerCert) && j < this.pathList.size() - 1; ++j, issuerCert = this.pathList.get(j).getCertificate()) {
                                    revocationStatus = this.checkCertificate(ee, issuerCert, online);
                                    if (revocationStatus != 64) {
                                        break;
                                    }
                                }
                                if (revocationStatus == 64) {
                                    revocationStatus = this.checkCertificate(ee, issuerCert, online);
                                }
                                // The status is ORed onto the node's flags; earlier flags are
                                // kept.
                                v.setFlags(revocationStatus | flags);
                                errorsReported |= ((v.getFlags() & 0x4) != 0x0);
                            }
                        }
                        break;
                    }
                    default: {
                        throw new InvalidOperationException(StringUtils2.formatInvariant("Invalid revocation mode."));
                    }
                }
                final MethodOverride last = this.pathList.get(0);
                final CertPath lastCert = last.getCertificate();
                isSelfIssued(lastCert);
                // The leaf gets the critical-extension check that intermediates received inside
                // the loop.
                checkCriticalFlags(last);
                for (int j = this.pathList.size() - 1; j >= 0; --j) {
                    this.pathList.get(j).clear();
                }
            }
        }
        catch (UnknownKeyFormatException ex) {
            throw new ArgumentException("certificate", ex);
        }
        // collect each status code once, then check it against the allowed flags
        final GrowableList mn = new GrowableList();
        final Iterator iterator = this.pathList.iterator();
        int chainResult = 0;
        while (iterator.hasNext()) {
            for (final StoreFlags validationError : ((MethodOverride) iterator.next()).getErrors()) {
                if ((validationError.getFlags() & chainResult) != validationError.getFlags()) {
                    mn.indexOf2(TypeUtil.<StoreFlags>copyOf(validationError));
                    chainResult |= validationError.getFlags();
                }
            }
        }
        // A chain-end code of 65536 or 128 goes first; the normal end code 0 is not stored.
        if (resultCode != 0) {
            mn.insertItem(0, new StoreFlags(resultCode));
        }
        this.validationParams = (StoreFlags[]) ObjectArray.getArray(mn.newArray(TypeUtil.typeOf(StoreFlags.class)));
        // An empty result or allowed flags of exactly 0xFFF skip the filter and return true.
        if (this.validationParams.length != 0 && this.getValidationParams().getFlags() != 0xFFF) {
            boolean areErrorsAllowed = true;
            for (final StoreFlags error : this.validationParams) {
                boolean isAllowed = false;
                // Each listed code maps to one allowed bit, and 262144 is allowed unconditionally.
                // Any unlisted code, such as 4, 64 or 128, leaves isAllowed false.
                switch (error.getFlags()) {
                    case 1: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x1) != 0x0);
                        break;
                    }
                    case 2: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x4) != 0x0);
                        break;
                    }
                    case 32:
                    case 65536: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x10) != 0x0);
                        break;
                    }
                    case 1024: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x8) != 0x0);
                        break;
                    }
                    case 2048:
                    case 4096:
                    case 16384:
                    case 32768: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x40) != 0x0);
                        break;
                    }
                    case 131072: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x2) != 0x0);
                        break;
                    }
                    case 512:
                    case 33554432: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x80) != 0x0);
                        break;
                    }
                    case 256: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x20) != 0x0);
                        break;
                    }
                    case 262144: {
                        isAllowed = true;
                        break;
                    }
                    case 524288: {
                        isAllowed = ((this.getValidationParams().getFlags() & 0x20) != 0x0);
                        break;
                    }
                }
                areErrorsAllowed &= isAllowed;
                // Returns at the first disallowed code; later codes are not examined.
                if (!areErrorsAllowed) {
                    return false;
                }
            }
        }
        return true;
    }
    
    // The same settings object for the instance's whole life; reset does not replace it, so
    // settings persist between runs.
    public FontMetrics2 getValidationParams() {
        return this.validationInfo;
    }
    
    static {
        certExtensionOids = new KeywordTable("2.5.29.15", "2.5.29.19", "2.5.29.20", "2.5.29.35", "2.5.29.21");
    }
}
