/*
 * AvatarListDialog subclass that only narrows types: setters return WebActNoDialog for chaining,
 * and setListener takes this file's SelectListener, which adds no methods.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;

import cn.daltedor.dblibrary.bean.conver.PhotoInfo;

/**
 * 公众号头像列表：与 AvatarListDialog 同一个选择框
 */
public class WebActNoDialog extends AvatarListDialog {

    public interface SelectListener extends AvatarListDialog.SelectListener {
    }

    public WebActNoDialog(Context context) {
        super(context);
    }

    public WebActNoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public WebActNoDialog setPhotoInfo(PhotoInfo photoInfo) {
        super.setPhotoInfo(photoInfo);
        return this;
    }

    /**
     * An overload rather than an override, since its parameter type is narrower.
     */
    public WebActNoDialog setListener(SelectListener listener) {
        super.setListener(listener);
        return this;
    }
}
