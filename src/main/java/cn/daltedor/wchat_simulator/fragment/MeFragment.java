/*
 * Builds the profile tab by binding the header, the menu rows and a moments preview, then filling
 * them from stored account data and preferences. refreshView reads the account from DataUtils and
 * then calls refreshMeDyna. refreshMeDyna shows either a new-post count or a plain indicator, plus
 * up to three friend avatars saved in preferences. Clicking the moments row opens a dialog whose
 * callback rewrites those avatar and count preferences and repaints the preview. A ShakeUtils
 * instance, started in onResume and stopped in onPause, opens a web page on shake unless a stored
 * flag was set when the view was built.
 */
package cn.daltedor.wchat_simulator.fragment;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.activity.mine.WGrenInfoActivity;
import cn.daltedor.wchat_simulator.activity.mine.WSettingActivity;
import cn.daltedor.wchat_simulator.activity.mine.WalletActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.base.BaseFragment;
import cn.daltedor.wchat_simulator.customview.CircleImageView;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.ViewUtil;
import cn.daltedor.wchat_simulator.widget.NewDyncDialog;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each getInstance call replaces this reference with the newly made fragment.
     */
    private static MeFragment meFragment;
    private RelativeLayout rlHeader;
    private RelativeLayout rlWallet;
    private RelativeLayout rlFavor;
    private RelativeLayout rlAlbum;
    private RelativeLayout rlSph;
    private RelativeLayout rlCard;
    private RelativeLayout rlBrow;
    private RelativeLayout rlSetting;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvWxCode;
    private RelativeLayout rMineDayn;
    private CircleImageView ivFri1;
    private CircleImageView ivFri2;
    private CircleImageView ivFri3;
    private TextView tvNewCount;
    private ImageView vMineDayn;

    private Vibrator myVibrator;
    /**
     * Created in initView and driven from onResume and onPause, so those lifecycle methods rely on
     * initView having run first.
     */
    private ShakeUtils mShakeUtils;

    @Override
    protected void initView(View view) {
        // Runs before any view is bound, so any first-run defaults it writes are already stored
        // when refreshMeDyna reads preferences further down.
        initBaseData();
        rlHeader = view.findViewById(R.id.rlWxHeader);
        // Top padding equal to the status bar height keeps the header's content below the status
        // bar.
        rlHeader.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(getContext()), 0, 0);
        rlWallet = view.findViewById(R.id.rlWallet);
        rMineDayn = view.findViewById(R.id.rMineDayn);
        ivFri1 = view.findViewById(R.id.ivHeadFriend1);
        ivFri2 = view.findViewById(R.id.ivHeadFriend2);
        ivFri3 = view.findViewById(R.id.ivHeadFriend3);
        tvNewCount = view.findViewById(R.id.tvNewCount);

        rlFavor = view.findViewById(R.id.rlFavor);
        rlAlbum = view.findViewById(R.id.rlAlbum);
        rlSph = view.findViewById(R.id.rlSph);
        rlCard = view.findViewById(R.id.rlCard);
        rlBrow = view.findViewById(R.id.rlBrow);
        rlSetting = view.findViewById(R.id.rlSetting);

        imgHead = view.findViewById(R.id.imgHead);
        tvName = view.findViewById(R.id.tvName);
        tvWxCode = view.findViewById(R.id.tvWxCode);

        vMineDayn = view.findViewById(R.id.vMineDayn);

        iniGuideView(this.getClass().getSimpleName(), R.drawable.wx_guide_me);
        refreshMeDyna();
        // Read once and captured by the shake listener, so a later change to this preference takes
        // effect only after the view is built again.
        final boolean isYaoyiyao = SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), false);
        myVibrator = (Vibrator) getContext().getSystemService(StringDecoder.decode(""));
        mShakeUtils = new ShakeUtils(getActivity());
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // Only when the flag is false does a shake show a toast, vibrate and open the web
                // page; otherwise the shake is ignored.
                if (!isYaoyiyao) {
                    Toast.makeText(getActivity(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    // Any running vibration is stopped before the new pattern starts; the repeat
                    // index -1 plays the pattern once without looping.
                    myVibrator.cancel();
                    long[] pattern = {};
                    myVibrator.vibrate(pattern, -1);
                    Bundle bundle = new Bundle();
                    // The page address is the VIDEOHELP base from HttpUtils joined with a fixed
                    // suffix, and it travels to WebViewActivity in the bundle along with a second
                    // string and a false boolean under their own keys.
                    String url = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""), url);
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    private void initBaseData() {
        String firstRunKey = StringDecoder.decode("");
        // The first-run key defaults to true when absent, so this block runs only until it has
        // stored false: it flips that key and turns three other flags on.
        if (SaveUtils.getBoolean(getActivity(), firstRunKey, true)) {
            SaveUtils.putBoolean(getActivity(), firstRunKey, false);
            SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
            SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
            SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
        }
    }

    public static MeFragment getInstance() {
        // Builds a new fragment on every call rather than reusing the stored one.
        meFragment = new MeFragment();
        return meFragment;
    }

    @Override
    protected void initData() {
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads account and moments data each time the fragment resumes, so changes saved while
        // another screen was open show on return.
        refreshView();
        // Registers the accelerometer listener only while the fragment is in the foreground;
        // onPause undoes it.
        mShakeUtils.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    private void refreshView() {
        AccountInfo accountInfo = DataUtils.getActInfo();
        // With no stored account, the avatar, name and ID views keep whatever they showed before.
        if (accountInfo != null) {
            // A null or empty avatar path skips the Glide load and leaves the current image in
            // place.
            if (accountInfo.getAvatar() != null && accountInfo.getAvatar().length() > 0) {
                Glide.with(getActivity()).load(accountInfo.getAvatar()).into(imgHead);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + accountInfo.getAvatar());
            }
            tvName.setText(accountInfo.getNickName());
            tvWxCode.setText(StringDecoder.decode("") + accountInfo.getWxNum());
        }

        // ViewUtil.showBySp sets the visibility of each row from that row's own preference key.
        ViewUtil.showBySp(getContext(), rlCard, StringDecoder.decode(""));
        ViewUtil.showBySp(getContext(), rlSph, StringDecoder.decode(""));
        ViewUtil.showBySp(getContext(), vMineDayn, StringDecoder.decode(""));
        ViewUtil.showBySp(getContext(), rMineDayn, StringDecoder.decode(""));
        // refreshMeDyna sets the visibility of rMineDayn and vMineDayn in every branch, so because
        // it runs last, its choice rather than the two showBySp calls above decides how those
        // views end up.
        refreshMeDyna();
    }

    @Override
    protected void initListener() {
        // Every view registered here has a matching case in onClick; a new view added without one
        // reaches the default branch and throws.
        rlHeader.setOnClickListener(this);
        rlWallet.setOnClickListener(this);

        rlFavor.setOnClickListener(this);
        rlAlbum.setOnClickListener(this);
        rlSph.setOnClickListener(this);
        rlCard.setOnClickListener(this);
        rlBrow.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rMineDayn.setOnClickListener(this);
        vMineDayn.setOnClickListener(this);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlWxHeader:// 用户
                logi(StringDecoder.decode(""));
                startActivity(WGrenInfoActivity.class);
                break;
            case R.id.vMineDayn:
            case R.id.rMineDayn:// 动态
                // The callback saves the contacts and count chosen in the dialog, then redraws the
                // preview.
                DialogUtils.showNewDyncDialog((BaseActivity) getActivity(), true, new NewDyncDialog.NewDyncListener() {
                    @Override
                    public void onDyncSetting(List<WechatContact> wechatContactList, int dyncNew) {
                        String avatarKey1 = StringDecoder.decode("");
                        // All three avatar slots are cleared first, so a shorter list leaves no
                        // avatars from an earlier choice.
                        SaveUtils.putString(getActivity(), avatarKey1, "");
                        String avatarKey2 = StringDecoder.decode("");
                        SaveUtils.putString(getActivity(), avatarKey2, "");
                        String avatarKey3 = StringDecoder.decode("");
                        SaveUtils.putString(getActivity(), avatarKey3, "");

                        // The new-post count is stored even when the contact list is null or
                        // empty.
                        SaveUtils.putInt(getActivity(), StringDecoder.decode(""), dyncNew);
                        if (wechatContactList != null&&!wechatContactList.isEmpty()) {
                            // Slots fill in list order: two contacts fill slots one and two and
                            // leave slot three empty, while a list longer than three matches no
                            // case, so all slots stay empty.
                            switch (wechatContactList.size()) {
                                case 3:
                                    SaveUtils.putString(getActivity(), avatarKey1, wechatContactList.get(0).getAvatar());
                                    SaveUtils.putString(getActivity(), avatarKey2, wechatContactList.get(1).getAvatar());
                                    SaveUtils.putString(getActivity(), avatarKey3, wechatContactList.get(2).getAvatar());
                                    break;
                                case 2:
                                    SaveUtils.putString(getActivity(), avatarKey1, wechatContactList.get(0).getAvatar());
                                    SaveUtils.putString(getActivity(), avatarKey2, wechatContactList.get(1).getAvatar());
                                    break;
                                case 1:
                                    SaveUtils.putString(getActivity(), avatarKey1, wechatContactList.get(0).getAvatar());
                                    break;
                            }
                        }
                        // Redraws the preview from the values just saved.
                        refreshMeDyna();
                    }
                });
                break;
            case R.id.rlWallet:// 钱包
                logi(StringDecoder.decode(""));
                startActivity(WalletActivity.class);
                break;
            // These rows only log the click and open nothing.
            case R.id.rlFavor:
                logi(StringDecoder.decode(""));
                break;
            case R.id.rlAlbum:
                logi(StringDecoder.decode(""));
                break;
            case R.id.rlSph:
                logi(StringDecoder.decode(""));
                break;
            case R.id.rlBrow:
                logi(StringDecoder.decode(""));
                break;
            case R.id.rlCard:
                logi(StringDecoder.decode(""));
                break;
            case R.id.rlSetting:
                logi(StringDecoder.decode(""));
                startActivity(WSettingActivity.class);
                break;
            default:
                // Reached only for a view id without a case; it fails the click with that id in
                // the message.
                throw new IllegalStateException(StringDecoder.decode("") + v.getId());
        }
    }

    /**
     * 更新我的动态
     */
    private void refreshMeDyna() {
        // Reads the same keys the dialog callback writes; an absent key yields an empty path or a
        // count of zero.
        String path1 = SaveUtils.getString(getActivity(), StringDecoder.decode(""), "");
        String path2 = SaveUtils.getString(getActivity(), StringDecoder.decode(""), "");
        String path3 = SaveUtils.getString(getActivity(), StringDecoder.decode(""), "");
        int dyncNew = SaveUtils.getInt(getActivity(), StringDecoder.decode(""), 0);
        // This flag defaults to true; when it is false, both the count row and the plain indicator
        // are hidden whatever the count is.
        if (SaveUtils.getBoolean(getActivity(), StringDecoder.decode(""), true)) {
            // A positive count shows the count row with the number plus a suffix, so 5 becomes "5"
            // followed by the suffix, and hides the plain indicator; zero or a negative count does
            // the reverse.
            if (dyncNew > 0) {
                tvNewCount.setText(dyncNew + StringDecoder.decode(""));
                tvNewCount.setVisibility(View.VISIBLE);
                rMineDayn.setVisibility(View.VISIBLE);
                vMineDayn.setVisibility(View.GONE);
            } else {
                tvNewCount.setText("" );
                tvNewCount.setVisibility(View.GONE);
                rMineDayn.setVisibility(View.GONE);
                vMineDayn.setVisibility(View.VISIBLE);
            }
        } else {
            rMineDayn.setVisibility(View.GONE);
            vMineDayn.setVisibility(View.GONE);
        }

        // All avatars are hidden first, so a slot emptied since the last refresh does not keep
        // showing an old image.
        ivFri1.setVisibility(View.GONE);
        ivFri2.setVisibility(View.GONE);
        ivFri3.setVisibility(View.GONE);

        // A non-empty path is passed through GlideHelp.getUseUrl and center-cropped, and the
        // default drawable shows while loading or on failure.
        if (!TextUtils.isEmpty(path1)) {
            Glide.with(getActivity())
                    .load(GlideHelp.getUseUrl(path1))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(ivFri1);
            ivFri1.setVisibility(View.VISIBLE);
        }
        // Slot two can show even when slot one is empty, since only its own path is checked.
        if (!TextUtils.isEmpty(path2)) {
            Glide.with(getActivity())
                    .load(GlideHelp.getUseUrl(path2))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(ivFri2);
            ivFri2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(path3)) {
            Glide.with(getActivity())
                    .load(GlideHelp.getUseUrl(path3))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)
                    .error(R.drawable.wly_default)
                    .into(ivFri3);
            ivFri3.setVisibility(View.VISIBLE);
        }
    }
}
