/*
 * Shows a feed of posts kept in the LitePal database, with each post's likes and comments, and
 * lets the user edit, seed and clear that data. initView builds the views, the expression pager,
 * the keyboard and shake listeners; initData then pulls the full list from DynamicPresenter into
 * DynamicAdapter. Adapter callbacks and the click handler open dialogs that either write to
 * LitePal directly and call initData, ask the presenter for random data (answered in onSuccess),
 * or start child screens whose results arrive in onActivityResult. The fields curDynamic, iComment
 * and wechatContact are set by the comment-opening paths and read, then cleared, by sendComent.
 * Header settings such as the cover and friend avatars go to SaveUtils preferences and are
 * followed by notifyDataSetChanged so the list redraws.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.RNewDynaRsp;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.adapter.DynamicAdapter;
import cn.daltedor.wchat_simulator.adapter.ExpressionAdapter;
import cn.daltedor.wchat_simulator.adapter.ExpressionPagerAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.DynamicContract;
import cn.daltedor.wchat_simulator.customview.CircleImageView;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.listener.SoftKeyBoardListener;
import cn.daltedor.wchat_simulator.presenter.DynamicPresenter;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.widget.CirclePageIndicator;
import cn.daltedor.wchat_simulator.widget.ExpandGridView;
import cn.daltedor.wchat_simulator.widget.NewDyncDialog;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.widget.NumberDialog;

import util.text.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Acts as the presenter's view (onSuccess and onFailed receive its replies), as the click listener
 * for the bar, camera and input buttons, and as the touch listener on the list, where any touch
 * closes the comment input.
 */
public class DynamicActivity extends BaseActivity implements DynamicContract.View, View.OnClickListener, View.OnTouchListener {

    private RecyclerView recycler;
    private DynamicAdapter adapter;
    /**
     * Replaced wholesale by each initData call with the presenter's current list and handed to the
     * adapter as its data.
     */
    private List<DynamicBean> list; //全部动态

