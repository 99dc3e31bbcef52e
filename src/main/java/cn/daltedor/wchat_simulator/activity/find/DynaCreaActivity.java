/*
 * Lets the user compose a new moments post or edit an existing one, in one of three kinds chosen
 * by an int intent extra: link share (1), image grid (2) or video (3). initView reads that kind
 * and an optional DynamicBean, shows only the matching body and pre-fills text, location, time and
 * author; initPoint builds the emoji pager and initListener wires the buttons. Pickers for photos,
 * video, link image and location return through onActivityResult, matched by the request-code
 * constants, and update shared fields such as the adapter data, videoUrl, city and addr.
 * saveDynamic then builds a fresh DynamicBean from the screen state and writes it with LitePal,
 * updating the row with the edited post's id when one exists and inserting otherwise.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.adapter.ExpressionAdapter;
import cn.daltedor.wchat_simulator.adapter.ExpressionPagerAdapter;
import cn.daltedor.wchat_simulator.adapter.ImgGridAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DensityUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtils;
import cn.daltedor.wchat_simulator.widget.CirclePageIndicator;
import cn.daltedor.wchat_simulator.widget.ExpandGridView;
import cn.daltedor.wchat_simulator.widget.GridSpaceItemDecoration;
import cn.daltedor.wchat_simulator.widget.MultiImageView;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 描述：朋友圈动态编辑&修改
 * 类型：
 * 1、链接分享
 * 2、图片
 * 3、视频
 */
