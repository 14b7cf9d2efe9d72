/*
 * Ordered list of cipher suites bound to one security protocol type, fixed when the list is built.
 * The protocol decides which concrete suite class addSuite creates. Lookups walk the list in
 * insertion order and return the first match, by name or by code, either as a position or as the
 * suite itself.
 */
package crypto.cipher.suite;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.collections2.ResizableList;
import java.util.Iterator;
import psd.error.NotSupportedException;

public final class CipherSuiteList extends ResizableList<CipherSuite>
{
    /**
     * Always 48, 192 or -1073741824, because the constructor rejects anything else.
     */
    private int protocol;

    public CipherSuiteList(int securityProtocolType)
    {
        switch (securityProtocolType)
        {
            case -1073741824:
            case 48:
            case 192:
                this.protocol = securityProtocolType;
                break;
            default:
                throw new NotSupportedException("Unsupported security protocol type.");
        }
    }

    /**
     * Returns the index of the first suite for which StringUtils2.indexOf(name, suite name) gives
     * 0, or -1 when none does or the list is empty.
     */
    public final int findName(String name)
    {
        int index = 0;
        for (Iterator<CipherSuite> iter = this.iterator(); iter.hasNext(); index++)
        {
            CipherSuite suite = iter.next();
            if (StringUtils2.indexOf(name, suite.getName()) == 0)
                return index;
        }
        return -1;
    }

    /**
     * Compares the code with each suite's getVersion value; with duplicate codes the earliest
     * added wins.
     */
    public final int findCode(short suiteValue)
    {
        int index = 0;
        for (Iterator<CipherSuite> iter = this.iterator(); iter.hasNext(); index++)
        {
            CipherSuite suite = iter.next();
            if (suite.getVersion() == suiteValue)
                return index;
        }
        return -1;
    }

    /**
     * TLS protocols create a PropertyBase and 48 creates an SslCipherSuite; the constructor's
     * check means one branch always runs. securityProtocolType is stored in the suite and is not
     * compared with the list's protocol.
     */
    public final void addSuite(
            short version,
            String name,
            int cipherAlgorithmType,
            int hashAlgorithmType,
            int securityProtocolType,
            boolean isExportable,
            boolean isBlock,
            byte keyMaterialSize,
            byte expandedKeyMaterialSize,
            short effectiveKeyBitLength,
            byte ivMaterialSize,
            byte blockSize)
    {
        switch (this.protocol)
        {
            case -1073741824:
            case 192:    // TLS suites.
                this.add5(new PropertyBase(
                    version, name,
                    cipherAlgorithmType, hashAlgorithmType, securityProtocolType,
                    isExportable, isBlock, keyMaterialSize, expandedKeyMaterialSize,
                    effectiveKeyBitLength, ivMaterialSize, blockSize));
                break;
            case 48:    // SSL suites.
                this.add5(new SslCipherSuite(
                    version, name,
                    cipherAlgorithmType, hashAlgorithmType, securityProtocolType,
                    isExportable, isBlock, keyMaterialSize, expandedKeyMaterialSize,
                    effectiveKeyBitLength, ivMaterialSize, blockSize));
                break;
        }
    }

    /**
     * Returns null rather than throwing when no suite matches.
     */
    public final CipherSuite findByName(String name)
    {
        int index = this.findName(name);
        return (index == -1) ? null : (CipherSuite)get5(index);
    }

    public final CipherSuite findByCode(short code)
    {
        int index = this.findCode(code);
        return (index == -1) ? null : (CipherSuite)get5(index);
    }

    /**
     * Collects suite names in iteration order into a new list sized to the current count.
     */
    public final List2<String> names()
    {
        ResizableList<String> keys = new ResizableList<String>(size());
        Iterator<CipherSuite> iter = iterator();
        while (iter.hasNext())
        {
            CipherSuite entry = iter.next();
            keys.add5(entry.getName());
        }
        return keys;
    }
}
