/*
 * Shows a menu screen whose buttons either close it or open the support and quick-start screens.
 * onCreate sets up the window and layout, then ButterKnife.bind hands the listed buttons to the
 * binding, which routes their clicks to onClick; onClick picks the action by the clicked view's
 * id.
 */
package com.valdelix.hsfly.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.macrochip.sj.hs.fly.R;

import app.base.ui.activity.AppBaseActivity;

public class LearnActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_learn);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.back_btn, R.id.item1_btn,R.id.item2_btn, R.id.item3_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.item1_btn:
                openActivity(SupportActivity.class);
                break;
            case R.id.item2_btn:
                openActivity(QuickStartActivity.class);
                break;
        }
    }

}
