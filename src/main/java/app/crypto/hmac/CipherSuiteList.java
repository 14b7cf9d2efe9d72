/*
 * Keeps an ordered list of cipher suite entries for one protocol type fixed at construction.
 * addSuite builds an entry class chosen by that type and appends it. Lookups scan the list
 * linearly by numeric code or by name and return the first match, or null or -1 when nothing
 * matches.
 */
package app.crypto.hmac;

import app.arrays.StringHelper;
import app.arrays.UnsupportedMethodException;
import app.collections.generic.GrowableList;
import java.util.List;

public final class CipherSuiteList extends GrowableList<BaseAeadEngine>
{
    private int protocolType;

    /**
     * Only 0x30, 0xc0 and 0xc0000000 are accepted; any other value throws before protocolType is
     * set, so addSuite never sees an unlisted type.
     */
    public CipherSuiteList(int protocolOptions)
    {
        switch (protocolOptions)
        {
            case 0x30:
            {
                break;
            }
            case 0xc0:
            {
                break;
            }
            case 0xc0000000:
            {
                break;
            }
            default:
            {
                throw new UnsupportedMethodException("Unsupported security protocol type.");
            }
        }
        protocolType = protocolOptions;
    }

    public final void addSuite(short code, String name, int keySize, int inSize,
                               int outSize, boolean suiteB128, boolean suiteB192, byte keyExchangeType,
                               byte cipherType, short flag, byte variant, byte extraVariant)
    {
        // 0x30 builds an HmacDrbg (the SSL 3.0 suite), and both other types build a
        // RecordCipherState with the same arguments. Duplicate codes are not checked, so findByCode never reaches a later
        // entry whose code an earlier one already has.
        switch (protocolType)
        {
            case 0x30:
                add3(new HmacDrbg(code, name, keySize, inSize, outSize, suiteB128,
                        suiteB192, keyExchangeType, cipherType, flag, variant, extraVariant));
                break;
            case 0xc0:
                add3(new RecordCipherState(code, name, keySize, inSize, outSize, suiteB128,
                        suiteB192, keyExchangeType, cipherType, flag, variant, extraVariant));
                break;
            case 0xc0000000:
                add3(new RecordCipherState(code, name, keySize, inSize, outSize, suiteB128,
                        suiteB192, keyExchangeType, cipherType, flag, variant, extraVariant));
                break;
        }
    }

    /**
     * Returns null rather than throwing when indexOfCode finds no match.
     */
    public final BaseAeadEngine findByCode(short code)
    {
        int index = indexOfCode(code);
        return (index == -1) ? null : getAt(index);
    }

    public final BaseAeadEngine findByName(String name)
    {
        int index = indexOfName(name);
        return (index == -1) ? null : getAt(index);
    }

    /**
     * The argument is compared against each entry's getVersion; for entries with versions 5, 7, 7,
     * searching for 7 returns index 1.
     */
    public final int indexOfCode(short version)
    {
        int index = 0;
        for (BaseAeadEngine entry : this)
        {
            if (entry.getVersion() == version) return index;
            index++;
        }
        return -1;
    }

    public final int indexOfName(String label)
    {
        int index = 0;
        for (BaseAeadEngine item : this)
        {
            // Ordinal comparison makes the match exact and case-sensitive.
            if (StringHelper.compareOrdinal(label, item.getLabel()) == 0)
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    public final List<String> getNames()
    {
        // Sized to the current count; names come out in list order, duplicates included.
        GrowableList<String> names = new GrowableList<String>(size());
        for (BaseAeadEngine item : this)
        {
            names.add3(item.getLabel());
        }
        return names;
    }
}
