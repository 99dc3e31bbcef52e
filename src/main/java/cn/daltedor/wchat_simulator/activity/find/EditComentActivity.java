/*
 * A screen that edits one comment on a post. The post and the comment arrive as serializable
 * intent extras. The screen shows the comment's text, author name and time. The author can be
 * replaced from a contact-picker dialog and the time from a date-time picker. Both pickers change
 * the comment object in place. On completion, the edited comment is copied into the post's comment
 * list, the stored comments are rewritten through LitePal, and the post is returned as the
 * activity result. `initData`, the dialogs and `nextStep` all rely on the two objects that
 * `initView` reads from the intent.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;

import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class EditComentActivity extends BaseActivity implements WxChatContract.View , View.OnClickListener {

    /**
     * The post whose comment list is rewritten and then sent back in the result intent.
     */
    private DynamicBean dynamic;

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle , tvComplete ,tvUserName, tvTime;
    private EditText edtComment;

    private View btnSendPerson , btnTime;

    /**
     * The comment being edited. The author and time dialogs change it directly, and `nextStep`
     * writes it into the post's list by matching its id.
     */
    private DynaComment dynaComment;

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_edit_comment;
    }

    @Override
    protected void initView() {
        rlTitle = findViewById(R.id.rlTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tv_bar_title);
        tvComplete = findViewById(R.id.tvComplete);
        edtComment = findViewById(R.id.edtComment);
        btnSendPerson = findViewById(R.id.btnSendPerson);
        tvUserName = findViewById(R.id.tvUserName);
        btnTime = findViewById(R.id.btnTime);
        tvTime = findViewById(R.id.tvTime);

        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));

        // Both objects come from serializable extras. If an extra is absent, the matching field
        // stays null.
        dynamic = (DynamicBean) getIntent().getSerializableExtra(StringDecoder.decode(""));
        dynaComment = (DynaComment) getIntent().getSerializableExtra(StringDecoder.decode(""));

        // The top padding equals the status-bar height, which pushes the title bar's contents
        // below the status bar.
        rlTitle.setPadding(0,
                ScreenUtils.getInstance().getStatusBarHeight(this) , 0,0);
    }

    @Override
    protected void initData() {
        // If no comment was passed, the text field, time and name keep their layout defaults.
        if( dynaComment != null ){
            edtComment.setText( dynaComment.getContent() );

            // The comment time is a millisecond timestamp, formatted here with the same call and
            // pattern that the time dialog uses.
            String timeStr = TimeUtils.getStrByGreen(dynaComment.getTime() , StringDecoder.decode(""));
            tvTime.setText(timeStr);
            tvUserName.setText( dynaComment.getUserName() );
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        btnSendPerson.setOnClickListener(this);

        btnTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for the four views registered in `initListener`. Any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvComplete:
                nextStep();
                break;

            case R.id.btnSendPerson:
                showCommentHeadDialog();
                break;
            case R.id.btnTime:
                showTimeDialog();
                break;
        }
    }

    private void showCommentHeadDialog(){
        DialogUtils.showHeadDialog(this, new SelectHeadDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(WechatContact contact , String content) {

                // If the contact is null, the comment is left unchanged. Otherwise only the
                // contact's name and avatar are copied onto the comment; the text is not touched.
                if (contact != null) {
                    final String name = contact.getName();
                    final String imgPath = contact.getAvatar();

                    //更新 评论人的头像和名称 。
                    dynaComment .setUserName( name );
                    dynaComment.setUserAvatar( imgPath );
                    //更新视图
                    tvUserName.setText( name );
                }
            }
        });
    }

    private void showTimeDialog(){
        DialogUtils.showTimeDialog(EditComentActivity.this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // `Date.getTime()` gives milliseconds since the epoch, the same unit that
                // `initData` formats.
                long timeStamp = date.getTime() ;
                dynaComment.setTime( timeStamp );

                String timeStr = TimeUtils.getStrByGreen( timeStamp , StringDecoder.decode(""));
                tvTime.setText( timeStr );
            }
        });
    }

    private void nextStep(){
        // Trimming makes whitespace-only input count as empty, so it triggers the toast and
        // nothing is saved.
        String comment = edtComment.getText().toString().trim();

        if(TextUtils.isEmpty(comment)){
            showToast(StringDecoder.decode(""));
            return;
        }

        dynaComment.setContent(comment);

        List<DynaComment> comments = dynamic.getComments();

        // Compares ids, and every entry with the edited comment's id is replaced by the edited
        // object. If no entry matches, the list is saved as it was.
        if (comments != null && !comments.isEmpty()) {
            for (int i = 0 ; i < comments.size() ; i++ ){
                if( comments.get(i).getId() == dynaComment.getId() ){
                    comments.set( i , dynaComment );
                }
            }
        }

        // Deletes `DynaComment` rows selected by a condition bound to the post's id, then saves
        // the whole list. The save must come after the delete so the saved list replaces the
        // deleted rows.
        LitePal.deleteAll(DynaComment.class , StringDecoder.decode("") , dynamic.getId()+"");
        LitePal.saveAll(comments);
        dynamic.update( dynamic.getId() );

        // Returns the updated post under an extra key with `RESULT_OK`, so the calling screen can
        // refresh from it.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""),dynamic);
        setResult(RESULT_OK ,intent );

        finish();
    }
}
