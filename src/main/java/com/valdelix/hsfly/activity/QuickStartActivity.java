/*
 * Presents a vertically paged set of guide images with a back button and a button that steps
 * through them. The image list is chosen from DroneApplication.deviceType when the class is
 * initialized. onCreate then finds the views, hands the list to an ImageAdapter and installs the
 * listeners. The scroll button and the page listener share state through the button's tag: the
 * listener sets it for each selected page, and the click handler reads it to decide whether to
 * advance or rewind.
 */
package com.valdelix.hsfly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import app.follow.DroneApplication;
import app.ui.adapter.ImageAdapter;

import app.base.ui.activity.AppBaseActivity;

import com.sj.baselibrary.view.VerticalViewPager;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.hs.fly.R;

public class QuickStartActivity extends AppBaseActivity {


    ImageButton backBtn;

    CustomButton scrollBtn;

    VerticalViewPager imageViewPager;


    /**
     * Static, so the static block fills it once per process when the class is first initialized; a
     * later change to deviceType does not swap the images.
     */
    private static int[] imageResources;


    static {
        if (DroneApplication.deviceType == 100) {
            imageResources = new int[]{
                    R.drawable.img_supprot_hs360_1,
                    R.drawable.img_supprot_hs360_2,
                    R.drawable.img_supprot_hs360_3,
                    R.drawable.img_supprot_hs360_4,
            };
        } else {
            imageResources = new int[]{
                    R.drawable.img_z5_item01,
                    R.drawable.img_z5_item02,
                    R.drawable.img_z5_item03,
                    R.drawable.img_z5_item04,
                    R.drawable.img_z5_item05,
                    R.drawable.img_z5_item06,
            };
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_quick_start);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }


    private void initViews() {

        backBtn = findViewById(R.id.back_btn);
        scrollBtn = findViewById(R.id.scroll_btn);
        imageViewPager = findViewById(R.id.image_vp);

        // tag 0: scroll to the next page, tag 1: jump back to the first page
        scrollBtn.setTag(0);

        imageViewPager.setAdapter(new ImageAdapter(getContext(), imageResources));
    }

    private void initListeners() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        scrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 advances one page from the current one. Tag 1 is set only on the last page
                // and sends the pager back to the first.
                if ((int) scrollBtn.getTag() == 0) {
                    imageViewPager.setCurrentItem(imageViewPager.getCurrentItem() + 1);
                } else {
                    imageViewPager.setCurrentItem(0);
                }
            }
        });


        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the six-image list the last index is 5. Positions 0 to 4 give tag 0 and the
                // down icon, and position 5 gives tag 1 and the up icon. Rewinding then selects
                // page 0 and restores tag 0.
                if (position < imageResources.length - 1) {
                    scrollBtn.setImageResource(R.drawable.ic_scroll_dawn);
                    scrollBtn.setTag(0);
                } else {
                    scrollBtn.setImageResource(R.drawable.ic_scroll_up);
                    scrollBtn.setTag(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


}
