/*
 * Inserts three image rows into Robolectric's MediaStore and opens the picker. It taps positions
 * 2, 0, 1, 1 and expects Done to hand over [item 2, item 0], because the double tap on 1 selects
 * and then deselects it. The handed Uris must read as plain paths, and the editor must be started.
 * A second test checks that Done with nothing picked shows a toast and starts nothing.
 */
package silver.spoon.collagemakereditor.multiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import silver.spoon.collagemakereditor.CollageEditingActivity;
import silver.spoon.collagemakereditor.R;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private ImagePickerActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        // Three photos in the phone's MediaStore.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // Each row sets only a display name; the picker reads the path column of whatever rows
            // the provider returns.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        grid = (GridView) activity.findViewById(R.id.gvImages);
    }

    @Test
    public void doneHandsPickedPathsInOrderToEditor() {
        for (int position : new int[]{2, 0, 1, 1}) {
            // performItemClick calls the item listener directly, so no cell view is needed.
            grid.performItemClick(null, position, position);
        }
        activity.findViewById(R.id.btnDone).performClick();
        // In the order picked, each Uri's text a plain file path.
        Adapter photos = grid.getAdapter();
        assertEquals(3, photos.getCount());
        assertEquals(Arrays.asList(photos.getItem(2), photos.getItem(0)), ImagePickerActivity.mSelectedImages);
        assertTrue(ImagePickerActivity.mSelectedImages.get(0).toString().startsWith("/"));
        assertEquals(CollageEditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneWithNothingPickedStays() {
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals("Pick at least one photo", ShadowToast.getTextOfLatestToast());
        // null means no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
