/*
 * Builds a certificate chain upward from a given certificate, then checks it from the top down,
 * recording status bits on each KeyUsage node of certPath. Issuer candidates come from four lazily
 * created FontMetrics2 instances, which are merged into the cached MacroblockInfo sets. Checking
 * down the chain relies on shared working state (workingPublicKey, workingIssuer,
 * pathLenRemaining, pathLenConstrainedNode), so nodes must be visited from the top to the leaf. An
 * optional pass over the chain then looks up revocation lists. validatePath calls reset first,
 * gathers the distinct status bits, and accepts the chain only if the ParseState count mask allows
 * every bit.
 */
package app.cert.path;

import app.arrays.Attributes;
import app.arrays.ByteFormat;
import app.arrays.InvalidStateException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collect.StringIndex;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest.CertificateParseException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.AuthorityKeyIdentifierExtension;
import app.crypto.digest.CertificateExtension;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.CertificateRevocationList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.CertificateStoreLoader;
import app.arrays.encoding.TextBuffer;

import java.util.Iterator;

public class PathValidator {
    private static KeyUsageFlag[] extensionTypes = (KeyUsageFlag[]) SystemArray.getRawArray(SystemArray.newArrayOf(Types.typeOf(KeyUsageFlag.class), 0));
    /**
     * The position of each identifier matters: critical extensions are accepted by index, so 0 and
     * 1 on certificates, 2 and 3 on a list, and only 4 on a revoked entry. Reordering this list
     * changes which critical extensions are tolerated.
     */
    private static final StringIndex CRITICAL_OIDS = new StringIndex("2.5.29.15", "2.5.29.19", "2.5.29.20", "2.5.29.35", "2.5.29.21");
    /**
     * Cached union of the policyBuilder nodes (mode 1 only) and the nameConstraintsBuilder nodes,
     * built by getInitialPolicySet. It is also used to decide whether a trust anchor is known;
     * reset sets it to null.
     */
    private MacroblockInfo initialPolicySet;
    private FontMetrics2 keyUsageBuilder;
    private CodePageEncoding workingIssuer;
    private FontMetrics2 policyBuilder;
    private FontMetrics2 rootPolicyBuilder;
    /**
     * Cached union of the rootPolicyBuilder nodes (mode 1 only) and the keyUsageBuilder nodes,
     * built once inside getCachedPolicies.
     */
    private MacroblockInfo nameConstraintsList;
    /**
     * Stays null until the downward walk begins, which is how updateNodeFlags tells that it is
     * checking the top of the chain.
     */
    private AsymmetricAlgorithmBase workingPublicKey;
    /**
     * Number of non-self-issued certificates still allowed below the current one, lowered by each
     * path length constraint met on the way down.
     */
    private int pathLenRemaining;
    private FontMetrics2 nameConstraintsBuilder;
    /**
     * Union of the two cached sets above, searched when looking for each certificate's issuer.
     */
    private MacroblockInfo cachedPolicies;
    private KeyUsageFlag[] resultPolicies;
    /**
     * Node whose path length constraint last lowered pathLenRemaining; it receives bit 1024 when
     * the budget runs out.
     */
    private KeyUsage pathLenConstrainedNode;
    /**
     * Either 1 or 2. Mode 1 also consults policyBuilder and rootPolicyBuilder when building the
     * issuer caches and when searching for revocation lists.
     */
    private int validationMode;
    private ConstructorInfo certPath;
    private ParseState revocationOptions;

    public PathValidator() {
        this(false);
    }

    public PathValidator(boolean z) {
        // true selects mode 2, which skips the two mode-1-only stores.
        this.validationMode = z ? 2 : 1;
        this.certPath = new ConstructorInfo();
        this.revocationOptions = new ParseState();
    }

