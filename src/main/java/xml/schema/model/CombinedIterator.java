/*
 * Matches one particle and then goes on with the matcher of the group it stands in: names go to
 * first until first can take no more (the empty content matcher), then rest takes over. The
 * content is valid only when both parts can be closed.
 */
package xml.schema.model;

final class CombinedIterator extends MatchIterator {

    private MatchIterator first;

    private final MatchIterator rest;

    CombinedIterator(MatcherFactory context, MatchIterator first, MatchIterator rest) {
        super(context);
        this.first = first;
        this.rest = rest;
    }

    @Override
    public final boolean matches() {
        if (first.matches()) {
            return rest.advance();
        }
        if (first.advance()) {
            return rest.matches();
        }
        return false;
    }

    @Override
    final boolean advance() {
        return first.advance() && rest.advance();
    }

    /**
     * A name first accepts replaces first; when first cannot take it, it goes to rest only if first
     * can be closed.
     */
    @Override
    public final MatchIterator selectByName(String nsUri, String name) {
        MatchIterator next = first.selectByName(nsUri, name);
        if (next != EMPTY) {
            first = next;
            return next instanceof ConstantTrueFilter ? rest : this;
        }
        if (!first.advance()) {
            return EMPTY;
        }
        return rest.selectByName(nsUri, name);
    }
}
