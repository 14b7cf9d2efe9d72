/*
 * What every reflected member and every type answers alike: its name. KClassImpl lists members
 * and nested types together in findMembers and matches both by this name.
 */
package app.reflect;

public interface MemberInfo {
	String getName4();
}
