/*
 * Shows a support image chosen by deviceType, where a value of 100 selects the second image, along
 * with a back button. Taps on the image are tracked in lastClickTime and clickCount, and a long
 * enough run of quick taps opens the log list screen.
 */
package com.valdelix.hsfly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.follow.DroneApplication;

import app.base.ui.activity.AppBaseActivity;

import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.macrochip.sj.hs.fly.R;

public class SupportActivity extends AppBaseActivity {

    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_support);

        imageView = findViewById(R.id.image_iv);
        imageView.setBackgroundResource(DroneApplication.deviceType == 100 ? R.drawable.img_support2 : R.drawable.img_support);


        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // rapid taps on the image open the log list
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Each tap within 700 ms of the previous one adds 1, and any slower tap resets the
                // count to 0, so the first tap starts at 0. The ninth quick tap in a row reaches
                // 8, opens LogListActivity and resets the counter.
                if (clickTime - lastClickTime < 700) {
                    clickCount += 1;
                } else {
                    clickCount = 0;
                }
                lastClickTime = clickTime;
                if (clickCount >= 8) {
                    clickCount = 0;
                    openActivity(LogListActivity.class);
                }
            }
        });
    }

    private long lastClickTime = 0;
    private int clickCount = 0;

}