    /**
     * Sets bits on the node at index by checking its certificate against the current working key
     * and working issuer, so it must run before that state moves down to this certificate.
     */
    private void updateNodeFlags(int index) {
        KeyUsage node = this.certPath.get(index);
        LockProvider cert = node.getCert();
        // The top node has no next certificate to copy parameters from.
        if (index != this.certPath.size() - 1) {
            // a DSA key without parameters takes them from the next certificate in the path
            if ("1.2.840.10040.4.1".equals(cert.getCertInfo().getKeyAlgorithm()) && cert.getCertInfo().getKeyParams() == null) {
                LockProvider cert2 = this.certPath.get(index + 1).getCert();
                cert.getCertInfo().setKeyParams(cert2.getCertInfo().getKeyParams());
            }
        }
        // Only true before workingPublicKey is first set, so the top certificate is checked
        // against its own key.
        boolean isTrustAnchor = this.workingPublicKey == null;
        AsymmetricAlgorithmBase trustedKey = isTrustAnchor ? cert.getKeyInfo().getKey() : this.workingPublicKey;
        // Bit 8 means the key is missing or does not match. A non-self-issued top certificate
        // checked against a working key is exempt, which happens when the chain ended without an
        // anchor.
        if ((trustedKey == null || !cert.getCertInfo().matchesKey(trustedKey)) && (isTrustAnchor || index != this.certPath.size() - 1 || isSelfIssued(cert))) {
            node.setFlags(node.getFlags() | 8);
        }
        // Bit 1 is set when the validation policy OIDs meet the certificate's key usage OIDs or
        // extended key usage OIDs.
        if (Attributes.intersects(getValidationParams().getPolicyOids(), cert.getKeyUsageOids()) || Attributes.containsAny(getValidationParams().getPolicyOids(), cert.getExtKeyUsageOids())) {
            node.setFlags(node.getFlags() | 1);
        }
        if (isTrustAnchor) {
            return;
        }
        // workingIssuer holds the subject of the certificate above, so bit 2048 marks an issuer
        // name that does not link to it.
        if (!CodePageEncoding.sameName(cert.getIssuerName(), this.workingIssuer)) {
            node.setFlags(node.getFlags() | 2048);
        }
        isSelfIssued(cert);
    }

    private MacroblockInfo getInitialPolicySet() {
        if (this.initialPolicySet == null) {
            MacroblockInfo initialPolicySet = new MacroblockInfo();
            FontMetrics2 nameConstraintsBuilder = getNameConstraintsBuilder();
            if (this.validationMode == 1) {
                initialPolicySet.addAll(getPolicyBuilder().getNodes());
            }
            initialPolicySet.addAll(nameConstraintsBuilder.getNodes());
            this.initialPolicySet = initialPolicySet;
        }
        return this.initialPolicySet;
    }

    /**
     * Created on first use and then kept until reset. A RuntimeException from setDepth is
     * swallowed, so the builder is cached even if that call failed.
     */
    private FontMetrics2 getKeyUsageBuilder() {
        if (this.keyUsageBuilder == null) {
            FontMetrics2 keyUsageBuilder = new FontMetrics2((short) 3, 2);
            this.keyUsageBuilder = keyUsageBuilder;
            try {
                keyUsageBuilder.setDepth(4);
            } catch (RuntimeException e) {
            }
        }
        return this.keyUsageBuilder;
    }

    /**
     * Returns the first list whose issuer matches. An empty key id matches any such list;
     * otherwise the list's authority key id, in hex, must equal it. For example, with "" the first
     * issuer match wins, and null is returned when none match.
     */
    private static CertificateRevocationList findMatchingCrl(String issuerName, String subjectKeyId, ObjectList crlList) {
        for (CertificateRevocationList certificateRevocationList : (Iterable<CertificateRevocationList>) crlList) {
            if (StringHelper.equalsNullSafe(certificateRevocationList.getIssuer(), issuerName)) {
                if (subjectKeyId.length() == 0 || StringHelper.equalsNullSafe(subjectKeyId, toHexString(certificateRevocationList.getExtensions().getValue("2.5.29.35")))) {
                    return certificateRevocationList;
                }
            }
        }
        return null;
    }

