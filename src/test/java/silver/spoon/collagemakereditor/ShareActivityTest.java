package silver.spoon.collagemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import silver.spoon.collagemakereditor.SplashExit.ad_StartingActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity activity;

    @Before
    public void setUp() {
        // Both values are set before the activity is built, so they are in place when it starts.
        CollageEditingActivity.finalEditedBitmapImage = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        CollageEditingActivity.savedImageUri = Uri.parse("file:///sdcard/collage.png");
        activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    @Test
    public void sharesSavedCollageToInstalledApp() throws Exception {
        assertSame(CollageEditingActivity.finalEditedBitmapImage,
                ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.finalimg)).getDrawable()).getBitmap());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/*", share.getType());
        assertEquals(CollageEditingActivity.savedImageUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The system chooser is not among the test's registered activities.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void missingAppShowsToast() {
        // No activity is registered for this app, so the button must show the toast instead of
        // starting anything.
        activity.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndBackReturnToStartWithTaskCleared() {
        activity.findViewById(R.id.ivHomeIcon).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Back must produce the same restart intent as Home, so both are checked in one loop.
        activity.onBackPressed();
        for (Intent start : new Intent[]{home, shadowOf(activity).getNextStartedActivity()}) {
            assertEquals(ad_StartingActivity.class.getName(), start.getComponent().getClassName());
            // assertEquals on the whole flag value means no other flags may be added.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        }
    }
}
