/*
 * Runs CollageEditingActivity under Robolectric with native graphics, so clipping, drawing and PNG
 * output produce real pixels. Setup writes a 40x40 blue PNG to a temp file and hands its plain
 * path as the only picked photo. It then waits until the first slot shows the loaded image. The
 * tests cover layout switching with the slot tag kept, style values reaching the shown layout,
 * drop swapping image and tag, the round trip through ImageEditActivity, and Save feeding the
 * share screen.
 */
package silver.spoon.collagemakereditor.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import silver.spoon.collagemakereditor.Adapter.CrownThumbAdapter;
import silver.spoon.collagemakereditor.CollageEditingActivity;
import silver.spoon.collagemakereditor.ImageEditActivity;
import silver.spoon.collagemakereditor.R;
import silver.spoon.collagemakereditor.ShareActivity;
import silver.spoon.collagemakereditor.multiselect.ImagePickerActivity;

/**
 * The collage editor with one picked photo: layouts, style, drag, photo editor and Save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    private CollageEditingActivity activity;
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // A real file, because both the collage's image loader and ImageEditActivity read the
        // photo from disk.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = Uri.parse(file.getPath());
        // Set before the activity is built, since its first layout reads the picked photos while
        // being created.
        ImagePickerActivity.mSelectedImages = new ArrayList<>(Collections.singletonList(photo));
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        // Picasso delivers on its own threads, and holds results for 200 ms of the main clock.
        for (int i = 0; i < 100 && ((BitmapDrawable) slot().getDrawable()).getBitmap().getWidth() != 700; i++) {
            // Up to 100 rounds: 50 ms of real time lets the loader thread finish and 200 ms of
            // main clock delivers its result. The loop ends once the slot's bitmap is 700 px wide,
            // or after about 5 s of real waiting.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Then it fades the photo in over 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private android.app.Fragment collage() {
        return activity.getFragmentManager().findFragmentById(R.id.fl_Collage);
    }

    /**
     * Looked up each time because a layout switch replaces the slot view with a new one.
     */
    private ImageView slot() {
        return (ImageView) activity.findViewById(R.id.iv_Image1);
    }

    @Test
    public void showsPickedPhotoAndSwitchesLayouts() {
        assertTrue(collage() instanceof Collage_1_1);
        assertEquals(700, ((BitmapDrawable) slot().getDrawable()).getBitmap().getWidth());
        // The slot's tag is the photo Uri itself, and it survives the switch to Collage_1_11.
        assertEquals(photo, slot().getTag());
        activity.findViewById(R.id.btnLayout3).performClick();
        assertTrue(collage() instanceof Collage_1_11);
        assertEquals(photo, slot().getTag());
    }

    @Test
    public void styleControlsReachTheShownLayout() {
        ((SeekBar) activity.findViewById(R.id.sbOuter)).setProgress(21);
        ((SeekBar) activity.findViewById(R.id.sbInner)).setProgress(8);
        ((SeekBar) activity.findViewById(R.id.sbRotation)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.sbCorners)).setProgress(40);
        // The background click also runs applyStyle, after executePendingTransactions, with all
        // four bar values.
        activity.findViewById(R.id.btnBg2).performClick();
        // Lets the layout pass run so the new margins and padding are measured before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Pins how the layout turns bar values into pixels and degrees: outer 21 gives margin 10,
        // and rotation bar 30 gives slot rotation 15.
        assertEquals(10, ((FrameLayout.LayoutParams) activity.findViewById(R.id.fl_Container_Fragment).getLayoutParams()).leftMargin);
        assertEquals(15f, slot().getRotation(), 0);
        assertEquals(Color.rgb(255, 228, 225), ((ColorDrawable) activity.findViewById(R.id.iv_Background).getBackground()).getColor());
        // Inset by 8, rounded by 10: the inset image's corner is cut, its edge's middle is not.
        Bitmap drawn = Bitmap.createBitmap(slot().getWidth(), slot().getHeight(), Bitmap.Config.ARGB_8888);
        slot().draw(new Canvas(drawn));
        // The corner arc's centre is (8+10, 8+10) = (18,18), and (9,9) lies about 12.7 px from it,
        // beyond the radius 10, so that pixel is clipped to transparent 0.
        assertEquals(0, drawn.getPixel(9, 9));
        assertEquals(Color.BLUE, drawn.getPixel(slot().getWidth() / 2, 9));
        assertEquals(0, drawn.getPixel(slot().getWidth() / 2, 7));
    }

    @Test
    public void dropSwapsImageAndTag() {
        Collage_1_1 collage = (Collage_1_1) collage();
        ImageView other = new ImageView(activity);
        Drawable red = new ColorDrawable(Color.RED);
        other.setImageDrawable(red);
        other.setTag(Uri.parse("/sdcard/other.png"));
        Drawable shown = slot().getDrawable();
        // Delivers a drop whose local state is the fragment's PassObject wrapping the source view,
        // as the slot's drag listener expects.
        slot().dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0,
                collage.new PassObject(other), null, null, null, null, false));
        assertSame(red, slot().getDrawable());
        assertEquals(Uri.parse("/sdcard/other.png"), slot().getTag());
        // assertSame checks that the same drawable objects moved both ways, not copies.
        assertSame(shown, other.getDrawable());
        assertEquals(photo, other.getTag());
    }

    @Test
    public void editedPhotoWithCrownComesBackIntoTheSlot() throws Exception {
        // Resets the adapter's static last position; otherwise a tap at 0 left by an earlier test
        // would be ignored and no crown would be drawn.
        Field lastPosition = CrownThumbAdapter.class.getDeclaredField("lastPosition");
        lastPosition.setAccessible(true);
        lastPosition.setInt(null, -1);
        // Opening the editor also puts the slot's photo into selectedUri before
        // startActivityForResult.
        slot().performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(photo, CollageEditingActivity.selectedUri);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        ((RecyclerView) editor.findViewById(R.id.rvCrowns)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Bitmap edited = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivEditImage)).getDrawable()).getBitmap();
        // (20,2) lies inside the crown square (15,0)-(25,10) computed for a 40 px wide photo.
        assertEquals(0xFFFFC107, edited.getPixel(20, 2));
        editor.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Feeds the result back as onActivityResult, after which the slot must carry the edited
        // file's path.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(CollageEditingActivity.selectedUri, slot().getTag());
        assertTrue(new File(slot().getTag().toString()).exists());
    }

    @Test
    public void saveRendersCollageForShareScreen() {
        activity.findViewById(R.id.btnSave).performClick();
        Bitmap saved = CollageEditingActivity.finalEditedBitmapImage;
        // The centre of the saved bitmap must be the blue photo, which proves the slots were drawn
        // into it.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(new File(CollageEditingActivity.savedImageUri.getPath()).length() > 0);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
