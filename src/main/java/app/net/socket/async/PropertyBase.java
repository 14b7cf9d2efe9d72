/*
 * Fills an EnumBase.EnumRegistry with named values whose numbers come from static fields of
 * LongAdapter rather than from literals. The codes are therefore kept in LongAdapter, and this class
 * only pairs each name with one of them. Names are registered in alphabetical order.
 */
package app.net.socket.async;

import app.arrays.EnumBase;

final class PropertyBase extends EnumBase.EnumRegistry {
    PropertyBase(Class __class, Class __base) {
        super(__class, __base);
        // Each name takes whatever value its LongAdapter field holds when this constructor runs.
        register("AbsorbRouterAlert", LongAdapter.CODE_98000005);
        register("AddMulticastGroupOnInterface", LongAdapter.CODE_9800000A);
        register("AddressListChange", LongAdapter.CODE_28000017);
        register("AddressListQuery", LongAdapter.CODE_48000016);
        register("AddressListSort", LongAdapter.CODE_C8000019);
        register("AssociateHandle", LongAdapter.CODE_88000001);
        register("AsyncIO", LongAdapter.CODE_8004667D);
        register("BindToInterface", LongAdapter.CODE_98000008);
        register("DataToRead", LongAdapter.CODE_4004667F);
        register("DeleteMulticastGroupFromInterface", LongAdapter.CODE_9800000B);
        register("EnableCircularQueuing", LongAdapter.CODE_28000002);
        // Flush, GetBroadcastAddress, GetExtensionFunctionPointer, KeepAliveValues,
        // LimitBroadcasts and MulticastInterface likewise read fields whose names differ from the
        // registered name. A change to those fields changes these entries.
        register("Flush", LongAdapter.CODE_28000004);
        register("GetBroadcastAddress", LongAdapter.CODE_48000005);
        register("GetExtensionFunctionPointer", LongAdapter.CODE_C8000006);
        register("GetGroupQos", LongAdapter.CODE_C8000008);
        register("GetQos", LongAdapter.CODE_C8000007);
        register("KeepAliveValues", LongAdapter.CODE_98000004);
        register("LimitBroadcasts", LongAdapter.CODE_98000007);
        register("MulticastInterface", LongAdapter.CODE_98000009);
        register("MulticastScope", LongAdapter.CODE_8800000A);
        register("MultipointLoopback", LongAdapter.CODE_88000009);
        register("NamespaceChange", LongAdapter.CODE_88000019);
        register("NonBlockingIO", LongAdapter.CODE_8004667E);
        register("OobDataRead", LongAdapter.CODE_40047307);
        register("QueryTargetPnpHandle", LongAdapter.CODE_48000018);
        register("ReceiveAll", LongAdapter.CODE_98000001);
        register("ReceiveAllIgmpMulticast", LongAdapter.CODE_98000003);
        register("ReceiveAllMulticast", LongAdapter.CODE_98000002);
        register("RoutingInterfaceChange", LongAdapter.CODE_88000015);
        register("RoutingInterfaceQuery", LongAdapter.CODE_C8000014);
        register("SetGroupQos", LongAdapter.CODE_8800000C);
        register("SetQos", LongAdapter.CODE_8800000B);
        register("TranslateHandle", LongAdapter.CODE_C800000D);
        register("UnicastInterface", LongAdapter.CODE_98000006);
    }
}
