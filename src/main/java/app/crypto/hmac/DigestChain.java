/*
 * Combines the filters of a ParameterAnnotationFilter into one SuiteFilter by calling each in turn
 * with the same candidate and CA indexes.
 */
package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.collect.Types;

final class DigestChain extends SuiteFilter
{
    private ParameterAnnotationFilter chain;

    DigestChain(ParameterAnnotationFilter chain)
    {
        this.chain = chain;
    }

    @Override
    public final boolean accept(CertificateWrapper candidate, int[] trustedCaIndexes)
    {
        Class<Boolean> type = boolean.class;
        // Starts from false, the default boolean, so an empty filter list rejects the candidate.
        boolean result = Types.convert(Types.defaultValue(type), type).booleanValue();

        // the last filter decides the result
        for (SuiteFilter filter : chain.filters)
        {
            // Every filter runs even after one rejects, and each earlier result is discarded.
            result = filter.accept(candidate, trustedCaIndexes);
        }

        return result;
    }
}