    /**
     * Returns the status bits for the certificate in result, using a list signed by parent's key.
     * 64 means the status could not be settled, 4 means the entry counts as revoked, and 0 means
     * no problem was found.
     */
    private int checkRevocationStatus(LockProvider result, LockProvider parent, boolean chainRevocationDenied) {
        KeyUsageExtension extension = Types.findExtension(parent.getExtensions().getValue("2.5.29.15"), KeyUsageExtension.class);
        // When parent has a key usage extension without bit 2, it cannot vouch for a revocation
        // list.
        if (extension != null && (extension.getUsage() & 2) != 2) {
            return 64;
        }
        String subjectName = parent.getSubjectName().getComponent(0);
        String subjectKeyId = getSubjectKeyId(parent);
        CertificateStoreLoader loader = getKeyUsageBuilder().getLoader();
        // Stores are searched in order: keyUsageBuilder, then rootPolicyBuilder in mode 1, then
        // nameConstraintsBuilder, then policyBuilder in mode 1. Only the first and third have null
        // loaders guarded.
        CertificateRevocationList matchingCrl = loader == null ? null : findMatchingCrl(subjectName, subjectKeyId, getKeyUsageBuilder().getLoader().getCrls());
        if (matchingCrl == null) {
            if (this.validationMode != 1 || (matchingCrl = findMatchingCrl(subjectName, subjectKeyId, getRootPolicyBuilder().getLoader().getCrls())) == null) {
                matchingCrl = getNameConstraintsBuilder().getLoader() == null ? null : findMatchingCrl(subjectName, subjectKeyId, getNameConstraintsBuilder().getLoader().getCrls());
                if (matchingCrl == null && this.validationMode == 1) {
                    matchingCrl = findMatchingCrl(subjectName, subjectKeyId, getPolicyBuilder().getLoader().getCrls());
                }
            }
        }
        if (matchingCrl == null) {
            return 64;
        }
        // A list for which isRevoked returns false with the parent's key is treated as unusable,
        // with result 64.
        if (!matchingCrl.isRevoked(parent.getKeyInfo().getKey())) {
            return 64;
        }
        CertificateRevocationList.RevokedCertificate revokedCertificate = matchingCrl.getRevokedCertificate(result.getCertInfo());
        if (revokedCertificate != null) {
            boolean allCriticalExtensionsHandled = true;
            Iterator it = revokedCertificate.getExtensions().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CertificateExtension value = (CertificateExtension) it.next();
                // Any critical entry extension other than the one at index 4 makes the entry
                // unprocessable, and the result becomes 4.
                if (value.isCritical() && CRITICAL_OIDS.indexOf(value.getOid()) != 4) {
                    allCriticalExtensionsHandled = false;
                    break;
                }
            }
            if (!allCriticalExtensionsHandled) {
                return 4;
            }
            if (Attributes.containsAll(revokedCertificate.getRevocationDate(), getValidationParams().getPolicyOids())) {
                return 4;
            }
        }
        // 16777280 is 16777216 | 64, so the caller gets both bits in one value.
        if (Attributes.intersects(matchingCrl.getNextUpdate(), getValidationParams().getPolicyOids())) {
            return 16777280;
        }
        boolean allCriticalCrlExtensionsHandled = true;
        Iterator it2 = ((Iterable<CertificateExtension>) matchingCrl.getExtensions()).iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            CertificateExtension value2 = (CertificateExtension) it2.next();
            if (value2.isCritical()) {
                int index = CRITICAL_OIDS.indexOf(value2.getOid());
                // Only critical list extensions at indices 2 or 3 are understood; any other
                // critical one yields 64 instead of 0.
                if (index != 2 && index != 3) {
                    allCriticalCrlExtensionsHandled = false;
                    break;
                }
            }
        }
        if (allCriticalCrlExtensionsHandled) {
            return 0;
        }
        return 64;
    }

    /**
     * Decided purely by the issuer and subject being equal, with nulls handled by equalsNullSafe.
     */
    private static boolean isSelfIssued(LockProvider x509Certificate2) {
        return StringHelper.equalsNullSafe(x509Certificate2.getIssuer(), x509Certificate2.getSubject());
    }

    private FontMetrics2 getNameConstraintsBuilder() {
        if (this.nameConstraintsBuilder == null) {
            FontMetrics2 nameConstraintsBuilder = new FontMetrics2((short) 6, 2);
            this.nameConstraintsBuilder = nameConstraintsBuilder;
            try {
                nameConstraintsBuilder.setDepth(4);
            } catch (RuntimeException e) {
            }
        }
        return this.nameConstraintsBuilder;
    }

    private FontMetrics2 getRootPolicyBuilder() {
        if (this.rootPolicyBuilder == null) {
            FontMetrics2 rootPolicyBuilder = new FontMetrics2((short) 3, 1);
            this.rootPolicyBuilder = rootPolicyBuilder;
            try {
                rootPolicyBuilder.setDepth(4);
            } catch (RuntimeException e) {
            }
        }
        return this.rootPolicyBuilder;
    }

    /**
     * Returns the empty string rather than null when the extension is absent, so callers can test
     * for emptiness only.
     */
    private static String getSubjectKeyId(LockProvider x509Certificate2) {
        SubjectKeyIdentifierExtension subjectKeyIdentifierExtension = Types.findExtension(x509Certificate2.getExtensions().getValue("2.5.29.14"), SubjectKeyIdentifierExtension.class);
        if (subjectKeyIdentifierExtension == null) {
            return StringHelper.EMPTY;
        }
        return subjectKeyIdentifierExtension.getKeyIdentifier();
    }

    /**
     * Sets bit 256 on the node for each critical extension whose identifier is not at index 0 or 1
     * of CRITICAL_OIDS, unknown identifiers included.
     */
    private static void flagUnhandledPolicies(KeyUsage pathNode) {
        for (CriticalExtension extension : (Iterable<CriticalExtension>) pathNode.getCert().getExtensions()) {
            if (extension.isCritical()) {
                int index = CRITICAL_OIDS.indexOf(extension.getOid().getId());
                if (index != 0 && index != 1) {
                    pathNode.setFlags(pathNode.getFlags() | 256);
                }
            }
        }
    }

    /**
     * Built once per validation. It starts from the extension set in the parameters and adds the
     * initial set and nameConstraintsList, which is created here if it is still missing.
     */
    private MacroblockInfo getCachedPolicies() {
        if (this.cachedPolicies == null) {
            MacroblockInfo cachedPolicies = new MacroblockInfo(getValidationParams().getExtensionSet());
            this.cachedPolicies = cachedPolicies;
            cachedPolicies.addAll(getInitialPolicySet());
            if (this.nameConstraintsList == null) {
                MacroblockInfo nameConstraintsList = new MacroblockInfo();
                FontMetrics2 keyUsageBuilder = getKeyUsageBuilder();
                if (this.validationMode == 1) {
                    nameConstraintsList.addAll(getRootPolicyBuilder().getNodes());
                }
                nameConstraintsList.addAll(keyUsageBuilder.getNodes());
                this.nameConstraintsList = nameConstraintsList;
            }
            cachedPolicies.addAll(this.nameConstraintsList);
        }
        return this.cachedPolicies;
    }

    private FontMetrics2 getPolicyBuilder() {
        if (this.policyBuilder == null) {
            FontMetrics2 policyBuilder = new FontMetrics2((short) 6, 1);
            this.policyBuilder = policyBuilder;
            try {
                policyBuilder.setDepth(4);
            } catch (RuntimeException e) {
            }
        }
        return this.policyBuilder;
    }

    /**
     * Returns the authority key identifier as concatenated two-character hex forms, so 3 bytes
     * give 6 characters. A missing extension or a missing identifier gives the empty string.
     */
    private static String toHexString(CertificateExtension value) {
        if (value == null) {
            return StringHelper.EMPTY;
        }
        byte[] keyIdentifier = new AuthorityKeyIdentifierExtension(value).getKeyIdentifier();
        if (keyIdentifier == null) {
            return StringHelper.EMPTY;
        }
        TextBuffer stringBuilder = new TextBuffer();
        for (byte b : keyIdentifier) {
            stringBuilder.appendString(ByteFormat.formatByteAs(b, "X02"));
        }
        return stringBuilder.toString();
    }

    private static String getAuthorityKeyId(LockProvider cert) {
        return toHexString(cert.getCertInfo().getExtensions().getValue("2.5.29.35"));
    }

    public ParseState getValidationParams() {
        return this.revocationOptions;
    }

    /**
     * Returns true when every reported status bit is allowed by the parameter mask, false
     * otherwise. Null input throws, and a CertificateParseException is wrapped in
     * OutOfRangeException.
     */
    public boolean validatePath(LockProvider certificate) {
        if (certificate == null) {
            throw new OutOfRangeException("certificate");
        }
        // Clears the path, caches and working key left by any earlier call; the anchor detection
        // below depends on workingPublicKey being null.
        reset();
        int flags;
        try {
            LockProvider current = certificate;
            while (true) {
                certPath.add(current);
                boolean isTrustAnchor;
                // A self-issued certificate counts as an anchor if its version is below 3, if it
                // lacks either key id, or if both key ids are equal. For example, a self-issued v3
                // certificate with key ids "AB" and "CD" keeps the search going.
                if (!isSelfIssued(current)) {
                    isTrustAnchor = false;
                } else if (current.getVersion() < 3) {
                    isTrustAnchor = true;
                } else {
                    String subjectKey = getSubjectKeyId(current);
                    if (StringHelper.isNullOrEmpty(subjectKey)) {
                        isTrustAnchor = true;
                    } else {
                        String authorityKeyId = getAuthorityKeyId(current);
                        if (StringHelper.isNullOrEmpty(authorityKeyId)) {
                            isTrustAnchor = true;
                        } else {
                            isTrustAnchor = StringHelper.equalsNullSafe(authorityKeyId, subjectKey);
                        }
                    }
                }
                if (isTrustAnchor) {
                    // An anchor not found among the initial set still ends the walk, but the top
                    // node gets bit 32.
                    if (!getInitialPolicySet().contains(current)) {
                        KeyUsage lastNode = certPath.get(certPath.size() - 1);
                        lastNode.setFlags(certPath.get(certPath.size() - 1).getFlags() | 32);
                    }
                    flags = 0;
                    break;
                }
                // Candidates are found both by issuer name (criterion 2) and by authority key id
                // (criterion 14), so a certificate may appear twice.
                MacroblockInfo findBy = getCachedPolicies().findBy(2, current.getIssuer(), false);
                String authorityKeyId2 = getAuthorityKeyId(current);
                if (authorityKeyId2 != null && authorityKeyId2.length() > 0) {
                    findBy.addAll(getCachedPolicies().findBy(14, authorityKeyId2, false));
                }
                // pick the issuer among the candidates: a single valid one, else the one matching the key id, else the first
                LockProvider item2 = null;
                int size = findBy.size();
                if (size == 1) {
                    item2 = findBy.getItem(0);
                } else if (size > 1) {
                    // Narrows by criterion 6 with the policy OIDs. If narrowing leaves none, the
                    // wider set is kept; if it leaves several, the narrowed set is used.
                    MacroblockInfo findBy2 = findBy.findBy(6, Types.toKey(getValidationParams().getPolicyOids()), false);
                    int size2 = findBy2.size();
                    if (size2 == 1) {
                        item2 = findBy2.getItem(0);
                    } else {
                        if (size2 != 0) {
                            findBy = findBy2;
                        }
                        String authorityKeyId3 = getAuthorityKeyId(current);
                        if (!StringHelper.isNullOrEmpty(authorityKeyId3)) {
                            Iterator it = findBy.iterator();
                            while (it.hasNext()) {
                                LockProvider x509Certificate2 = (LockProvider) it.next();
                                if (StringHelper.equalsNullSafe(authorityKeyId3, getSubjectKeyId(x509Certificate2))) {
                                    item2 = x509Certificate2;
                                    break;
                                }
                            }
                        }
                        if (item2 == null) {
                            item2 = findBy.getItem(0);
                        }
                    }
                }
                if (current.isIssuedBy(item2)) {
                    current = item2;
                } else {
                    current = null;
                }
                // Having no issuer ends the walk with 65536 and no anchor.
                if (current == null) {
                    flags = 65536;
                    break;
                }
                // A certificate already in the path means a loop, so the walk stops with 128.
                if (certPath.contains(current)) {
                    flags = 128;
                    break;
                }
            }
            int index = certPath.size() - 1;
            LockProvider trustAnchor = certPath.get(index).getCert();
            // True when the walk ended without an anchor, so the top certificate is treated as an
            // ordinary member and flagged as unverifiable later.
            boolean automaticWorkingPK = (flags & 65536) != 0;
            processChain:
            {
                // With an anchor, the top is checked alone against its own key, and a
                // one-certificate path only decodes its bits.
                if (!automaticWorkingPK) {
                    updateNodeFlags(index);
                    if (index == 0) {
                        certPath.get(0).decodeBits();
                        break processChain;
                    }
                    index--;
                }
                workingPublicKey = trustAnchor.getKeyInfo().getKey();
                workingIssuer = trustAnchor.getIssuerName();
                // Starts at the number of certificates below the top. For example, a path [leaf,
                // ca, root] ends with the root as anchor, giving index 1, so the budget is 1.
                pathLenRemaining = index;
                while (index > 0) {
                    updateNodeFlags(index);
                    KeyUsage pathNode = certPath.get(index);
                    LockProvider x509Certificate22 = pathNode.getCert();
                    // The working issuer and key advance to this certificate only after it was
                    // checked, so the next lower certificate is checked against them.
                    workingIssuer = x509Certificate22.getSubjectName();
                    workingPublicKey = x509Certificate22.getKeyInfo().getKey();
                    // Bit 1024 is set when the basic constraints extension does not mark a
                    // certificate authority, or when it is missing on a version 3 or later
                    // certificate.
                    BasicConstraintsExtension ext = Types.findExtension(x509Certificate22.getExtensions().getValue("2.5.29.19"), BasicConstraintsExtension.class);
                    if (ext != null) {
                        if (!ext.isCA()) {
                            pathNode.setFlags(pathNode.getFlags() | 1024);
                        }
                    } else if (x509Certificate22.getVersion() >= 3) {
                        pathNode.setFlags(pathNode.getFlags() | 1024);
                    }
                    if (!isSelfIssued(x509Certificate22)) {
                        // Self-issued certificates do not use up the budget. Once it reaches zero,
                        // the node that imposed the limit is blamed with 1024.
                        if (pathLenRemaining > 0) {
                            pathLenRemaining--;
                        } else if (pathLenConstrainedNode != null) {
                            pathLenConstrainedNode.setFlags(pathLenConstrainedNode.getFlags() | 1024);
                        }
                    }
                    // For example, a budget of 3 and a constraint of 1 lower the budget to 1 and
                    // remember this node.
                    if (ext != null && ext.isCA() && ext.getPathLenConstraint() < pathLenRemaining) {
                        pathLenRemaining = ext.getPathLenConstraint();
                        pathLenConstrainedNode = pathNode;
                    }
                    KeyUsageExtension keyUsageExtension = Types.findExtension(x509Certificate22.getExtensions().getValue("2.5.29.15"), KeyUsageExtension.class);
                    // A key usage extension without bit 4 gives bit 16.
                    if (keyUsageExtension != null && (keyUsageExtension.getUsage() & 4) != 4) {
                        pathNode.setFlags(pathNode.getFlags() | 16);
                    }
                    flagUnhandledPolicies(pathNode);
                    index--;
                }
                // The leaf is checked against its issuer's key after the loop, since the loop
                // stops above index 0.
                updateNodeFlags(0);
                int revocationStatus = 0;
                if (automaticWorkingPK) {
                    // Without an anchor, every node is marked with 64 and 16777216 in the
                    // revocation pass.
                    revocationStatus = 1;
                }
                // 0 skips revocation checking; 1 and 2 are accepted and any other value throws
                // InvalidStateException.
                int revocationMode = getValidationParams().getVersion();
                if (revocationMode != 0) {
                    boolean chainRevocationDenied;
                    if (revocationMode == 1) {
                        chainRevocationDenied = true;
                    } else if (revocationMode == 2) {
                        chainRevocationDenied = false;
                    } else {
                        throw new InvalidStateException(StringHelper.format("Invalid revocation mode."));
                    }
                    index = certPath.size() - 1;
                    while (index >= 0) {
                        int depth = getValidationParams().getDepth();
                        boolean checkForCA;
                        // Depth 0 checks only the leaf, depth 2 checks all but the top, and any
                        // other value checks every node.
                        if (depth == 0) {
                            checkForCA = index == 0;
                        } else if (depth == 2) {
                            checkForCA = index != certPath.size() - 1;
                        } else {
                            checkForCA = true;
                        }
                        KeyUsage pathNode2 = certPath.get(index);
                        if (revocationStatus == 0) {
                            // Once a node with bit 8 is met, it and every node below it get 64 and
                            // 16777216 instead of a lookup.
                            if ((pathNode2.getFlags() & 8) != 0) {
                                revocationStatus = 1;
                            }
                        }
                        if (revocationStatus != 0) {
                            pathNode2.setFlags(pathNode2.getFlags() | 64);
                            pathNode2.setFlags(pathNode2.getFlags() | 16777216);
                        } else if (checkForCA && !automaticWorkingPK && !isSelfIssued(pathNode2.getCert())) {
                            int oldFlags = pathNode2.getFlags();
                            LockProvider issuerCert = pathNode2.getCert();
                            int tempIndex = index + 1;
                            LockProvider subjectCert = certPath.get(tempIndex).getCert();
                            int revoked = 64;
                            // self-issued certificates above may also carry the revocation list
                            while (isSelfIssued(subjectCert) && tempIndex < certPath.size() - 1) {
                                revoked = checkRevocationStatus(issuerCert, subjectCert, chainRevocationDenied);
                                if (revoked != 64) {
                                    break;
                                }
                                tempIndex++;
                                subjectCert = certPath.get(tempIndex).getCert();
                            }
                            if (revoked == 64) {
                                revoked = checkRevocationStatus(issuerCert, subjectCert, chainRevocationDenied);
                            }
                            // Keeps the bits the node already had and adds the lookup result.
                            pathNode2.setFlags(revoked | oldFlags);
                            // A revoked node makes every node below it be marked as unknown.
                            if ((pathNode2.getFlags() & 4) != 0) {
                                revocationStatus = 1;
                            }
                        }
                        index--;
                    }
                }
                KeyUsage pathNode3 = certPath.get(0);
                isSelfIssued(pathNode3.getCert());
                // The leaf's critical extensions are checked here because the loop above never
                // reached index 0.
                flagUnhandledPolicies(pathNode3);
                index = certPath.size() - 1;
                // Bits are decoded only after all flags are final, from the top down.
                while (index >= 0) {
                    certPath.get(index).decodeBits();
                    index--;
                }
            }
        } catch (CertificateParseException ex) {
            throw new OutOfRangeException("certificate", ex);
        }
        // Collects each status bit only once across the path, in path order. For example, a leaf
        // with {8, 64} and a next node with {64} yield 8, 64.
        ObjectList objectList = new ObjectList();
        Iterator it2 = certPath.iterator();
        int possibility = 0;
        while (it2.hasNext()) {
            for (KeyUsageFlag x : ((KeyUsage) it2.next()).getBits()) {
                if ((x.getBit() & possibility) != x.getBit()) {
                    objectList.addItem(Types.toKey(x));
                    possibility |= x.getBit();
                }
            }
        }
        if (flags != 0) {
            // The chain-building outcome, 65536 or 128, goes first.
            objectList.insertItem(0, Types.toKey(new KeyUsageFlag(flags)));
        }
        this.resultPolicies = Types.castTo(objectList.toArrayOf(Types.typeOf(KeyUsageFlag.class)), KeyUsageFlag[].class);
        // 4095 sets all twelve low bits of the mask, and the check short-circuits so that even
        // bits the switch would reject are accepted.
        if (this.resultPolicies.length == 0 || getValidationParams().getCount() == 4095) {
            return true;
        }
        // every reported status must be allowed by the verification flags
        boolean success = true;
        for (KeyUsageFlag x2 : this.resultPolicies) {
            int bit = x2.getBit();
            // Each status bit needs its own mask bit; 262144 is always allowed. Bits not listed,
            // such as 4, 8, 16, 64 or 128, fail. For example, {1024} passes with mask 8 and fails
            // with mask 0.
            switch (bit) {
                case 1:
                    success &= (getValidationParams().getCount() & 1) != 0;
                    break;
                case 2:
                    success &= (getValidationParams().getCount() & 4) != 0;
                    break;
                case 32:
                case 65536:
                    success &= (getValidationParams().getCount() & 16) != 0;
                    break;
                case 256:
                    success &= (getValidationParams().getCount() & 32) != 0;
                    break;
                case 512:
                case 33554432:
                    success &= (getValidationParams().getCount() & 128) != 0;
                    break;
                case 1024:
                    success &= (getValidationParams().getCount() & 8) != 0;
                    break;
                case 2048:
                case 4096:
                case 16384:
                case 32768:
                    success &= (getValidationParams().getCount() & 64) != 0;
                    break;
                case 131072:
                    success &= (getValidationParams().getCount() & 2) != 0;
                    break;
                case 262144:
                    break;
                case 524288:
                    success &= (getValidationParams().getCount() & 32) != 0;
                    break;
                default:
                    success = false;
                    break;
            }
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disposes the four builders so that their getters rebuild them, and clears the caches and
     * working state used by validatePath.
     */
    public void reset() {
        if (this.resultPolicies != null && this.resultPolicies.length != 0) {
            this.resultPolicies = null;
        }
        if (this.certPath.size() > 0) {
            this.certPath.clear();
        }
        if (this.policyBuilder != null) {
            this.policyBuilder.dispose();
            this.policyBuilder = null;
        }
        if (this.nameConstraintsBuilder != null) {
            this.nameConstraintsBuilder.dispose();
            this.nameConstraintsBuilder = null;
        }
        if (this.rootPolicyBuilder != null) {
            this.rootPolicyBuilder.dispose();
            this.rootPolicyBuilder = null;
        }
        if (this.keyUsageBuilder != null) {
            this.keyUsageBuilder.dispose();
            this.keyUsageBuilder = null;
        }
        this.initialPolicySet = null;
        this.nameConstraintsList = null;
        this.cachedPolicies = null;
        this.pathLenConstrainedNode = null;
        this.workingPublicKey = null;
    }
}
