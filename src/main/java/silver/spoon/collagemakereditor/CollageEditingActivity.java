/*
 * Hosts one of three collage layout fragments in fl_Collage and pushes the style from four seek
 * bars and two background buttons into whichever layout is shown. A layout switch replaces the
 * fragment, runs the transaction at once so the new views exist, and reapplies the same style.
 * Save draws the container into a bitmap and writes it as a PNG through saveBitmap. It then stores
 * the bitmap and the file Uri in static fields and opens ShareActivity, which reads them. The
 * static fields selectedUri and isChanged carry the slot photo to and from ImageEditActivity,
 * which also uses saveBitmap to write its result.
 */
package silver.spoon.collagemakereditor;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import silver.spoon.collagemakereditor.Fragment.Collage_1_1;
import silver.spoon.collagemakereditor.Fragment.Collage_1_10;
import silver.spoon.collagemakereditor.Fragment.Collage_1_11;

/**
 * Shows one collage layout with the picked photos, styles it, and saves it for the share screen.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /** Which slot the photo editor was opened from, e.g. "img1". */
    public static String SelectedImg = "";
    /** The photo handed to and back from ImageEditActivity; its text is a plain file path. */
    public static Uri selectedUri;
    /** Set by ImageEditActivity when selectedUri holds an edited photo. */
    public static boolean isChanged;
    /**
     * The last rendered collage, set by save before the file is written; the share screen shows
     * this bitmap.
     */
    public static Bitmap finalEditedBitmapImage;
    public static Uri savedImageUri;
    /**
     * The layout currently shown, set before its transaction commits so applyStyle always targets
     * the newest layout.
     */
    Fragment fragment;
    FrameLayout fl_Collage;
    SeekBar sbOuter, sbInner, sbRotation, sbCorners;
    /**
     * Background state kept across layout switches: btnBg1 sets a drawable with white, btnBg2 sets
     * no drawable (0) with a solid colour, and both are re-sent on every style apply.
     */
    int background_id = 0, color_id = Color.WHITE;

    /**
     * Wires the four bars and six buttons, then shows Collage_1_1; that first layout gets no style
     * until a bar moves or a button is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        fl_Collage = (FrameLayout) findViewById(R.id.fl_Collage);
        sbOuter = (SeekBar) findViewById(R.id.sbOuter);
        sbInner = (SeekBar) findViewById(R.id.sbInner);
        sbRotation = (SeekBar) findViewById(R.id.sbRotation);
        sbCorners = (SeekBar) findViewById(R.id.sbCorners);
        // One listener serves all four bars and reapplies every value, so moving any bar restyles
        // the whole layout; it also fires on programmatic setProgress, because fromUser is
        // ignored.
        SeekBar.OnSeekBarChangeListener styleListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbOuter.setOnSeekBarChangeListener(styleListener);
        sbInner.setOnSeekBarChangeListener(styleListener);
        sbRotation.setOnSeekBarChangeListener(styleListener);
        sbCorners.setOnSeekBarChangeListener(styleListener);
        for (int id : new int[]{R.id.btnLayout1, R.id.btnLayout2, R.id.btnLayout3, R.id.btnBg1, R.id.btnBg2, R.id.btnSave}) {
            findViewById(id).setOnClickListener(this);
        }
        showFragment(new Collage_1_1());
    }

    /**
     * replace() drops the previous layout fragment, so only one layout is ever attached; commit()
     * is asynchronous, so the new fragment's views are not there on return.
     */
    private void showFragment(Fragment collage) {
        fragment = collage;
        getFragmentManager().beginTransaction().replace(R.id.fl_Collage, collage).commit();
    }

    @Override
    public void onClick(View view) {
        // Layout and background buttons fall through to the style step below; Save returns early
        // so saving never restyles.
        switch (view.getId()) {
            case R.id.btnLayout1:
                showFragment(new Collage_1_1());
                break;
            case R.id.btnLayout2:
                showFragment(new Collage_1_10());
                break;
            case R.id.btnLayout3:
                showFragment(new Collage_1_11());
                break;
            case R.id.btnBg1:
                background_id = R.drawable.bg_1;
                color_id = Color.WHITE;
                break;
            case R.id.btnBg2:
                background_id = 0;
                color_id = Color.rgb(255, 228, 225);
                break;
            case R.id.btnSave:
                save();
                return;
        }
        // A new layout's views exist once its transaction has run; it keeps the chosen style.
        getFragmentManager().executePendingTransactions();
        applyStyle();
    }

    /**
     * Reads all four bars and sends the same five setters to the shown layout, for example
     * rotation bar 30 gives 30 - 45 = -15. The three layout classes are handled one by one because
     * each is cast to its own type; any other fragment is left unstyled.
     */
    private void applyStyle() {
        int outer = sbOuter.getProgress();
        int inner = sbInner.getProgress();
        // The bar's middle is no rotation, its ends are -45 and 45 degrees.
        int rotation = sbRotation.getProgress() - 45;
        int corners = sbCorners.getProgress();
        if (fragment instanceof Collage_1_1) {
            Collage_1_1 collage = (Collage_1_1) fragment;
            collage.setIvBackground(background_id, color_id);
            collage.setOuterMargin(outer);
            collage.setInnerMargin(inner);
            collage.setRotation(rotation);
            collage.setCorners(corners);
        } else if (fragment instanceof Collage_1_10) {
            Collage_1_10 collage = (Collage_1_10) fragment;
            collage.setIvBackground(background_id, color_id);
            collage.setOuterMargin(outer);
            collage.setInnerMargin(inner);
            collage.setRotation(rotation);
            collage.setCorners(corners);
        } else if (fragment instanceof Collage_1_11) {
            Collage_1_11 collage = (Collage_1_11) fragment;
            collage.setIvBackground(background_id, color_id);
            collage.setOuterMargin(outer);
            collage.setInnerMargin(inner);
            collage.setRotation(rotation);
            collage.setCorners(corners);
        }
    }

    /**
     * Captures fl_Collage at its current size with its current style, so what is saved is exactly
     * what is on screen. ShareActivity starts only if the file write succeeds. On IOException a
     * toast is shown and the user stays here, while finalEditedBitmapImage already holds the new
     * bitmap.
     */
    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(fl_Collage.getWidth(), fl_Collage.getHeight(), Bitmap.Config.ARGB_8888);
        fl_Collage.draw(new Canvas(bitmap));
        finalEditedBitmapImage = bitmap;
        try {
            savedImageUri = Uri.fromFile(saveBitmap(this, bitmap));
            startActivity(new Intent(this, ShareActivity.class));
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a new PNG file in the app's pictures folder on external storage.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "collage_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
