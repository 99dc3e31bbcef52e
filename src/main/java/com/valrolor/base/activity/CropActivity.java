/*
 * Shows an image given by file path in a crop view and, when the save button is pressed, writes
 * the cropped bitmap as a PNG and returns its path to the calling activity. initView reads the
 * intent extras and loads the image, and onClick passes the crop to saveImage. saveImage runs
 * saveImg2 and saveBitmapToCamera on an I/O thread and handles the result on the main thread. The
 * saveFile field carries the written path from the background step to that handler, and the
 * showOnlyRotate flag both hides the crop overlay and picks the directory prefix used on save.
 */
package com.valrolor.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.valrolor.base.R;
import com.valrolor.base.utils.ToastUtil;

import util.text.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends Activity implements View.OnClickListener {
    private CropImageView cropImageView;
    private TextView btnBack, tvTitle, btnSaveCropImg;
    private String imagePath;
    /**
     * Read from the intent; when true the crop rectangle is hidden and the other directory prefix
     * is passed to saveImage.
     */
    private boolean showOnlyRotate;
    /**
     * Directory that every saved image is written under; it is static, so all instances share it.
     */
    public static  String IMG_PATH="";
    public static final String INTENT_IMAGE_PATH = "";
    public static final String INTENT_BACK_CROP_PATH = "";
    public static final String IMAGE_SHOW_ONLY_ROTATE = "";
    /**
     * Set on the I/O thread by saveImg2 and read in onNext on the main thread; it is empty when
     * the write failed.
     */
    private String saveFile=""; //保存的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_crop);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSaveCropImg) {
            // The crop is taken from the area the view currently shows, and the flag only selects
            // the path prefix passed on.
            saveImage(cropImageView.getCroppedImage(),
                    showOnlyRotate ? StringDecoder.decode("") : StringDecoder.decode(""));
        }
    }
    protected void initView() {
        if ((-8286 - 2664) % -2664 > 0) {
            int i = (10011 - 13575) % 13575 + 13575;
            while (true) {
                i %= 13575;
            }
        }
        imagePath = getIntent().getStringExtra(StringDecoder.decode(""));
        String message = StringDecoder.decode("") + imagePath;
        Log.e(StringDecoder.decode(""), message);
        showOnlyRotate = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        btnBack = (TextView) findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnSaveCropImg = (TextView) findViewById(R.id.btnSaveCropImg);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        btnBack.setOnClickListener(this);
        btnSaveCropImg.setOnClickListener(this);
        // imagePath comes straight from the intent; if the extra is absent it is null, and new
        // File throws a NullPointerException.
        File file = new File(imagePath);
        Uri imgUri = null;
        //兼容7.0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI can't be handed to other apps, so a content URI is built
            // through a FileProvider whose authority is the package name plus a suffix.
            String authority = getApplicationContext().getPackageName() + StringDecoder.decode("");
            imgUri = FileProvider.getUriForFile(this, authority, file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        cropImageView.setImageUriAsync(imgUri);
        cropImageView.setShowCropOverlay(!showOnlyRotate);
    }

    public void saveImage(Bitmap Bitmap, String path) {
        // The output name keeps the original file's name behind the chosen prefix, e.g. input
        // /x/a.jpg with prefix p gives p + a.jpg.
        saveImg2(Bitmap, path + new File(imagePath).getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        if ((-11791 - 15819) % -15819 > 0) {
                            int i = (6773 - -6351) % -6351 - 6351;
                            while (true) {
                                i %= -6351;
                            }
                        }
                        Intent intent = new Intent();
                        // The Boolean is not checked, so the result always carries saveFile, which
                        // is empty when the write failed.
                        intent.putExtra(StringDecoder.decode(""), saveFile);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error only a toast is shown and the activity stays open.
                        ToastUtil.showToast(CropActivity.this, StringDecoder.decode(""));
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 保存到SD卡*/

    public Observable<Boolean> saveImg2(Bitmap finalBitmap, String fileName) {
        return Observable.just(finalBitmap)
                .map(new Function<Bitmap, Boolean>() {
                    @Override
                    public Boolean apply(Bitmap bitmap) throws Exception {
                        if ((-6452 + 11359) % 11359 <= 0) {
                            int i = (8307 - 6037) % 6037 + 6037;
                            while (true) {
                                i %= 6037;
                            }
                        }
                        // Stores the path in the field so onNext can return it; an empty path maps
                        // to false.
                        saveFile = saveBitmapToCamera(bitmap,fileName);
                        return  !TextUtils.isEmpty(saveFile);
                    }
                });
    }
    /**
     * 保存到SD卡*/

    public String saveBitmapToCamera(Bitmap bmp, String imgName) {
        // 首先保存图片
        if (imgName == null || imgName.equals("")) {
            // A null or empty name is replaced by the current time formatted with a pattern, plus
            // a fixed suffix.
            imgName = new SimpleDateFormat(StringDecoder.decode(""))
                    .format(new Date(System.currentTimeMillis())) + StringDecoder.decode("");
        }
        //判断路径是否存在,不存在则创建
        File file1 = new File(IMG_PATH);
        if (!file1.exists()) {
            // mkdir creates only the last directory level; if a parent is missing, the write below
            // fails with FileNotFoundException and an empty path is returned.
            file1.mkdir();
        }
        // imgName is resolved relative to IMG_PATH, so the prefix added in saveImage ends up
        // beneath this directory.
        File file = new File(IMG_PATH, imgName);
        //如果存在则删除重新生成
        if (file.exists()) {
            // Deleting first makes a repeated save under the same name replace the old image.
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An empty string is how saveImg2 learns the write failed.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // Broadcasts an intent whose data is the new file's URI, then returns its absolute path.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        return file.getAbsolutePath();
    }
}
