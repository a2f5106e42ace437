/*
 * Checks that the demo screen's tab segment and its ViewPager2 stay in step. Selection is driven
 * from each side in turn, and each time the other side must follow and the pager must show the
 * page with the matching text.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager2.widget.ViewPager2;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QMUISegmentDemoActivityTest {

    @Test
    public void eachTabShowsItsPageAndEachPageSelectsItsTab() throws Exception {
        QMUISegmentDemoActivity demo = Robolectric.buildActivity(QMUISegmentDemoActivity.class).setup().get();
        QMUITabSegment2 tabs = demo.findViewById(R.id.tab2);
        ViewPager2 pages = demo.findViewById(R.id.viewpager2);
        // Lets the ten tabs and the first page be created before they are counted; each page's
        // text starts with its index, so page 0 shows "0 N0".
        AppFlow.runFor(500);
        assertEquals(10, tabs.getTabCount());
        assertEquals("roomName3", tabs.getTab(3).getText().toString());
        assertNotNull(AppFlow.withText(pages, "0 N0"));

        tabs.selectTab(3);
        // Selecting a tab moves the pager with a scroll, so a full second is run before the
        // current item is read.
        AppFlow.runFor(1000);
        assertEquals(3, pages.getCurrentItem());
        assertNotNull(AppFlow.withText(pages, "3 N3"));

        pages.setCurrentItem(8); // swiped to the ninth page
        AppFlow.runFor(1000);
        assertEquals(8, tabs.getSelectedIndex());
        assertNotNull(AppFlow.withText(pages, "8 N8"));
    }
}
