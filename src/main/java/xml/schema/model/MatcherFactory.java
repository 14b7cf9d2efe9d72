/*
 * The state of matching one element's content against its content model, shared by the
 * MatchIterator steps that walk it: the element particle matched last (current), and
 * createMatcher, which gives the step that matches a particle: an element, a sequence, an all
 * group, a choice, a wildcard or the empty particle.
 */
package xml.schema.model;

class MatcherFactory {

    /** The element particle that the last start element matched. */
    XmlNodes current;

    /** How the content that the last wildcard matched is processed (1 skip, 2 lax, 3 strict). */
    int processContents = 3;

    void pushName(int value) {
        processContents = value;
    }

    MatchIterator createMatcher(Particle particle) {
        if (particle instanceof XmlNodes) {
            return new NamedChildFinder((XmlNodes) particle, this);
        }
        if (particle instanceof Disposable) {
            return new TemplateMatcher((Disposable) particle, this);
        }
        if (particle instanceof PrimitiveArraySwapper) {
            return new ChildAxisIterator((PrimitiveArraySwapper) particle, this);
        }
        if (particle instanceof Point2) {
            return new UnionStep((Point2) particle, this);
        }
        if (particle instanceof AcroFont) {
            return new NameTestStep((AcroFont) particle, this);
        }
        if (particle == Particle.EMPTY) {
            return new ConstantTrueFilter(this);
        }
        throw new app.arrays.NotImplementedException("Not implemented type of particle: " + (particle == null ? null : particle.getClass().getName()));
    }
}
