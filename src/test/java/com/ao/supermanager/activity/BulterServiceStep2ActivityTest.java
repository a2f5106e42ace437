/*
 * Robolectric tests for the butler-service flow for one device. Each test starts from
 * BulterServiceStep1Activity with the device id. On the intro page the policy checkbox is ticked
 * before moving on to the code page; the first test also opens the policy from there. A code the
 * cloud does not know is refused with a toast. A known code leads to BulterServiceContactActivity,
 * whose submission stores the contact phones for the family and device. The first test adds a
 * second contact through BulterAddContactActivity with an SMS code and hands that result back by
 * hand. The second test submits with only the user's own phone.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.WebPolicyActivity;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BulterServiceStep2ActivityTest {

    @Test
    public void aCheckedServiceCodeAndAVerifiedContactActivateTheButlerServiceABadCodeIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13900000161", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        // Only this code is registered, so "SV000" below is refused while this one opens the
        // contacts page.
        cloud.addServiceCode("SV20261215161");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000161");

        // the device page opens the butler service for its device
        BulterServiceStep1Activity intro = AppFlow.open(new Intent(main, BulterServiceStep1Activity.class)
                .putExtra("device_id", heater));
        AppFlow.tap(intro.findViewById(R.id.tv_link));
        // The policy link opens WebPolicyActivity.
        assertEquals(WebPolicyActivity.class.getName(), AppFlow.nextStarted(intro).getComponent().getClassName());
        ((CheckBox) intro.findViewById(R.id.cb)).setChecked(true);
        AppFlow.tap(intro.findViewById(R.id.btn_next));
        BulterServiceStep2Activity code = AppFlow.open(AppFlow.nextStarted(intro));

        ((EditText) code.findViewById(R.id.et_code)).setText("SV000");
        AppFlow.tap(code.findViewById(R.id.tv_next));
        // The code check answers asynchronously, so the test waits for the toast instead of
        // reading it at once.
        assertTrue(AppFlow.runUntil(() -> "服务码无效或已使用".equals(ShadowToast.getTextOfLatestToast())));
        BulterServiceContactActivity contacts = contactsAfter(code, "SV20261215161");

        // the first contact is the user's own phone; a second one is added and verified by SMS
        AppFlow.tap(contacts.findViewById(R.id.tv_contact_two));
        ShadowActivity.IntentForResult forContact = AppFlow.startedForResult(contacts);
        BulterAddContactActivity add = AppFlow.open(forContact.intent);
        ((EditText) add.findViewById(R.id.et_tel)).setText("13700000161");
        AppFlow.tap(add.findViewById(R.id.tv_val));
        // The test waits until the cloud has issued an SMS code for the new number, then types
        // that same code.
        assertTrue(AppFlow.runUntil(() -> cloud.lastSmsCode("13700000161") != null));
        ((EditText) add.findViewById(R.id.et_val)).setText(cloud.lastSmsCode("13700000161"));
        AppFlow.tap(add.findViewById(R.id.tv_next));
        // A verified contact makes the add page finish; the test waits for that before reading its
        // result.
        assertTrue(AppFlow.runUntil(add::isFinishing));
        // The result is passed into the contacts page by hand, using the add page's result code
        // and intent.
        shadowOf(contacts).receiveResult(forContact.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        AppFlow.tap(contacts.findViewById(R.id.tv_next));
        // Contacts are stored comma-separated, with the user's own phone first and the added phone
        // second.
        assertTrue(AppFlow.runUntil(() -> "13900000161,13700000161".equals(cloud.serviceContacts(family, heater))));
    }

    @Test
    public void withOnlyTheUsersOwnPhoneChosenThatPhoneAloneIsTheContact() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000162", "246810", "我的家"));
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        cloud.addServiceCode("SV20261215162");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13900000162");
        BulterServiceStep1Activity intro = AppFlow.open(new Intent(main, BulterServiceStep1Activity.class)
                .putExtra("device_id", heater));
        ((CheckBox) intro.findViewById(R.id.cb)).setChecked(true);
        AppFlow.tap(intro.findViewById(R.id.btn_next));
        BulterServiceStep2Activity code = AppFlow.open(AppFlow.nextStarted(intro));
        BulterServiceContactActivity contacts = contactsAfter(code, "SV20261215162");

        AppFlow.tap(contacts.findViewById(R.id.tv_next));
        assertTrue(AppFlow.runUntil(contacts::isFinishing));
        // With nothing added, the stored contacts are just the user's own phone, with no comma.
        assertEquals("13900000162", cloud.serviceContacts(family, heater));
    }

    /** Types the service code on the code page and opens the contacts page that a valid code leads to. */
    private static BulterServiceContactActivity contactsAfter(BulterServiceStep2Activity code, String serviceCode)
            throws Exception {
        ((EditText) code.findViewById(R.id.et_code)).setText(serviceCode);
        AppFlow.tap(code.findViewById(R.id.tv_next));
        // A one-element array lets the lambda save the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // nextStarted is polled until the asynchronous code check starts the contacts page.
        assertTrue(AppFlow.runUntil(() -> (next[0] = AppFlow.nextStarted(code)) != null));
        return AppFlow.open(next[0]);
    }
}
