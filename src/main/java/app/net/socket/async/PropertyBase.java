/*
 * Fills an EnumBase.EnumRegistry with named values whose numbers come from static fields of
 * DictLookup rather than from literals. The codes are therefore kept in DictLookup, and this class
 * only pairs each name with one of them. Names are registered in alphabetical order.
 */
package app.net.socket.async;

import app.arrays.EnumBase;

final class PropertyBase extends EnumBase.EnumRegistry {
    PropertyBase(Class __class, Class __base) {
        super(__class, __base);
        // Each name takes whatever value its DictLookup field holds when this constructor runs.
        // The Java field names need not match the registered names: AbsorbRouterAlert reads
        // pending, and DataToRead reads CmykWriter.
        register("AbsorbRouterAlert", DictLookup.pending);
        register("AddMulticastGroupOnInterface", DictLookup.addMulticastGroupOnInterface);
        register("AddressListChange", DictLookup.addressListChange);
        register("AddressListQuery", DictLookup.addressListQuery);
        register("AddressListSort", DictLookup.addressListSort);
        register("AssociateHandle", DictLookup.associateHandle);
        register("AsyncIO", DictLookup.asyncIO);
        register("BindToInterface", DictLookup.bindToInterface);
        register("DataToRead", DictLookup.CmykWriter);
        register("DeleteMulticastGroupFromInterface", DictLookup.deleteMulticastGroupFromInterface);
        register("EnableCircularQueuing", DictLookup.enableCircularQueuing);
        // Flush, GetBroadcastAddress, GetExtensionFunctionPointer, KeepAliveValues,
        // LimitBroadcasts and MulticastInterface likewise read fields whose names differ from the
        // registered name. A change to those fields changes these entries.
        register("Flush", DictLookup.setSaturation);
        register("GetBroadcastAddress", DictLookup.RgbDeltaWriter);
        register("GetExtensionFunctionPointer", DictLookup.RgbaDeltaWriter);
        register("GetGroupQos", DictLookup.getGroupQos);
        register("GetQos", DictLookup.getQos);
        register("KeepAliveValues", DictLookup.RgbaWriter8);
        register("LimitBroadcasts", DictLookup.ChunkyWriter);
        register("MulticastInterface", DictLookup.ArgbFloatWriter);
        register("MulticastScope", DictLookup.multicastScope);
        register("MultipointLoopback", DictLookup.multipointLoopback);
        register("NamespaceChange", DictLookup.namespaceChange);
        register("NonBlockingIO", DictLookup.nonBlockingIO);
        register("OobDataRead", DictLookup.oobDataRead);
        register("QueryTargetPnpHandle", DictLookup.queryTargetPnpHandle);
        register("ReceiveAll", DictLookup.receiveAll);
        register("ReceiveAllIgmpMulticast", DictLookup.receiveAllIgmpMulticast);
        register("ReceiveAllMulticast", DictLookup.receiveAllMulticast);
        register("RoutingInterfaceChange", DictLookup.routingInterfaceChange);
        register("RoutingInterfaceQuery", DictLookup.routingInterfaceQuery);
        register("SetGroupQos", DictLookup.setGroupQos);
        register("SetQos", DictLookup.setQos);
        register("TranslateHandle", DictLookup.translateHandle);
        register("UnicastInterface", DictLookup.unicastInterface);
    }
}
