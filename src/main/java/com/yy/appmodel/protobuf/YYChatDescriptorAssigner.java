/*
 * Binds the built descriptor of the YYChat proto file to the static descriptor and field-accessor
 * fields of YYChatProtoParser. As an InternalDescriptorAssigner, assignDescriptors is the callback
 * the protobuf runtime invokes with the built file descriptor; it stores the root, then, for each
 * of seventeen top-level message types taken by index, saves that type's descriptor and a
 * FieldAccessorTable naming its fields. These shared statics back the reflective field access of
 * the generated messages, so they need to be set before that access is used. Returning null
 * registers no extensions.
 */
package com.yy.appmodel.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class YYChatDescriptorAssigner
	implements Descriptors.FileDescriptor.InternalDescriptorAssigner
{
    @Override
    public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
    {
        // Stores root in the shared static before the lookups below, which all go through
        // YYChatProtoParser.getDescriptor().
        YYChatProtoParser.descriptor = root;
        // getMessageTypes lists top-level messages in declaration order, so index 0 is the first
        // message declared in the proto file; each index below has to match that order, or
        // descriptors and accessor tables end up paired with the wrong message.
        YYChatProtoParser.internal_static_yy_yychat_PCS_YYChatProto_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(0);
        // Each name is the camel-case form of a field, which FieldAccessorTable uses to find the
        // generated accessors by reflection, e.g. "Uri" leads to getUri and setUri; the names are
        // matched to fields by position, so their order must follow the field order.
        YYChatProtoParser.internal_static_yy_yychat_PCS_YYChatProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_YYChatProto_descriptor, new String[] {
            "Version", "Uri", "SendTxtMsgReq", "RecvMsgAck", "PullOfflineMsgReq", "UserDevinfoReq", "ChangeDeviceStatusReq", "CancelTokenReq"
        });
        // Like the request envelope at index 0, this one starts with Version and Uri, followed by
        // six payload fields.
        YYChatProtoParser.internal_static_yy_yychat_PSC_YYChatProto_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(1);
        YYChatProtoParser.internal_static_yy_yychat_PSC_YYChatProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_YYChatProto_descriptor, new String[] {
            "Version", "Uri", "SendCommonMsgRes", "TxtMsgNotify", "OfflineMsgNotify", "UserDevinfoRes", "ChangeDeviceStatusRes", "CancelTokenRes"
        });
        // One name is needed per field of this message, in the same order as its fields are
        // declared.
        YYChatProtoParser.internal_static_yy_yychat_PSC_SendCommonMsgRes_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(2);
        YYChatProtoParser.internal_static_yy_yychat_PSC_SendCommonMsgRes_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_SendCommonMsgRes_descriptor, new String[] {
            "Status", "Sn", "SendTime"
        });
        // Ten names, one for each field of PCS_SendTxtMsgReq, beginning with Sn.
        YYChatProtoParser.internal_static_yy_yychat_PCS_SendTxtMsgReq_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(3);
        YYChatProtoParser.internal_static_yy_yychat_PCS_SendTxtMsgReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_SendTxtMsgReq_descriptor, new String[] {
            "Sn", "ToUids", "Msg", "Type", "FromUid", "Platform", "Channel", "Alert", "Badge", "Sound"
        });
        // Eleven names; the array literal spans two lines but forms a single list.
        YYChatProtoParser.internal_static_yy_yychat_TxtMsgItem_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(4);
        YYChatProtoParser.internal_static_yy_yychat_TxtMsgItem_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_TxtMsgItem_descriptor, new String[] {
            "Sn", "SendTime", "Msg", "Mtype", "FromUid", "Platform", "Channel", "Uid", 
            "Alert", "Badge", "Sound"
        });
        YYChatProtoParser.internal_static_yy_yychat_PSC_TxtMsgNotify_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(5);
        YYChatProtoParser.internal_static_yy_yychat_PSC_TxtMsgNotify_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_TxtMsgNotify_descriptor, new String[] {
            "Msgs"
        });
        // Index 6 is the MsgAckItem type that MsgAckItemParser builds; its two names are FromUid
        // and Sn.
        YYChatProtoParser.internal_static_yy_yychat_MsgAckItem_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(6);
        YYChatProtoParser.internal_static_yy_yychat_MsgAckItem_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_MsgAckItem_descriptor, new String[] {
            "FromUid", "Sn"
        });
        YYChatProtoParser.internal_static_yy_yychat_PCS_RecvMsgAck_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(7);
        YYChatProtoParser.internal_static_yy_yychat_PCS_RecvMsgAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_RecvMsgAck_descriptor, new String[] {
            "Acks"
        });
        YYChatProtoParser.internal_static_yy_yychat_PCS_PullOfflineMsgReq_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(8);
        // An empty name array fits only a message with no fields, so PCS_PullOfflineMsgReq at
        // index 8 carries no payload.
        YYChatProtoParser.internal_static_yy_yychat_PCS_PullOfflineMsgReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_PullOfflineMsgReq_descriptor, new String[0]);
        YYChatProtoParser.internal_static_yy_yychat_PSC_OfflineMsgNotify_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(9);
        YYChatProtoParser.internal_static_yy_yychat_PSC_OfflineMsgNotify_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_OfflineMsgNotify_descriptor, new String[] {
            "UpUrls", "TxtMsgs"
        });
        // Index 10 comes before the request message at index 11, which has a single DevInfo field.
        YYChatProtoParser.internal_static_yy_yychat_UserDevInfo_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(10);
        YYChatProtoParser.internal_static_yy_yychat_UserDevInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_UserDevInfo_descriptor, new String[] {
            "DevType", "PlatformType", "DevId", "Token", "Nick", "ClientVersion"
        });
        YYChatProtoParser.internal_static_yy_yychat_PCS_UserDevInfoReq_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(11);
        YYChatProtoParser.internal_static_yy_yychat_PCS_UserDevInfoReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_UserDevInfoReq_descriptor, new String[] {
            "DevInfo"
        });
        YYChatProtoParser.internal_static_yy_yychat_PSC_UserDevInfoAck_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(12);
        YYChatProtoParser.internal_static_yy_yychat_PSC_UserDevInfoAck_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_UserDevInfoAck_descriptor, new String[] {
            "Status", "NextReportTime"
        });
        // Indices 13 to 16 bind the device-status and token request and response messages, each
        // with a single field.
        YYChatProtoParser.internal_static_yy_yychat_PCS_ChangeDeviceStatusReq_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(13);
        YYChatProtoParser.internal_static_yy_yychat_PCS_ChangeDeviceStatusReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_ChangeDeviceStatusReq_descriptor, new String[] {
            "DeviceStatus"
        });
        YYChatProtoParser.internal_static_yy_yychat_PSC_ChangeDeviceStatusRes_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(14);
        YYChatProtoParser.internal_static_yy_yychat_PSC_ChangeDeviceStatusRes_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_ChangeDeviceStatusRes_descriptor, new String[] {
            "Status"
        });
        YYChatProtoParser.internal_static_yy_yychat_PCS_CancelTokenReq_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(15);
        YYChatProtoParser.internal_static_yy_yychat_PCS_CancelTokenReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PCS_CancelTokenReq_descriptor, new String[] {
            "DeviceToken"
        });
        // Index 16 is the highest bound here; a message added to the proto file needs its own
        // descriptor and table lines at its declared index.
        YYChatProtoParser.internal_static_yy_yychat_PSC_CancelTokenRes_descriptor = YYChatProtoParser.getDescriptor().getMessageTypes().get(16);
        YYChatProtoParser.internal_static_yy_yychat_PSC_CancelTokenRes_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(YYChatProtoParser.internal_static_yy_yychat_PSC_CancelTokenRes_descriptor, new String[] {
            "Status"
        });
        // Null tells the runtime there are no extensions to register for this file.
        return null;
    }
}
