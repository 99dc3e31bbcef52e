/*
 * Builds the menus for a chat screen: the pages of send-message tiles (a name and a drawable id)
 * for one-to-one and group chats, and the long-press action list for a message, chosen by its
 * MsgType. Tiles come from pairs of name and drawable-id arrays read at the same index, so each
 * name array must be as long as its drawable array. A pay-icon request goes to a ChatMsgModel
 * created in the constructor, with this presenter as the callback, and onSuccess and onFailed
 * relay the result to the view.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.bean.SendMessageTpye;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.model.ChatMsgModel;
import cn.daltedor.wchat_simulator.utils.MsgType;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgPresenter implements ChatMsgContract.Presenter {
    private ChatMsgContract.View view;
    private ChatMsgModel model;

    /**
     * Names for the first tile set, read with resId at the same index; both hold 13 entries, split
     * as eight for page 1 and the last five for page 2.
     */
    private String[] names = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),  StringDecoder.decode(""), "",
            "", "", "", "", "", "", "", ""};
    private int[] resId = {R.drawable.chat_more_picture_img,R.drawable.chat_more_video_img,R.drawable.chat_more_hongbao_img,
            R.drawable.chat_more_zhuanzhang_img,R.drawable.chat_more_voice_img,R.drawable.chat_more_voice,
            R.drawable.chat_more_video,R.drawable.chat_more_time,R.drawable.chat_more_system,R.drawable.chat_more_peson,R.drawable.chat_more_html
            ,R.drawable.chat_more_txt,R.drawable.chat_more_edit};
    /**
     * Names for the second tile set, read with oresId at the same index; both hold eight entries.
     */
    private String[] onames = {StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
            StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")};
    private int[] oresId = {R.drawable.t_icon_photo1, R.drawable.t_icon_video2, R.drawable.t_icon_videovoip3, R.drawable.t_icon_location4,
            R.drawable.t_icon_luckymoney5, R.drawable.t_icon_pay6, R.drawable.t_icon_voiceinput7, R.drawable.t_icon_myfav8};
    /**
     * Group tile names, read with groupresId at the same index; both hold seven entries, and all
     * of them go on group page 1.
     */
    private String[] groupnames = {StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""), "", "", ""};
    private int[] groupresId = {R.drawable.chat_more_picture_img,R.drawable.chat_more_video_img,R.drawable.chat_more_hongbao_img,R.drawable.chat_more_voice_img,R.drawable.chat_more_voice,R.drawable.chat_more_time,R.drawable.chat_more_system};
    /**
     * Second group tile set, read with ogroupresId; the trailing comma adds no element, so both
     * arrays hold eight entries.
     */
    private String[] ogroupnames = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),  "", "", "",
            "", "", };
    private int[] ogroupresId = {R.drawable.t_icon_photo1, R.drawable.t_icon_video2, R.drawable.t_icon_gvoice, R.drawable.t_icon_location4,
            R.drawable.t_icon_luckymoney5, R.drawable.t_icon_pay6, R.drawable.t_icon_voiceinput7, R.drawable.t_icon_myfav8};


    public ChatMsgPresenter(ChatMsgContract.View view) {
        this.view = view;
        model = new ChatMsgModel();
    }

    public void getWallet() {
        model.getPayIcon(this);
    }

    @Override
    public void onSuccess(String msg) {
        view.onSuccess(msg);
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }

    /**
     * Returns the tiles for a page numbered from 1; any other number matches no case and yields an
     * empty list.
     */
    public List<SendMessageTpye> getMsgTypes(int pagePosition) {
        List<SendMessageTpye> list = new ArrayList<>();

        SendMessageTpye type;
        switch (pagePosition){
            case 1:
                // names.length-5 is 8, so page 1 takes indices 0 to 7 and leaves the last five for
                // page 2.
                for (int i = 0 ; i < names.length-5;i++){
                    type = new SendMessageTpye();
                    type.setName(names[i]);
                    type.setDrawableId(resId[i]);
                    list.add(type);
                }
                break;
            case 2:
                // As i runs from 1 to 5, names.length-i gives indices 12, 11, 10, 9 and 8, so page
                // 2 lists the final five tiles in reverse order.
                for (int i = 1;i<6;i++){
                    type = new SendMessageTpye();
                    type.setName(names[names.length-i]);
                    type.setDrawableId(resId[names.length-i]);
                    list.add(type);
                }
                break;
            case 3:
                for (int i = 0;i<8;i++){
                    type = new SendMessageTpye();
                    type.setName(onames[i]);
                    type.setDrawableId(oresId[i]);
                    list.add(type);
                }
                break;
            case 4:
                // onames has eight entries, so this loop yields one tile, index 7, which is also
                // the last tile of page 3.
                for (int i = 7; i < onames.length; i++) {
                    type = new SendMessageTpye();
                    type.setName(onames[i]);
                    type.setDrawableId(oresId[i]);
                    list.add(type);
                }
        }
        return list;
    }

    /**
     * Group form of getMsgTypes: page 1 holds every group tile, page 2 the eight second-set tiles,
     * and page 3 starts at index 7; any other number gives an empty list.
     */
    public List<SendMessageTpye>getGroupMsgTypes(int pagePosition){
        List<SendMessageTpye> list = new ArrayList<>();
        SendMessageTpye type;
        switch (pagePosition){
            case 1:
                for (int i = 0; i < groupnames.length; i++) {
                    type = new SendMessageTpye();
                    type.setName(groupnames[i]);
                    type.setDrawableId(groupresId[i]);
                    list.add(type);
                }
                break;
            case 2:
                for (int i = 0; i < 8; i++) {
                    type = new SendMessageTpye();
                    type.setName(ogroupnames[i]);
                    type.setDrawableId(ogroupresId[i]);
                    list.add(type);
                }
                break;
            case 3:
                for (int i = 7; i < ogroupnames.length; i++) {
                    type = new SendMessageTpye();
                    type.setName(ogroupnames[i]);
                    type.setDrawableId(ogroupresId[i]);
                    list.add(type);
                }
        }
        return list;
    }

    /**
     * Same list as getGroupMsgTypes(1), with no page number.
     */
    public List<SendMessageTpye> getGroupMsgTypes() {
        List<SendMessageTpye> list = new ArrayList<>();
        SendMessageTpye type;
        for (int i = 0;i< groupnames.length;i++){
            type = new SendMessageTpye();
            type.setName(groupnames[i]);
            type.setDrawableId(groupresId[i]);
            list.add(type);
        }
        return list;
    }

    /**
     * Builds the long-press actions in display order. Example: a VOICE_CALL_RIGHT message gets the
     * modify entry, the three fixed entries and the isCanModifyQiehuan entry, loses s because it
     * is not text, then gains the two call entries, for six in all. A TEXT_INFO_RIGHT message
     * keeps s and gains the isCanJushou entry, also six.
     */
    public List<String> getLongClickItems(ChatMessage chatMessage) {
        List<String> list = new ArrayList<>();
        if(isCanModify(chatMessage))
            list.add(StringDecoder.decode(""));
        // s is added for every message and kept only for the two text types; the later remove(s)
        // drops the first element equal to it.
        String s = StringDecoder.decode("");
        list.add(s);
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        if(isCanModifyQiehuan(chatMessage)) {
            list.add(StringDecoder.decode(""));
        }
        if(chatMessage.getMessageType() != MsgType.TEXT_INFO_LEFT
                && chatMessage.getMessageType()!=MsgType.TEXT_INFO_RIGHT)
            list.remove(s);
        // A TRANSFER_INFO_RIGHT message gets one more entry while its transfer's received value is
        // 0; this throws if getTransfer() returns null for that type.
        if(chatMessage.getMessageType() == MsgType.TRANSFER_INFO_RIGHT){
            chatMessage.getContent();
            if(chatMessage.getTransfer().getReceived() == 0 ){
                list.add(StringDecoder.decode(""));
            }
        }
        if(isCanJushou(chatMessage)){
            list.add(StringDecoder.decode(""));
        }
        if(isCanQuxiao(chatMessage)){
            list.add(StringDecoder.decode(""));
            list.add(StringDecoder.decode(""));
        }
        return list;
    }

    /**
     * Group form of getLongClickItems: the same optional modify entry and three fixed entries,
     * with s removed for non-text messages, but none of the entries added there through
     * isCanModifyQiehuan, the transfer check, isCanJushou or isCanQuxiao.
     */
    public List<String> getGroupLongClickItems(ChatMessage chatMessage) {
        List<String> list = new ArrayList<>();
        if(isCanModify(chatMessage))
            list.add(StringDecoder.decode(""));
        String s = StringDecoder.decode("");
        list.add(s);
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        if(chatMessage.getMessageType() != MsgType.TEXT_INFO_LEFT
                && chatMessage.getMessageType()!=MsgType.TEXT_INFO_RIGHT)
            list.remove(s);
        isCanJushou(chatMessage);
        return list;
    }

    private boolean isCanJushou(ChatMessage chatMessage) {
        return chatMessage.getMessageType() == MsgType.TEXT_INFO_RIGHT;
    }

    /**
     * Matches the four voice and video call types; getLongClickItems adds two entries for each of
     * them.
     */
    private boolean isCanQuxiao(ChatMessage chatMessage) {
        switch (chatMessage.getMessageType()){
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT:
                return true;
            default:
                return false;
        }
    }


    /**
     * Covers text, voice, picture, video and both call kinds, left and right, plus MIDDLE_TIME and
     * SYS_MSG.
     */
    private boolean isCanModify(ChatMessage chatMessage) {
        switch (chatMessage.getMessageType()){
            case MsgType.TEXT_INFO_LEFT:
            case MsgType.TEXT_INFO_RIGHT:
            case MsgType.VOICE_INFO_LEFT:
            case MsgType.VOICE_INFO_RIGHT:
            case MsgType.PICTURE_INFO_LEFT:
            case MsgType.PICTURE_INFO_RIGHT:
            case MsgType.VIDEO_INFO_LEFT:
            case MsgType.VIDEO_INFO_RIGHT:
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT:
            case MsgType.MIDDLE_TIME:
            case MsgType.SYS_MSG:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same types as isCanModify except MIDDLE_TIME and SYS_MSG, so those two get the modify entry
     * but not the one this check gates.
     */
    private boolean isCanModifyQiehuan(ChatMessage chatMessage) {
        switch (chatMessage.getMessageType()){
            case MsgType.TEXT_INFO_LEFT:
            case MsgType.TEXT_INFO_RIGHT:
            case MsgType.VOICE_INFO_LEFT:
            case MsgType.VOICE_INFO_RIGHT:
            case MsgType.PICTURE_INFO_LEFT:
            case MsgType.PICTURE_INFO_RIGHT:
            case MsgType.VIDEO_INFO_LEFT:
            case MsgType.VIDEO_INFO_RIGHT:
            case MsgType.VOICE_CALL_LEFT:
            case MsgType.VOICE_CALL_RIGHT:
            case MsgType.VIDEO_CALL_LEFT:
            case MsgType.VIDEO_CALL_RIGHT:
                return true;
            default:
                return false;
        }
    }
}
