/*
 * Checks the two first-generation home pages, each shown in a bare FragmentHost activity, against
 * rooms and devices seeded on the cloud. HomeFragment has a tab strip and pager: a leading page
 * holds every device and one page follows per room. NewHomeFragment lists one row per room.
 * Further tests switch a device on from the grid and confirm that a freshly opened page shows it
 * on, and that the room list's demo button leaves the list in place. devicesShown opens and waits
 * for a new grid, and powerIcons reads each row's power icon by its drawable resource id.
 */
package com.ao.supermanager.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void bothFirstGenerationHomePagesListTheFamilysRoomsAndDevices() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13560000021", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String living = cloud.addRoom(family, "客厅");
        String bedroom = cloud.addRoom(family, "卧室");
        cloud.addDevice(family, living, "空调");
        cloud.addDevice(family, bedroom, "净水器");
        cloud.addDevice(family, bedroom, "加湿器");
        MainActivityV2Test.logInAs("13560000021");

        // no code of the app shows the first-generation home pages: a bare activity shows each
        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        HomeFragment tabs = (HomeFragment) AppStart.FragmentHost.show(host, HomeFragment.class.getName());
        QMUITabSegment rooms = tabs.getView().findViewById(R.id.tabstop);
        QMUIViewPager pages = tabs.getView().findViewById(R.id.pager);
        // Two rooms plus the leading all-devices tab make three tabs. Rooms follow in the order
        // they were added, so index 2 is the bedroom.
        assertTrue(AppFlow.runUntil(() -> rooms.getTabCount() == 3));
        assertEquals("卧室", rooms.getTab(2).getText().toString());
        // 加湿器 belongs to the bedroom and 空调 to the living room, so finding both proves the first
        // page mixes rooms.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(pages, "加湿器") != null)); // all devices first
        assertNotNull(AppFlow.withText(pages, "空调"));
        rooms.selectTab(2);
        // Gives the pager time to follow the tab selection before its current item is read.
        AppFlow.runFor(1000);
        assertEquals(2, pages.getCurrentItem());
        View shown = tabs.fragments.get(2).getView(); // the bedroom's page
        assertNotNull(AppFlow.withText(shown, "净水器"));
        assertNotNull(AppFlow.withText(shown, "加湿器"));
        // 空调 was added to the living room, so the bedroom's page must not list it.
        assertNull(AppFlow.withText(shown, "空调"));

        AppCompatActivity host2 = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        NewHomeFragment byRoom = (NewHomeFragment) AppStart.FragmentHost.show(host2, NewHomeFragment.class.getName());
        RecyclerView list = byRoom.getView().findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "加湿器") != null));
        // Position 1 is the second room added, the bedroom. Its row shows the room's name, its
        // devices and their online status, but not other rooms' devices.
        View bedroomRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(AppFlow.withText(bedroomRow, "卧室"));
        assertNotNull(AppFlow.withText(bedroomRow, "净水器"));
        assertNotNull(AppFlow.withText(bedroomRow, "在线"));
        assertNull(AppFlow.withText(bedroomRow, "空调"));
    }

    @Test
    public void aDeviceSwitchedOnInTheGridIsListedOnNextTime() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13560000022", "246810", "我的家"));
        String living = cloud.addRoom(family, "客厅");
        String aircon = cloud.addDevice(family, living, "空调");
        cloud.addDevice(family, living, "净水器");
        MainActivityV2Test.logInAs("13560000022");

        RecyclerView grid = devicesShown();
        // Both devices start switched off, so both rows show the home_btn_off icon.
        assertEquals(Arrays.asList(R.mipmap.home_btn_off, R.mipmap.home_btn_off), powerIcons(grid));
        // Position 0 is the first device added, the air conditioner, and its power wrapper sends
        // the switch to the cloud.
        AppFlow.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_wrap_power));
        assertTrue(AppFlow.runUntil(() -> cloud.switchedOn(aircon)));
        // A newly opened page reads the state back from the cloud, so only the first row changes
        // to home_btn_on.
        assertEquals(Arrays.asList(R.mipmap.home_btn_on, R.mipmap.home_btn_off), powerIcons(devicesShown()));
    }

    @Test
    public void theRoomListPagesDemoButtonLeavesTheListShown() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13560000023", "246810", "我的家"));
        cloud.addDevice(family, cloud.addRoom(family, "客厅"), "空调");
        MainActivityV2Test.logInAs("13560000023");

        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        NewHomeFragment byRoom = (NewHomeFragment) AppStart.FragmentHost.show(host, NewHomeFragment.class.getName());
        RecyclerView list = byRoom.getView().findViewById(R.id.rv);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, "空调") != null));
        // After the demo button is tapped and half a second passes, the device list is still
        // showing.
        AppFlow.tap(byRoom.getView().findViewById(R.id.btn_moni));
        AppFlow.runFor(500);
        assertNotNull(AppFlow.withText(list, "空调"));
    }

    /** The all-devices grid of a first-generation home page opened afresh, once it lists the family's devices. */
    private static RecyclerView devicesShown() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppStart.FragmentHost.class).setup().get();
        HomeFragment tabs = (HomeFragment) AppStart.FragmentHost.show(host, HomeFragment.class.getName());
        // Waits both for the first page's view to exist and for 净水器 on it. In the test that uses
        // this helper, 净水器 is the second device added, so seeing it means the whole grid has
        // loaded.
        assertTrue(AppFlow.runUntil(() -> tabs.fragments.get(0).getView() != null
                && AppFlow.withText(tabs.fragments.get(0).getView(), "净水器") != null));
        return tabs.fragments.get(0).getView().findViewById(R.id.rv);
    }

    /**
     * Collects the icon resource ids in adapter order. findViewHolderForAdapterPosition returns
     * null for rows that are not laid out, so every row must be on screen.
     */
    private static List<Integer> powerIcons(RecyclerView grid) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            ImageView button = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_btn);
            // Robolectric's drawable shadow reports the resource id the drawable was created from,
            // which lets the test compare icons by id.
            icons.add(Shadows.shadowOf(button.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }
}
