/*
 * Queries MediaStore for the DATA column of every external image, ordered by DATE_ADDED
 * descending. It stores each row's path as a Uri parsed from the raw text and shows them in a
 * GridView through an anonymous adapter that loads thumbnails with Glide. A tap toggles the photo
 * in the ordered list selected and redraws the grid so the dimming follows. Done replaces the
 * static mSelectedImages with a copy of selected and starts CollageEditingActivity; an empty
 * selection shows a toast and stays.
 */
package silver.spoon.collagemakereditor.multiselect;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import silver.spoon.collagemakereditor.CollageEditingActivity;
import silver.spoon.collagemakereditor.R;

/**
 * Lists the device's photos, newest first. Taps select and deselect them, and Done hands the
 * selection, in the order picked, to the collage editor.
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * The picked photos. Each Uri's text is the plain file path, as the collage fragments read it.
     */
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    /**
     * Query order, so a grid position is an index into this list.
     */
    ArrayList<Uri> images = new ArrayList<>();
    /**
     * Selected photos in picking order. The toggle in onItemClick keeps it free of duplicates, and
     * Uri equality decides membership.
     */
    ArrayList<Uri> selected = new ArrayList<>();
    GridView gvImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // A null cursor leaves images empty, and the grid then shows nothing.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Uri.parse of a plain path keeps that text unchanged, so toString() gives back
                // the path that Glide and the collage fragments use.
                images.add(Uri.parse(cursor.getString(0)));
            }
            cursor.close();
        }
        gvImages = (GridView) findViewById(R.id.gvImages);
        gvImages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are; only new cells get the fixed 300 px
                // height.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImagePickerActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                }
                // A selected photo is dimmed.
                imageView.setAlpha(selected.contains(images.get(position)) ? 0.4f : 1f);
                // Loads from a File built from the Uri text, which works only because that text is
                // a plain path.
                Glide.with(ImagePickerActivity.this).load(new File(images.get(position).toString())).centerCrop().into(imageView);
                return imageView;
            }
        });
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // remove returns true when the photo was already picked, so a second tap deselects
                // it. Re-picking appends at the end: taps on 2, 0, 1, 1 leave [2, 0].
                if (!selected.remove(images.get(position))) {
                    selected.add(images.get(position));
                }
                ((BaseAdapter) gvImages.getAdapter()).notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, "Pick at least one photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The static list is replaced rather than edited, so a later change to selected
                // cannot alter what the editor has been given.
                mSelectedImages = new ArrayList<>(selected);
                startActivity(new Intent(ImagePickerActivity.this, CollageEditingActivity.class));
            }
        });
    }
}
