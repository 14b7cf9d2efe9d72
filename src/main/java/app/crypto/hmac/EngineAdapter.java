/*
 * Forwards each execute callback to SessionManager.dispatch, together with the owning manager
 * captured at construction.
 */
package app.crypto.hmac;

final class EngineAdapter extends app.arrays.Node2 {
    private SessionManager owner;

    EngineAdapter(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(app.arrays.ElementHandle arg) {
        SessionManager.dispatch(this.owner, arg);
    }
}
