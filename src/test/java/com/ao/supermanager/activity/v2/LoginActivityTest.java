/*
 * Drives the login screen against the cloud object that AppFlow.cloud() returns. It covers
 * SMS-code login behind a captcha, password login, the empty-field checks, the two policy links
 * and a refused password. Before each test, openLogin clears the first-run policy overlay and
 * ticks the agreement box, so every click on the login button reaches the screen's own input
 * checks. The static helpers logIn and passCaptcha are also used by other screen tests. logIn
 * fills both fields and waits for the next started activity, and passCaptcha plays the captcha
 * page's part and routes its result back to the caller.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Reassigned in openLogin before every test, so accounts added in one test do not carry into
     * the next through this field.
     */
    private CloudStandIn cloud;
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        // Taken before the activity is built, and used afterwards to seed accounts and read the
        // requests the screen sends.
        cloud = AppFlow.cloud();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the policy overlay comes up for a new install; agreeing closes it
        assertTrue(AppFlow.runUntil(() -> login.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE));
        login.findViewById(R.id.btn_agree).performClick();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
    }

    /** Logs in through the login screen; returns the screen the app opens next. */
    public static Intent logIn(LoginActivity login, String mobile, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_tell)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_val)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. The result is not asserted
        // here: if nothing starts before runUntil gives up, null is returned and the caller fails
        // on getComponent.
        AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(login)) != null);
        return next[0];
    }

    /**
     * Passes the captcha page the activity opened for its result: the page's script hands its ticket to the
     * page's bridge, and the page's result goes back to the activity, as Android would deliver it.
     */
    public static void passCaptcha(Activity activity) throws Exception {
        // Returns the intent and request code of the last startActivityForResult; the next check
        // fails unless it targets the captcha screen.
        ShadowActivity.IntentForResult forResult = AppFlow.startedForResult(activity);
        assertEquals(CaptchaCheckActivity.class.getName(), forResult.intent.getComponent().getClassName());
        CaptchaCheckActivity captcha = AppFlow.open(forResult.intent);
        // The object registered on the page under the name "jsBridge" is given JSON with ret 0, a
        // ticket made unique per call by System.nanoTime, and a randstr. This is the shape the
        // page's script would pass.
        WebView page = captcha.findViewById(R.id.webview);
        ((CaptchaCheckActivity.JsBridge) shadowOf(page).getJavascriptInterface("jsBridge"))
                .getData("{\"ret\":0,\"ticket\":\"t-" + System.nanoTime() + "\",\"randstr\":\"@r1\"}");
        // Finishing after a ret of 0 is what sets the result code and intent read back below.
        assertTrue(captcha.isFinishing());
        // receiveResult matches the started intent to its request code and calls the login
        // screen's onActivityResult, as the system would when the captcha page closes.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(captcha).getResultCode(),
                shadowOf(captcha).getResultIntent());
    }

    @Test
    public void smsCodeAfterTheCaptchaLogsInAndAWrongCodeIsRefused() throws Exception {
        // The password is irrelevant to this test; the code sent after the captcha is what logs
        // in.
        cloud.addAccount("13800000003", "246810", "我的家");
        ((EditText) login.findViewById(R.id.et_tell)).setText("13800000003");
        // Tapping the send-code control with a phone number entered launches the captcha first; no
        // code is sent until it passes.
        login.findViewById(R.id.tv_val).performClick();
        passCaptcha(login);
        assertTrue(AppFlow.runUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.findViewById(R.id.tv_val).isClickable()); // the 60 s wait before another code

        // The next line picks a code that can never match: if the real code is 000000 it types
        // 000001, otherwise 000000.
        String code = cloud.lastSmsCode("13800000003");
        ((EditText) login.findViewById(R.id.et_val)).setText(code.equals("000000") ? "000001" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave the login screen open so the user can retry.
        assertFalse(login.isFinishing());

        // logIn retypes the same number and puts the real code in the same field, then returns the
        // screen started next.
        Intent next = logIn(login, "13800000003", code);
        assertEquals(MainActivity_V2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyLinksOpenTheirPagesAddresses() throws Exception {
        login.findViewById(R.id.tv_secret).performClick();
        // The policy pages are started with a plain startActivity, so nextStarted yields their
        // intent and AppFlow.open builds the page from it.
        WebPolicyActivity page = AppFlow.open(AppFlow.nextStarted(login));
        assertEquals("https://docs.example/html/updatePrivacyPolicy.html",
                shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        // The title is checked against the app's own string resource rather than a literal.
        assertEquals(login.getString(R.string.yinsixieyi), ((TextView) page.findViewById(R.id.tv_title)).getText());

        login.findViewById(R.id.tv_use_agreement).performClick();
        page = AppFlow.open(AppFlow.nextStarted(login));
        assertEquals("https://docs.example/html/userAgreement.html",
                shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    @Test
    public void phoneAndPasswordOfAnAccountOpenTheMainScreen() throws Exception {
        // addAccount returns the user id the later SpUtils checks compare against.
        String userId = cloud.addAccount("13800000001", "246810", "我的家");
        Intent next = logIn(login, "13800000001", "246810");
        assertEquals(MainActivity_V2.class.getName(), next.getComponent().getClassName());
        // After starting the main screen, the login screen finishes itself so Back does not return
        // to it.
        assertTrue(login.isFinishing());
        // These four checks show the login response was stored: user id, token, the family the
        // cloud marks as selected, and that family's name.
        assertEquals(userId, SpUtils.getUserId(login));
        assertEquals(cloud.token(userId), SpUtils.getToken(login));
        assertEquals(cloud.selectedFamilyId(userId), SpUtils.getFamilyId(login));
        assertEquals("我的家", SpUtils.getFamilyName(login));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedWithoutARequest() throws Exception {
        // Counts login requests already seen, so the final check detects only requests made by
        // this test's clicks.
        long logins = cloud.requestedPaths().stream().filter(p -> p.endsWith("/user/login")).count();
        login.findViewById(R.id.tv_val).performClick();
        // With no phone number, tapping send-code shows tel_not_blank; the next check shows no
        // captcha was started either.
        assertEquals(login.getString(R.string.tel_not_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppFlow.startedForResult(login));
        ((EditText) login.findViewById(R.id.et_val)).setText("246810");
        login.findViewById(R.id.btn_login).performClick();
        // A password alone is still refused for the missing phone number.
        assertEquals(login.getString(R.string.tel_not_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_tell)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_val)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        // With a number but an empty password, code_notnull is shown instead.
        assertEquals(login.getString(R.string.code_notnull), ShadowToast.getTextOfLatestToast());
        // Gives 1500 ms of looper time so a request sent in the background would be recorded
        // before the count is compared.
        AppFlow.runFor(1500);
        // An unchanged count shows none of the refused clicks reached /user/login.
        assertEquals(logins, cloud.requestedPaths().stream().filter(p -> p.endsWith("/user/login")).count());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheCloudsMessageAndStays() throws Exception {
        cloud.addAccount("13800000002", "246810", "我的家");
        ((EditText) login.findViewById(R.id.et_tell)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_val)).setText("111111");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the request and for any toast; the text is not compared because it is whatever
        // message the cloud returns.
        assertTrue(AppFlow.runUntil(() -> cloud.requestedPaths().stream().anyMatch(p -> p.endsWith("/user/login"))
                && ShadowToast.getTextOfLatestToast() != null));
        assertFalse(login.isFinishing());
        // An empty user id shows that nothing from a failed login was saved.
        assertEquals("", SpUtils.getUserId(login));
    }
}
