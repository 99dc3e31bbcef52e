/*
 * Drives the moments and payment screens through their views and checks what LitePal stores.
 * DynaCreaActivity composes a post whose author is picked from the saved contacts in a head
 * dialog. AccountActivity and ReceiptedActivity edit payment notices that arrive as WPayTransfer
 * extras under KEY. DynamicAdapter is bound in a plain host activity, and a dynamic proxy stands
 * in for its listener.
 */
package cn.daltedor.wchat_simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.activity.conver.AccountActivity;
import cn.daltedor.wchat_simulator.activity.conver.ReceiptedActivity;
import cn.daltedor.wchat_simulator.activity.find.DynaCreaActivity;
import cn.daltedor.wchat_simulator.adapter.DynamicAdapter;
import cn.daltedor.wchat_simulator.widget.CommentListView;
import cn.daltedor.wchat_simulator.widget.MultiImageView;

import util.text.StringDecoder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WchatMomentsPayTest {
    /** the extras key these screens read: a hidden string, "" at run time */
    private static final String KEY = StringDecoder.decode("");

    @Test
    public void postWrittenForAChosenFriendIsStored() {
        // The contact is saved first, so the head dialog lists it as its first cell. Its name and
        // avatar are what the stored post must copy.
        WechatContact friend = new WechatContact();
        friend.setUid("7");
        friend.setName("Lin");
        friend.setAvatar("https://example.com/lin.png");
        friend.save();
        try (ActivityController<DynaCreaActivity> create = Robolectric.buildActivity(DynaCreaActivity.class).setup()) {
            Activity activity = create.get();
            ((EditText) activity.findViewById(R.id.edt_content)).setText("A sunny day");

            // the author: a contact picked in the head dialog
            activity.findViewById(R.id.btn_select_friend).performClick();
            // The head dialog is the latest one shown, and idle() lets its ViewPager attach its
            // first page.
            Dialog heads = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pages = heads.findViewById(R.id.viewPager);
            RecyclerView grid = pages.getChildAt(0).findViewById(R.id.gridview);
            // Measuring the grid and laying it out by hand at 500 × 500 px creates its cells;
            // without that, getChildAt(0) is null.
            grid.measure(0, 0);
            grid.layout(0, 0, 500, 500);
            // Picks the first cell, the saved contact, and confirms the dialog.
            grid.getChildAt(0).performClick();
            heads.findViewById(R.id.tvComfirm).performClick();

            // Completing stores the post and finishes the screen with RESULT_OK.
            activity.findViewById(R.id.tvComplete).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        // Exactly one post is stored. It has the typed content, the chosen contact's name and
        // avatar, item type 2, and isMyself false because the author is a friend.
        List<DynamicBean> posts = LitePal.findAll(DynamicBean.class);
        assertEquals(1, posts.size());
        assertEquals("A sunny day", posts.get(0).getContent());
        assertEquals("Lin", posts.get(0).getName());
        assertEquals("https://example.com/lin.png", posts.get(0).getAvatar());
        assertEquals(2, posts.get(0).getItemType());
        assertFalse(posts.get(0).isMyself());
    }

    @Test
    public void summaryNoticeOpensInItsEditorWithItsFigures() {
        WPayTransfer summary = new WPayTransfer();
        // A type-9 notice: 12.5 spent over 3 payments and 100 received in 1 payment, with the card
        // shown.
        summary.setType(9);
        summary.setExpend_Money(12.5);
        summary.setExpend_Num(3);
        summary.setEntry_Money(100);
        summary.setEntry_Num(1);
        summary.setShowCard(true);
        summary.setPayTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(KEY, summary);
        try (ActivityController<AccountActivity> editor = Robolectric.buildActivity(AccountActivity.class, intent).setup()) {
            Activity activity = editor.get();
            // The amounts show as double text and the counts as int text: 12.5 gives "12.5", 100
            // gives "100.0", 3 gives "3" and 1 gives "1".
            assertEquals("12.5", ((EditText) activity.findViewById(R.id.expend_money)).getText().toString());
            assertEquals("3", ((EditText) activity.findViewById(R.id.expend_num)).getText().toString());
            assertEquals("100.0", ((EditText) activity.findViewById(R.id.entry_money)).getText().toString());
            assertEquals("1", ((EditText) activity.findViewById(R.id.entry_num)).getText().toString());
            // showCard set to true arrives as a checked rbShowMpian.
            assertTrue(((ToggleButton) activity.findViewById(R.id.rbShowMpian)).isChecked());
        }
    }

    @Test
    public void receiptNoticeIsNotSavedWithoutItsTotal() {
        // A receipt with amount 8.8 and empty content.
        WPayTransfer receipt = new WPayTransfer();
        receipt.setMoney(8.8);
        receipt.setContent("");
        receipt.setPayTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptedActivity.class).putExtra(KEY, receipt);
        try (ActivityController<ReceiptedActivity> editor = Robolectric.buildActivity(ReceiptedActivity.class, intent).setup()) {
            Activity activity = editor.get();
            ((EditText) activity.findViewById(R.id.etOrder)).setText("A1");
            ((EditText) activity.findViewById(R.id.etAllAmount)).setText("");
            // With an order number but an empty total, saving leaves the screen open and stores no
            // WPayTransfer row.
            activity.findViewById(R.id.tvTopRight).performClick();
            assertFalse(activity.isFinishing());
            assertTrue(LitePal.findAll(WPayTransfer.class).isEmpty());
        }
    }

    @Test
    public void postRowShowsPicturesAndCommentsAndAnswersACommentTap() {
        // DynaComment setters return the comment, so a comment is built in one chain.
        DynaComment comment = new DynaComment().setUserName("Ann").setContent("Nice").setTime(1L);
        DynamicBean post = new DynamicBean();
        // TYPE_IMG with two photos makes the row show its picture grid.
        post.setItemType(DynamicAdapter.TYPE_IMG);
        post.setName("Lin").setPhotos(Arrays.asList("a.png", "b.png"));
        post.setContent("Beach");
        post.setComments(new ArrayList<>(Collections.singletonList(comment)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DynamicAdapter adapter = new DynamicAdapter(activity, new ArrayList<>(Collections.singletonList(post)));
        // A one-element array lets the lambda hand the tapped comment back to the test.
        DynaComment[] tapped = new DynaComment[1];
        // The proxy answers every DynamicLister method. It records args[1] of clickItemComment as
        // the tapped comment and returns null for every call.
        adapter.setDynamicLister((DynamicAdapter.DynamicLister) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DynamicAdapter.DynamicLister.class}, (proxy, method, args) -> {
                    if (method.getName().equals("clickItemComment")) {
                        tapped[0] = (DynaComment) args[1];
                    }
                    return null;
                }));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Drains the looper so the row is bound and laid out before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        MultiImageView pictures = row.findViewById(R.id.multiImagView);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The picture view's first child holds one view per photo: 2.
        assertEquals(2, ((ViewGroup) pictures.getChildAt(0)).getChildCount());
        // likes are left out: PraiseListView puts its icon on a hidden string, "" at run time
        CommentListView comments = row.findViewById(R.id.commentList);
        // One comment gives one child line, and its text contains the comment content.
        assertEquals(1, comments.getChildCount());
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().contains("Nice"));
        // Tapping the line calls clickItemComment with the comment, whose user name is Ann.
        comments.getChildAt(0).performClick();
        assertEquals("Ann", tapped[0].getUserName());
    }
}
