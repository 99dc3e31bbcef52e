/*
 * Takes a link the user types, asks the server for the page's title and image, and opens
 * DynaCreaActivity with a link-type DynamicBean built from the answer. Before posting, nextStep
 * checks that the text is non-empty, contains a required substring, and that the network is
 * connected. The success and error callbacks both go to jsonResponse, so a failed request still
 * continues with an empty title and image. When the create screen returns RESULT_OK, this screen
 * passes RESULT_OK on and closes. CheckUrl instead fetches a WebContent.Result in the background
 * and hands it to the same jumpToCreate.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.bean.UrlParseRsp;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.utils.network.NetWorkUtils;
import cn.daltedor.wchat_simulator.utils.network.WebContent;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

public class DynaLinkActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvComplete;
    private EditText edtUrl;

    /**
     * Request code for the create screen; onActivityResult matches on it to close this screen once
     * the post is created.
     */
    private static final int codeCreateLink = 102;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_dynamic_link;
    }

    @Override
    protected void initView() {

        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        edtUrl = (EditText) findViewById(R.id.et_url);

        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        // onClick has no case for et_url, so taps on the field pass through the switch without
        // doing anything.
        edtUrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.tvComplete:
                nextStep();
                break;
        }
    }

    private void nextStep() {
        // The input is trimmed, so text made only of spaces counts as empty and triggers the first
        // toast.
        String url = edtUrl.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            showToast(StringDecoder.decode(""));
        } else {
            // The link must contain a fixed substring; otherwise a toast is shown and no request
            // is sent.
            if (!url.contains(StringDecoder.decode(""))) {
                showToast(StringDecoder.decode(""));
            } else {
                if (!NetWorkUtils.isNetworkConnected(this)) {
                    showToast(StringDecoder.decode(""));
                } else {

                    // Posts the entered URL as the single parameter; both callbacks capture the
                    // same url.
                    OkHttpUtils.post().url(HttpUtils.WX_GET_WXARTICLE)
                            .addParams(StringDecoder.decode(""), url)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String error = StringDecoder.decode("") + e.getMessage();
                            Log.i(StringDecoder.decode(""), error);
                            // Passing null makes jsonResponse build the bean with an empty title
                            // and image instead of stopping.
                            jsonResponse(url, null);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String message = StringDecoder.decode("") + response;
                            Log.i(StringDecoder.decode(""), message);
                            jsonResponse(url, response);
                        }
                    });

                }
            }
        }
    }

    /**
     * The title and image stay "" unless the JSON is non-empty, parses, has status 1 and carries
     * info. For example, a response with status 0 still yields a post holding only the URL.
     */
    private void jsonResponse(String url, String json) {

        String linkTitle = "";
        String linkImg = "";

        if (!TextUtils.isEmpty(json)) {
            UrlParseRsp rsp = JsonUtils.StringToObject(json, UrlParseRsp.class);
            if (rsp != null && rsp.getStatus() == 1) {
                UrlParseRsp.UrlParseInfo info = rsp.getInfo();
                if (info != null) {
                    linkTitle = info.getTitle();
                    linkImg = info.getImage();
                }
            }
        }

        // The bean is marked as the user's own post with item type 1 and wrapped in a Result, the
        // shape jumpToCreate also receives from CheckUrl.
        WebContent.Result result = new WebContent.Result();
        DynamicBean dynamicBean = new DynamicBean();
        dynamicBean.setUrl(url);
        dynamicBean.setLinkTitle(linkTitle);
        dynamicBean.setLinkImg(linkImg);
        dynamicBean.setMyself(true);
        dynamicBean.setItemType(1);
        result.dynamic = dynamicBean;

        jumpToCreate(result);
    }

    private void jumpToCreate(WebContent.Result result) {
        Intent intent = new Intent(this, DynaCreaActivity.class);

        // The bean's id is the current time in milliseconds, set just before launch on both the
        // server path and the CheckUrl path.
        long id = System.currentTimeMillis();
        result.dynamic.setId(id);
        DynamicBean dynamicBean = result.dynamic;
        // The create screen receives the bean together with an integer flag of 1.
        intent.putExtra(StringDecoder.decode(""), dynamicBean);
        intent.putExtra(StringDecoder.decode(""), 1);
        startActivityForResult(intent, codeCreateLink);
    }

    /**
     * Background task that loads link details through WebContent; only the first URL parameter is
     * used, and the others are only counted in the logs.
     */
    public class CheckUrl extends AsyncTask<String, Void, WebContent.Result> {
        private CheckUrl() {
        }

        @Override
        protected WebContent.Result doInBackground(String... params) {

            WebContent webContent = new WebContent();

            String[] taskUrl = params;

            String log1 = StringDecoder.decode("") + webContent + StringDecoder.decode("") + taskUrl;
            String tag = StringDecoder.decode("");
            Log.e(tag, log1);

            String log2 = StringDecoder.decode("") + webContent + StringDecoder.decode("") + taskUrl.length;
            Log.e(tag, log2);

            String log3 = StringDecoder.decode("") + webContent + StringDecoder.decode("") + taskUrl[0];
            Log.e(tag, log3);

            return webContent.getResult(taskUrl[0]);
        }

        @Override
        protected void onPostExecute(WebContent.Result result) {
            // onPostExecute runs on the main thread. A stute of 1 only shows a toast; any other
            // value goes on to the create screen.
            if (result.stute == 1) {

                Toast.makeText(DynaLinkActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            } else {

                jumpToCreate(result);
            }
        }
    }


    @Override
    public void onSuccess(String successMsg) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the create screen closes this screen; after a cancel the user
        // stays here and can edit the link again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == codeCreateLink) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
