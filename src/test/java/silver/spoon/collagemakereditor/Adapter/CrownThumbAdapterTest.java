/*
 * Checks that CrownThumbAdapter sends a thumbnail tap to its listener only when the tapped
 * position differs from the previous one: taps at 0, 0, 1 must yield crown_1 then crown_2. The
 * adapter keeps lastPosition in a static field, so the test resets it by reflection before
 * building the list.
 */
package silver.spoon.collagemakereditor.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import silver.spoon.collagemakereditor.R;

@RunWith(RobolectricTestRunner.class)
public class CrownThumbAdapterTest {

    @Test
    public void secondTapOnSamePositionIsIgnored() throws Exception {
        // setInt with a null target works only on a static field, and the value survives from
        // earlier tests in the same JVM. -1 matches no position, so the first tap at 0 counts.
        Field lastPosition = CrownThumbAdapter.class.getDeclaredField("lastPosition");
        lastPosition.setAccessible(true);
        lastPosition.setInt(null, -1);
        ArrayList<CrownDataList> crowns = new ArrayList<>();
        for (int crown_id : new int[]{R.drawable.crown_1, R.drawable.crown_2}) {
            CrownDataList crown = new CrownDataList();
            crown.setCrown_id(crown_id);
            crowns.add(crown);
        }
        final ArrayList<Integer> taps = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CrownThumbAdapter(crowns, new CrownItemClickListener() {
            @Override
            public void onCrownItemClick(int crown_id) {
                taps.add(crown_id);
            }
        }, activity));
        activity.setContentView(list);
        // Runs the pending layout so view holders exist; without it
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int position : new int[]{0, 0, 1}) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals(Arrays.asList(R.drawable.crown_1, R.drawable.crown_2), taps);
    }
}
