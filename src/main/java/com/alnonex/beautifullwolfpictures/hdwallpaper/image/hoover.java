package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The waiting screen before an ad: shows "apparajito", waits "aesthetic" ms, then returns
 * RESULT_OK so AdHelper.onActivityResult shows the ad. Leaving earlier returns RESULT_CANCELED.
 */
public class hoover extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("apparajito"));
        setContentView(textView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("aesthetic", 0));
    }
}
