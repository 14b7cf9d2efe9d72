/*
 * Filters nodes during an element-visitor traversal, keeping those that match a template element
 * fixed at construction. Each visitPartNN callback compares the template with the kind of the
 * visited node. On a match it appends the node to the list that BaseCollector exposes through
 * getCollected. Most callbacks accept a template of the same part type, and some also accept a
 * broader template type such as PartFamily, PartTriple, PartPair or Part70, or any template for
 * which DrawOp.matchesAll is true. The collector holds no other state, so matches keep piling up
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
    private DrawOp node;

    public NodeCollector(DrawOp n) {
        this.node = n;
    }

    @Override
    public final void visitPart01(DrawOp.Part01 node) {
        // instanceof means a template whose class is a subtype of Part01 matches too. A null
        // template fails every instanceof test, so it collects nothing here or in any other
        // instanceof-only callback.
        if (this.node instanceof DrawOp.Part01) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart02(DrawOp.Part02 node) {
        // A template accepted by DrawOp.matchesAll collects this kind whatever its own type. This
        // wildcard appears only in the Part02, Part07, Part16 and Part34 callbacks, so such a
        // template collects those four kinds plus its own.
        if (this.node instanceof DrawOp.Part02 || DrawOp.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart03(DrawOp.Part03 node) {
        if (this.node instanceof DrawOp.Part03) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart04(DrawOp.Part04 node) {
        // Only the template's type is inspected, so two Part04 templates with different field
        // values collect exactly the same nodes.
        if (this.node instanceof DrawOp.Part04) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart05(DrawOp.Part05 node) {
        if (this.node instanceof DrawOp.Part05) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart06(DrawOp.Part06 node) {
        if (this.node instanceof DrawOp.Part06) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart07(DrawOp.Part07 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof DrawOp.Part07 || DrawOp.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart08(DrawOp.Part08 node) {
        if (this.node instanceof DrawOp.Part08) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart09(DrawOp.Part09 node) {
        if (this.node instanceof DrawOp.Part09) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart10(DrawOp.Part10 node) {
        if (this.node instanceof DrawOp.Part10) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart11(DrawOp.Part11 node) {
        if (this.node instanceof DrawOp.Part11) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart12(DrawOp.Part12 node) {
        // A PartTriple template collects Part12, Part35 and Part52 nodes, and each of those
        // callbacks also accepts its own exact kind.
        if (this.node instanceof DrawOp.PartTriple || this.node instanceof DrawOp.Part12) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart13(DrawOp.Part13 node) {
        if (this.node instanceof DrawOp.Part13) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart14(DrawOp.Part14 node) {
        if (this.node instanceof DrawOp.Part14) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart15(DrawOp.Part15 node) {
        if (this.node instanceof DrawOp.Part15) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart16(DrawOp.Part16 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof DrawOp.Part16 || DrawOp.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart17(DrawOp.Part17 node) {
        if (this.node instanceof DrawOp.Part17) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart18(DrawOp.Part18 node) {
        // A PartFamily template collects Part18, Part22, Part44, Part48, Part55, Part60 and Part69
        // nodes. So the same PartFamily template gathers several different kinds into one list, in
        // the order they are visited.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part18) {
            getCollected().add(node);
        }
    }

    // A template without a key accepts every part of this kind; otherwise the keys must match.
    @Override
    public final void visitPart19(DrawOp.Part19 node) {
        // Example: a template with key null collects every Part19 node. A template with key "a"
        // collects a node keyed "a" but not one keyed "b" or null, since equals on "a" with null
        // is false. The casts run only after the instanceof check has passed, so they cannot yield
        // null here.
        if (this.node instanceof DrawOp.Part19
                && (Types.castOrNull(this.node, DrawOp.Part19.class).getKey() == null
                || Types.castOrNull(this.node, DrawOp.Part19.class).getKey().equals(node.getKey()))) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart20(DrawOp.Part20 node) {
        if (this.node instanceof DrawOp.Part20) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart21(DrawOp.Part21 node) {
        if (this.node instanceof DrawOp.Part21) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart22(DrawOp.Part22 node) {
        // Part of the PartFamily group.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part22) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart23(DrawOp.Part23 node) {
        if (this.node instanceof DrawOp.Part23) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart24(DrawOp.Part24 node) {
        if (this.node instanceof DrawOp.Part24) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart25(DrawOp.Part25 node) {
        if (this.node instanceof DrawOp.Part25) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart26(DrawOp.Part26 node) {
        if (this.node instanceof DrawOp.Part26) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart27(DrawOp.Part27 node) {
        if (this.node instanceof DrawOp.Part27) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart28(DrawOp.Part28 node) {
        if (this.node instanceof DrawOp.Part28) {
            getCollected().add(node);
        }
    }

    // Exact type match, subclasses are not accepted.
    @Override
    public final void visitPart29(DrawOp.Part29 node) {
        // A PartPair template collects both Part29 and Part30 nodes. Because typeOf results are
        // compared by identity, a template of a subclass of PartPair or Part29 collects nothing
        // here, unlike the instanceof callbacks.
        if (ObjectHelper.typeOf(this.node) == Types.forClass(DrawOp.PartPair.class)
                || ObjectHelper.typeOf(this.node) == Types.forClass(DrawOp.Part29.class)) {
            getCollected().add(node);
        }
    }

    // Exact type match, subclasses are not accepted.
    @Override
    public final void visitPart30(DrawOp.Part30 node) {
        // Same exact-type rule as visitPart29. The PartPair branch makes one template gather both
        // kinds.
        if (ObjectHelper.typeOf(this.node) == Types.forClass(DrawOp.PartPair.class)
                || ObjectHelper.typeOf(this.node) == Types.forClass(DrawOp.Part30.class)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart31(DrawOp.Part31 node) {
        if (this.node instanceof DrawOp.Part31) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart32(DrawOp.Part32 node) {
        if (this.node instanceof DrawOp.Part32) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart33(DrawOp.Part33 node) {
        if (this.node instanceof DrawOp.Part33) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart34(DrawOp.Part34 node) {
        // The matchesAll wildcard applies here as well.
        if (this.node instanceof DrawOp.Part34 || DrawOp.matchesAll(this.node)) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart35(DrawOp.Part35 node) {
        // Part of the PartTriple group.
        if (this.node instanceof DrawOp.PartTriple || this.node instanceof DrawOp.Part35) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart36(DrawOp.Part36 node) {
        if (this.node instanceof DrawOp.Part36) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart37(DrawOp.Part37 node) {
        if (this.node instanceof DrawOp.Part37) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart38(DrawOp.Part38 node) {
        if (this.node instanceof DrawOp.Part38) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart39(DrawOp.Part39 node) {
        // A Part70 template also collects Part39 nodes. The reverse does not hold: visitPart70
        // accepts only a Part70 template, so a Part39 template collects Part39 nodes alone.
        if (this.node instanceof DrawOp.Part70 || this.node instanceof DrawOp.Part39) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart40(DrawOp.Part40 node) {
        if (this.node instanceof DrawOp.Part40) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart41(DrawOp.Part41 node) {
        if (this.node instanceof DrawOp.Part41) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart42(DrawOp.Part42 node) {
        if (this.node instanceof DrawOp.Part42) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart43(DrawOp.Part43 node) {
        if (this.node instanceof DrawOp.Part43) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart44(DrawOp.Part44 node) {
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part44) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart45(DrawOp.Part45 node) {
        if (this.node instanceof DrawOp.Part45) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart46(DrawOp.Part46 node) {
        if (this.node instanceof DrawOp.Part46) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart47(DrawOp.Part47 node) {
        if (this.node instanceof DrawOp.Part47) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart48(DrawOp.Part48 node) {
        // Part of the PartFamily group.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part48) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart49(DrawOp.Part49 node) {
        if (this.node instanceof DrawOp.Part49) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart50(DrawOp.Part50 node) {
        if (this.node instanceof DrawOp.Part50) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart51(DrawOp.Part51 node) {
        if (this.node instanceof DrawOp.Part51) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart52(DrawOp.Part52 node) {
        // Part of the PartTriple group, which it shares with Part12 and Part35.
        if (this.node instanceof DrawOp.PartTriple || this.node instanceof DrawOp.Part52) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart53(DrawOp.Part53 node) {
        if (this.node instanceof DrawOp.Part53) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart54(DrawOp.Part54 node) {
        if (this.node instanceof DrawOp.Part54) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart55(DrawOp.Part55 node) {
        // Part of the PartFamily group.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part55) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart56(DrawOp.Part56 node) {
        if (this.node instanceof DrawOp.Part56) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart57(DrawOp.Part57 node) {
        if (this.node instanceof DrawOp.Part57) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart58(DrawOp.Part58 node) {
        if (this.node instanceof DrawOp.Part58) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart59(DrawOp.Part59 node) {
        if (this.node instanceof DrawOp.Part59) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart60(DrawOp.Part60 node) {
        // Part of the PartFamily group.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part60) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart61(DrawOp.Part61 node) {
        if (this.node instanceof DrawOp.Part61) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart62(DrawOp.Part62 node) {
        if (this.node instanceof DrawOp.Part62) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart63(DrawOp.Part63 node) {
        if (this.node instanceof DrawOp.Part63) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart64(DrawOp.Part64 node) {
        if (this.node instanceof DrawOp.Part64) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart65(DrawOp.Part65 node) {
        if (this.node instanceof DrawOp.Part65) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart66(DrawOp.Part66 node) {
        if (this.node instanceof DrawOp.Part66) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart67(DrawOp.Part67 node) {
        if (this.node instanceof DrawOp.Part67) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart68(DrawOp.Part68 node) {
        if (this.node instanceof DrawOp.Part68) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart69(DrawOp.Part69 node) {
        // Part of the PartFamily group, the last of its seven member kinds.
        if (this.node instanceof DrawOp.PartFamily || this.node instanceof DrawOp.Part69) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart70(DrawOp.Part70 node) {
        // Only a Part70 template matches here, although visitPart39 also treats Part70 as its own
        // template.
        if (this.node instanceof DrawOp.Part70) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart71(DrawOp.Part71 node) {
        if (this.node instanceof DrawOp.Part71) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart72(DrawOp.Part72 node) {
        if (this.node instanceof DrawOp.Part72) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart73(DrawOp.Part73 node) {
        if (this.node instanceof DrawOp.Part73) {
            getCollected().add(node);
        }
    }

    @Override
    public final void visitPart74(DrawOp.Part74 node) {
        // Nodes are appended in visit order, and no callback checks whether a node is already in
        // the list before calling add.
        if (this.node instanceof DrawOp.Part74) {
            getCollected().add(node);
        }
    }
}
