/*
 * Shows pending friend requests in two lists, a recent group and an older group, backed by
 * AddFriendInfo rows in LitePal, and lets the user fill, clear, refresh, accept and edit them.
 * initData creates the presenter, loads both lists into their adapters and, on first launch, asks
 * for a starter batch. Each menu action stores an operation code in addType before calling
 * presenter.getContactInfo, and onSuccess later reads that code to decide which list the returned
 * items join. Accepting a row copies it into a WechatContact; editing a row opens a dialog whose
 * avatar comes from a network list or a local pick-and-crop handled in onActivityResult.
 */
package cn.daltedor.wchat_simulator.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.AddContactInfo;
import cn.daltedor.dblibrary.bean.AddFriendInfo;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.adapter.AddFriendsAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChangeMessageContract;
import cn.daltedor.wchat_simulator.contract.ContactContract;
import cn.daltedor.wchat_simulator.presenter.ContactPresenter;
import cn.daltedor.wchat_simulator.utils.ChineseCharacterUtil;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.PhotoUtil;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Acts as the view for ContactPresenter; the presenter's answers to getContactInfo come back
 * through onSuccess.
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener,
						ContactContract.View,
						ChangeMessageContract.View{

	private RelativeLayout rlTitle;
	private ImageView ivBack;
	private TextView tvAddFrined;
	private LinearLayout llNearlyThreeDays;
	private LinearLayout llThreeDaysAgo;
	private RecyclerView rlvNearlyThreeDays;
	private RecyclerView rlvThreeDaysAgo;
	private AddFriendsAdapter nearlyThreeDaysAdapter;
	private AddFriendsAdapter threeDaysAgoAdapter;
	private ContactPresenter presenter;
	private String type;
	/**
	 * Operation codes stored in addType; setFriendsData and initBaseData set them, and onSuccess
	 * dispatches on them.
	 */
	private final int ADD_NEARLY_THREE_DAYS = 0;
	private final int CLEAR_NEARLY_THREE_DAYS = 1;
	private final int ADD_THREE_DAYS_AGO = 2;
	private final int CLEAR_THREE_DAYS_AGO = 3;
	private final int REFRESH_FRIENDS = 4;
	/**
	 * -1 means no operation is pending; onSuccess only acts on the two ADD codes and
	 * REFRESH_FRIENDS, so with -1 or a CLEAR code a response is parsed and then ignored.
	 */
	private int addType = -1;
	/**
	 * Loaded by initAddFriends and handed to the adapters as the same instances, so addAll
	 * followed by notifyDataSetChanged updates the screen; the REFRESH branch of onSuccess
	 * replaces them and passes the new lists to setNewData to keep field and adapter in step.
	 */
	private List<AddFriendInfo> nearlyThreeList;
	private List<AddFriendInfo> threeDaysAgoList;
	/**
	 * Points at the avatar view of the edit dialog opened most recently; both avatar sources load
	 * into it.
	 */
	private ImageView ivHeader;
	/**
	 * Set by either avatar source and not cleared when a new edit dialog opens; the confirm button
	 * applies it whenever it is non-empty.
	 */
	private String avatarPath;
	/**
	 * Request codes matched in onActivityResult: the picker result first, then the cropper result.
	 */
	private static final int code_Photo = 111;
	private static final int code_Clip = 112;
	private EditText edtInputNum;
	/**
	 * Set only by first-launch seeding so that the older-group response chains a second request
	 * for the recent group.
	 */
	boolean isNextAdd = false;

	/**
	 * Timestamp shared by the clear actions, row taps and onSuccess; each compares against it and
	 * then overwrites it, so one action can hold off another.
	 */
	private long stime;
	/**
	 * Gap in milliseconds used by the clear actions and onSuccess; row taps use a 200 ms gap
	 * instead.
	 */
	private long spaceTime = 1000l;

	@Override
	protected int onLayoutRes() {
		return R.layout.activity_add_friend;
	}

	@Override
	protected void initView() {
		rlTitle = findViewById(R.id.rlTitle);
		ivBack = findViewById(R.id.ivBack);
		// Pads the title bar by the status-bar height so its content sits below the status bar.
		rlTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
		tvAddFrined = findViewById(R.id.tvAddFriends);
		llNearlyThreeDays = findViewById(R.id.llNearlyThreeDays);
		llThreeDaysAgo = findViewById(R.id.llThreeDaysAgo);
		rlvNearlyThreeDays = findViewById(R.id.rlvNearlyThreeDays);
		rlvThreeDaysAgo = findViewById(R.id.rlvThreeDaysAgo);

		// Each RecyclerView gets its own LinearLayoutManager because one manager cannot be
		// attached to two RecyclerViews at once.
		LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
		linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);//设置 RecyclerView 布局方式为纵向布局
		rlvNearlyThreeDays.setLayoutManager(linearLayoutManager1);

		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);//设置 RecyclerView 布局方式为纵向布局
		rlvThreeDaysAgo.setLayoutManager(linearLayoutManager2);
	}

	/**
	 * 首次进入时添加基本朋友
	 */
	private void initBaseData() {
		// First-launch flag read from SaveUtils under a decoded key, true when absent.
		String key = StringDecoder.decode("");
		Boolean bol = SaveUtils.getBoolean(this,key,true);
		if(bol){
			// The flag is cleared before the request is sent, so seeding is attempted once even if
			// the request fails.
			SaveUtils.putBoolean(this,key,false);
			// The first batch is routed to the older list; isNextAdd then makes onSuccess ask for
			// the recent batch.
			addType = ADD_THREE_DAYS_AGO;
			presenter.getContactInfo(StringDecoder.decode(""));
			isNextAdd = true;
		}
	}

	@Override
	protected void initData() {
		// Order matters: initBaseData calls the presenter, and the lists and adapters from
		// initAddFriends must exist before any onSuccess arrives.
		presenter = new ContactPresenter(this);
		initAddFriends();
		initBaseData();
	}

	@Override
	protected void initListener() {
		tvAddFrined.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Also receives clicks from the dialog buttons wired in showAddFrinedDialog,
		// showAddFriendNum and showChangeMessage, since they register this activity as their
		// listener.
		switch (v.getId()){
			case R.id.ivBack:
				finish();
				break;
			case R.id.tvAddFriends:
				//添加朋友方式
				showAddFrinedDialog();
				break;
			case R.id.tvAddNearlyThreeDays:
				//添加近三天的好友
				setFriendsData(ADD_NEARLY_THREE_DAYS);
				break;
			case R.id.tvAddThreeDaysAgo:
				//添加三天前的好友
				setFriendsData(ADD_THREE_DAYS_AGO);
				break;
			case R.id.btnCancel:
				DialogUtils.closedialog();
				break;
			// The target group was already stored in addType by setFriendsData when the number
			// dialog opened; here only the count is checked.
			case R.id.btnConfirm:
				//选择要推荐的好友数量
				String num = edtInputNum.getText().toString();
				if(num.equals("")){
					showToast(StringDecoder.decode(""));
					return;
				}
				int maxNum = Integer.valueOf(num);
				// Accepts 0 to 30 inclusive; for input "12" the presenter is asked for 12 items,
				// and the typed text is passed on unchanged.
				if(maxNum < 0 || maxNum > 30){
					showToast(StringDecoder.decode(""));
					return;
				}
				presenter.getContactInfo(num);
				DialogUtils.closedialog();
				break;
			case R.id.tvClearNearlyThreeDays:
				//清除近三天的好友
				setFriendsData(CLEAR_NEARLY_THREE_DAYS);
				break;
			case R.id.tvClearThreeDaysAgo:
				//清除三天前的好友
				setFriendsData(CLEAR_THREE_DAYS_AGO);
				break;
			case R.id.tvRefreshFriends:
				//按现有数目重新获取所有好友
				setFriendsData(REFRESH_FRIENDS);
				break;
			case R.id.btnCancelMessage:
				DialogUtils.closedialog();
				break;

		}
	}

	/**
	 * 添加朋友方式dialog
	 */
	private void showAddFrinedDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_add_friends,null);
		view.findViewById(R.id.tvRefreshFriends).setOnClickListener(this);
		view.findViewById(R.id.tvClearThreeDaysAgo).setOnClickListener(this);
		view.findViewById(R.id.tvAddThreeDaysAgo).setOnClickListener(this);
		view.findViewById(R.id.tvClearNearlyThreeDays).setOnClickListener(this);
		view.findViewById(R.id.tvAddNearlyThreeDays).setOnClickListener(this);
		DialogUtils.showdialog(this, view);
	}

	/**
	 * 根据操作类型处理朋友数据
	 */
	private void setFriendsData(int addType) {
		// Stored before any request so that onSuccess can route the response to the chosen group.
		this.addType = addType;
		DialogUtils.closedialog();
		if(addType == REFRESH_FRIENDS){
			//更新布局得到数目
			int size = nearlyThreeList != null ? nearlyThreeList.size() : 0;
			size += threeDaysAgoList != null ? threeDaysAgoList.size() : 0;
			presenter.getContactInfo(String.valueOf(size));
		}else if(addType == ADD_THREE_DAYS_AGO || addType == ADD_NEARLY_THREE_DAYS){
			showAddFriendNum();
		}else{
			// Clearing is refused with a toast when fewer than spaceTime ms have passed since
			// stime was last stamped, which a row tap or a response may also have done.
			long currentTime = System.currentTimeMillis();
			if((currentTime-stime) < spaceTime){
				showToast(StringDecoder.decode(""));
				return;
			}
			stime = currentTime;

			// Deletes the matching stored rows, then empties the in-memory list the adapter shares
			// and hides that section, so screen and database agree.
			String whereClause = StringDecoder.decode("");
			if(addType == CLEAR_THREE_DAYS_AGO){
				String whereArg = StringDecoder.decode("");
				LitePal.deleteAll(AddFriendInfo.class, whereClause, whereArg);
				threeDaysAgoList.clear();
				rlvThreeDaysAgo.removeAllViews();
				threeDaysAgoAdapter.notifyDataSetChanged();
				llThreeDaysAgo.setVisibility(View.GONE);
			}else if(addType == CLEAR_NEARLY_THREE_DAYS){
				String whereArg = StringDecoder.decode("");
				LitePal.deleteAll(AddFriendInfo.class,whereClause,whereArg);
				nearlyThreeList.clear();
				rlvNearlyThreeDays.removeAllViews();
				nearlyThreeDaysAdapter.notifyDataSetChanged();
				llNearlyThreeDays.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置加好友数量
	 */
	private void showAddFriendNum() {
		View view = getLayoutInflater().inflate(R.layout.dialog_add_friends_num,null);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		view.findViewById(R.id.btnConfirm).setOnClickListener(this);
		// Kept in a field because the confirm click is handled in onClick, which reads the field
		// when the dialog is confirmed; each new dialog replaces it.
		edtInputNum = view.findViewById(R.id.edtInputNum);
		edtInputNum.setFocusable(true);
		edtInputNum.setFocusableInTouchMode(true);
		edtInputNum.requestFocus();
		DialogUtils.showdialog(this, view);
		//设置强制打开软键盘
		Window window = DialogUtils.getDialog().getWindow();
		if(window!=null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Reloads both lists from LitePal and builds new adapters each call, so listeners are attached
	 * again; it runs at start-up and after each status change from the long-press menu.
	 */
	private void initAddFriends() {
		String whereClause = StringDecoder.decode("");
		String nearlyArg = StringDecoder.decode("");
		String agoArg = StringDecoder.decode("");
		nearlyThreeList = LitePal.where(whereClause,nearlyArg).find(AddFriendInfo.class);
		threeDaysAgoList = LitePal.where(whereClause,agoArg).find(AddFriendInfo.class);
		// Logs the loaded counts with decoded prefixes.
		logi(StringDecoder.decode("")+nearlyThreeList.size());

		nearlyThreeDaysAdapter = new AddFriendsAdapter(R.layout.item_contact_add_friends,nearlyThreeList);
		rlvNearlyThreeDays.setAdapter(nearlyThreeDaysAdapter);

		logi(StringDecoder.decode("")+threeDaysAgoList.size());
		threeDaysAgoAdapter = new AddFriendsAdapter(R.layout.item_contact_add_friends,threeDaysAgoList);
		rlvThreeDaysAgo.setAdapter(threeDaysAgoAdapter);
		// A section is shown only when its list has rows.
		if(nearlyThreeList.size()>0){
			llNearlyThreeDays.setVisibility(View.VISIBLE);
		}else {
			llNearlyThreeDays.setVisibility(View.GONE);
		}
		if(threeDaysAgoList.size()>0){
			llThreeDaysAgo.setVisibility(View.VISIBLE);
		}else {
			llThreeDaysAgo.setVisibility(View.GONE);
		}
		// Long-pressing the accept button of a row not yet accepted (isType false) offers three
		// status choices; menu position 0, 1 or 2 selects setTypeguoqi, setTypejujue or
		// setTypeyanzhen.
		nearlyThreeDaysAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				if(view.getId() == R.id.btnAccept){
					final AddFriendInfo addFriendInfo = nearlyThreeList.get(position);
					if(addFriendInfo.isType()){
						return true;
					}
					String[] items = {StringDecoder.decode(""),StringDecoder.decode("")
							,StringDecoder.decode("")};
					DialogUtils.showListDialog(AddFriendActivity.this, StringDecoder.decode(""),
                            items, new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (position){
                                        case 0:
                                            // After the flag is saved, initAddFriends reloads both
                                            // lists and replaces the adapters, so the row is
                                            // redrawn from the stored state.
                                            addFriendInfo.setTypeguoqi(true);
                                            nearlyThreeDaysAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                        case 1:
                                            addFriendInfo.setTypejujue(true);
                                            nearlyThreeDaysAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                        case 2:
                                            addFriendInfo.setTypeyanzhen(true);
                                            nearlyThreeDaysAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                    }
                                }
                            });
				}
				return true;
			}
		});
		// Taps within 200 ms of the last stamp are dropped; otherwise an unaccepted row is marked
		// accepted, saved and copied into the contacts by addFriend, and an accepted row is left
		// alone.
		nearlyThreeDaysAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				long currentTime = System.currentTimeMillis();
				if((currentTime-stime)<200){
					//避免触发两次
					return;
				}
				stime = currentTime;
				if(view.getId() == R.id.btnAccept){
					//添加朋友
					AddFriendInfo addFriendInfo = nearlyThreeList.get(position);
					if(addFriendInfo.isType()){
						return;
					}
					addFriendInfo.setType(true);
					nearlyThreeDaysAdapter.notifyItemChanged(position);
					addFriendInfo.save();
					addFriend(addFriendInfo);
				}
			}
		});
		// A row tap opens the edit dialog; the size check drops positions past the end of the
		// list.
		nearlyThreeDaysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if(nearlyThreeList == null || nearlyThreeList.size() <= position){
					return;
				}
				AddFriendInfo addFriendInfo = nearlyThreeList.get(position);
				showChangeMessage(addFriendInfo);
			}
		});
		// Same status menu as the recent list, acting on threeDaysAgoList and its adapter.
		threeDaysAgoAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
				if(view.getId() == R.id.btnAccept){
					final AddFriendInfo addFriendInfo = threeDaysAgoList.get(position);
					if(addFriendInfo.isType()){
						return true;
					}
					String[] items = {StringDecoder.decode("")
							,StringDecoder.decode("")
							,StringDecoder.decode("")};
					DialogUtils.showListDialog(AddFriendActivity.this, StringDecoder.decode(""),
                            items, new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (position){
                                        case 0:
                                            addFriendInfo.setTypeguoqi(true);
                                            threeDaysAgoAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                        case 1:
                                            addFriendInfo.setTypejujue(true);
                                            threeDaysAgoAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                        case 2:
                                            addFriendInfo.setTypeyanzhen(true);
                                            threeDaysAgoAdapter.notifyItemChanged(position);
                                            addFriendInfo.save();
                                            initAddFriends();
                                            break;
                                    }
                                }
                            });
				}
				return true;
			}
		});
		// Same accept flow as the recent list, with the same shared 200 ms stamp.
		threeDaysAgoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				long currentTime = System.currentTimeMillis();
				if((currentTime-stime)<200){
					//避免触发两次
					return;
				}
				stime = currentTime;
				if(view.getId() == R.id.btnAccept){
					//添加朋友
					AddFriendInfo addFriendInfo = threeDaysAgoList.get(position);
					if(addFriendInfo.isType()){
						return;
					}
					addFriendInfo.setType(true);
					threeDaysAgoAdapter.notifyItemChanged(position);
					addFriendInfo.save();
					addFriend(addFriendInfo);
				}
			}
		});
		// Opens the edit dialog for the tapped older row.
		threeDaysAgoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				AddFriendInfo addFriendInfo = threeDaysAgoList.get(position);
				showChangeMessage(addFriendInfo);
			}
		});
	}

	@Override
	public void onSuccess(String message) {
		// Responses within spaceTime ms of the last stamp are dropped before parsing, and an
		// accepted one stamps stime again.
		long currentTime = System.currentTimeMillis();
		if((currentTime-stime)<spaceTime){
			return;
		}
		stime = currentTime;
		// A reply that does not parse to AddContactInfo ends here with no change.
		AddContactInfo contactInfo = JsonUtils.StringToObject(message,AddContactInfo.class);
		if(contactInfo == null){
			return;
		}
		List<AddFriendInfo> infoList = contactInfo.getData();
		// Recent items are appended, shown and saved with the flags they arrived with.
		if(addType == ADD_NEARLY_THREE_DAYS){
			nearlyThreeList.addAll(infoList);
			nearlyThreeDaysAdapter.notifyDataSetChanged();
			if(llNearlyThreeDays.getVisibility() != View.VISIBLE){
				llNearlyThreeDays.setVisibility(View.VISIBLE);
			}
			LitePal.saveAll(infoList);
		}else if(addType == ADD_THREE_DAYS_AGO){
			// Older items get setNearlyThreeDays(false) before saving; the edit dialog later reads
			// this flag to choose which adapter to refresh.
			for(AddFriendInfo addFriendInfo : infoList){
				addFriendInfo.setNearlyThreeDays(false);
			}
			threeDaysAgoList.addAll(infoList);
			threeDaysAgoAdapter.notifyDataSetChanged();
			if(llThreeDaysAgo.getVisibility() != View.VISIBLE){
				llThreeDaysAgo.setVisibility(View.VISIBLE);
			}
			LitePal.saveAll(infoList);

			//初始添加基本好友后继续添加近三天的好友
			if(isNextAdd){
				isNextAdd = false;
				addType = ADD_NEARLY_THREE_DAYS;
				presenter.getContactInfo(StringDecoder.decode(""));
			}
		}else if(addType == REFRESH_FRIENDS){
			// A refresh wipes every stored AddFriendInfo row and rebuilds both groups from the
			// single reply at their old sizes.
			LitePal.deleteAll(AddFriendInfo.class);
			int nearSize = nearlyThreeList != null ? nearlyThreeList.size() : 0;
			int thrSize = threeDaysAgoList != null ? threeDaysAgoList.size() : 0;
			if(nearSize != 0){
				//刷新近三天的好友
				nearlyThreeList.clear();
				// subList returns a view backed by infoList, so a copy is taken and handed to the
				// adapter; with nearSize 3 this takes items 0 to 2.
				nearlyThreeList = new ArrayList<>(infoList.subList(0,nearSize));
				nearlyThreeDaysAdapter.setNewData(nearlyThreeList);
				LitePal.saveAll(nearlyThreeList);
				if(llNearlyThreeDays.getVisibility() != View.VISIBLE){
					llNearlyThreeDays.setVisibility(View.VISIBLE);
				}
			}
			if(thrSize != 0){
				//刷新三天前的好友
				threeDaysAgoList.clear();
				// The older group takes the items after the recent ones, e.g. with 3 recent and 5
				// older it takes indexes 3 to 7, and marks each as older.
				threeDaysAgoList = new ArrayList<>(infoList.subList(nearSize,nearSize+thrSize));
				for(AddFriendInfo addFriendInfo : threeDaysAgoList){
					addFriendInfo.setNearlyThreeDays(false);
				}
				threeDaysAgoAdapter.setNewData(threeDaysAgoList);
				LitePal.saveAll(threeDaysAgoList);
				if(llThreeDaysAgo.getVisibility() != View.VISIBLE){
					llThreeDaysAgo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onSuccessInfoString(String message) {

	}

	@Override
	public void onFailed(String msg) {

	}

	/**
	 * Gives the presenter contract the value of the type field.
	 */
	@Override
	public String getHeaderType() {
		return type;
	}

	/**
	 * 添加好友
	 * @param addFriendInfo
	 */
	private void addFriend(AddFriendInfo addFriendInfo){
		String name = addFriendInfo.getName();
		String headPhoto = addFriendInfo.getAvatar();
		String letter = addFriendInfo.getInitials();
		String sign = addFriendInfo.getSignature();
		String verifyMessage = addFriendInfo.getValidationInfo();
		TimeUtils.getTime();
		String uid = addFriendInfo.getUid();
		WechatContact wxcontact = new WechatContact();
		wxcontact.setUid(uid);
		wxcontact.setName(name);
		wxcontact.setInitials(letter);
		wxcontact.setAvatar(headPhoto);
		wxcontact.setSignature(sign);
		// With no validation text, the contact gets a decoded prefix followed by the name.
		wxcontact.setValidationInfo(verifyMessage == null ? StringDecoder.decode("")+name : verifyMessage);
		wxcontact.save();

		// A contact message is added only when the request has a uid.
		if(!TextUtils.isEmpty(uid)){
			DbUtil.insertContactMsg(wxcontact,false, 0,"");
		}
	}

	/**
	 * Posts three decoded parameters to the avatar-list endpoint; a reply is parsed into PhotoInfo
	 * and shown as a picker, and errors are only logged.
	 */
	private void getAvatarListData(){
		OkHttpUtils.post()
				.url(HttpUtils.WX_ACTNO_LIST)
				.addParams(StringDecoder.decode(""),StringDecoder.decode(""))
				.addParams(StringDecoder.decode(""),StringDecoder.decode(""))
				.addParams(StringDecoder.decode(""),StringDecoder.decode(""))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						String error = StringDecoder.decode("")+e.getMessage();
						Log.e(StringDecoder.decode(""),error);
					}

					@Override
					public void onResponse(String response, int id) {
						String success = StringDecoder.decode("")+response;
						Log.e(StringDecoder.decode(""),success);
						PhotoInfo photoInfo = JsonUtils.StringToObject(response, PhotoInfo.class);
						showAvaterDialog(photoInfo);
					}
				});
	}

	private void showAvaterDialog(PhotoInfo photoInfo) {
		// Returns only when the activity is finishing and no edit dialog has set ivHeader.
		if(isFinishing() && ivHeader == null){
			return;
		}
		DialogUtils.showAvatarListDialog(this, photoInfo, new AvatarListDialog.SelectListener() {
			@Override
			public void selectPhoto(String avatarUrl) {
				// A chosen non-empty URL is shown in the open edit dialog and kept in avatarPath
				// for its confirm button.
				if(!TextUtils.isEmpty(avatarUrl)){
					Glide.with(AddFriendActivity.this).load(avatarUrl).into(ivHeader);
					avatarPath = avatarUrl;
				}
			}
		});
	}

	private void showChangeMessage(final AddFriendInfo addFriendInfo) {
		View view = getLayoutInflater().inflate(R.layout.dialog_modify_newfriend, null);
		final EditText edtValidationInfo = view.findViewById(R.id.edtValidationInfo);
		final EditText edtName = view.findViewById(R.id.edtName);
		// Repointed at this dialog's image so that results from the network picker and from
		// onActivityResult show here.
		ivHeader = view.findViewById(R.id.imgHead);
		TextView tvNetHeader = view.findViewById(R.id.tvNetHeader);
		tvNetHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getAvatarListData();
			}
		});
		TextView tvLocalHeader = view.findViewById(R.id.tvLocalHeader);
		tvLocalHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a single-photo crop pick; its result returns with code_Photo.
				PhotoUtil.getSingleCropPhoto(AddFriendActivity.this, code_Photo);
			}
		});

		// Prefills the validation text, or a decoded prefix plus the name when none is stored,
		// matching the fallback addFriend uses.
		edtValidationInfo.setText(addFriendInfo.getValidationInfo()==null ?
				StringDecoder.decode("")+addFriendInfo.getName() : addFriendInfo.getValidationInfo());
		edtName.setText(addFriendInfo.getName());

		// GlideHelp.getUseUrl turns the stored avatar into the URL Glide loads.
		Glide.with(this).load(GlideHelp.getUseUrl(addFriendInfo.getAvatar())).into(ivHeader);

		view.findViewById(R.id.btnCancelMessage).setOnClickListener(this);
		view.findViewById(R.id.btnConfirmMessage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The trimmed validation text and any chosen avatar are set on the object at once,
				// but are saved only when the name field is non-empty.
				String validationInfo = edtValidationInfo.getText().toString().trim();
				addFriendInfo.setValidationInfo(validationInfo);
				String name = edtName.getText().toString();
				if(!TextUtils.isEmpty(avatarPath)){
					addFriendInfo.setAvatar(avatarPath);
				}
				if(!name.equals("")){
					//根据姓名首字设置首字母
					addFriendInfo.setName(name);
					// The initial comes from the first character: ChineseCharacterUtil gives its
					// pinyin head character, which is upper-cased and stored as the sort letter.
					name = name.substring(0,1);
					String pinyin = ChineseCharacterUtil.getPinYinHeadChar(name);
					pinyin = pinyin.toUpperCase();
					addFriendInfo.setInitials(pinyin);

					addFriendInfo.save();
					// The row's group flag picks which adapter to redraw; the dialog stays open
					// with a toast when the name is empty.
					boolean isFriend = addFriendInfo.isNearlyThreeDays();
					if(isFriend){
						nearlyThreeDaysAdapter.notifyDataSetChanged();
					}else{
						threeDaysAgoAdapter.notifyDataSetChanged();
					}
					DialogUtils.closedialog();
				}else{
					showToast(StringDecoder.decode(""));
				}
			}
		});
		DialogUtils.showdialog(this, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String info = StringDecoder.decode("") + requestCode + StringDecoder.decode("") +data;
		String log = StringDecoder.decode("");
		Log.e(log,info);

		// Cancelled or failed results are ignored.
		if(resultCode == Activity.RESULT_OK){
			String path = StringDecoder.decode("");
			switch (requestCode){
				// Takes the compressed path of the first picked item, adds the decoded prefix and
				// sends it to ClipActivity; the crop result comes back with code_Clip.
				case code_Photo:
					List<LocalMedia> resultPhoto = PictureSelector.obtainMultipleResult(data);
					if(resultPhoto!=null){
						String localFilePathPhoto = resultPhoto.get(0).getCompressPath();
						if (!TextUtils.isEmpty(localFilePathPhoto)) {
							//跳入裁剪部分
							String filePath = path + localFilePathPhoto;
							Intent clipIntent = new Intent(AddFriendActivity.this, ClipActivity.class);
							clipIntent.putExtra(StringDecoder.decode(""), filePath);
							startActivityForResult(clipIntent, code_Clip);
						}
					}
					//继续处理返回数据
				case code_Clip:
					if(data != null){
						// A non-empty result string, with the decoded prefix added, becomes the
						// avatar shown in the open dialog and is stored in avatarPath.
						String resultString = data.getStringExtra(StringDecoder.decode(""));
						Log.e(log,StringDecoder.decode("")+resultString);
						if(!TextUtils.isEmpty(resultString)){
							String avatarUrl = path + resultString;
							Glide.with(this).load(avatarUrl).into(ivHeader);
							avatarPath = avatarUrl;
						}
					}else{
						Log.e(log,StringDecoder.decode(""));
					}
					break;
			}
		}
	}

	@Override
	public void onSuccessHeader(String uid) {

	}

	@Override
	public void onSuccessHeaderByType(String type) {

	}

	@Override
	protected boolean StatusBarTextColor() {
		return true;
	}
}
