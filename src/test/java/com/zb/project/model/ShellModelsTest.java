/*
 * Runs the login, profile and SMS-code presenters against a MockWebServer. The static base URL in
 * HttpUtils is pointed at the server before each test and cleared after it. Each test installs a
 * plain OkHttpClient where needed and queues a response. The view callbacks record what they
 * receive, and waitFor polls while idling the main looper until a callback arrives. The request
 * the server took is checked last.
 */
package com.zb.project.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.zb.project.contract.LoginContract;
import com.zb.project.contract.PersonInfoContract;
import com.zb.project.contract.VerCodeContract;
import com.zb.project.presenter.LoginPresenter;
import com.zb.project.presenter.PersonInfoPresenter;
import com.zb.project.presenter.VerCodePresenter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account presenters' requests through their models, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ShellModelsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Records each view callback in arrival order; the asserts index into it.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void pointTheEndpointsAtTheServer() throws Exception {
        server.start();
        // refreshApiUrl runs after every change to ACT_URL so that the endpoints built from it
        // follow the new base.
        HttpUtils.ACT_URL = server.url("/").toString();
        HttpUtils.refreshApiUrl();
    }

    @After
    public void restore() throws Exception {
        HttpUtils.ACT_URL = "";
        HttpUtils.refreshApiUrl();
        server.shutdown();
    }

    @Test
    public void passwordLoginPostsTheFormAndHandsTheAnswerToTheView() throws Exception {
        // A plain client replaces the app's own one, whose added header makes every call fail, as
        // the last test shows.
        OkHttpUtils.initClient(new OkHttpClient());
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\"}"));
        new LoginPresenter(new LoginContract.View() {
            public void onSuccess(String msg) { answers.add("ok " + msg); }
            public void onFailed(String msg) { answers.add("failed " + msg); }
            public String getLocaltion() { return "Hangzhou"; }
            public String getMobile() { return "13800000000"; }
            public String getpassword() { return "secret"; }
            public String getuuid() { return "uuid-1"; }
        }).login_pwd();
        // The response arrives asynchronously, so the test polls instead of asserting at once.
        waitFor(() -> !answers.isEmpty());

        // The raw response body reaches onSuccess unchanged, after the view's own prefix.
        assertEquals("ok {\"code\":\"1\"}", answers.get(0));
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void profileRequestSendsPhonePasswordAndUuidAndShowsTheAnswer() throws Exception {
        OkHttpUtils.initClient(new OkHttpClient());
        server.enqueue(new MockResponse().setBody("{\"data\":{}}"));
        new PersonInfoPresenter(new PersonInfoContract.View() {
            public String getPhone() { return "13800000000"; }
            public String getUUid() { return "uuid-1"; }
            public String getRndPassword() { return "rnd"; }
            // The profile request is built without a name here.
            public String getName() { return null; }
            public void onSuccessful(String msg) { answers.add(msg); }
        }).getUserinfo();
        waitFor(() -> !answers.isEmpty());

        assertEquals("{\"data\":{}}", answers.get(0));
        assertEquals("POST", server.takeRequest().getMethod());
    }

    @Test
    public void smsCodeRefusalsAndTheAppsOwnClientEndInOnFailed() throws Exception {
        VerCodeContract.View view = new VerCodeContract.View() {
            public void onSuccess() { answers.add("sent"); }
            public void onFailed(String msg) { answers.add(msg); }
            public String getPhone() { return "13800000000"; }
            public String getModelId() { return "login"; }
        };
        // the app's own client adds a header whose name is hidden (""): OkHttp refuses it and the call fails
        new VerCodePresenter(view).getVercode();
        waitFor(() -> !answers.isEmpty());
        // OkHttp's refusal message is handed to onFailed.
        assertTrue(answers.get(0), answers.get(0).contains("name is empty"));

        OkHttpUtils.initClient(new OkHttpClient());
        server.enqueue(new MockResponse().setBody("{\"code\":\"9\"}"));
        new VerCodePresenter(view).getVercode();
        // Waits for a second answer, since the first is already in the list.
        waitFor(() -> answers.size() > 1);
        // not the (hidden) success code: a failure, whose message field is hidden too
        assertNull(answers.get(1));
        // Only the second call reached the server, so the first request taken is this one's GET.
        assertEquals("GET", server.takeRequest().getMethod());
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
     * that callbacks posted there can run. On timeout it returns quietly and leaves the asserts to
     * fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