    private ViewPager vPager;
    private CirclePageIndicator ivPoint;
    private LinearLayout faceContainer;
    private LinearLayout layoutInput;
    private XCRoundRectImageView3 btnComentSelect;
    private EditText edtInput;
    private ImageView ivEmoji; //表情
    private ImageView btnBack; //返回
    private ImageView btnBack_;
    private ImageView imgCamera,imgCamera_;
    private TextView btnSendComent; //发送评论
    private DynamicPresenter presenter;
    private InputMethodManager manager;
    private RelativeLayout imgCameras,rlbar,rlbar_;
    /**
     * Expression names from SmileUtils, filled by initPoint and sliced 25 per page by
     * getGridChildView.
     */
    private List<String> reslist = new ArrayList<String>();
    private int keyboardHeight;
    /**
     * Request codes for startActivityForResult. onActivityResult stores the cover for 100, reloads
     * the list for 101, 102, 103 and 105, and only redraws for 106.
     */
    private static final int codePhotoCover = 100;
    private static final int codeCreateImg = 101;
    private static final int codeCreateLink = 102;
    private static final int codeCreateVideo = 103;
    private static final int codeDetail = 105;
    private static final int codeDynaInfo = 106;
    /**
     * Set whenever the comment input is opened for a post; sendComent returns early while it is
     * null and clears it after saving.
     */
    private DynamicBean curDynamic; //当前点赞or评论的动态
    /**
     * When non-null, sendComent records this comment's user name as the reply target; it is
     * cleared by the "add comment" menu entry and after each send.
     */
    private DynaComment iComment; //是否是回复某个人
    /**
     * Reloaded by initData; when null, likes and comments fall back to an empty name and avatar.
     */
    AccountInfo actInfo;
    /**
     * Codes passed to the presenter and echoed back to onSuccess, which picks the follow-up for
     * each.
     */
    private static final int rqscode_random_dyc = 0;
    private static final int rqscode_random_like = 1;
    private static final int rqscode_random_cmt = 2;
    private static final int rqscode_random_newdyna = 3;
    private SoftKeyBoardListener keyBoardListener;
    /**
     * A contact picked to comment as; null means the comment is posted as the current account.
     */
    private WechatContact wechatContact; //选择评论头像

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initView() {
        presenter = new DynamicPresenter(this);
        int uid = android.os.Process.myUid();
        Log.e(StringDecoder.decode(""), StringDecoder.decode("")+uid);
        // Kept for hideKeyboard.
        manager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        // Keeps the keyboard closed when the screen opens; it appears only when addComment asks
        // for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recycler=findViewById(R.id.id_recycler);
        rlbar = findViewById(R.id.rlbar);
        rlbar_ = findViewById(R.id.rlbar_);
        btnBack=findViewById(R.id.btnBack);
        btnBack_=findViewById(R.id.btnBack_);
        imgCamera = findViewById(R.id.img_camera);
        imgCamera_ = findViewById(R.id.img_camera_);
        imgCameras = findViewById(R.id.img_cameras);
        btnComentSelect = findViewById(R.id.btnComentSelect);
        btnSendComent = findViewById(R.id.btnSendComent);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        layoutInput = (LinearLayout) findViewById(R.id.layoutInput);
        vPager = (ViewPager) findViewById(R.id.vPager);
        ivPoint = (CirclePageIndicator) findViewById(R.id.indicator);
        edtInput = (EditText) findViewById(R.id.edtInput);
        ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
        // Both title bars get a top margin equal to the status bar height, because setStatusBar
        // lays content out behind the status bar; with a 72 px status bar, each bar starts at y =
        // 72.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) rlbar.getLayoutParams();
        RelativeLayout.LayoutParams layoutparams_ = (RelativeLayout.LayoutParams) rlbar_.getLayoutParams();
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(this);
        layoutparams.topMargin = statusBarHeight;
        layoutparams_.topMargin = statusBarHeight;
        rlbar.setLayoutParams(layoutparams);
        rlbar_.setLayoutParams(layoutparams_);
        // The emoji panel and the comment input stay hidden until the emoji button or addComment
        // shows them.
        faceContainer.setVisibility(View.GONE);
        layoutInput.setVisibility(View.GONE);
        initRecyView();
        setKeyBoardListener();

        initPoint();
        // A stored flag that defaults to true seeds ten random posts on the first visit; it is
        // written false before the request, so the seeding is not repeated even if the request
        // fails.
        if(SaveUtils.getBoolean(this, StringDecoder.decode(""), true)){
            SaveUtils.putBoolean(this, StringDecoder.decode(""), false);
            presenter.getRandomDynamic(10,rqscode_random_dyc);
        }
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_dyna);
        // Read once here and captured by the shake listener, so a change to this preference takes
        // effect only when the activity is created again.
        boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""),false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
        mShakeUtils = new ShakeUtils(this);
        // On a shake, and only while the flag above is false, the listener shows a toast, vibrates
        // and opens WebViewActivity with a URL built from HttpUtils.VIDEOHELP plus a suffix.
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if(!isYaoyiyao) {
                    Toast.makeText(DynamicActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    // Cancelling first stops any running pattern before the new one; a repeat
                    // index of -1 plays the pattern once.
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                    Bundle bundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""), url);
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    private Vibrator myVibrator;
    private ShakeUtils mShakeUtils;
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the shake helper, paired with the call in onPause.
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }


    public void initPoint() {
        // Builds exactly five grid pages and an indicator with five dots. With 120 expression
        // names, pages 1 to 4 hold 25 each and page 5 holds names 100 to 119.
        reslist = SmileUtils.getWechatExpression();
        List<View> list = new ArrayList<View>();
        View view1 = getGridChildView(1);
        View view2 = getGridChildView(2);
        View view3 = getGridChildView(3);
        View view4 = getGridChildView(4);
        View view5 = getGridChildView(5);
        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        list.add(view5);
        vPager.setAdapter(new ExpressionPagerAdapter(list));
        // The indicator count is taken from the page list so dots and pages stay equal.
        ivPoint.setViewPager(vPager, list.size());
        ivPoint.setVisibility(View.VISIBLE);
        ivPoint.requestLayout();
    }

    private View getGridChildView(int i) {
        // Inflates one grid page for page number i, counted from 1.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Integer division decides between a full slice and the tail slice. With 120 names, 120 /
        // 25 = 4, so i = 3 takes 50 to 75 and i = 5 takes 100 to 120.
        if (i <= reslist.size() / 25) {
            List<String> subExps = reslist.subList((i - 1) * 25, i* 25);
            list.addAll(subExps);
        } else {
            List<String> subExps = reslist.subList((i - 1) * 25, reslist.size());
            list.addAll(subExps);
        }
        // One entry is appended after the page's expressions, so each grid ends with an extra
        // cell.
        list.add(StringDecoder.decode(""));
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != StringDecoder.decode("")) { // 显示表情
                        // 通过反射取表情字段的值
                        Class clas = Class.forName(StringDecoder.decode(""));
                        Field field = clas.getField(filename);
                        edtInput.append(SmileUtils.getSmiledText(DynamicActivity.this, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(edtInput.getText())) {
                            // Deletion works on the text before the cursor; a cursor at 0 deletes
                            // nothing.
                            int selectionStart = edtInput.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = edtInput.getText().toString().substring(0, selectionStart);
                                // Finds the last marker before the cursor. If the text from that
                                // marker to the cursor is a known expression code, the whole code
                                // is removed in one step; otherwise only the single character
                                // before the cursor goes. With a 4-character code starting at
                                // index 2 and the cursor at 6, indices 2 to 6 are deleted.
                                int i = body.lastIndexOf(StringDecoder.decode(""));
                                if (i != -1) {
                                    String sname = body.substring(i, selectionStart).toString();
                                    if (SmileUtils.containsKey(sname))
                                        edtInput.getEditableText().delete(i, selectionStart);
                                    else
                                        edtInput.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    edtInput.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing class or field, is swallowed, so the tap just
                    // has no effect.
                    Log.i("", "");
                }
            }
        });
        return view;
    }

    private void setKeyBoardListener() {
        // Pads the bottom of the input bar by the reported keyboard height so the bar sits above
        // the keyboard; a height of 800 gives 800 px of bottom padding, and hiding resets it to 0.
        keyBoardListener = new SoftKeyBoardListener(this);
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                logi(StringDecoder.decode("")+height);
                layoutInput.setPadding(0,0,0,height);
            }

            @Override
            public void keyBoardHide(int height) {
                logi(StringDecoder.decode("")+height);
                layoutInput.setPadding(0,0,0,0);
            }
        });
    }

    private void initRecyView(){
        LinearLayoutManager layout=new LinearLayoutManager(this);
        recycler.setLayoutManager(layout);
        // Starts without data; initData supplies the list.
        adapter=new DynamicAdapter(this,null);
        recycler.setAdapter(adapter);

    }
    /**
     * Called after every change in this screen: it rereads the whole list through the presenter,
     * replaces the adapter data and reloads the account info used for likes and comments.
     */
    @Override
    protected void initData() {
        list= presenter.getDynamicList();
        adapter.setNewData(list);
        actInfo = DataUtils.getActInfo();
    }

    @Override
    protected void initListener() {
        btnBack.setOnClickListener(this);
        btnBack_.setOnClickListener(this);
        btnComentSelect.setOnClickListener(this);
        btnSendComent.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        // Tapping the field forces focus, and the focus listener below keeps the cursor visible
        // only while the field has focus.
        edtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtInput.requestFocus();
                edtInput.setCursorVisible(true);
            }
        });
        edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    edtInput.setCursorVisible(true);
                }else{
                    edtInput.setCursorVisible(false);
                }
            }
        });
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Touching the list closes the comment input and keyboard; the touch listener returns
        // false, so scrolling still works.
        recycler.setOnTouchListener(this);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Swaps the title bars by scroll position. While item 0, the header, is the first
            // visible row, the transparent bar shows with a transparent status bar; once the first
            // visible row is 1 or more, the opaque bar shows with a colored status bar and dark
            // icons.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    if(firstItemPosition>0) {
                        rlbar.setVisibility(View.GONE);
                        rlbar_.setVisibility(View.VISIBLE);
                        // Passes an ARGB color value, which setStatusBar applies directly because
                        // it is nonzero.
                        setStatusBar(Color.parseColor(StringDecoder.decode("")));
                        ScreenUtils.getInstance().setAndroidNativeLightStatusBar(DynamicActivity.this,true);
                    }else{
                        rlbar.setVisibility(View.VISIBLE);
                        rlbar_.setVisibility(View.GONE);
                        setStatusBar(0);
                        ScreenUtils.getInstance().setAndroidNativeLightStatusBar(DynamicActivity.this,false);
                    }
                    Log.e("", StringDecoder.decode("") + firstItemPosition + StringDecoder.decode("") + lastItemPosition);
                }
            }
        });

        imgCameras.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgCamera_.setOnClickListener(this);

        adapter.setDynamicLister(new DynamicAdapter.DynamicLister() {
            @Override
            public void clickHeadCover() {
                // A one-item menu; choosing it opens the camera picker with codePhotoCover, and
                // onActivityResult stores the chosen photo.
                String[] listStrs = new String[]{StringDecoder.decode("")};
                DialogUtils.showListDialog(DynamicActivity.this, StringDecoder.decode(""), listStrs, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(position ==0)
                            PhotoUtil.getSingleCameraPhoto(DynamicActivity.this, codePhotoCover);
                    }
                });
            }

            @Override
            public void clickHeadAvatar() {
                // On return, onActivityResult only redraws the list for codeDynaInfo.
                Intent intent=new Intent(DynamicActivity.this, DynaInfoActivity.class);
                startActivityForResult(intent,codeDynaInfo);
            }

            @Override
            public void clickFirendNew(CircleImageView img1, CircleImageView img2, CircleImageView img3) {
                // Two choices: enter the new-post avatars by hand (editNewDyna) or fetch them at
                // random (randomNewDyna).
                String[] listStrs = new String[]{StringDecoder.decode(""),StringDecoder.decode("")};
                DialogUtils.showListDialog(DynamicActivity.this, StringDecoder.decode(""), listStrs, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(position ==0)
                            editNewDyna();
                        else if(position ==1)
                            randomNewDyna();
                    }
                });
            }

            @Override
            public void clickFriendDync(XCRoundRectImageView3 img, TextView num) {

            }

            @Override
            public void clickItemMore(DynamicBean dynamic) {
                // The order of these nine labels must match the case numbers of the switch below,
                // since the handler acts on position alone.
                String[] listStrs = new String[]{StringDecoder.decode(""),StringDecoder.decode(""),
                        StringDecoder.decode(""),StringDecoder.decode(""),
                        StringDecoder.decode(""),StringDecoder.decode(""),
                        StringDecoder.decode(""),StringDecoder.decode(""),
                        StringDecoder.decode("")
                };
                DialogUtils.showListDialog(DynamicActivity.this, StringDecoder.decode(""), listStrs, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (position){
                            case 0: //编辑
                                editDynamic(dynamic);
                                break;
                            case 1://点赞
                                addLike(dynamic);
                                break;
                            case 2://随机生成点赞
                                addRandomLike(dynamic);
                                break;
                            case 3://清除全部点赞
                                clearLikes(dynamic);
                                break;
                            case 4://添加评论
                                // Clearing the reply target makes this a top-level comment rather
                                // than a reply.
                                iComment = null;
                                addComment(dynamic);
                                break;
                            case 5://随机生成评论
                                addRandComment(dynamic);
                                break;
                            case 6://清除全部评论
                                clearComments(dynamic);
                                break;
                            case 7://查看详情
                                checkDetail(dynamic);
                                break;
                            case 8: //删除
                                deleteDynamic(dynamic);
                                break;
                        }
                    }
                });
            }

            @Override
            public void clickItemComment(DynamicBean dynamic, DynaComment comment) {
                if(comment!=null){
                    curDynamic=dynamic;
                    iComment =comment;
                    addComment(dynamic);
                }
            }
        });
    }

    private void randomNewDyna() {
        // The chosen count, up to 999, goes to the presenter; the reply carries
        // rqscode_random_newdyna and ends in handleRandomNewDyna.
        NumberDialog.NumberLisener listener = new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long number) {
                presenter.getRandomNewDyna(number,rqscode_random_newdyna);
            }
        };
        DialogUtils.showNumberDialog(this, StringDecoder.decode(""), 999, listener);
    }

    private void editNewDyna() {
        // All three avatar slots are cleared and the type stored before any are written, so slots
        // left over from an earlier choice do not remain. Two contacts fill slots one and two and
        // leave the third empty; a list of four or more matches no case and leaves all three
        // empty.
        DialogUtils.showNewDyncDialog(this, true, new NewDyncDialog.NewDyncListener() {
            @Override
            public void onDyncSetting(List<WechatContact> list, int type) {
                SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),"");
                SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),"");
                SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),"");
                SaveUtils.putInt(DynamicActivity.this,StringDecoder.decode(""),type);

                if(list!=null && !list.isEmpty()){
                    switch (list.size()){
                        case 1:
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(0).getAvatar());
                            break;
                        case 2:
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(0).getAvatar());
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(1).getAvatar());
                            break;
                        case 3:
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(0).getAvatar());
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(1).getAvatar());
                            SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),list.get(2).getAvatar());
                            break;
                    }

                }
                // Redraws so the adapter shows the new settings.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void checkDetail(DynamicBean dynamic) {
        // Sends the post as an extra; on a RESULT_OK return the list is reloaded via codeDetail.
        Intent intent = new Intent(DynamicActivity.this, DynaDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""),dynamic);
        startActivityForResult(intent,codeDetail);
    }

    protected void setStatusBar(int colorId) {
        // colorId is a color value, not a resource id. From Lollipop on, content is laid out
        // behind the status bar and the bar gets that color, or transparent for 0; on KitKat only
        // the translucent-status flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (colorId!=0) {
                getWindow().setStatusBarColor(colorId);
            }else{
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        }

        // This call replaces the flags set above, so in the transparent case the visibility is
        // fullscreen layout plus light status bar only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && colorId==0) {
            //状态栏透明时使用亮色状态栏模式
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        layoutInput.setVisibility(View.GONE);
        hideKeyboard();
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // The keyboard can only be hidden through a focused view's window token, so nothing
        // happens when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //创建动态
    private void createImgDynamic(){
        // Posts of type 2 and 3 both use DynaCreaActivity; onActivityResult reloads the list for
        // either code.
        Intent intent = new Intent(DynamicActivity.this, DynaCreaActivity.class);
        intent.putExtra(StringDecoder.decode(""), 2);
        startActivityForResult(intent, codeCreateImg);
    }
    private void createLinkDynamic(){
        // Link posts have their own screen; the result reloads the list.
        Intent intent = new Intent(DynamicActivity.this, DynaLinkActivity.class);
        startActivityForResult(intent, codeCreateLink);
    }
    private void createVideoDynamic(){
        Intent intent = new Intent(DynamicActivity.this, DynaCreaActivity.class);
        intent.putExtra(StringDecoder.decode(""), 3);
        startActivityForResult(intent, codeCreateVideo);
    }

    private void randomDync() {
        // Asks for up to 20 posts; onSuccess reloads the list when the presenter replies with
        // rqscode_random_dyc.
        NumberDialog.NumberLisener listener = new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long number) {
                presenter.getRandomDynamic((int) number,rqscode_random_dyc);
            }
        };
        DialogUtils.showNumberDialog(this, StringDecoder.decode(""), 20, listener);
    }
    private void clearDynamic() {
        // Only after confirmation are all posts, likes and comments removed from their tables,
        // then the list is reloaded empty.
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                LitePal.deleteAll(DynamicBean.class);
                LitePal.deleteAll(DynaLike.class);
                LitePal.deleteAll(DynaComment.class);
                initData();
            }
            @Override
            public void onCancelBack() { }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }

    //编辑
    private void editDynamic(DynamicBean dynamic) {
        // Sends the post and its item type. The result comes back under codeCreateLink, which
        // onActivityResult treats like a create and reloads.
        Intent intent = new Intent(DynamicActivity.this, DynaCreaActivity.class);
        intent.putExtra(StringDecoder.decode(""), dynamic);
        int cur = dynamic.getItemType();
        intent.putExtra(StringDecoder.decode(""), cur);
        startActivityForResult(intent, codeCreateLink);
    }
    //点赞
    private void addLike(DynamicBean curDy) {
        // The like takes the account's nickname, or an empty name when no account is loaded.
        if(curDy==null) return;
        String name;
        if(actInfo==null) {
            name = "";
        }else{
            name = actInfo.getNickName();
        }
        // The duplicate check uses contains, so an existing like named "abc" already counts for
        // the nickname "ab", and with an empty name any like with a non-null name counts.
        boolean isHasLike = false;
        List<DynaLike> likes = curDy.getLikes();
        if(likes!=null && !likes.isEmpty()){
            for(DynaLike like:likes){
                if(like.getName()!=null && like.getName().contains(name)){
                    isHasLike = true;
                }
            }
        }
        if(isHasLike) showToast(StringDecoder.decode(""));
        else{
            // The like is saved first so it exists as its own row; then it is attached to the
            // post, the post is updated by id and the list reloaded.
            DynaLike like = new DynaLike();
            like.setDynaId(curDy.getId());
            like.setName(name);
            like.setAvatar(actInfo == null ? "" : actInfo.getAvatar());
            like.save();
            if(likes==null) likes=new ArrayList<>();
            likes.add(like);
            curDy.setLikes(likes);
            curDy.update(curDy.getId());
            initData();
        }
    }
    //添加随机点赞人
    private void addRandomLike(DynamicBean dynamic) {
        // Up to 100 random likes are requested for this post's id; onSuccess reloads on
        // rqscode_random_like.
        NumberDialog.NumberLisener listener = new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long number) {
                presenter.getRandomLike((int) number, rqscode_random_like,dynamic.getId());
            }
        };
        DialogUtils.showNumberDialog(this, StringDecoder.decode(""), 100, listener);
    }
    //清除全部点赞
    private void clearLikes(DynamicBean dynamic) {
        // On confirmation, the post's list is emptied, the like rows whose condition matches this
        // post's id are deleted, the post is updated and the list reloaded.
        if(dynamic==null) return;
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                dynamic.setLikes(null);
                LitePal.deleteAll(DynaLike.class,StringDecoder.decode(""),""+dynamic.getId());
                dynamic.update(dynamic.getId());
                initData();
            }
            @Override
            public void onCancelBack() { }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }
    //清除全部评论
    private void clearComments(DynamicBean dynamic) {
        // Same steps as clearLikes, applied to the comment table.
        if(dynamic==null) return;
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                dynamic.setComments(null);
                LitePal.deleteAll(DynaComment.class,StringDecoder.decode(""),""+dynamic.getId());
                dynamic.update(dynamic.getId());
                initData();
            }
            @Override
            public void onCancelBack() { }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }
    //添加评论
    private void addComment(DynamicBean curDy) {
        // Remembers the target post, shows the input bar and resets the avatar button to the
        // default image.
        curDynamic = curDy;
        layoutInput.setVisibility(View.VISIBLE);
        btnComentSelect.setImageResource(R.drawable.wly_default); //默认是当前用户
        edtInput.setVisibility(View.VISIBLE);
        // Focus and the keyboard are requested in a posted Runnable so they run after the
        // now-visible bar has been laid out.
        edtInput.post(new Runnable() {
            @Override
            public void run() {
                edtInput.setCursorVisible(true);
                edtInput.setFocusable(true);
                edtInput.setFocusableInTouchMode(true);
                edtInput.requestFocus();
                new ScreenUtils().showSoftInputFromWindow(DynamicActivity.this,edtInput);
            }
        });
    }
    //添加随机评论人
    private void addRandComment(DynamicBean dynamic) {
        // Up to 50 random comments are requested for this post's id; onSuccess reloads on
        // rqscode_random_cmt.
        NumberDialog.NumberLisener listener = new NumberDialog.NumberLisener() {
            @Override
            public void selectNumber(long number) {
                presenter.getRandomComment((int) number, rqscode_random_cmt,dynamic.getId());
            }
        };
        DialogUtils.showNumberDialog(this, StringDecoder.decode(""), 50, listener);
    }
    private void deleteDynamic(DynamicBean dynamic) {
        // On confirmation only the post row is deleted, then the list is reloaded.
        if(dynamic==null) return;
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                dynamic.delete();
                initData();
            }
            @Override
            public void onCancelBack() { }
        };
        DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; both back buttons close the screen.
        if(view.getId()==R.id.btnBack || view.getId()==R.id.btnBack_){
            finish();
        }else if(view.getId()==R.id.btnComentSelect){
            //评论人，选择我或者好友
            showCommentHeadDialog();
        }else if(view.getId()==R.id.ivEmoji){
            faceContainer.setVisibility(View.VISIBLE);
        }else if(view.getId()==R.id.btnSendComent){
            sendComent();
        }else if(view.getId()==R.id.img_camera || view.getId()==R.id.img_camera_){
            // The fifth label switches between two titles according to a stored flag that defaults
            // to true; choosing it flips the flag and redraws the list.
            boolean isShowNewdyna = SaveUtils.getBoolean(this,StringDecoder.decode(""),true);
            String title = !isShowNewdyna ? StringDecoder.decode("") :  StringDecoder.decode("");
            String[] listStrs = new String[]{StringDecoder.decode(""),StringDecoder.decode(""),
                    StringDecoder.decode(""),StringDecoder.decode(""),
                    title, StringDecoder.decode("")};
            DialogUtils.showListDialog(DynamicActivity.this, StringDecoder.decode(""), listStrs, new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(position ==0){
                        createImgDynamic();
                    }
                    else if(position ==1){
                        createLinkDynamic();
                    }else if(position ==2){
                        createVideoDynamic();
                    }else if(position ==3){
                        randomDync();
                    }else if(position ==4){
                        if(!isShowNewdyna) SaveUtils.putBoolean(DynamicActivity.this,StringDecoder.decode(""),true);
                        else SaveUtils.putBoolean(DynamicActivity.this,StringDecoder.decode(""),false);
                        DynamicActivity.this.adapter.notifyDataSetChanged();
                    }else if(position ==5){
                        clearDynamic();
                    }
                }
            });
        }
    }
    //发送评论
    private void sendComent() {
        // Needs a target post and non-empty text; otherwise it returns, with a toast for empty
        // text.
        if(actInfo!=null) actInfo.getNickName();
        String comment = edtInput.getText().toString();
        long time = System.currentTimeMillis();
        if(curDynamic ==null) return;
        if(comment.isEmpty()) {
            showToast(StringDecoder.decode(""));
            return;
        }
        String comName;
        String comAvatar;
        // The commenter is the contact picked in showCommentHeadDialog if any, otherwise the
        // current account, or empty strings when no account is loaded.
        if(wechatContact ==null){
            comName = actInfo == null ? "" : actInfo.getNickName();
            comAvatar = actInfo == null ? "" : actInfo.getAvatar();
        }else{
            comName = wechatContact.getName();
            comAvatar = wechatContact.getAvatar();
        }
        List<DynaComment> comments= curDynamic.getComments();
        if(comments==null) comments=new ArrayList<>();
        DynaComment curCom = new DynaComment();
        curCom.setDynaId(curDynamic.getId());
        curCom.setUserName(comName); //用户名
        curCom.setContent(comment); //内容
        curCom.setTime(time); //时间
        curCom.setUserAvatar(comAvatar);
        // When replying, the reply target's user name is stored; for example, replying to a
        // comment by "ab" sets the target name to "ab".
        if(iComment !=null) curCom.setToName(iComment.getUserName());
        // Saved first, then attached to the post's list and the post updated by id, mirroring
        // addLike.
        curCom.save();
        comments.add(curCom);
        curDynamic.setComments(comments);
        curDynamic.update(curDynamic.getId());
        initData();
        // Reply state, the picked contact and the text are all reset, so the next comment starts
        // as the account's own top-level comment.
        curDynamic=null;
        wechatContact = null;
        iComment =null;
        edtInput.setText("");
        hideKeyboard();
        layoutInput.setVisibility(View.GONE);

    }
    //显示评论头像选择对话框
    private void showCommentHeadDialog() {
        // A picked contact becomes the commenter and its avatar, loaded from HttpUtils.RES_URL
        // plus its path, replaces the button image; a null pick keeps the current choice.
        DialogUtils.showHeadDialog(this, new SelectHeadDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(WechatContact avatar,String comAvatar) {
                if(avatar!=null){
                    wechatContact =avatar;
                    Glide.with(DynamicActivity.this).load(HttpUtils.RES_URL+avatar.getAvatar()).into(btnComentSelect);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK) {
            switch (requestCode) {
                case codePhotoCover:
                    List<LocalMedia> mediaPaths = PictureSelector.obtainMultipleResult(data);
                    if(mediaPaths!=null) {
                        // Stores the compressed path of the first picked media as the cover, then
                        // redraws.
                        String val=mediaPaths.get(0).getCompressPath();
                        SaveUtils.putString(DynamicActivity.this,StringDecoder.decode(""),val);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case codeCreateImg:
                case codeCreateLink:
                case codeCreateVideo:
                case codeDetail:
                    initData();
                    break;
                case codeDynaInfo:
                    if(adapter!=null) adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode){
            case rqscode_random_dyc:
            case rqscode_random_like:
            case rqscode_random_cmt:
                initData();
                break;
            case rqscode_random_newdyna:
                handleRandomNewDyna(result);
                break;
        }
    }

    private void handleRandomNewDyna(String result) {
        // The result is expected as a type number and a JSON body joined by a separator; anything
        // else, including a split into other than two parts or an empty data list, leaves the
        // stored settings unchanged.
        if(TextUtils.isEmpty(result)) return;
        if(result.contains(StringDecoder.decode(""))){
            String[] reslt = result.split(StringDecoder.decode(""));
            if(reslt.length==2) {
                // Integer.parseInt, so a non-numeric prefix throws NumberFormatException.
                int type = Integer.parseInt(reslt[0]);
                RNewDynaRsp rdnds = JsonUtils.StringToObject(reslt[1], RNewDynaRsp.class);
                if (rdnds == null) return;
                List<RNewDynaRsp.RandomNewDyna> data = rdnds.getData();
                if(data==null || data.isEmpty()) return;
                // Clears all three avatar slots and stores the type before filling them. Five
                // entries fill all three slots from the first three; two entries fill the first
                // two and leave the third empty.
                SaveUtils.putString(this, StringDecoder.decode(""), "");
                SaveUtils.putString(this, StringDecoder.decode(""), "");
                SaveUtils.putString(this, StringDecoder.decode(""), "");
                SaveUtils.putInt(this, StringDecoder.decode(""), type);
                if (data.size() < 3) { //不足3个
                    switch (data.size()) {
                        case 1:
                            SaveUtils.putString(this, StringDecoder.decode(""), data.get(0).getPhotoUrl());
                            break;
                        case 2:
                            SaveUtils.putString(this, StringDecoder.decode(""), data.get(0).getPhotoUrl());
                            SaveUtils.putString(this, StringDecoder.decode(""), data.get(1).getPhotoUrl());
                            break;
                    }

                } else {
                    SaveUtils.putString(this, StringDecoder.decode(""), data.get(0).getPhotoUrl());
                    SaveUtils.putString(this, StringDecoder.decode(""), data.get(1).getPhotoUrl());
                    SaveUtils.putString(this, StringDecoder.decode(""), data.get(2).getPhotoUrl());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed(int requestCode, String error) {
        if(TextUtils.isEmpty(error)){
            showToast(StringDecoder.decode(""));
        }else{
            showToast(error);
        }
    }

}
