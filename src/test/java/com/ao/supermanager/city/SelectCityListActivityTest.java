/*
 * Exercises the two-level city picker. The province list opens with a current city and a title,
 * and picking a province starts the city list for a result. The city list refuses confirm with a
 * toast while nothing is chosen. Once a city is confirmed, it finishes with its result. That
 * result is handed back to the province list, which in turn finishes with the city's name, code
 * and province. hangzhouPicked lets a test answer a caller's picker request with a fixed Hangzhou
 * result.
 */
package com.ao.supermanager.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectCityListActivityTest {

    /** The caller's city picker (started for its result) hands back Hangzhou, as the picker does when it is chosen. */
    public static void hangzhouPicked(android.app.Activity caller) {
        // Requires that the caller started the picker for a result, not just started it.
        ShadowActivity.IntentForResult forCity = AppFlow.startedForResult(caller);
        assertEquals(SelectCityListActivity.class.getName(), forCity.intent.getComponent().getClassName());
        // Hands back result code 4 with the extras a picked city carries: city name, city code,
        // centre coordinates, province code and province name.
        shadowOf(caller).receiveResult(forCity.intent, 4, new Intent().putExtra("cityname", "杭州市")
                .putExtra("citycode", "330100").putExtra("city_center", "120.209789,30.24692")
                .putExtra("provincecode", "330000").putExtra("provincename", "浙江省"));
    }

    /** Taps the row of the list that shows the name. */
    private static void pick(ListView list, String name) throws Exception {
        // Waits until the row appears, since the list fills asynchronously.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list, name) != null));
        // Only laid-out children are searched. If none shows the name, the method returns without
        // clicking.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppFlow.withText(list.getChildAt(i), name) != null) {
                // The position passed is first visible position plus child index; for example,
                // first visible 3 and child 2 give adapter position 5.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
    }

    @Test
    public void theProvinceAndCityPickedGoBackToTheCaller() throws Exception {
        AppFlow.cloud();
        SelectCityListActivity provinces = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                SelectCityListActivity.class).putExtra("city", "上海市").putExtra("title", "选择城市"));
        pick(provinces.findViewById(R.id.listview_city), "浙江省");
        ShadowActivity.IntentForResult forCities = AppFlow.startedForResult(provinces);
        CityListActivity cities = AppFlow.open(forCities.intent);

        // Confirming before any city is picked must show the please-select toast and keep the
        // screen open.
        cities.findViewById(R.id.tv_right).performClick();
        assertEquals(cities.getString(R.string.please_select_city), ShadowToast.getTextOfLatestToast());
        pick(cities.findViewById(R.id.listview_city), "宁波市");
        cities.findViewById(R.id.tv_right).performClick();
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities by itself, so the city list's
        // result code and intent are delivered to the province list here.
        shadowOf(provinces).receiveResult(forCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertTrue(provinces.isFinishing());
        Intent picked = shadowOf(provinces).getResultIntent();
        assertEquals("宁波市", picked.getStringExtra("cityname"));
        assertEquals("330200", picked.getStringExtra("citycode"));
        assertEquals("浙江省", picked.getStringExtra("provincename"));
    }
}
