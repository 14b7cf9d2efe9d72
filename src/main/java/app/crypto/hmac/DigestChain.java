/*
 * Combines the filters of a list into one SuiteFilter by calling each in turn
 * with the same candidate and CA indexes.
 */
package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.collect.ItemList;
import app.collect.Types;

final class DigestChain extends SuiteFilter
{
    private ItemList<SuiteFilter> chain;

    DigestChain(ItemList<SuiteFilter> chain)
    {
        this.chain = chain;
    }

    @Override
    public final boolean accepts(CertificateWrapper candidate, int[] trustedCaIndexes)
    {
        Class<Boolean> type = boolean.class;
        // Starts from false, the default boolean, so an empty filter list rejects the candidate.
        boolean result = Types.convert(Types.defaultValue(type), type).booleanValue();

        // the last filter decides the result
        for (SuiteFilter filter : chain.items)
        {
            // Every filter runs even after one rejects, and each earlier result is discarded.
            result = filter.accepts(candidate, trustedCaIndexes);
        }

        return result;
    }
}
