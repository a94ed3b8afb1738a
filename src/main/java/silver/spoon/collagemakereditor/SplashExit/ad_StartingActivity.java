/*
 * Start screen whose btnStart opens ImagePickerActivity; the tests find it as the manifest's
 * launcher and expect the share screen's Home and Back to restart it with the task cleared.
 */
package silver.spoon.collagemakereditor.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import silver.spoon.collagemakereditor.R;
import silver.spoon.collagemakereditor.multiselect.ImagePickerActivity;

/**
 * Start screen: the launcher, and where the share screen's Home returns to.
 */
public class ad_StartingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ad_StartingActivity.this, ImagePickerActivity.class));
            }
        });
    }
}
