/*
 * Matches a trail of recently read names against the rules of a particle's content table. The
 * constructor prepares the particle, and also the group for a GroupParticle, then starts at
 * position 0. findMatch then looks for the first rule whose steps fit the names read since that
 * position.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.StringHelper;

final class ContentMatcher {

    public ContentMatcher parent;
    private boolean enabled = true;
    private ContentParticle particle;
    public StateSet forwardSet;
    public StateSet backwardSet;
    private ContentTable content; 
    public int position;

    public ContentMatcher(ContentParticle particle) {

        this.forwardSet = new StateSet();
        this.backwardSet = new StateSet();

        this.particle = particle;
        this.content =  particle.getContentTable();

        particle.prepare();

        GroupParticle group = particle instanceof GroupParticle ? (GroupParticle) particle : null;
        if (group != null) {
            group.prepareGroup();
        }

        position = 0;
    }

    public final ContentTable getContent() {
        return content;
    }

    /**
     * names holds the read names with the newest last, and pos minus position is how many a rule
     * must cover. The first rule that fits that count and matches the newest names is returned,
     * otherwise null.
     */
    public final ContentRule findMatch(ObjectList names, int pos)
    {
        for (int i = 0; i < content.getRules().length; i++)
        {
            ContentRule item = content.getRules()[i];

            // With nothing read since position, only a rule with no steps can match.
            if (pos == position)
            {
                if (item.steps.length == 0)
                {
                    return item;
                }
                continue;
            }

            // Rules needing more steps than can fit in pos minus position plus one are skipped
            // early.
            if (pos - position < item.steps.length - 1)
            {
                continue;
            }

            int num = item.steps.length;

            // a trailing optional step need not be present
            if (item.steps[num - 1].optional)
            {
                num--;
            }

            // An open rule needs at least num names since position, a closed one exactly num. For
            // example, closed steps [a, b?] at position 0 give num 1 and match only at pos 1.
            if ((item.open && pos < position + num) || (!item.open && pos != position + num))
            {
                continue;
            }

            // compare the steps backwards against the most recent names
            int num2 = 0;
            // Step num-1 is compared with the newest name, step num-2 with the one before it, and
            // so on. num ends below zero only when every step matched.
            for (num = num - 1; num >= 0; num--)
            {
                RuleStep step = item.steps[num];

                if (!step.matchesAny)
                {
                    BitReader2 quarks = (BitReader2)names.get(names.size() - num2 - 1);

                    // A step matches through its alternate local name, or through its namespace
                    // and local name together. A mismatch ends the loop only while enabled is
                    // true.
                    if ((step.alternateName == null || !StringHelper.equalsNullSafe(quarks.getName(), step.alternateName)) && (!StringHelper.equalsNullSafe(step.namespace, quarks.getNamespace()) || !StringHelper.equalsNullSafe(step.localName, quarks.getName())) && enabled)
                    {
                        break;
                    }
                }
                num2++;
            }

            if (num < 0)
            {
                return item;
            }
        }

        return null;
    }

    public final ContentParticle getParticle()
    {
        return particle;
    }
}
