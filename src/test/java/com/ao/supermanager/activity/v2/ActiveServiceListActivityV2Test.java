package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AMessageActivity;
import com.ao.supermanager.activity.PushSettingActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActiveServiceListActivityV2Test {

    /**
     * Reads a TextView's text by id from a page's root view; the cast fails if the id belongs to
     * another kind of view.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, not only the content view, for any view showing exactly this
     * text.
     */
    private static boolean shows(android.app.Activity page, String text) {
        return AppFlow.withText(page.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void theFamilysMessagesShowTheirUnreadCountsUntilTheListIsRead() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000041", "我的家");
        String familyId = SpUtils.getFamilyId(main);
        // Two kind-0 messages and one kind-1 message give the expected counts of 2 and 1 below.
        cloud.addMessage(familyId, 0, "净水器滤芯即将到期，请及时更换", "2026-12-01 09:00:00");
        cloud.addMessage(familyId, 0, "热水器已连续使用三年，建议清洗", "2026-12-03 10:30:00");
        cloud.addMessage(familyId, 1, "回家模式已执行", "2026-12-02 18:00:00");

        AMessageActivity center = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AMessageActivity.class));
        View page = center.getWindow().getDecorView();
        // The counts arrive after the page has started, so the test polls until the service count
        // reads "2" rather than reading it once.
        assertTrue(AppFlow.runUntil(() -> "2".equals(text(page, R.id.tv_service_num))));
        // The newest kind-0 message is dated 12-03, not 12-01, and the page shows only its date
        // part.
        assertEquals("2026-12-03", text(page, R.id.tv_service_time));
        assertEquals("1", text(page, R.id.tv_scene_num));
        // No message of the activity kind was added, so that counter is hidden rather than showing
        // zero.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_activity_num).getVisibility());
        assertEquals("2条未读消息", text(page, R.id.tv_unreadservice_num));
        AppFlow.tap(page.findViewById(R.id.tv_right));
        assertEquals(PushSettingActivity.class.getName(), AppFlow.nextStarted(center).getComponent().getClassName());

        ActiveServiceListActivity_V2 list = AppFlow.open(
                new Intent(RuntimeEnvironment.getApplication(), ActiveServiceListActivity_V2.class));
        assertTrue(AppFlow.runUntil(() -> shows(list, "净水器滤芯即将到期，请及时更换")
                && shows(list, "热水器已连续使用三年，建议清洗")));
        // Seeing the messages is not enough; the test waits for a request whose path ends in
        // /news/alreadyRead, which is the list reporting its messages read.
        assertTrue(AppFlow.runUntil(() -> cloud.requestedPaths().stream().anyMatch(p -> p.endsWith("/news/alreadyRead"))));

        // This message is added after the list has loaded, so only a refresh can bring it in.
        cloud.addMessage(familyId, 0, "空气净化器滤网需要更换", "2026-12-04 08:00:00");
        SmartRefreshLayout refresh = list.findViewById(R.id.rm_smartRefresh_fl);
        refresh.autoRefresh();
        // The test also waits for the refresh layout to return to None, so the refresh has fully
        // ended before the centre is reopened.
        assertTrue(AppFlow.runUntil(() -> shows(list, "空气净化器滤网需要更换") && refresh.getState() == RefreshState.None));

        // the list was read: the message centre counts none of its messages as unread now
        View again = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AMessageActivity.class))
                .getWindow().getDecorView();
        // The scene count is unchanged, which shows that reading the service list marked only
        // kind-0 messages as read.
        assertTrue(AppFlow.runUntil(() -> "1".equals(text(again, R.id.tv_scene_num))));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_service_num).getVisibility());
    }
}
