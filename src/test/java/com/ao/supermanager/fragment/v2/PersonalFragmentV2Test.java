/*
 * Covers the me tab of the main screen under Robolectric. It checks that each entry opens the
 * expected screen or URL, and that the mini-program entries show a tip dialog instead. It also
 * checks that logging out clears the stored user, and that deleting the account with an SMS code
 * removes it from the cloud. Finally, the delivery count and membership granted on the cloud must
 * appear on the member card. meTab selects the tab and finds its fragment, and tap waits out the
 * fast-tap guard and returns the intent the app started. Both helpers are shared by every test.
 */
package com.ao.supermanager.fragment.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AiLinkDeliverWebViewActivity;
import com.ao.supermanager.activity.LogOffActivity;
import com.ao.supermanager.activity.QuestionWebActivity;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.activity.v2.LoginActivityTest;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.PrivateAndServiceActivity;
import com.ao.supermanager.activity.v2.SettingActivity;
import com.ao.supermanager.activity.v2.VersionCheckActivity_V2;
import com.ao.supermanager.activity.v2.customerServiceActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentV2Test {

    /** The me tab's view, selected on the main screen. */
    public static View meTab(MainActivity_V2 main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Gives the tab switch time to attach the fragment before the fragment list is searched.
        AppFlow.runFor(1500);
        // Only top-level fragments are searched, and the first PersonalFragment_V2 found supplies
        // the view. If none is found, the assertion error fails the test.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment_V2) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Taps the view (past the fast-tap guard) and returns the screen the app starts. */
    private static Intent tap(MainActivity_V2 main, View view) throws Exception {
        AppFlow.tap(view);
        AppFlow.runFor(300);
        // Returns null when the tap starts no activity. The tests rely on that for entries that
        // only show a dialog.
        return AppFlow.nextStarted(main);
    }

    @Test
    public void eachEntryOpensWhatItsCodeOpens() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000011", "我的家");
        View me = meTab(main);
        String base = cloud.baseUrl();

        Intent question = tap(main, me.findViewById(R.id.rl_question));
        assertEquals(QuestionWebActivity.class.getName(), question.getComponent().getClassName());
        // Web entries pass their page as a url extra built from the cloud's base URL.
        assertEquals(base + "/h5/questions.html", question.getStringExtra("url"));
        Intent mall = tap(main, me.findViewById(R.id.rl_mall));
        // The mall leaves the app through an ACTION_VIEW intent whose data is the page URL, not
        // through a named component.
        assertEquals(Intent.ACTION_VIEW, mall.getAction());
        assertEquals(base + "/h5/mall.html", mall.getDataString());
        Intent platforms = tap(main, me.findViewById(R.id.rl_conn_other_platforms));
        assertEquals(WebLoadingActivity.class.getName(), platforms.getComponent().getClassName());
        assertEquals(base + "/h5/platforms.html", platforms.getStringExtra("url"));
        Intent service = tap(main, me.findViewById(R.id.rl_zxkf));
        assertEquals(customerServiceActivity.class.getName(), service.getComponent().getClassName());
        // The customer service URL carries a code query parameter holding Base64 of a JSON object.
        // Decoding it must give the logged-in phone number.
        String code = Uri.parse(service.getStringExtra("url")).getQueryParameter("code");
        JSONObject asked = JSON.parseObject(new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8));
        assertEquals("13900000011", asked.getString("phone"));

        // opened and entries are parallel arrays: tapping entries[i] must start opened[i], so both
        // need the same length and order.
        Class<?>[] opened = {AiLinkDeliverWebViewActivity.class, PrivateAndServiceActivity.class,
                VersionCheckActivity_V2.class, LogOffActivity.class, SettingActivity.class};
        int[] entries = {R.id.rl_deliver, R.id.rl_privateandservice, R.id.rl_versioncode, R.id.rl_logoff, R.id.iv_setting};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(opened[i].getName(), tap(main, me.findViewById(entries[i])).getComponent().getClassName());
        }
        // the service hall and the member banner ask before handing over to the WeChat mini program
        for (int entry : new int[]{R.id.rl_qr_code, R.id.iv_no_vip_card_bg}) {
            // No activity is started; these entries only show a tip dialog.
            assertNull(tap(main, me.findViewById(entry)));
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            // Refusing in the tip closes the dialog and hands nothing over.
            tip.findViewById(R.id.btn_refuse).performClick();
            assertFalse(tip.isShowing());
        }
    }

    @Test
    public void logOutClearsTheUserAndTheNextStartShowsLogin() throws Exception {
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), "13900000012", "我的家");
        View me = meTab(main);
        // The exit button starts nothing by itself; it only shows a confirmation dialog.
        assertNull(tap(main, me.findViewById(R.id.btn_exit)));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(LoginActivity.class.getName(), AppFlow.nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out leaves an empty stored user id and finishes the main screen while starting
        // login.
        assertEquals("", SpUtils.getUserId(main));

        // the next start is a new process: the main screen's home poll ends with this one (it would ask with no token)
        AppFlow.endProcess();
        // With no stored user, a fresh login screen stays open and starts no other screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertNull(AppFlow.nextStarted(login));
    }

    @Test
    public void deleteAccountRemovesItOnTheCloudAndItCannotLogInAgain() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000013", "我的家");
        LogOffActivity logOff = AppFlow.open(tap(main, meTab(main).findViewById(R.id.rl_logoff)));
        AppFlow.tap(logOff.findViewById(R.id.btn_logoff));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        // Confirming before any code is entered only shows the code_notnull toast.
        assertEquals(logOff.getString(R.string.code_notnull), ShadowToast.getTextOfLatestToast());

        // Requesting a code goes through the captcha first, and the cloud then records the SMS
        // code sent to the phone.
        dialog.findViewById(R.id.tv_val).performClick();
        LoginActivityTest.passCaptcha(logOff);
        assertTrue(AppFlow.runUntil(() -> cloud.lastSmsCode("13900000013") != null));
        ((EditText) dialog.findViewById(R.id.et_val)).setText(cloud.lastSmsCode("13900000013"));
        dialog.findViewById(R.id.tv_sure).performClick();
        // A one-element array lets the lambda keep the intent it catches.
        Intent[] next = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(logOff)) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // A null nickname shows that the cloud no longer has the account, and the stored user id
        // is cleared as well.
        assertNull(cloud.nickName("13900000013"));
        assertEquals("", SpUtils.getUserId(logOff));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_tell)).setText("13900000013");
        ((EditText) login.findViewById(R.id.et_val)).setText("246810");
        login.findViewById(R.id.btn_login).performClick();
        // Logging in with the deleted account's phone and the same code as before is refused with
        // the account-missing toast, and the login screen stays open.
        assertTrue(AppFlow.runUntil(() -> "账号不存在，请先注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theDeliveriesAndTheMembershipTheBackOfficeGaveShowWithTheMemberCardsEntries() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13900000014", "246810", "我的家");
        // Two delivery archives make the delivery badge read 2.
        cloud.deliveryArchives("13900000014", 2);
        // The VIP end date granted here appears on the member card after the 会员有效期至 label.
        cloud.grantVip("13900000014", "2099-12-31");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000014");
        View me = meTab(main);
        assertTrue(AppFlow.runUntil(() -> me.findViewById(R.id.btn_deliver_tip).isShown()
                && me.findViewById(R.id.cl_yes_vip_bottom_wrap).isShown()));
        assertEquals("2", ((TextView) me.findViewById(R.id.btn_deliver_tip)).getText().toString());
        assertEquals("会员有效期至：2099-12-31", ((TextView) me.findViewById(R.id.tv_yes_vip_endtime)).getText().toString());
        // With a membership granted, the member card's wrap is shown and the non-member wrap is
        // hidden.
        assertFalse(me.findViewById(R.id.cl_no_vip_bottom_wrap).isShown());
        // each entry of the member card asks before handing over to the WeChat mini program
        for (int entry : new int[]{R.id.cl_vip_bug, R.id.ll_chou, R.id.ll_chaojihuiyuan, R.id.ll_huiyuanshangcheng,
                R.id.ll_guanjiazaixian}) {
            // Each member card entry starts nothing and shows a tip dialog, which is refused
            // before the next entry is tapped.
            assertNull(tap(main, me.findViewById(entry)));
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            tip.findViewById(R.id.btn_refuse).performClick();
        }
    }
}
