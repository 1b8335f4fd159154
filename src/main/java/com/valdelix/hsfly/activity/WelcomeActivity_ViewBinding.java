/*
 * Fills WelcomeActivity's three view fields and routes the learn and album buttons to its onClick.
 * Lookups go through findRequiredView or findRequiredViewAsType, which check that the view exists
 * and, for the fields, that it has the expected class. A layout mismatch therefore shows up when
 * ButterKnife.bind runs in onCreate.
 */
package com.valdelix.hsfly.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.sj.baselibrary.view.MyButton;
import com.valdelix.macrochip.sj.hs.fly.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View learnBtnView;
    private View albumBtnView;

    public WelcomeActivity_ViewBinding(final WelcomeActivity activity, View source) {
        this.target = activity;

        activity.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
        activity.controlBtn = Utils.findRequiredViewAsType(source, R.id.control_btn, "field 'controlBtn'", MyButton.class);
        activity.showDialogBtn = Utils.findRequiredViewAsType(source, R.id.show_dialog_btn, "field 'showDialogBtn'", CustomButton.class);


        // Only these two buttons get listeners here; control_btn and show_dialog_btn are wired in
        // WelcomeActivity.initListeners instead.
        learnBtnView = Utils.findRequiredView(source, R.id.learn_btn, "method 'onClick'");
        learnBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });


        albumBtnView = Utils.findRequiredView(source, R.id.album_btn, "method 'onClick'");
        albumBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
