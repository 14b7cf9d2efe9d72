/*
 * Supplies Codec instances in two ways. createDefault builds a new PassThroughStrategy on each
 * call. getShared returns ProtocolRegistry.getProxy(), which is what the FtpSession constructor
 * uses.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

@Deprecated
public class LegacyFactory
{
    /** 
     Creates a strategy that passes every URI through.
*/
    public static Codec createDefault()
    {
        return new PassThroughStrategy();
    }

    /** 
     Gets the shared strategy.
*/
    public static Codec getShared()
    {
        return ProtocolRegistry.getProxy();
    }

    /** 
     Strategy that accepts every URI and passes it through unchanged.
*/
    static final class PassThroughStrategy implements Codec
    {
        /**
         * Never assigned in this class, so createState returns null.
         */
        private AuthSchemeFactory options = null;

        /** 
     Gets the state associated with this instance.
*/
        @Override
        public final AuthSchemeFactory createState()
        {
            return this.options;
        }

        /** 
     Accepts every URI.
*/
        @Override
        public final boolean accepts(RequestInfo uri)
        {
            // Accepting everything means transform always receives the URI and hands it back as
            // is.
            return true;
        }

        /** 
     Returns the URI unchanged.
*/
        @Override
        public final RequestInfo transform(RequestInfo input)
        {
            return input;
        }
    }
}
