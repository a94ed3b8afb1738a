/*
 * Loads the slot photo named by CollageEditingActivity.selectedUri as a mutable bitmap, shows it,
 * and lists three crown thumbnails in a horizontal RecyclerView. Each crown tap draws straight
 * into that same bitmap, so several taps stack crowns on one photo. Done writes the bitmap through
 * saveBitmap only if a crown was drawn. It then stores the file's plain path back in selectedUri
 * and sets isChanged and RESULT_OK. selectedUri must be set before this activity starts, because
 * onCreate reads it at once.
 */
package silver.spoon.collagemakereditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import silver.spoon.collagemakereditor.Adapter.CrownDataList;
import silver.spoon.collagemakereditor.Adapter.CrownItemClickListener;
import silver.spoon.collagemakereditor.Adapter.CrownThumbAdapter;

/**
 * Edits the photo of one collage slot: a tapped crown is drawn onto it, and Done hands the edited
 * photo back through CollageEditingActivity.selectedUri and isChanged.
 */
public class ImageEditActivity extends AppCompatActivity implements CrownItemClickListener {

    /**
     * Displays bitmap; it is invalidated after each in-place draw because the bitmap object itself
     * does not change.
     */
    ImageView ivEditImage;
    Bitmap bitmap;
    /**
     * True once any crown is drawn; it decides whether Done saves anything.
     */
    boolean isEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can only wrap a mutable bitmap, and an immutable one makes new Canvas throw
        // IllegalStateException.
        options.inMutable = true;
        bitmap = BitmapFactory.decodeFile(CollageEditingActivity.selectedUri.toString(), options);
        ivEditImage = (ImageView) findViewById(R.id.ivEditImage);
        ivEditImage.setImageBitmap(bitmap);
        ArrayList<CrownDataList> crowns = new ArrayList<>();
        for (int crown_id : new int[]{R.drawable.crown_1, R.drawable.crown_2, R.drawable.crown_3}) {
            CrownDataList crown = new CrownDataList();
            crown.setCrown_id(crown_id);
            crowns.add(crown);
        }
        RecyclerView rvCrowns = (RecyclerView) findViewById(R.id.rvCrowns);
        rvCrowns.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Arguments are the crown list, the tap listener (this activity) and the context.
        rvCrowns.setAdapter(new CrownThumbAdapter(crowns, this, this));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no crown drawn nothing is written, and selectedUri and isChanged keep their
                // values.
                if (isEdited) {
                    try {
                        // File.getPath() is a plain path, and Uri.parse keeps it as the Uri's
                        // text, the same form the picker stores.
                        CollageEditingActivity.selectedUri = Uri.parse(
                                CollageEditingActivity.saveBitmap(ImageEditActivity.this, bitmap).getPath());
                        CollageEditingActivity.isChanged = true;
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Toast.makeText(ImageEditActivity.this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every path, so a failed save still closes the editor, with only the
                // toast to show it.
                finish();
            }
        });
    }

    /**
     * Draws the crown onto the photo at its top centre, a quarter of the photo's width wide.
     */
    @Override
    public void onCrownItemClick(int crown_id) {
        Bitmap crown = BitmapFactory.decodeResource(getResources(), crown_id);
        // The crown becomes a square a quarter of the photo wide, stretched to that square
        // whatever its own shape. For example, a 40 px wide photo gives size 10 and left 15, so
        // the crown fills (15,0)-(25,10). A photo under 4 px wide gives size 0 and draws nothing
        // visible.
        int size = bitmap.getWidth() / 4;
        int left = (bitmap.getWidth() - size) / 2;
        new Canvas(bitmap).drawBitmap(crown, null, new Rect(left, 0, left + size, size), null);
        ivEditImage.invalidate();
        isEdited = true;
    }
}
