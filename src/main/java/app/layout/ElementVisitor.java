/*
 * Declares one void callback for each DrawOp nested type from Part01 to Part74, each taking
 * exactly that type, so a caller selects the handler by which method it invokes. Every method is
 * abstract with no default body, so an implementing class must supply all seventy-four callbacks,
 * even for operation types it does nothing with. Because each callback returns void, a visitor
 * that computes anything has to keep the result in its own fields and expose it once the walk is
 * finished.
 */
package app.layout;

/**
 * Visitor with one callback per drawing operation type
 */
public interface ElementVisitor {
	/**
	 * Each callback has its own distinct name instead of sharing one overloaded name, so which
	 * handler runs never depends on the static type of the argument expression, only on the method
	 * the caller names.
	 */
	public void visitPart01(DrawOp.Part01 elem);

	public void visitPart02(DrawOp.Part02 elem);

	public void visitPart03(DrawOp.Part03 elem);

	public void visitPart04(DrawOp.Part04 elem);

	public void visitPart05(DrawOp.Part05 elem);

	public void visitPart06(DrawOp.Part06 elem);

	public void visitPart07(DrawOp.Part07 elem);

	public void visitPart08(DrawOp.Part08 elem);

	public void visitPart09(DrawOp.Part09 elem);

	public void visitPart10(DrawOp.Part10 elem);

	public void visitPart11(DrawOp.Part11 elem);

	public void visitPart12(DrawOp.Part12 elem);

	public void visitPart13(DrawOp.Part13 elem);

	public void visitPart14(DrawOp.Part14 elem);

	public void visitPart15(DrawOp.Part15 elem);

	public void visitPart16(DrawOp.Part16 elem);

	public void visitPart17(DrawOp.Part17 elem);

	public void visitPart18(DrawOp.Part18 elem);

	public void visitPart19(DrawOp.Part19 elem);

	public void visitPart20(DrawOp.Part20 elem);

	public void visitPart21(DrawOp.Part21 elem);

	public void visitPart22(DrawOp.Part22 elem);

	public void visitPart23(DrawOp.Part23 elem);

	public void visitPart24(DrawOp.Part24 elem);

	public void visitPart25(DrawOp.Part25 elem);

	public void visitPart26(DrawOp.Part26 elem);

	public void visitPart27(DrawOp.Part27 elem);

	public void visitPart28(DrawOp.Part28 elem);

	public void visitPart29(DrawOp.Part29 elem);

	public void visitPart30(DrawOp.Part30 elem);

	public void visitPart31(DrawOp.Part31 elem);

	public void visitPart32(DrawOp.Part32 elem);

	public void visitPart33(DrawOp.Part33 elem);

	public void visitPart34(DrawOp.Part34 elem);

	public void visitPart35(DrawOp.Part35 elem);

	public void visitPart36(DrawOp.Part36 elem);

	public void visitPart37(DrawOp.Part37 elem);

	public void visitPart38(DrawOp.Part38 elem);

	public void visitPart39(DrawOp.Part39 elem);

	public void visitPart40(DrawOp.Part40 elem);

	public void visitPart41(DrawOp.Part41 elem);

	public void visitPart42(DrawOp.Part42 elem);

	public void visitPart43(DrawOp.Part43 elem);

	public void visitPart44(DrawOp.Part44 elem);

	public void visitPart45(DrawOp.Part45 elem);

	public void visitPart46(DrawOp.Part46 elem);

	public void visitPart47(DrawOp.Part47 elem);

	public void visitPart48(DrawOp.Part48 elem);

	public void visitPart49(DrawOp.Part49 elem);

	public void visitPart50(DrawOp.Part50 elem);

	public void visitPart51(DrawOp.Part51 elem);

	public void visitPart52(DrawOp.Part52 elem);

	public void visitPart53(DrawOp.Part53 elem);

	public void visitPart54(DrawOp.Part54 elem);

	public void visitPart55(DrawOp.Part55 elem);

	public void visitPart56(DrawOp.Part56 elem);

	public void visitPart57(DrawOp.Part57 elem);

	public void visitPart58(DrawOp.Part58 elem);

	public void visitPart59(DrawOp.Part59 elem);

	public void visitPart60(DrawOp.Part60 elem);

	public void visitPart61(DrawOp.Part61 elem);

	public void visitPart62(DrawOp.Part62 elem);

	public void visitPart63(DrawOp.Part63 elem);

	public void visitPart64(DrawOp.Part64 elem);

	public void visitPart65(DrawOp.Part65 elem);

	public void visitPart66(DrawOp.Part66 elem);

	public void visitPart67(DrawOp.Part67 elem);

	public void visitPart68(DrawOp.Part68 elem);

	public void visitPart69(DrawOp.Part69 elem);

	public void visitPart70(DrawOp.Part70 elem);

	public void visitPart71(DrawOp.Part71 elem);

	public void visitPart72(DrawOp.Part72 elem);

	public void visitPart73(DrawOp.Part73 elem);

	/**
	 * Last callback in the set; declaring a method for a new DrawOp type here breaks every
	 * existing implementation until that implementation adds the same method, since the interface
	 * offers no default.
	 */
	public void visitPart74(DrawOp.Part74 elem);
}
