/*
 * Shows a single-photo collage cell bound to its own layout. On creation it takes the first image
 * from the picker's shared list, loads it into a touch image view and tags the view with that Uri.
 * The host calls the public setters to change background, margins, rotation and corners. A tap
 * hands the tagged Uri to the editing screen through static fields on CollageEditingActivity, and
 * an accepted result writes the edited Uri back into the list, the view and its tag. A long press
 * starts a drag whose drop swaps drawables and tags.
 */
package silver.spoon.collagemakereditor.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import silver.spoon.collagemakereditor.CollageEditingActivity;
import silver.spoon.collagemakereditor.Custom.TouchImageView;
import silver.spoon.collagemakereditor.ImageEditActivity;
import silver.spoon.collagemakereditor.R;
import silver.spoon.collagemakereditor.multiselect.ImagePickerActivity;

public class Collage_1_11 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_1_11.class.getSimpleName();
    /**
     * Request code checked in onActivityResult so that only returns from the editing screen are
     * handled.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Static and shared across instances; bindView makes it the same list object the picker holds,
     * so set calls here change the picker's list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2;
    LinearLayout fl_Container_Fragment;

    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_11, container, false);
        // Order matters here, because setImages uses image_uris and ivImg1, which bindView sets
        // up.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The long-press listener starts a drag and consumes the press, so no click follows it.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // setClipToOutline only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }
    }

    public void setIvBackground(int background_id, int color_id) {
        ivBackground.setImageResource(background_id);
        ivBackground.setBackgroundColor(color_id);
    }

    public void setOuterMargin(int margin) {
        // The container's parent must be a FrameLayout for this cast to work. The margin is halved
        // per side, so 10 gives 5, and 5 gives 2 under integer division.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(params);
    }

    public void setInnerMargin(int margin) {
        ivImg1.setInnerMargin(margin);
    }

    public void setRotation(int rotation) {
        // The absolute value is used, so -30 and 30 produce the same rotation.
        ivImg1.setRotation(Math.abs(rotation));
    }

    public void setCorners(int corners) {
        // A quarter of the input becomes the radius, so 20 gives 5 and inputs under 4 give 0.
        ivImg1.setCORNER_RADIUS(corners / 4);
    }

    private void setImages() {
        // The picked list must hold at least one entry, or get(0) throws. The Uri string is loaded
        // as a file path at 700 by 700, with placeholder and error images.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        // The tag stores the cell's current Uri; tapping reads it and the drop swap moves it.
        ivImg1.setTag(image_uris.get(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The id and Uri are shared through static fields rather than intent extras;
                // onActivityResult checks SelectedImg again on return.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the result is OK and the code is SELECT_URI.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case SELECT_URI:
                        // The edit applies only while isChanged is set and the id is still img1.
                        // Both are reset afterwards, so the same edit is not applied twice.
                        if (CollageEditingActivity.isChanged) {
                            if (CollageEditingActivity.SelectedImg.equals("img1")) {
                                // List, view and tag are kept in step, so later taps and swaps see
                                // the edited Uri.
                                image_uris.set(0, CollageEditingActivity.selectedUri);
                                ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                                ivImg1.setTag(CollageEditingActivity.selectedUri);
                                CollageEditingActivity.SelectedImg = "";
                            }
                            CollageEditingActivity.isChanged = false;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // A drop swaps drawable and tag between the target and the source view carried in
                // local state. The source drawable is stored before being overwritten. Dropping
                // onto the same view leaves it unchanged.
                ImageView view = (ImageView) v;
                ImageView Oldview = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        // Returning true for all events, drag start included, is what lets this view receive the
        // drop.
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip carries no data; the source view is sent as local state inside a
            // PassObject.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view), 0);
            return true;
        }
    }

    /**
     * Holds the dragged view between the long press and onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
