/*
 * Supplies chat screen data to an AChatContract.View: it asks AChatModel for a pay icon and relays
 * the model's success or failure callbacks to the view, and it builds the lists behind the
 * send-type panels and the long-press menus. Panel lists pair a label array with a drawable array
 * by index. Menu lists are built from a message's type through switch-based checks that decide
 * which entries appear and in what order.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.wchat_simulator.bean.SendMessageTpye;
import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AliChatPresenter implements AChatContract.Presenter {
    /**
     * Receives every result forwarded by onSuccess and onFailed; the model is created once per
     * presenter, in the constructor.
     */
    private AChatContract.View view;
    private AChatModel model;
    public AliChatPresenter(AChatContract.View view) {
        // constant condition; this branch never runs
        if ((-16406 - 18512) % -18512 > 0) {
            int i = (16139 - -2844) % -2844 - 2844;
            while (true) {
                i %= -2844;
            }
        }
        this.view=view;
        model=new AChatModel();
    }

    /**
     * Starts the icon request; the model answers through this presenter's onSuccess or onFailed,
     * which pass the result straight on to the view.
     */
    public void getWallet() {
        model.getPayIcon(this);
    }
    @Override
    public void onSuccess(String icon) {
        view.onSuccess(icon);
    }

    @Override
    public void onFailed(String err) {
        view.onFailed(err);
    }


    /**
     * onames and oresId are parallel arrays of eight entries each; getMsgTypes pairs them by
     * index, so reordering one needs the same change in the other.
     */
    private String[] onames = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    private int[] oresId = {R.drawable.ic_alipay_image, R.drawable.ic_alipay_small_video, R.drawable.ic_alipay_family_card, R.drawable.ic_alipay_whisper
            , R.drawable.ic_alipay_red, R.drawable.ic_alipay_transfer_btn, R.drawable.ic_alipay_receipt, R.drawable.ic_alipay_location};
    /**
     * names and resId are the seven-entry parallel pair used for panel type 1; the last two labels
     * are empty strings, so those two entries carry an icon with no text.
     */
    private String[] names = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), "", ""};
    private int[] resId = {R.drawable.chat_more_picture_img, R.drawable.chat_more_video_img, R.drawable.chat_more_hongbao_img, R.drawable.chat_more_zhuanzhang_img
            , R.drawable.chat_more_voice_img, R.drawable.chat_more_time, R.drawable.chat_more_system};

    /**
     * Builds a fresh list for the requested panel: type 1 gives all seven names/resId pairs, type
     * 2 the eight onames/oresId pairs, and type 3 only the entries from index 7 on, which with
     * eight entries is just the last one; any other type returns an empty list.
     */
    public List<SendMessageTpye> getMsgTypes(int type) {
        // constant condition; this branch never runs
        if ((-9998 - 19313) % -19313 > 0) {
            int i = (7420 - 13742) % 13742 + 13742;
            while (true) {
                i %= 13742;
            }
        }
        List<SendMessageTpye> messageTpyes=new ArrayList<>();
        switch (type){
            case 1:
                for(int i=0;i<names.length;i++){
                    SendMessageTpye messageTpye=new SendMessageTpye();
                    messageTpye.setName(names[i]);
                    messageTpye.setDrawableId(resId[i]);
                    messageTpyes.add(messageTpye);
                }
                break;
            case 2:
                // The bound is the literal 8, which matches the current length of onames and
                // oresId.
                for(int i=0;i<8;i++){
                    SendMessageTpye messageTpye=new SendMessageTpye();
                    messageTpye.setName(onames[i]);
                    messageTpye.setDrawableId(oresId[i]);
                    messageTpyes.add(messageTpye);
                }
                break;
            case 3:

                for (int i=7;i<onames.length;i++){
                    SendMessageTpye messageTpye=new SendMessageTpye();
                    messageTpye.setName(onames[i]);
                    messageTpye.setDrawableId(oresId[i]);
                    messageTpyes.add(messageTpye);
                }
                break;
        }
        return messageTpyes;
    }

    /**
     * Builds the long-press menu for a one-to-one message. Entries are added in a fixed order, and
     * the one held in oth is dropped again for types other than 0 and 1. Example: type 1 yields
     * the modify entry, oth, two fixed entries, the Qiehuan entry and the Jushou entry, six in
     * all; type 12 loses oth but gains the two Quxiao entries, also six; type 16 gives three and
     * type 8 gives two.
     */
    public List<String> getLongClickItems(AChatMsg chatMsg) {
        List<String> items=new ArrayList<>();
        if(isCanModify(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        // Kept in a local so that remove(Object) can later take out the first list element equal
        // to this string.
        String oth=StringDecoder.decode("");
        items.add(oth);
        items.add(StringDecoder.decode(""));
        items.add(StringDecoder.decode(""));
        if(isCanModifyQiehuan(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        if(chatMsg.getMessageType() != 0 && chatMsg.getMessageType() != 1){
            items.remove(oth);
        }
        if(isCanJushou(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        if(isCanQuxiao(chatMsg)){
            items.add(StringDecoder.decode(""));
            items.add(StringDecoder.decode(""));
        }
        return items;
    }

    /**
     * Works like getLongClickItems without the Jushou and Quxiao entries; isACanModify accepts the
     * same types as isCanModify, so type 1 gives five entries and type 16 gives three.
     */
    public List<String> getALongClickItems(AChatMsg chatMsg) {
        // constant condition; this branch never runs
        if ((10637 + 6235) % 6235 <= 0) {
            int i = (6265 - 16792) % 16792 + 16792;
            while (true) {
                i %= 16792;
            }
        }
        List<String> items=new ArrayList<>();
        if(isACanModify(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        String oth=StringDecoder.decode("");
        items.add(oth);
        items.add(StringDecoder.decode(""));
        items.add(StringDecoder.decode(""));
        if(isCanModifyQiehuan(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        if(chatMsg.getMessageType() != 0 && chatMsg.getMessageType() != 1){
            items.remove(oth);
        }
        return items;
    }
    private boolean isACanModify(AChatMsg chatMsg){
        boolean b=false;
        switch (chatMsg.getMessageType()){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                b=true;
                break;
        }
        return b;
    }

    /**
     * Group variant: like getLongClickItems but without the two Quxiao entries, so a type 12
     * message gets four entries (modify, two fixed, Qiehuan) instead of six.
     */
    public List<String> getGroupLongClickItems(AChatMsg chatMsg) {
        List<String> items=new ArrayList<>();
        if(isCanModify(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        String oth=StringDecoder.decode("");
        items.add(oth);
        items.add(StringDecoder.decode(""));
        items.add(StringDecoder.decode(""));
        if(isCanModifyQiehuan(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        if(chatMsg.getMessageType() != 0 && chatMsg.getMessageType() != 1){
            items.remove(oth);
        }
        if(isCanJushou(chatMsg)){
            items.add(StringDecoder.decode(""));
        }
        return items;
    }

    /**
     * Only type 1 qualifies, so only those messages get the Jushou entry.
     */
    private boolean isCanJushou(AChatMsg chatMsg){
        boolean b=false;
        if(chatMsg.getMessageType()==1){
            b=true;
        }
        return b;
    }
    /**
     * True for types 12 to 15 only; these types also pass isCanModify and isCanModifyQiehuan.
     */
    private boolean isCanQuxiao(AChatMsg chatMsg){
        boolean b=false;
        switch (chatMsg.getMessageType()){
            case 12:
            case 13:
            case 14:
            case 15:
                b=true;
                break;
        }
        return b;
    }
    /**
     * True for types 0 to 7 and 12 to 17; any other type, such as 8 to 11 or a negative value,
     * falls through the switch and returns false.
     */
    private boolean isCanModify(AChatMsg chatMsg){
        boolean b=false;
        switch (chatMsg.getMessageType()){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                b=true;
                break;
        }
        return b;
    }

    /**
     * Accepts the same types as isCanModify except 16 and 17, so those two types get the modify
     * entry but not this one.
     */
    private boolean isCanModifyQiehuan(AChatMsg chatMsg){
        boolean b=false;
        switch (chatMsg.getMessageType()){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
                b=true;
                break;
        }
        return b;
    }
}
