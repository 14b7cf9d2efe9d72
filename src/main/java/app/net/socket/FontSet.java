/*
 * Builds the name table for IoControlCode by passing each display name, with the matching
 * IoControlCode constant, to addEntry. IoControlCode's static initializer constructs it with Long
 * as the value type and registers it.
 */
package app.net.socket;

import image.png.util.BitFlags;

final class FontSet extends BitFlags.MaskFlags
{
 
	FontSet(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		
		// Reading these fields starts IoControlCode's class initialization if it has not begun.
		// Their initializers call a method, so they are not compile-time constants. When this is
		// built from that static block, the fields are already assigned.
		addEntry("AbsorbRouterAlert", IoControlCode.absorbRouterAlert); 
		addEntry("AddMulticastGroupOnInterface", IoControlCode.addMulticastGroupOnInterface);
		addEntry("AddressListChange", IoControlCode.addressListChange);
		addEntry("AddressListQuery", IoControlCode.addressListQuery);
		addEntry("AddressListSort", IoControlCode.addressListSort);
		addEntry("AssociateHandle", IoControlCode.associateHandle);
		// Here and at NonBlockingIO the name differs from the field in case (asyncIo,
		// nonBlockingIo), so match the two lists by constant rather than by exact text.
		addEntry("AsyncIO", IoControlCode.asyncIo);
		addEntry("BindToInterface", IoControlCode.bindToInterface);
		addEntry("DataToRead", IoControlCode.dataToRead);
		addEntry("DeleteMulticastGroupFromInterface", IoControlCode.deleteMulticastGroupFromInterface);
		addEntry("EnableCircularQueuing", IoControlCode.enableCircularQueuing);
		addEntry("Flush", IoControlCode.flush);
		addEntry("GetBroadcastAddress", IoControlCode.getBroadcastAddress);
		addEntry("GetExtensionFunctionPointer", IoControlCode.getExtensionFunctionPointer);
		addEntry("GetGroupQos", IoControlCode.getGroupQos);
		addEntry("GetQos", IoControlCode.getQos);
		addEntry("KeepAliveValues", IoControlCode.keepAliveValues);
		addEntry("LimitBroadcasts", IoControlCode.limitBroadcasts);
		addEntry("MulticastInterface", IoControlCode.multicastInterface);
		addEntry("MulticastScope", IoControlCode.multicastScope);
		addEntry("MultipointLoopback", IoControlCode.multipointLoopback);
		addEntry("NamespaceChange", IoControlCode.namespaceChange);
		addEntry("NonBlockingIO", IoControlCode.nonBlockingIo);
		addEntry("OobDataRead", IoControlCode.oobDataRead);
		addEntry("QueryTargetPnpHandle", IoControlCode.queryTargetPnpHandle);
		addEntry("ReceiveAll", IoControlCode.receiveAll);
		addEntry("ReceiveAllIgmpMulticast", IoControlCode.receiveAllIgmpMulticast);
		addEntry("ReceiveAllMulticast", IoControlCode.receiveAllMulticast);
		addEntry("RoutingInterfaceChange", IoControlCode.routingInterfaceChange);
		addEntry("RoutingInterfaceQuery", IoControlCode.routingInterfaceQuery);
		addEntry("SetGroupQos", IoControlCode.setGroupQos);
		addEntry("SetQos", IoControlCode.setQos);
		addEntry("TranslateHandle", IoControlCode.translateHandle);
		addEntry("UnicastInterface", IoControlCode.unicastInterface);
	
	}
}
