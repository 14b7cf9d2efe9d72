/*
 * Holds named long constants, each computed once at class initialization by TypeUtil.readSize, and
 * registers a FontSet that maps display names to them. The class cannot be instantiated.
 */
package app.net.socket;

import app.arrays.TypeUtil;
import image.png.util.BitFlags;

public final class IoControlCode extends BitFlags
{
	/**
	 * Each constant passes its literal and a second argument to TypeUtil.readSize. The second
	 * argument is 9 where the literal fits in an int and 10 where it needs the L suffix, for
	 * example 671088663 with 9 and 2550136837L with 10.
	 */
	public static final long absorbRouterAlert = TypeUtil.readSize(2550136837L, 10);
	public static final long addMulticastGroupOnInterface = TypeUtil.readSize(2550136842L, 10);
	/**
	 * Because the initializer is a method call, other classes read the value at run time instead
	 * of inlining it, and the first such read initializes this class.
	 */
	public static final long addressListChange = TypeUtil.readSize(671088663, 9);
	public static final long addressListQuery = TypeUtil.readSize(1207959574, 9);
	public static final long addressListSort = TypeUtil.readSize(3355443225L, 10);
	public static final long associateHandle = TypeUtil.readSize(2281701377L, 10);
	public static final long asyncIo = TypeUtil.readSize(2147772029L, 10);
	public static final long bindToInterface = TypeUtil.readSize(2550136840L, 10);
	public static final long dataToRead = TypeUtil.readSize(1074030207, 9);
	public static final long deleteMulticastGroupFromInterface = TypeUtil.readSize(2550136843L, 10);
	public static final long enableCircularQueuing = TypeUtil.readSize(671088642, 9);
	public static final long flush = TypeUtil.readSize(671088644, 9);
	public static final long getBroadcastAddress = TypeUtil.readSize(1207959557, 9);
	public static final long getExtensionFunctionPointer = TypeUtil.readSize(3355443206L, 10);
	public static final long getGroupQos = TypeUtil.readSize(3355443208L, 10);
	public static final long getQos = TypeUtil.readSize(3355443207L, 10);
	public static final long keepAliveValues = TypeUtil.readSize(2550136836L, 10);
	public static final long limitBroadcasts = TypeUtil.readSize(2550136839L, 10);
	public static final long multicastInterface = TypeUtil.readSize(2550136841L, 10);
	public static final long multicastScope = TypeUtil.readSize(2281701386L, 10);
	public static final long multipointLoopback = TypeUtil.readSize(2281701385L, 10);
	public static final long namespaceChange = TypeUtil.readSize(2281701401L, 10);
	public static final long nonBlockingIo = TypeUtil.readSize(2147772030L, 10);
	public static final long oobDataRead = TypeUtil.readSize(1074033415, 9);
	public static final long queryTargetPnpHandle = TypeUtil.readSize(1207959576, 9);
	public static final long receiveAll = TypeUtil.readSize(2550136833L, 10);
	public static final long receiveAllIgmpMulticast = TypeUtil.readSize(2550136835L, 10);
	public static final long receiveAllMulticast = TypeUtil.readSize(2550136834L, 10);
	public static final long routingInterfaceChange = TypeUtil.readSize(2281701397L, 10);
	public static final long routingInterfaceQuery = TypeUtil.readSize(3355443220L, 10);
	public static final long setGroupQos = TypeUtil.readSize(2281701388L, 10);
	public static final long setQos = TypeUtil.readSize(2281701387L, 10);
	public static final long translateHandle = TypeUtil.readSize(3355443213L, 10);
	/**
	 * A new constant shows up in the name table only once FontSet gets a matching addEntry line.
	 */
	public static final long unicastInterface = TypeUtil.readSize(2550136838L, 10);

	// registered after the constants above so the name table sees their values
	static{BitFlags.register(new FontSet(IoControlCode.class, Long.class));}

	/**
	 * The class carries only static values and the registration side effect.
	 */
	private IoControlCode(){}

}