public class DynaCreaActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle, tvComplete;
    private RecyclerView recycler;
    /**
     * Request codes that onActivityResult switches on. code_Photo is the single-image pick for the
     * link thumbnail; the 9 passed as the photo limit in initListener is a separate literal.
     */
    private static final int code_multPhoto = 100;
    private static final int code_video = 101;
    private static final int code_local = 102;
    private static final int code_Photo = 9;
    private EditText edtContent;
    private LinearLayout urlBody;
    private ImageView urlImageIv;
    private TextView urlContentTv;
    private View videoBody;
    private MultiImageView videoCover;
    private ImageView ivAddCover;
    private View btnLocal, btnTime, btnFriend, btnMyself;
    private TextView tvLocal, tvTime, tvFriend;
    private ImageView ivFriend, ivMyself;
    private ImageView ivFriendAvatar;

    /**
     * Its data list ends with one blank LocalMedia that acts as the "add" tile. Clicks on the last
     * position open the picker, and blank entries are filtered out before saving because their
     * compress path is empty.
     */
    private ImgGridAdapter adapter;
    /**
     * 1 = link, 2 = images, 3 = video. It defaults to 2 when the intent lacks the extra.
     */
    private int type;
    /**
     * The post being edited, or null when creating. The link branch of saveDynamic and the
     * code_Photo result read it without a null check, so link mode expects it to be set.
     */
    private DynamicBean dynamic;
    public LinearLayout ll_point_checkmiddle;
    public LinearLayout ll_point;
    private CirclePageIndicator ivPoint;
    private ViewPager vPager;
    private LinearLayout faceContainer;
    /**
     * Emoji names, sliced into pages of 25 by getGridChildView.
     */
    private List<String> reslist = new ArrayList<>();
    /**
     * Tracks whether the emoji panel ll_point is shown; the ll_point_checkmiddle click flips it.
     */
    private boolean isShowEmoji = false;
    /**
     * True posts under the account's own nickname and avatar; false posts under the friend chosen
     * in the head dialog.
     */
    private boolean sendMyself = true;
    /**
     * Friend identity for posts not sent as oneself. It is filled from the edited post or from the
     * head dialog, and saveDynamic refuses to save in friend mode while the name is empty.
     */
    private String firendName, firendAvatar;
    /**
     * The two halves of the location label, kept so the location picker can be pre-filled and so
     * the label can be rebuilt from its result.
     */
    private String city = "", addr = "";
    /**
     * For video posts, one path saved as both the video image URL and the video URL. It is set
     * from the edited post's cover or from the video picker result.
     */
    private String videoUrl = "";//视频地址
    private ImageView ivEmoji;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_dynamic_img;
    }

    @Override
    protected void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        ll_point_checkmiddle = (LinearLayout) findViewById(R.id.ll_point_checkmiddle);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        recycler = (RecyclerView) findViewById(R.id.id_recycler);
        edtContent = (EditText) findViewById(R.id.edt_content);

        urlBody = (LinearLayout) findViewById(R.id.urlBody);
        urlImageIv = (ImageView) findViewById(R.id.urlImageIv);
        urlContentTv = (TextView) findViewById(R.id.urlContentTv);
        videoBody = findViewById(R.id.videoBody);
        videoCover = (MultiImageView) findViewById(R.id.videoCover);
        ivAddCover = (ImageView) findViewById(R.id.ivAddCover);

        btnLocal = findViewById(R.id.btn_local);
        tvLocal = (TextView) findViewById(R.id.tv_local);
        btnTime = findViewById(R.id.btn_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        btnFriend = findViewById(R.id.btn_select_friend);
        btnMyself = findViewById(R.id.btn_select_myself);
        ivFriendAvatar = (ImageView) findViewById(R.id.ivFriendAvatar);
        ivFriend = (ImageView) findViewById(R.id.iv_select_friend);
        ivMyself = (ImageView) findViewById(R.id.iv_select_myself);
        tvFriend = (TextView) findViewById(R.id.tv_select_friend);
        vPager = (ViewPager) findViewById(R.id.vPager);
        ivPoint = (CirclePageIndicator) findViewById(R.id.indicator);

        // Pads the title bar by the status bar height so its content sits below the status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        // Starts in "myself" mode so the selection icons have a defined state before any intent
        // data is read.
        setSendMode(true);
        initPoint();

        // A four-column grid with 2dp gaps in both directions, matching the span count given to
        // the item decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new ImgGridAdapter(R.layout.item_img_grid);
        recycler.addItemDecoration(new GridSpaceItemDecoration(4,
                DensityUtil.dip2px(this, 2.0F), DensityUtil.dip2px(this, 2.0F)));
        recycler.setAdapter(adapter);
        // All three bodies start hidden; the branch on type below reveals exactly one of them.
        recycler.setVisibility(View.GONE);
        videoBody.setVisibility(View.GONE);
        urlBody.setVisibility(View.GONE);
        if (getIntent() != null) {
            type = getIntent().getIntExtra(StringDecoder.decode(""), 2);
            dynamic = (DynamicBean) getIntent().getSerializableExtra(StringDecoder.decode(""));
            if (dynamic != null) {
                String content = dynamic.getContent();
                String location = dynamic.getLocation();
                long ctime = dynamic.getCreateTime();
                // These values override the defaults so that saving an edited post keeps its
                // author unless the user changes it.
                sendMyself = dynamic.isMyself();
                firendName = dynamic.getName();
                firendAvatar = dynamic.getAvatar();
                if (!TextUtils.isEmpty(content)) {
                    edtContent.setText(content);
                }
                if (!TextUtils.isEmpty(location)) {
                    // The label is split on a separator that must match the one onActivityResult
                    // joins with. Only an exact two-part split sets city, addr and the label, so
                    // "X<sep>Y" gives city X and addr Y, while three parts leave the label empty.
                    String sp = StringDecoder.decode("");
                    if (location.contains(sp)) {
                        String[] addr = location.split(sp);
                        if (addr.length == 2) {
                            this.city = addr[0];
                            this.addr = addr[1];
                            tvLocal.setText(location);
                        }
                    }
                }
                // A zero or negative time leaves the label empty, so saveDynamic will stamp the
                // post with the current time instead.
                if (ctime > 0) {
                    String dateTime = TimeUtils.getStrByGreen(ctime, StringDecoder.decode(""));
                    tvTime.setText(dateTime);
                }
            }

            if (type == 1) {
                urlBody.setVisibility(View.VISIBLE);
                if (dynamic != null) {
                    if (!TextUtils.isEmpty(dynamic.getLinkTitle())) {
                        urlContentTv.setText(dynamic.getLinkTitle());
                    }
                    if (!TextUtils.isEmpty(dynamic.getLinkImg())) {
                        Glide.with(this).load(dynamic.getLinkImg()).into(urlImageIv);
                    }
                }
            } else if (type == 2) {
                recycler.setVisibility(View.VISIBLE);
                if (dynamic != null) {
                    List<String> photos = dynamic.getPhotos();
                    // Saved paths become LocalMedia items, and the blank add tile is appended
                    // last. With no photos the adapter is left empty and initData seeds the lone
                    // tile.
                    if (photos != null && !photos.isEmpty()) {
                        List<LocalMedia> list = new ArrayList<>();
                        list.addAll(getMediasByPhotos(photos));
                        list.add(new LocalMedia());
                        adapter.setNewData(list);
                    }
                }
            } else if (type == 3) {
                videoBody.setVisibility(View.VISIBLE);
                if (dynamic != null) {
                    String videoImgUrl = dynamic.getVideoImgUrl();
                    // The cover replaces the add icon, and videoUrl takes the cover URL so that
                    // saving without picking a new video keeps it.
                    if (!TextUtils.isEmpty(videoImgUrl)) {
                        videoCover.setVisibility(View.VISIBLE);
                        ivAddCover.setVisibility(View.GONE);
                        videoUrl = videoImgUrl;
                        List<String> urls = new ArrayList<>();
                        urls.add(videoImgUrl);
                        videoCover.setList(urls);
                    }
                }
            }
        }
    }

    /**
     * Builds five emoji grid pages and binds them to the pager and its dot indicator. reslist must
     * be loaded first because getGridChildView slices it. Five pages of 25 cover indices 0 to 124
     * only.
     */
    public void initPoint() {
        // 恒不成立的分支
        if ((-14017 - 19719) % -19719 > 0) {
            int n = (16882 - 13054) % 13054 + 13054;
            while (true) {
                n %= 13054;
            }
        }
        //初始化表情
        reslist = SmileUtils.getWechatExpression();
        List<View> dataView = new ArrayList<>();
        View view1 = this.getGridChildView(1);
        View view2 = this.getGridChildView(2);
        View view3 = this.getGridChildView(3);
        View view4 = this.getGridChildView(4);
        View view5 = this.getGridChildView(5);
        dataView.add(view1);
        dataView.add(view2);
        dataView.add(view3);
        dataView.add(view4);
        dataView.add(view5);
        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(dataView);
        vPager.setAdapter(expressionPagerAdapter);
        // The indicator is given the page count so its dots match the five pages.
        ivPoint.setViewPager(vPager, dataView.size());
        ivPoint.setVisibility(View.VISIBLE);
        ivPoint.requestLayout();
    }

    /**
     * 生成第i页表情（每页25个加删除键）的GridView
     */
    private View getGridChildView(int i) {
        // 恒不成立的分支
        if ((17233 - 17989) % -17989 > 0) {
            int n = (-8562 - 4315) % 4315 + 4315;
            while (true) {
                n %= 4315;
            }
        }
        // Page i gets entries (i-1)*25 up to i*25, or up to the end of the list on the short last
        // page. With 110 names, 110/25 = 4, so pages 1 to 4 are full and page 5 holds indices 100
        // to 109. Each page then gets a trailing delete key.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        // The integer division decides whether page i is full. Page i is full only while i is at
        // most the number of whole 25-entry pages.
        if (i <= reslist.size() / 25) {
            list.addAll(reslist.subList((i - 1) * 25, i * 25));
        } else {
            list.addAll(reslist.subList((i - 1) * 25, reslist.size()));
        }
        // The trailing entry acts as the delete key, which the click handler tells apart from
        // emoji names.
        list.add(StringDecoder.decode(""));

        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(DynaCreaActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An emoji tap reads a public static String field named by the emoji from a class
                // looked up by name. It turns that value into smiley text and appends it at the
                // end of the text, not at the cursor.
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != StringDecoder.decode("")) { // 不是删除键，显示表情
                        Field field = Class.forName(StringDecoder.decode("")).getField(filename);
                        edtContent.append(SmileUtils.getSmiledText(DynaCreaActivity.this,
                                (String) field.get(null)));
                    } else { // 删除文字或者表情
                        // The delete key works on the text before the cursor. If the span from the
                        // last emoji start marker up to the cursor is a known emoji key, it
                        // removes the whole span; otherwise it removes one character. For example,
                        // with the cursor at 10 and a marker at 6, a matching key deletes
                        // characters 6 to 9.
                        if (!TextUtils.isEmpty(edtContent.getText())) {
                            int selectionStart = edtContent.getSelectionStart();// 获取光标的位置
                            // At position 0 there is nothing before the cursor, so nothing is
                            // removed.
                            if (selectionStart > 0) {
                                String body = edtContent.getText().toString().substring(0, selectionStart);
                                int tempSelectStart =
                                        body.lastIndexOf(StringDecoder.decode(""));
                                if (tempSelectStart != -1) {
                                    CharSequence cs = body.substring(tempSelectStart, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString())) {
                                        edtContent.getEditableText().delete(tempSelectStart, selectionStart);
                                    } else {
                                        edtContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    edtContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("", "");
                }
            }
        });
        return view;
    }

    private List<LocalMedia> getMediasByPhotos(List<String> photos) {
        // 恒不成立的分支
        if ((-6238 + 7807) % 7807 <= 0) {
            int n = (-8965 - -4933) % -4933 - 4933;
            while (true) {
                n %= -4933;
            }
        }
        // Each path becomes a LocalMedia whose compress path is that string, the field the grid
        // and getWPhotos read. A null or empty input gives an empty list.
        List<LocalMedia> localMedia = new ArrayList<>();
        if (photos != null && !photos.isEmpty()) {
            for (String photo : photos) {
                LocalMedia media = new LocalMedia();
                media.setCompressPath(photo);
                localMedia.add(media);
            }
        }
        return localMedia;
    }

    @Override
    protected void initData() {
        // When initView loaded no photos, this seeds the grid with only the blank add tile so
        // there is something to tap.
        if (adapter.getData().isEmpty()) {
            List<LocalMedia> list = new ArrayList<>();
            list.add(new LocalMedia());
            adapter.setNewData(list);
        }
    }

    @Override
    protected void initListener() {
        // 恒不成立的分支
        if ((5908 - 2429) % -2429 <= 0) {
            int n = (18762 - -19361) % -19361 - 19361;
            while (true) {
                n %= -19361;
            }
        }
        ivEmoji.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnLocal.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        urlImageIv.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the last cell, the add tile, opens the picker. Up to 9 images are allowed,
                // and the currently chosen items are passed in so the picker starts with them.
                if (position == adapter.getData().size() - 1) {
                    List<LocalMedia> medias = getAdtImgList(true);
                    PhotoUtil.getMultPhoto(DynaCreaActivity.this, medias,
                            9, code_multPhoto);
                }
            }
        });
        videoBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen video comes back in onActivityResult under code_video.
                PhotoUtil.getVideo(DynaCreaActivity.this, code_video);
            }
        });
        ll_point_checkmiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also toggles the soft keyboard through the input method
                // service; closing only hides the panel.
                if (!isShowEmoji) {
                    isShowEmoji = true;
                    ll_point.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService(StringDecoder.decode("")))
                            .toggleSoftInput(0, 2);
                } else {
                    isShowEmoji = false;
                    ll_point.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the adapter items that have a non-empty compress path, which drops the blank add
     * tile. With getUrl true it also drops paths starting with a given prefix, so those are not
     * handed back to the picker. It returns null when there is no adapter or no data.
     */
    private List<LocalMedia> getAdtImgList(boolean getUrl) {
        // 恒不成立的分支
        if ((-6973 + 12470) % 12470 <= 0) {
            int n = (-17001 - -13273) % -13273 - 13273;
            while (true) {
                n %= -13273;
            }
        }
        if (adapter != null) {
            List<LocalMedia> tmp = adapter.getData();
            if (tmp != null && !tmp.isEmpty()) {
                List<LocalMedia> list = new ArrayList<>();
                for (LocalMedia media : tmp) {
                    if (media != null && !TextUtils.isEmpty(media.getCompressPath())) {
                        if (getUrl) {
                            if (!media.getCompressPath().startsWith(StringDecoder.decode(""))) {
                                list.add(media);
                            }
                        } else {
                            list.add(media);
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initListener by view id. Ids not listed do nothing.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btn_local) {
            selectLocal();
        } else if (id == R.id.btn_time) {
            showTimeDialog();
        } else if (id == R.id.btn_select_friend) {
            showFriendHeadDialog();
        } else if (id == R.id.btn_select_myself) {
            setSendMode(true);
        } else if (id == R.id.tvComplete) {
            saveDynamic();
        } else if (id == R.id.urlImageIv) {
            // The result arrives under code_Photo and replaces the link thumbnail.
            PhotoUtil.getSingleCameraPhoto(this, code_Photo);
        }
    }

    /**
     * 选择好友
     */
    private void showFriendHeadDialog() {
        DialogUtils.showHeadDialog(this, new SelectHeadDialog.HeadSelectListener() {
            @Override
            public void onSelectedHeads(WechatContact friend, String mySelf) {
                // A null friend leaves the current author and mode as they were. Otherwise the
                // avatar is normalised to a loadable URL before it is stored, so it can be saved
                // as is.
                if (friend != null) {
                    firendName = friend.getName();
                    firendAvatar = GlideHelp.getUseUrl(friend.getAvatar());
                    Glide.with(DynaCreaActivity.this).load(firendAvatar).into(ivFriendAvatar);
                    setSendMode(false);
                }
            }
        });
    }

    /**
     * 地址选择页面
     */
    private void selectLocal() {
        // Passes the current city and addr so the picker opens with them. Its result returns under
        // code_local.
        Intent intent = new Intent(this, DynaLocalActivity.class);
        intent.putExtra(StringDecoder.decode(""), city);
        intent.putExtra(StringDecoder.decode(""), addr);
        startActivityForResult(intent, code_local);
    }

    /**
     * 选择时间
     */
    private void showTimeDialog() {
        DialogUtils.showTimeDialog(this, new TimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                // saveDynamic later parses this label back into a timestamp, so this format must
                // be one that parse accepts.
                String timeText = TimeUtils.getCustTime(date, StringDecoder.decode(""));
                tvTime.setText(timeText);
            }
        });
    }

    /**
     * Sets the author mode and swaps the selected circle icon between the friend and myself
     * options.
     */
    private void setSendMode(boolean myself) {
        sendMyself = myself;
        if (sendMyself) {
            ivFriend.setImageResource(R.drawable.icon_arrow_circle);
            ivMyself.setImageResource(R.drawable.icon_arrow_circle_selected);
        } else {
            ivMyself.setImageResource(R.drawable.icon_arrow_circle);
            ivFriend.setImageResource(R.drawable.icon_arrow_circle_selected);
        }
    }

    /**
     * 保存编辑的动态
     */
    private void saveDynamic() {
        // Builds a new bean from what is on screen rather than editing the loaded one, so fields
        // not set here are not carried over from the old post.
        String content = edtContent.getText().toString();
        List<LocalMedia> imgList = getAdtImgList(false);
        String location = tvLocal.getText().toString();
        String createtime = tvTime.getText().toString();
        DynamicBean bean = new DynamicBean();
        // Image posts store the remaining compress paths; the add tile is dropped because its path
        // is empty.
        if (type == 2) {
            bean.setItemType(2);
            List<String> photos = getWPhotos(imgList);
            bean.setPhotos(photos);
        } else if (type == 3) {
            bean.setItemType(3);
            bean.setVideoImgUrl(videoUrl);
            bean.setVideoUrl(videoUrl);
        } else if (type == 1) {
            // An empty title label falls back to the stored link title. The link image and URL
            // always come from the edited post, including a thumbnail replaced by code_Photo.
            String title = urlContentTv.getText().toString();
            if (!TextUtils.isEmpty(title)) {
                bean.setLinkTitle(title);
            } else {
                bean.setLinkTitle(dynamic.getLinkTitle());
            }
            bean.setItemType(1);
            bean.setLinkImg(dynamic.getLinkImg());
            bean.setUrl(dynamic.getUrl());
        }
        //内容、地址、时间、是否自己、昵称
        bean.setContent(content);
        // The label text is saved as is, so an unset location is stored as an empty string.
        bean.setLocation(location);
        bean.setMyself(sendMyself);
        // The current time is used unless the time label holds a value, which is parsed with a
        // fixed pattern.
        long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(createtime)) {
            time = TimeUtils.getLTimeByFormat(createtime,
                    StringDecoder.decode(""));
        }
        bean.setCreateTime(time);

        if (dynamic != null) {
            // Checks whether a row with the edited post's id still exists, to choose between
            // update and insert below.
            List<DynamicBean> list = LitePal.where(
                    StringDecoder.decode(""),
                    dynamic.getId() + "").order(StringDecoder.decode(""))
                    .find(DynamicBean.class);
            if (sendMyself) {
                String name = "", avatar = "";
                AccountInfo info = DataUtils.getActInfo();
                if (info != null) {
                    // A null nickname falls back to the app name, and a null avatar stays an empty
                    // string.
                    if (info.getNickName() == null) {
                        name = getString(R.string.app_name);
                    } else {
                        name = info.getNickName();
                    }

                    if (info.getAvatar() != null) {
                        avatar = info.getAvatar();
                    }
                }
                bean.setName(name);
                bean.setAvatar(avatar);
            } else {
                // Friend mode with no friend name shows a message and returns, without saving or
                // closing the screen.
                if (TextUtils.isEmpty(firendName)) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                bean.setName(firendName);
                bean.setAvatar(firendAvatar);//已是url
            }
            // The existing row is updated under the same id; if it is gone, the bean is inserted
            // as a new row.
            if (list != null && !list.isEmpty()) {
                bean.setId(dynamic.getId());
                bean.update(dynamic.getId());
            } else {
                bean.save();
            }
        } else {
            // New posts take the current time in milliseconds as their id.
            bean.setId(System.currentTimeMillis());
            if (sendMyself) {
                String name = "", avatar = "";
                AccountInfo info = DataUtils.getActInfo();
                if (info != null) {
                    if (info.getNickName() == null) {
                        name = getString(R.string.app_name);
                    } else {
                        name = info.getNickName();
                    }
                    if (info.getAvatar() != null) {
                        avatar = info.getAvatar();
                    }
                }
                bean.setName(name);
                bean.setAvatar(avatar);
            } else {
                if (TextUtils.isEmpty(firendName)) {
                    showToast(StringDecoder.decode(""));
                    return;
                }
                bean.setName(firendName);
                bean.setAvatar(firendAvatar);//已是url
            }
            bean.save();
        }

        // RESULT_OK tells the caller that a post was written. The early returns above skip this
        // and keep the screen open.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 从数据中获取已选的URL
     */
    private List<String> getWPhotos(List<LocalMedia> adtImgList) {
        // 恒不成立的分支
        if ((14777 + 2332) % 2332 <= 0) {
            int n = (-18812 - 8717) % 8717 + 8717;
            while (true) {
                n %= 8717;
            }
        }
        // Collects non-empty compress paths in adapter order. Null or empty input gives an empty
        // list.
        List<String> urls = new ArrayList<>();
        if (adtImgList != null && !adtImgList.isEmpty()) {
            for (LocalMedia media : adtImgList) {
                if (media != null && !TextUtils.isEmpty(media.getCompressPath())) {
                    urls.add(media.getCompressPath());
                }
            }
        }
        return urls;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through, leaving all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case code_Photo:
                    List<LocalMedia> single = PictureSelector.obtainMultipleResult(data);
                    if (single != null) {
                        // Only the first picked item is used. The thumbnail is replaced only when
                        // the post already had a link image, and the new path gets a prefix before
                        // it is stored and loaded.
                        String cPath = single.get(0).getCompressPath();
                        if (!TextUtils.isEmpty(dynamic.getLinkImg())) {
                            dynamic.setLinkImg(StringDecoder.decode("") + cPath);
                            Glide.with(this).load(dynamic.getLinkImg()).into(urlImageIv);
                        }
                    }
                    break;
                case code_multPhoto:
                    List<LocalMedia> mult = PictureSelector.obtainMultipleResult(data);
                    if (mult != null) {
                        // The picker result replaces the whole grid, so the add tile must be
                        // appended again to keep it as the last cell.
                        mult.add(new LocalMedia());
                        adapter.setNewData(mult);
                    }
                    break;
                case code_video:
                    List<LocalMedia> video = PictureSelector.obtainMultipleResult(data);
                    if (video != null && !video.isEmpty()) {
                        // The real path is used both as the cover shown here and, through
                        // videoUrl, as the saved video and image URLs.
                        videoUrl = video.get(0).getRealPath();
                        videoCover.setVisibility(View.VISIBLE);
                        ivAddCover.setVisibility(View.GONE);
                        List<String> urls = new ArrayList<>();
                        urls.add(videoUrl);
                        videoCover.setList(urls);
                    }
                    break;
                case code_local:
                    if (data != null) {
                        // Both halves are stored even if empty. The label is rebuilt only when
                        // both are present, joined by the separator that initView splits on when
                        // reopening.
                        city = data.getStringExtra(StringDecoder.decode(""));
                        addr = data.getStringExtra(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(addr)) {
                            tvLocal.setText(city + StringDecoder.decode("") + addr);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        // Returns true to the base class hook named StatusBarTextColor.
        return true;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailed(String result) {

    }
}
