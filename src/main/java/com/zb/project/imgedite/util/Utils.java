/*
 * Builds the list of home functions and opens the editor for the chosen one. Crop and rotate both
 * start CropActivity with the picked image path; rotate also sets the rotate-only flag. Before
 * starting, it writes the app's external pictures directory into the shared static
 * CropActivity.IMG_PATH, so every later editor launch reads that value.
 */
package com.zb.project.imgedite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.valrolor.base.activity.CropActivity;
import com.zb.project.R;
import com.zb.project.imgedite.bean.MainFuncBean;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /** 首页的功能列表 */
    public static List<MainFuncBean> buildMainData(Context context) {
        List<MainFuncBean> list = new ArrayList<>();
        // Display names come from StringDecoder. The order of the add calls sets the order of the
        // grid cells.
        list.add(new MainFuncBean(MainFuncBean.FUNC_CROP, StringDecoder.decode(""),
                R.drawable.shell_func_crop));
        list.add(new MainFuncBean(MainFuncBean.FUNC_ROTATE, StringDecoder.decode(""),
                R.drawable.shell_func_rotate));
        return list;
    }

    /** 打开功能对应的编辑页，path 为选中的图片 */
    public static void navigate2Func(Activity activity, MainFuncBean funcBean, String path) {
        // Returns without doing anything when there is no function or when the path is null or
        // empty. The editor is therefore never opened without an image.
        if (funcBean == null || TextUtils.isEmpty(path)) {
            return;
        }
        switch (funcBean.getFuncType()) {
            case MainFuncBean.FUNC_CROP:
            case MainFuncBean.FUNC_ROTATE:
                File saveDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when shared storage is unavailable. In that
                // case IMG_PATH keeps whatever value it held before.
                if (saveDir != null) {
                    CropActivity.IMG_PATH = saveDir.getAbsolutePath();
                }
                Intent intent = new Intent(activity, CropActivity.class);
                intent.putExtra(CropActivity.INTENT_IMAGE_PATH, path);
                // Crop sends only the path. Rotate adds IMAGE_SHOW_ONLY_ROTATE as true, so the
                // same activity serves both functions.
                if (funcBean.getFuncType() == MainFuncBean.FUNC_ROTATE) {
                    intent.putExtra(CropActivity.IMAGE_SHOW_ONLY_ROTATE, true);
                }
                activity.startActivity(intent);
                break;
            // Unknown function types are ignored silently.
            default:
                break;
        }
    }
}
