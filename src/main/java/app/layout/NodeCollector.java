/*
 * Filters nodes during an element-visitor traversal, keeping those that match a template element
 * fixed at construction. Each visitPartNN callback compares the template with the kind of the
 * visited node. On a match it appends the node to the list that BaseCollector exposes through
 * getCollected. Most callbacks accept a template of the same part type, and some also accept a
 * broader template type such as PartFamily, PartTriple, PartPair or Part70, or any template for
 * which Element.matchesAll is true. The collector holds no other state, so matches keep piling up
 * across every node visited until the caller reads the list.
 */
package app.layout;

import app.arrays.ObjectHelper;
import app.collect.Types;

// Collects every visited part that matches the kind of the template element.
public final class NodeCollector extends BaseCollector implements ElementVisitor {
    /**
     * Set once and never reassigned. Every callback tests this template rather than the visited
     * node, except visitPart19, which also reads the node's key.
     */
    private Element node;

    public NodeCollector(Element n) {
        this.node = n;
    }

    @Override
    public final void visitPart01(Element.Part01 node) {
        // instanceof means a template whose class is a subtype of Part01 matches too. A null
        // template fails every instanceof test, so it collects nothing here or in any other
        // instanceof-only callback.
        if (this.node instanceof Element.Part01) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart02(Element.Part02 node) {
        // A template accepted by Element.matchesAll collects this kind whatever its own type. This
        // wildcard appears only in the Part02, Part07, Part16 and Part34 callbacks, so such a
        // template collects those four kinds plus its own.
        if (this.node instanceof Element.Part02 || Element.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart03(Element.Part03 node) {
        if (this.node instanceof Element.Part03) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart04(Element.Part04 node) {
        // Only the template's type is inspected, so two Part04 templates with different field
        // values collect exactly the same nodes.
        if (this.node instanceof Element.Part04) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart05(Element.Part05 node) {
        if (this.node instanceof Element.Part05) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart06(Element.Part06 node) {
        if (this.node instanceof Element.Part06) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart07(Element.Part07 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof Element.Part07 || Element.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart08(Element.Part08 node) {
        if (this.node instanceof Element.Part08) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart09(Element.Part09 node) {
        if (this.node instanceof Element.Part09) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart10(Element.Part10 node) {
        if (this.node instanceof Element.Part10) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart11(Element.Part11 node) {
        if (this.node instanceof Element.Part11) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart12(Element.Part12 node) {
        // A PartTriple template collects Part12, Part35 and Part52 nodes, and each of those
        // callbacks also accepts its own exact kind.
        if (this.node instanceof Element.PartTriple || this.node instanceof Element.Part12) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart13(Element.Part13 node) {
        if (this.node instanceof Element.Part13) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart14(Element.Part14 node) {
        if (this.node instanceof Element.Part14) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart15(Element.Part15 node) {
        if (this.node instanceof Element.Part15) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart16(Element.Part16 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof Element.Part16 || Element.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart17(Element.Part17 node) {
        if (this.node instanceof Element.Part17) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart18(Element.Part18 node) {
        // A PartFamily template collects Part18, Part22, Part44, Part48, Part55, Part60 and Part69
        // nodes. So the same PartFamily template gathers several different kinds into one list, in
        // the order they are visited.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part18) {
            getCollected().add(node);
        }
    }

    // A template without a key accepts every part of this kind; otherwise the keys must match.
    @Override
    public final void visitPart19(Element.Part19 node) {
        // Example: a template with key null collects every Part19 node. A template with key "a"
        // collects a node keyed "a" but not one keyed "b" or null, since equals on "a" with null
        // is false. The casts run only after the instanceof check has passed, so they cannot yield
        // null here.
        if (this.node instanceof Element.Part19
                && (Types.castOrNull(this.node, Element.Part19.class).getKey() == null
                || Types.castOrNull(this.node, Element.Part19.class).getKey().equals(node.getKey()))) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart20(Element.Part20 node) {
        if (this.node instanceof Element.Part20) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart21(Element.Part21 node) {
        if (this.node instanceof Element.Part21) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart22(Element.Part22 node) {
        // Part of the PartFamily group.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part22) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart23(Element.Part23 node) {
        if (this.node instanceof Element.Part23) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart24(Element.Part24 node) {
        if (this.node instanceof Element.Part24) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart25(Element.Part25 node) {
        if (this.node instanceof Element.Part25) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart26(Element.Part26 node) {
        if (this.node instanceof Element.Part26) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart27(Element.Part27 node) {
        if (this.node instanceof Element.Part27) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart28(Element.Part28 node) {
        if (this.node instanceof Element.Part28) {
            getCollected().add(node);
        }
    }

    // Exact type match, subclasses are not accepted.
    @Override
    public final void visitPart29(Element.Part29 node) {
        // A PartPair template collects both Part29 and Part30 nodes. Because typeOf results are
        // compared by identity, a template of a subclass of PartPair or Part29 collects nothing
        // here, unlike the instanceof callbacks.
        if (ObjectHelper.typeOf(this.node) == Types.forClass(Element.PartPair.class)
                || ObjectHelper.typeOf(this.node) == Types.forClass(Element.Part29.class)) {
            getCollected().add(node);
        }
    }

    // Exact type match, subclasses are not accepted.
    @Override
    public final void visitPart30(Element.Part30 node) {
        // Same exact-type rule as visitPart29. The PartPair branch makes one template gather both
        // kinds.
        if (ObjectHelper.typeOf(this.node) == Types.forClass(Element.PartPair.class)
                || ObjectHelper.typeOf(this.node) == Types.forClass(Element.Part30.class)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart31(Element.Part31 node) {
        if (this.node instanceof Element.Part31) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart32(Element.Part32 node) {
        if (this.node instanceof Element.Part32) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart33(Element.Part33 node) {
        if (this.node instanceof Element.Part33) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart34(Element.Part34 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof Element.Part34 || Element.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart35(Element.Part35 node) {
        // Part of the PartTriple group.
        if (this.node instanceof Element.PartTriple || this.node instanceof Element.Part35) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart36(Element.Part36 node) {
        if (this.node instanceof Element.Part36) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart37(Element.Part37 node) {
        if (this.node instanceof Element.Part37) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart38(Element.Part38 node) {
        if (this.node instanceof Element.Part38) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart39(Element.Part39 node) {
        // A Part70 template also collects Part39 nodes. The reverse does not hold: visitPart70
        // accepts only a Part70 template, so a Part39 template collects Part39 nodes alone.
        if (this.node instanceof Element.Part70 || this.node instanceof Element.Part39) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart40(Element.Part40 node) {
        if (this.node instanceof Element.Part40) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart41(Element.Part41 node) {
        if (this.node instanceof Element.Part41) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart42(Element.Part42 node) {
        if (this.node instanceof Element.Part42) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart43(Element.Part43 node) {
        if (this.node instanceof Element.Part43) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart44(Element.Part44 node) {
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part13) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart45(Element.Part45 node) {
        if (this.node instanceof Element.Part45) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart46(Element.Part46 node) {
        if (this.node instanceof Element.Part46) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart47(Element.Part47 node) {
        if (this.node instanceof Element.Part47) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart48(Element.Part48 node) {
        // Part of the PartFamily group.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part48) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart49(Element.Part49 node) {
        if (this.node instanceof Element.Part49) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart50(Element.Part50 node) {
        if (this.node instanceof Element.Part50) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart51(Element.Part51 node) {
        if (this.node instanceof Element.Part51) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart52(Element.Part52 node) {
        // Part of the PartTriple group, which it shares with Part12 and Part35.
        if (this.node instanceof Element.PartTriple || this.node instanceof Element.Part52) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart53(Element.Part53 node) {
        if (this.node instanceof Element.Part53) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart54(Element.Part54 node) {
        if (this.node instanceof Element.Part54) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart55(Element.Part55 node) {
        // Part of the PartFamily group.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part55) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart56(Element.Part56 node) {
        if (this.node instanceof Element.Part56) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart57(Element.Part57 node) {
        if (this.node instanceof Element.Part57) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart58(Element.Part58 node) {
        if (this.node instanceof Element.Part58) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart59(Element.Part59 node) {
        if (this.node instanceof Element.Part59) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart60(Element.Part60 node) {
        // Part of the PartFamily group.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part60) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart61(Element.Part61 node) {
        if (this.node instanceof Element.Part61) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart62(Element.Part62 node) {
        if (this.node instanceof Element.Part62) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart63(Element.Part63 node) {
        if (this.node instanceof Element.Part63) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart64(Element.Part64 node) {
        if (this.node instanceof Element.Part64) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart65(Element.Part65 node) {
        if (this.node instanceof Element.Part65) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart66(Element.Part66 node) {
        if (this.node instanceof Element.Part66) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart67(Element.Part67 node) {
        if (this.node instanceof Element.Part67) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart68(Element.Part68 node) {
        if (this.node instanceof Element.Part68) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart69(Element.Part69 node) {
        // Part of the PartFamily group, the last of its seven member kinds.
        if (this.node instanceof Element.PartFamily || this.node instanceof Element.Part69) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart70(Element.Part70 node) {
        // Only a Part70 template matches here, although visitPart39 also treats Part70 as its own
        // template.
        if (this.node instanceof Element.Part70) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart71(Element.Part71 node) {
        if (this.node instanceof Element.Part71) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart72(Element.Part72 node) {
        if (this.node instanceof Element.Part72) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart73(Element.Part73 node) {
        if (this.node instanceof Element.Part73) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart74(Element.Part74 node) {
        // Nodes are appended in visit order, and no callback checks whether a node is already in
        // the list before calling add.
        if (this.node instanceof Element.Part74) {
            getCollected().add(node);
        }
    }
}
