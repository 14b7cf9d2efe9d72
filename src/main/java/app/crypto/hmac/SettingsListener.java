/*
 * Forwards each element given to execute to the static SessionManager.dispatchElement, passing the
 * owner captured at construction.
 */
package app.crypto.hmac;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class SettingsListener extends Node2
{
    private SessionManager owner;

    SettingsListener(SessionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute(ElementHandle value)
    {
        SessionManager.dispatchElement(this.owner, value);
    }
}
