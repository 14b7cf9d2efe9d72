/*
 * Base for event members. Its kind code 2 equals the Event entry in MemberFlags.
 */
package app.reflect;

public abstract class EventMember extends Member {
	protected EventMember() {
	}

	@Override
	public int getMemberType() {
		return 2;
	}
}
