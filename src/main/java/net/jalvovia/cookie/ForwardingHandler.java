/*
 * Adapts the AddressMatcher interface to DecodeEntry.processHandle, passing the captured outer
 * entry along with each context.
 */
package net.jalvovia.cookie;

/** 
 Forwards the match on to the outer instance.
*/
final class ForwardingHandler extends AddressMatcher
{
    private DecodeEntry outer;

    ForwardingHandler(DecodeEntry outer)
    {
        super();
        this.outer = outer;
    }

    /** 
     Forwards the request on to the outer instance.
*/
    @Override
    public final boolean invoke(CallHandle context)
    {
        return DecodeEntry.processHandle(outer, context);
    }
}
