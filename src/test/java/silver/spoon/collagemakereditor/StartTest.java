/*
 * Resolves the package's launch intent through PackageManager to the activity the manifest
 * declares as the launcher, and builds it by reflection. It then taps btnStart and expects
 * ImagePickerActivity to start. Because no start class is named in the test, it keeps holding if
 * the manifest's launcher changes.
 */
package silver.spoon.collagemakereditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import silver.spoon.collagemakereditor.multiselect.ImagePickerActivity;

/**
 * Starts the app as its launcher does: the manifest's launcher activity, then its Start control.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartOpensPicker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
