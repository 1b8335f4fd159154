/*
 * Connects LearnActivity's four buttons to its onClick method. The constructor finds each view by
 * id under source and gives it a debouncing listener. The listener's doClick forwards the clicked
 * view itself, so onClick can tell the buttons apart with getId.
 */
package com.valdelix.hsfly.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.macrochip.sj.hs.fly.R;

public class LearnActivity_ViewBinding implements Unbinder {
    /**
     * target keeps the activity passed in, and the view fields keep each bound button reachable
     * from this binding object.
     */
    private LearnActivity target;

    private View backBtnView;
    private View item1BtnView;
    private View item2BtnView;
    private View item3BtnView;

    public LearnActivity_ViewBinding(final LearnActivity activity, View source) {
        this.target = activity;

        // findRequiredView throws when the layout lacks the id, and the given text names what the
        // view was needed for, so a missing button fails at bind time.
        backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });

        item1BtnView = Utils.findRequiredView(source, R.id.item1_btn, "method 'onClick'");
        item1BtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });

        item2BtnView = Utils.findRequiredView(source, R.id.item2_btn, "method 'onClick'");
        item2BtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });

        item3BtnView = Utils.findRequiredView(source, R.id.item3_btn, "method 'onClick'");
        item3BtnView.setOnClickListener(new DebouncingOnClickListener() {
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
