/*
 * Matches a sequence of items, each turned into a sub-matcher by the factory, and checks the
 * inherited position against the path's minOccurs and maxOccurs. selectByName finds the item that
 * accepts the next element and stores its index and matcher. matches and advance then check or
 * close the remaining items from that point. The exhausted flag records that advance has already
 * closed every item.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

/**
 * Matches the items of a path definition one after another.
 */
final class ChildAxisIterator extends MatchIterator {

    private PrimitiveArraySwapper path;
    private MatchIterator currentIterator;
    private boolean exhausted;
    /**
     * Stays -1 until selectByName first succeeds, and every method reads a negative value as item
     * 0.
     */
    private int index;

    /**
     * Creates a new iterator.
     * @param path The path definition to use.
     * @param context The factory that creates the matchers for the items.
     */
    public ChildAxisIterator(PrimitiveArraySwapper path, MatcherFactory context) {
        super(context);
        this.path = path;
        this.index = -1;
    }

    @Override
    public final boolean matches() {
        // With minOccurs 3 and position 1, 3 > 2, so even one more repetition cannot reach the
        // minimum and matching fails.
        if (DotNetDecimal.greaterThan(this.path.getMinOccurs(),
                DotNetDecimal.fromInt32Exact(this.getPosition() + 1))) {
            return false;
        }
        if (this.path.getItems().size() == 0) {
            return true;
        }

        // With no item in progress and the minimum already reached, the sequence can stop here.
        if ((this.currentIterator == null) && DotNetDecimal.lessThanOrEqual(
                this.path.getMinOccurs(), DotNetDecimal.fromInt32Exact(this.getPosition()))) {
            return true;
        }
        int i = this.index;
        i = (i < 0) ? 0 : i;

        MatchIterator iter = this.currentIterator;
        if (iter == null) {
        	XmlNode n = this.path.getItems().get(i);
            iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
        }

        // Every item from the current one onward must either match or be closable by advance, and
        // a single failure fails the whole match.
        while (iter != null) {
            if (!iter.matches()) {
                if (!iter.advance()) {
                    return false;
                }
            }
            i++;

            if (this.path.getItems().size() > i) {
            	XmlNode n = this.path.getItems().get(i);
                iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
            }
            else {
                iter = null;
            }
        }

        // Nothing was selected yet, so this pass counts as one repetition.
        if (this.index < 0) {
            this.setPosition(this.currentPosition() + 1);
        }
        // With minOccurs 1 and maxOccurs 2, position 2 gives true while position 3 gives false.
        return DotNetDecimal.lessThanOrEqual(this.path.getMinOccurs(),
                DotNetDecimal.fromInt32Exact(this.getPosition())) &&
               DotNetDecimal.greaterThanOrEqual(this.path.getMaxOccurs(),
                DotNetDecimal.fromInt32Exact(this.getPosition()));
    }

    @Override
    final boolean advance() {
        if (DotNetDecimal.greaterThan(this.path.getMinOccurs(),
            DotNetDecimal.fromInt32Exact(this.getPosition() + 1))) {
                return false;
        }
        // An optional sequence with no item in progress can be closed without touching its items.
        if (DotNetDecimal.equalsDecimal(this.path.getMinOccurs(),
            DotNetDecimal.fromInt32Exact(0)) && (this.currentIterator == null)) {
            return true;
        }
        // A second call succeeds at once, because the flag set at the end stays set until
        // selectByName clears it.
        if (this.exhausted) {
            return true;
        }
        if (this.path.getItems().size() == 0) {
            return true;
        }

        int idx = this.index;
        idx = (idx < 0) ? 0 : idx;

        MatchIterator iter = this.currentIterator;
        if (iter == null) {
        	XmlNode n = this.path.getItems().get(idx);
            iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
        }

        while (iter != null) {
            if (!iter.advance()) {
                return false;
            }
            idx++;

            if (this.path.getItems().size() > idx) {
            	XmlNode n = this.path.getItems().get(idx);
                iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
            }
            else {
                iter = null;
            }
        }

        this.exhausted = true;
        return true;
    }

    @Override
    public final MatchIterator selectByName(String nsUri, String name) {
        if (this.path.getItems().size() == 0) {
            return MatchIterator.EMPTY;
        }

        int ind = this.index;
        ind = (ind < 0) ? 0 : ind;

        boolean first = false;
        MatchIterator iter = this.currentIterator;
        MatchIterator newIter;
        while (true) {
            if (iter == null) {
            	XmlNode n = this.path.getItems().get(ind);
                iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
                first = true;
            }

            // the last item cannot match once the maximum count has been reached
            if ((iter instanceof ConstantTrueFilter) &&
                (this.path.getItems().size() == ind + 1 &&
                 DotNetDecimal.equalsDecimal(DotNetDecimal.fromInt32Exact(this.getPosition()),
                 this.path.getMaxOccurs()))) {
                return MatchIterator.EMPTY;
            }

            newIter = iter.selectByName(nsUri, name);
            if (newIter != MatchIterator.EMPTY) {
                break;
            }

            // An item that neither accepts the name nor can be closed blocks every later item, so
            // the search ends here.
            if (!iter.advance()) {
                this.exhausted = false;
                return MatchIterator.EMPTY;
            }

            ind++;
            // If a fresh matcher was created while an earlier selection exists, moving past the
            // stored index gives up instead of looping again.
            if (ind > this.index) {
                if (first && this.index >= 0) {
                    return MatchIterator.EMPTY;
                }
            }

            if (this.path.getItems().size() > ind) {
            	XmlNode n = this.path.getItems().get(ind);
                iter = this.context.createMatcher((n instanceof Particle) ? (Particle)n : null);
            }
            else if (this.index < 0) {
                    return MatchIterator.EMPTY;
            }
			else {
                ind = 0;
                iter = null;
            }
        }
        this.index = ind;
        this.currentIterator = newIter;
        // Position grows only when the accepting matcher was created in this call; exceeding
        // maxOccurs then returns the empty matcher after index and currentIterator have already
        // been stored.
        if (first) {
            this.setPosition(this.currentPosition() + 1);
            if (DotNetDecimal.greaterThan(DotNetDecimal.fromInt32Exact(
                this.getPosition()),
                this.path.getMaxOccurs())) {
                return MatchIterator.EMPTY;
            }
        }
        return this;
    }

}
