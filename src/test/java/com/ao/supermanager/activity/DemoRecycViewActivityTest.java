/*
 * Checks the reordering of the demo list screen under Robolectric. The activity is built and laid
 * out, rows() reads the visible tv_name texts in adapter order, and press() clicks a row's up or
 * down button. The whole order is compared after each press. A move swaps a row with its
 * neighbour, and at either end it swaps with the row at the other end.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoRecycViewActivityTest {

    /** The names the rows show, from the top. */
    private static List<String> rows(RecyclerView rv) throws Exception {
        // Runs the app's pending work for 500 ms first so the last press is applied and rebound.
        // findViewHolderForAdapterPosition returns null for a row without a laid-out holder, so an
        // unsettled list would break the lookup chain below.
        AppFlow.runFor(500);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void press(RecyclerView rv, int position, int button) throws Exception {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    @Test
    public void upAndDownMoveARowAndWrapAroundAtTheEnds() throws Exception {
        DemoRecycViewActivity demo = Robolectric.buildActivity(DemoRecycViewActivity.class).setup().get();
        RecyclerView rv = demo.findViewById(R.id.rv);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5"), rows(rv));

        press(rv, 2, R.id.btn_up);
        assertEquals(Arrays.asList("0", "2", "1", "3", "4", "5"), rows(rv));
        press(rv, 0, R.id.btn_up); // the first row goes up past the top: it changes places with the last
        assertEquals(Arrays.asList("5", "2", "1", "3", "4", "0"), rows(rv));
        press(rv, 5, R.id.btn_down); // and the last one down past the bottom: with the first
        assertEquals(Arrays.asList("0", "2", "1", "3", "4", "5"), rows(rv));
        press(rv, 3, R.id.btn_down);
        assertEquals(Arrays.asList("0", "2", "1", "4", "3", "5"), rows(rv));
    }
}
