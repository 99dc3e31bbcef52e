/*
 * Opens the PictureSelector gallery in four preset modes, all using a Glide image engine. None of
 * them returns a value. The picked media comes back through the calling activity's
 * onActivityResult with the given requestCode.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.GlideEngine;

import java.util.List;

/**
 * 相册选择（PictureSelector），结果回到 activity 的 onActivityResult(requestCode)
 */
public class PhotoUtil {

    /**
     * 单张图片，可拍照，压缩（取 getCompressPath）
     */
    public static void getSingleCameraPhoto(Activity activity, int requestCode) {
        // Single image mode with a four-column grid, a camera entry and compression turned on.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isCompress(true)
                .forResult(requestCode);
    }

    /**
     * 单张图片，压缩后交给裁剪页（ClipActivity）
     */
    public static void getSingleCropPhoto(Activity activity, int requestCode) {
        // Compresses the image but turns off the selector's own crop, because cropping is done
        // elsewhere.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isEnableCrop(false)
                .isCompress(true)
                .forResult(requestCode);
    }

    /**
     * 多张图片，带上已选的
     */
    public static void getMultPhoto(Activity activity, List<LocalMedia> selected, int maxNum, int requestCode) {
        // The items in selected are shown as already checked. maxNum caps the total count,
        // including those already selected.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxNum)
                .selectionData(selected)
                .isCamera(true)
                .isCompress(true)
                .forResult(requestCode);
    }

    /**
     * 单个视频
     */
    public static void getVideo(Activity activity, int requestCode) {
        // Single video with at most one pick. It sets no camera or compression options, so the
        // selector's defaults apply.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .forResult(requestCode);
    }
}
