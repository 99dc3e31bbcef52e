/*
 * Tests the image-editor function grid and the SMS-code screen outside the full app flow. The grid
 * is built by hand in a plain activity, and the picked function is caught through the adapter's
 * click callback. The code screen is started with a stored login and an extra, then typed into
 * until it fires its login.
 */
package com.zb.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrolor.base.activity.CropActivity;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.actvivty.login.InputCodeActivity;
import com.zb.project.imgedite.adapter.MainFuncAdapter;
import com.zb.project.imgedite.bean.MainFuncBean;
import com.zb.project.imgedite.util.Utils;
import com.zb.project.widget.PhoneCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellPiecesTest extends ScreenDriver {

    @Test
    public void imageEditorGridShowsTheFunctionsAndOpensTheEditorOnThePickedPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MainFuncBean> chosen = new ArrayList<>();
        // The click callback appends the tapped item's bean, so the test can read what a tap hands
        // back.
        MainFuncAdapter adapter = new MainFuncAdapter(activity, chosen::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.addDataList(Utils.buildMainData(activity));
        // Idling runs the pending main-thread work, including the layout pass, so view holders
        // exist for the lookup below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // buildMainData yields two functions, and the crop function comes first.
        assertEquals(MainFuncBean.FUNC_CROP, chosen.get(0).getFuncType());

        Utils.navigate2Func(activity, chosen.get(0), "/pictures/photo.png");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/pictures/photo.png", started.getStringExtra(CropActivity.INTENT_IMAGE_PATH));
        // The crop destination is a static that matches the app's external pictures folder once
        // the editor has been opened.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), CropActivity.IMG_PATH);
    }

    @Test
    public void codeScreenLogsInOnceSixDigitsAreIn() {
        // a stored login: the device id the screen makes would fill the same hidden prefs entry, read as JSON
        SaveUtils.putString(RuntimeEnvironment.getApplication(), KEY, "{}");
        Bundle extras = new Bundle();
        extras.putString(KEY, KEY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputCodeActivity.class).putExtras(extras);
        PhoneCode phoneCode = start(Robolectric.buildActivity(InputCodeActivity.class, intent)).findViewById(R.id.phone_code);
        // Five digits leave the code incomplete. The sixth triggers the request from inside the
        // text listener, so append is what throws.
        phoneCode.et_code.setText("12345");
        // the sixth digit asks for the code login at its hidden URL, which okhttp refuses
        assertThrows(IllegalArgumentException.class, () -> phoneCode.et_code.append("6"));
    }
}
