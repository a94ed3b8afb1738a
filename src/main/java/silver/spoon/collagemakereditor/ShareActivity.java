/*
 * Shows the finished collage bitmap held in a static field of CollageEditingActivity and shares
 * the saved image Uri. Each share icon builds the same send intent with the image stream and a
 * text line built from the package name. Three icons pin that intent to one app's package, and the
 * last opens the system chooser. The home icon and the back button both relaunch
 * ad_StartingActivity in a fresh task, which clears the back stack.
 */
package silver.spoon.collagemakereditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import silver.spoon.collagemakereditor.SplashExit.ad_StartingActivity;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView iv_Share_More, iv_whatsapp, iv_instagram, iv_facebook,ivHomeIcon,finalimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        bindview();
    }
    private void bindview() {
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShareActivity.this, ad_StartingActivity.class);
                // NEW_TASK combined with CLEAR_TASK finishes the activities in the current task,
                // so going back from the start screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        finalimg = (ImageView) findViewById(R.id.finalimg);
        // The bitmap is read from the static field, which must be set before this screen starts;
        // if it is null the view shows no image.
        finalimg.setImageBitmap(CollageEditingActivity.finalEditedBitmapImage);
        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);
        iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);
        iv_Share_More = (ImageView) findViewById(R.id.iv_Share_More);
        iv_Share_More.setOnClickListener(this);
        iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch, so every icon sends the same type, text and
        // stream.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "Create By :https://play.google.com/store/apps/details?id=" + getPackageName());
        // Receiving apps read the image from the Uri that CollageEditingActivity saved.
        share.putExtra(Intent.EXTRA_STREAM, CollageEditingActivity.savedImageUri);
        switch (view.getId()) {
            case R.id.iv_facebook:
                // With a package pinned, startActivity throws if that app is not installed, and
                // the catch shows a short toast instead of crashing.
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_whatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_Share_More:
                // The chooser lists every installed app that accepts an image send intent, so no
                // package is pinned here.
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ad_StartingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
