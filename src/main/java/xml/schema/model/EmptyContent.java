/*
 * Match iterator that never matches or advances and returns itself from selectByName, so any chain
 * over it stays empty.
 */
package xml.schema.model;

final class EmptyContent extends MatchIterator {

    EmptyContent(MatcherFactory schema) {
        super(null);
    }

    @Override
    public final boolean matches() {
        return false;
    }

    @Override
    final boolean advance() {
        return false;
    }


    @Override
    public final MatchIterator selectByName(String namespaceName, String name) {
        return this;
    }
}
