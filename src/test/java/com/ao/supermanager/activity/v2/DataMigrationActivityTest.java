/*
 * Robolectric test of the login path for an account the cloud marks as unmigrated. The first login
 * leads to DataMigrationActivity, which starts the main screen and finishes. A later login of the
 * same account goes straight to the main screen.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataMigrationActivityTest {

    @Test
    public void anUnmigratedAccountIsMigratedAfterLoginAndThenGoesStraightToTheMainScreen() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13900000031", "246810", "老房子");
        // Without this mark the first login would go straight to the main screen, as the second
        // login does.
        cloud.markUnmigrated("13900000031");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the top area to show before clicking agree; the result of the wait is not
        // asserted.
        AppFlow.runUntil(() -> login.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.btn_agree).performClick();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        Intent next = LoginActivityTest.logIn(login, "13900000031", "246810");
        // The login helper returns the intent login started, which must be the migration screen.
        assertEquals(DataMigrationActivity.class.getName(), next.getComponent().getClassName());

        DataMigrationActivity migration = AppFlow.open(next);
        Intent[] main = new Intent[1];
        assertTrue(AppFlow.runUntil(() -> (main[0] = AppFlow.nextStarted(migration)) != null));
        assertEquals(MainActivity_V2.class.getName(), main[0].getComponent().getClassName());
        // Migration finishes itself after starting the main screen, so back does not return to it.
        assertTrue(migration.isFinishing());

        // Logs out and restarts, so the second login starts with no session.
        AppFlow.logOutAndRestart();
        // On the second launch only the checkbox is ticked and agree is not clicked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.cb)).setChecked(true);
        next = LoginActivityTest.logIn(again, "13900000031", "246810");
        // The account is now migrated in the cloud, so login skips the migration screen.
        assertEquals(MainActivity_V2.class.getName(), next.getComponent().getClassName());
    }
}
