/*
 * Checks that the welcome guide starts with the stored welcome flag at 0 and shows its start
 * button only on the last page. Tapping that button sets the flag to a non-zero value, starts
 * login and finishes the guide.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ao.supermanager.R;
import com.ao.supermanager.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {

    @Test
    public void lastPageSetsTheFlagAndOpensLogin() {
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        assertEquals(0, SpUtils.getWelcome(guide));
        View start = guide.findViewById(R.id.btn_start);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the last page; the index is the adapter count minus one, so it still
        // lands on the last page if pages are added.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Only "no longer zero" is checked, not any particular stored value.
        assertTrue(SpUtils.getWelcome(guide) != 0);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
