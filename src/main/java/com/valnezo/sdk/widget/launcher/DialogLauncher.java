package com.valnezo.sdk.widget.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.ad.config.ImageFrame;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.widget.PictureView;

import util.text.StringDecoder;

/** A sponsor's picture shown in a dialog over the Activity; closing it is reported and ends the controller. */
public class DialogLauncher extends BaseController {
    private final AlertDialog dialog;

    public DialogLauncher(Activity activity, final String category, final String stamp, ImageFrame frame) {
        super(activity);
        PictureView picture = new PictureView(activity);
        int width = frame.offsetX > 0 ? DensityUtil2.dpToPx(activity, frame.offsetX) : -1;
        int height = frame.offsetY > 0 ? DensityUtil2.dpToPx(activity, frame.offsetY) : -1;
        picture.load(frame.url, width, height, null);
        dialog = new AlertDialog.Builder(activity).setView(picture).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ValnezoSdkCore.trackTimedEvent(category, StringDecoder.decode(""), StringDecoder.decode(""), null, stamp);
                ValnezoSdkCore.removeListener(DialogLauncher.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
