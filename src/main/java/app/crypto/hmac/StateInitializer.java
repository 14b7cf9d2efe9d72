/*
 * A SuiteFilter list that, when constructed, installs a new DigestChain wrapping itself as the
 * given manager's chain.
 */
package app.crypto.hmac;

import app.collect.ItemList;

final class StateInitializer extends ItemList<SuiteFilter>
{
    private SessionManager owner;

    StateInitializer(SessionManager manager)
    {
        owner = manager;
        owner.chain = new DigestChain(this);
    }
}
