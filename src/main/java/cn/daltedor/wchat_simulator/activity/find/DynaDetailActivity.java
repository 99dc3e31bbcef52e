/*
 * Shows the detail screen for one feed post, a DynamicBean read from the launching Intent in
 * initData. initLayoutView looks up views inside the layout block matching the post's item type,
 * and refreshDynamic fills the shared header, then the link, image or video body, plus the like
 * grid and comment list. Long-pressing a comment offers edit, which opens EditComentActivity for
 * result, or delete, which rewrites the post's comments through LitePal. After an edit returns,
 * onActivityResult swaps in the edited post and runs the same find-and-bind sequence again, and
 * both paths report RESULT_OK to the caller.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.CommentAdapter;
import cn.daltedor.wchat_simulator.adapter.LikeAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.DynaDetailContract;
import cn.daltedor.wchat_simulator.listener.SoftKeyBoardListener;
import cn.daltedor.wchat_simulator.presenter.DynaDetailPresenter;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.ExpandTextView;
import cn.daltedor.wchat_simulator.widget.MultiImageView;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class DynaDetailActivity extends BaseActivity implements DynaDetailContract.View, View.OnClickListener, View.OnTouchListener
{
    /**
     * Values compared with DynamicBean.getItemType() to pick which of the three body layouts is
     * shown and bound.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Created in initView; none of its methods are called from this activity.
     */
    private DynaDetailPresenter presenter;
    private View itemVideo;
    private View itemImage;
    private View itemUrl;
    private XCRoundRectImageView3 headIv;
    private TextView nameTv;
    private ExpandTextView contentTv;
    private TextView tv_location;
    private TextView timeTv;
    private RelativeLayout btnMore;
    private TextView deleteBtn;
    private MultiImageView multiImagView;
    private RelativeLayout tagContent;
    private ImageView urlImageIv;
    private TextView urlContentTv;
    private View ivBack;
    private View tvTitle;
    private LinearLayout layoutInput;
    private EditText edtInput;
    private InputMethodManager manager;
    private View viewLike;
    private View viewComment;
    private LinearLayout digCommentBody;
    private RecyclerView recyclerPraise;
    private View lin_dig;
    private RecyclerView recyclerComment;
    /**
     * Post currently on screen; it is set from the Intent extra and replaced by the edited copy in
     * onActivityResult, so deleteComment and editComment always act on the latest version.
     */
    private DynamicBean dynamic;
    /**
     * Rebuilt on every call to setCommonItem, so it refers to the adapter last attached to
     * recyclerPraise.
     */
    LikeAdapter likeAdapter;
    private AccountInfo actInfo;
    /**
     * Rebuilt with its long-click listener on every call to setCommonItem; deleteComment pushes
     * the updated list into whichever instance is current.
     */
    CommentAdapter commentAdapter;
    private SoftKeyBoardListener keyBoardListener;

    @Override
    protected boolean StatusBarTextColor()
    {
        return true;
    }

    @Override
    protected int onLayoutRes()
    {
        return R.layout.activity_dynadetail;
    }

    @Override
    protected void initView()
    {
        presenter = new DynaDetailPresenter(this);
        // The service name comes from StringDecoder; the result is cast to InputMethodManager and
        // kept for hideKeyboard.
        manager = (InputMethodManager)getSystemService(StringDecoder.decode(""));
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setKeyBoardListener();
    }

    private void initLayoutView(DynamicBean dynamic)
    {
        itemUrl = findViewById(R.id.itemUrl);
        itemImage = findViewById(R.id.itemImage);
        itemVideo = findViewById(R.id.itemVideo);
        viewLike = findViewById(R.id.viewLike);
        viewComment = findViewById(R.id.viewComment);
        digCommentBody = (LinearLayout)findViewById(R.id.digCommentBody);
        recyclerPraise = (RecyclerView)findViewById(R.id.recyclerPraise);
        lin_dig = findViewById(R.id.lin_dig);
        recyclerComment = (RecyclerView)findViewById(R.id.recyclerComment);
        // With a null post no views below are looked up, which leaves ivBack and tvTitle unset for
        // initListener.
        if (dynamic != null) {
            int itemType = dynamic.getItemType();
            View view = null;
            // The item type must be one of the three constants, because the lookups below search
            // inside the chosen block.
            switch (itemType) {
                case TYPE_URL:
                    view = itemUrl;
                    break;
                case TYPE_IMG:
                    view = itemImage;
                    break;
                case TYPE_VIDEO:
                    view = itemVideo;
                    break;
            }
            ivBack = findViewById(R.id.ivBack);
            tvTitle = findViewById(R.id.tvTitle);
            layoutInput = (LinearLayout)findViewById(R.id.layoutInput);
            edtInput = (EditText)findViewById(R.id.edtInput);
            headIv = (XCRoundRectImageView3)view.findViewById(R.id.headIv);
            nameTv = (TextView)view.findViewById(R.id.nameTv);
            contentTv = (ExpandTextView)view.findViewById(R.id.contentTv);
            tv_location = (TextView)view.findViewById(R.id.tv_location);
            timeTv = (TextView)view.findViewById(R.id.timeTv);
            btnMore = (RelativeLayout)view.findViewById(R.id.btnMore);
            multiImagView = (MultiImageView)view.findViewById(R.id.multiImagView);
            tagContent = (RelativeLayout)view.findViewById(R.id.tagContent);
            urlImageIv = (ImageView)view.findViewById(R.id.urlImageIv);
            urlContentTv = (TextView)view.findViewById(R.id.urlContentTv);
            deleteBtn = (TextView)view.findViewById(R.id.deleteBtn);

            List<DynaLike> likes = dynamic.getLikes();
            List<DynaComment> comments = dynamic.getComments();

            // These sections follow list emptiness, while setCommonItem decides the inner lists by
            // hasFavort and hasComment.
            if ((likes != null) && !likes.isEmpty()){
                viewLike.setVisibility(View.VISIBLE);
            }else{
                viewLike.setVisibility(View.GONE);
            }

            if ((comments != null) && !comments.isEmpty()){
                viewComment.setVisibility(View.VISIBLE);
            }else{
                viewComment.setVisibility(View.GONE);
            }
        }
    }

    private void setKeyBoardListener()
    {
        keyBoardListener = new SoftKeyBoardListener(this);
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
        {
            @Override
            public void keyBoardShow(int height)
            {
                logi(StringDecoder.decode("")+height);
                // Bottom padding equal to the keyboard height lifts the input bar above it, for
                // example a 760 px keyboard gives 760 px of padding.
                layoutInput.setPadding(0, 0, 0, height);
            }

            @Override
            public void keyBoardHide(int height)
            {
                logi(StringDecoder.decode("")+height);
                // Reset to zero so the bar drops back to the bottom once the keyboard closes.
                layoutInput.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void initData()
    {
        // The extra key comes from StringDecoder; if the extra is absent the post is null and both
        // calls below do nothing.
        dynamic = (DynamicBean)getIntent().getSerializableExtra(
                StringDecoder.decode(""));
        actInfo = DataUtils.getActInfo();
        initLayoutView(dynamic);
        refreshDynamic(dynamic);
    }

    private void refreshDynamic(DynamicBean dynamic)
    {
        if (dynamic != null)
        {
            setCommonItem(dynamic); //显示公共部分
            // All three blocks are hidden first because this method runs again after an edit, and
            // only the block for the current type should stay visible.
            itemUrl.setVisibility(View.GONE);
            itemImage.setVisibility(View.GONE);
            itemVideo.setVisibility(View.GONE);

            int itemType = dynamic.getItemType();
            switch (itemType)
            {
                case TYPE_URL:
                    itemUrl.setVisibility(View.VISIBLE);
                    setLinkItem(dynamic);
                    break;
                case TYPE_IMG:
                    itemImage.setVisibility(View.VISIBLE);
                    setImgItem(dynamic);
                    break;
                case TYPE_VIDEO:
                    itemVideo.setVisibility(View.VISIBLE);
                    setVideoItem(dynamic);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void initListener()
    {
        // ivBack and tvTitle are assigned in initLayoutView, so this must run after initData has
        // bound a non-null post.
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Any touch this listener gets also closes the input bar along with the keyboard.
        layoutInput.setVisibility(View.GONE);
        hideKeyboard();
        // Returning false leaves the event unconsumed so the touched view still handles it.
        return false;
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // initView sets SOFT_INPUT_STATE_ALWAYS_HIDDEN, which is a different constant from
        // SOFT_INPUT_STATE_HIDDEN, so this check passes on the default path.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // A focused view is needed to get the window token that hideSoftInputFromWindow takes.
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onSuccess(int requestCode, String message)
    {
    }

    @Override
    public void onFailed(int requestCode, String message)
    {
    }

    private void setCommonItem(DynamicBean dynamic)
    {
        String name = dynamic.getName();
        String headImg = dynamic.getAvatar();
        // When the avatar lacks the decoded prefix, every occurrence of that prefix is stripped
        // and one copy is put at the front, so a value of "a/b.png" becomes prefix plus "a/b.png".
        if (headImg != null && !headImg.startsWith(StringDecoder.decode("")))
        {
            String url = StringDecoder.decode("");
            headImg = url + headImg.replace(url, "");
        }
        nameTv.setText(name);
        // The delete button is shown only for the account's own posts.
        if (dynamic.isMyself())
            deleteBtn.setVisibility(View.VISIBLE);
        else
            deleteBtn.setVisibility(View.GONE);
        // The default drawable covers both the loading time and a failed or null load.
        Glide.with(this).load(headImg).
            centerCrop().
            placeholder(R.drawable.wly_default).
            error(R.drawable.wly_default).
            into(headIv);
        String content = dynamic.getContent();
        String location = dynamic.getLocation();
        long time = dynamic.getCreateTime(); //创建时间
        // createTime is treated as epoch milliseconds and turned into a relative display string by
        // TimeUtils.
        String dTime = TimeUtils.getDynamicTime(new Date(time));
        contentTv.setText(content);
        tv_location.setText(location);
        timeTv.setText(dTime);
        long id = dynamic.getId();
        boolean showLikes = dynamic.hasFavort(); //是否显示点赞
        boolean showComments = dynamic.hasComment(); //是否显示评论
        List<DynaLike> likes = dynamic.getLikes(); //得到点赞列表
        List<DynaComment> comments = dynamic.getComments(); //得到评论列表

        List<String> likeNames = new ArrayList<>();

        if ((likes != null) && !likes.isEmpty())
        {
            for (DynaLike like : likes)
            {
                likeNames.add(like.getName());
            }
        }

        // The adapter is created before the visibility checks so the long-click listener below can
        // be attached even when no comments are shown.
        likeAdapter = new LikeAdapter(R.layout.item_dyna_like);
        // Seven like entries per row.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        recyclerPraise.setLayoutManager(manager);
        recyclerPraise.setAdapter(likeAdapter);


        commentAdapter = new CommentAdapter(R.layout.item_dyna_comment);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recyclerComment.setLayoutManager(manager2);
        recyclerComment.setAdapter(commentAdapter);

        // The whole like and comment area is hidden only when both flags are false; otherwise each
        // list is shown or hidden by its own flag.
        if (showLikes || showComments)
        {
            if (showLikes)
            {
                recyclerPraise.setVisibility(View.VISIBLE);
                likeAdapter.setNewData(likes);
            }
            else
            {
                recyclerPraise.setVisibility(View.GONE);
            }
            if (showComments)
            {
                commentAdapter.setNewData(comments);
                recyclerComment.setVisibility(View.VISIBLE);
            }
            else
            {
                recyclerComment.setVisibility(View.GONE);
            }
            digCommentBody.setVisibility(View.VISIBLE);
        }
        else
        {
            digCommentBody.setVisibility(View.GONE);
        }

        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured as final so the dialog callback, which runs later, acts on the comment
                // that was long-pressed.
                final DynaComment comment = commentAdapter.getItem(position);
                DialogUtils.showListDialog(DynaDetailActivity.this, StringDecoder.decode(""),
                        new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                                // Positions follow the order of the two-entry option array: 0
                                // edits, 1 deletes.
                                switch (pos) {
                                    case 0:
                                        //对评论进行修改
                                        editComment(comment);
                                        break;
                                    case 1:
                                        //对评论进行删除操作
                                        deleteComment(comment);
                                        break;
                                }

                            }
                        });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void editComment(DynaComment data) {
        //进入进行修改操作的页面 并将评论数据传过去
        Intent intent = new Intent(DynaDetailActivity.this, EditComentActivity.class);
        // Both keys come from StringDecoder; the edit screen receives the comment and its whole
        // post.
        intent.putExtra(StringDecoder.decode(""), data);
        intent.putExtra(StringDecoder.decode(""), dynamic);
        // Request code 111 is what onActivityResult checks before reloading the post.
        startActivityForResult(intent, 111);
    }

    private void deleteComment(DynaComment data) {
        // The comment is removed from the in-memory list first so that the list saved below no
        // longer holds it.
        dynamic.getComments().remove(data);
        List<DynaComment> comments = dynamic.getComments();
        // Deletes every stored DynaComment that matches a decoded condition with the post id as
        // its one argument, then saves the remaining list, so three comments with one removed
        // leaves two rows.
        LitePal.deleteAll(DynaComment.class, StringDecoder.decode(""), String.valueOf(dynamic.getId()));
        LitePal.saveAll(comments);
        commentAdapter.setNewData(comments);

        // Tells the caller the post changed so it can refresh.
        setResult(RESULT_OK);
    }

    private void setVideoItem(DynamicBean item)
    {
        String imgUrl = item.getVideoImgUrl();
        // The overlay stays hidden until the delayed task below can size it.
        tagContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(imgUrl))
        {
            List<String> imgUrls = new ArrayList<>();
            imgUrls.add(imgUrl);
            multiImagView.setList(imgUrls);
            multiImagView.setVisibility(View.VISIBLE);
        }
        else
            multiImagView.setVisibility(View.GONE);
        // Waits 200 ms so MultiImageView has laid out its first child before that child's size is
        // read; the overlay is then sized to match it exactly.
        multiImagView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The task runs after a delay, so both views are checked again before use.
                if (multiImagView != null && tagContent != null)
                {
                    // No child exists when the video image URL was empty, and the overlay then
                    // stays hidden.
                    if (multiImagView.getChildCount()!=0)
                    {
                        View v = multiImagView.getChildAt(0); //得到一个子View
                        int width = v.getWidth();
                        int height = v.getHeight();
                        RelativeLayout.LayoutParams tagParam = (RelativeLayout.LayoutParams)tagContent.getLayoutParams();
                        tagParam.width = width;
                        tagParam.height = height;
                        tagContent.setLayoutParams(tagParam);
                        tagContent.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, 200);
    }


    private void setLinkItem(DynamicBean item)
    {
        if (item != null)
        {
            // Title and image are set only when they are non-empty, so otherwise whatever the
            // views already hold stays.
            if (!TextUtils.isEmpty(item.getLinkTitle()))
                urlContentTv.setText(item.getLinkTitle());
            if (!TextUtils.isEmpty(item.getLinkImg()))
                Glide.with(this).load(item.getLinkImg()).into(urlImageIv);
        }
    }

    private void setImgItem(DynamicBean item)
    {
        List<String> photoUrls = item.getPhotos();
        // A null or empty photo list hides the image grid rather than passing it an empty list.
        if (photoUrls == null || photoUrls.isEmpty())
            multiImagView.setVisibility(View.GONE);
        else
        {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(photoUrls);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only ivBack acts here; other click ids lead to no action.
        if (v.getId() == R.id.ivBack)
            finish();
        else if (v.getId() == R.id.btnSendComent)
        {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新动态
        if(resultCode == RESULT_OK && requestCode == 111 && data != null) {
            // The key comes from StringDecoder; the edited post replaces the current one before
            // the views are found again and rebound.
            dynamic = (DynamicBean)data.getSerializableExtra(StringDecoder.decode(""));
            actInfo = DataUtils.getActInfo();
            initLayoutView(dynamic);
            refreshDynamic(dynamic);
            // Passes the change on so the screen that opened this one also refreshes.
            setResult(RESULT_OK);
        }
    }
}
