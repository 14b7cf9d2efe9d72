package crypto.cipher.suite;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.collections2.ResizableList;
import java.util.Iterator;
import psd.error.NotSupportedException;

public final class CipherSuiteList extends ResizableList<Color2>
{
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

    public final int findName(String name)
    {
        int index = 0;
        for (Iterator<Color2> iter = this.iterator(); iter.hasNext(); index++)
        {
            Color2 suite = iter.next();
            if (StringUtils2.indexOf(name, suite.getName()) == 0)
                return index;
        }
        return -1;
    }

    public final int findCode(short suiteValue)
    {
        int index = 0;
        for (Iterator<Color2> iter = this.iterator(); iter.hasNext(); index++)
        {
            Color2 suite = iter.next();
            if (suite.getVersion() == suiteValue)
                return index;
        }
        return -1;
    }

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

    public final Color2 findByName(String name)
    {
        int index = this.findName(name);
        return (index == -1) ? null : (Color2)get5(index);
    }

    public final Color2 findByCode(short code)
    {
        int index = this.findCode(code);
        return (index == -1) ? null : (Color2)get5(index);
    }

    public final List2<String> names()
    {
        ResizableList<String> keys = new ResizableList<String>(size());
        Iterator<Color2> iter = iterator();
        while (iter.hasNext())
        {
            Color2 entry = iter.next();
            keys.add5(entry.getName());
        }
        return keys;
    }
}
