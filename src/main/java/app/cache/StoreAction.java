/*
 * A hook bound to one cache and one key: apply passes that cache's hook, the key and a copy of the
 * state to MemberCache.invokeHooks.
 */
package app.cache;

final class StoreAction extends MemberCache.Hook
{
  private MemberCache store;
  private Object key;
  StoreAction (FixupGraph graph, MemberCache store, Object key)
  {
    this.store = store;
    this.key = key;
  }
  @Override
  public final void resolveAll (StateHolder state)
  {
    MemberCache store = this.store;
    Object key = this.key;
    state = state.copy();
    MemberCache.invokeHooks(store.constructors, key, state.copy());
  }
}
