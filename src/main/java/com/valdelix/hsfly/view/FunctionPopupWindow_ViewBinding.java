/*
 * Holds the view binding for FunctionPopupWindow. The constructor finds all nine buttons inside
 * the inflated source view and stores each one in the target's field. It gives each button a
 * debouncing click listener that calls the target's onClick. It also keeps its own reference to
 * each button, so unbind can detach the listeners without going through the target. A binding can
 * be unbound only once.
 */
package com.valdelix.hsfly.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.hs.fly.R;

public class FunctionPopupWindow_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which turns it into the marker that the binding has already been
     * cleared.
     */
    private FunctionPopupWindow target;

    /**
     * These references exist only so that unbind can clear each button's listener. Every one of
     * them is non-null between the constructor and unbind.
     */
    private View trackBtnView;
    private View followBtnView;
    private View surroundBtnView;
    private View filterBtnView;
    private View gesturePhotoBtnView;
    private View gestureVideoBtnView;
    private View flyLineBtnView;
    private View vrBtnView;
    private View musicBtnView;

    /**
     * The order of the nine blocks below does not matter, since each one touches only its own id
     * and field.
     */
    public FunctionPopupWindow_ViewBinding(final FunctionPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the inflated layout. The description
        // string names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.track_btn, "field 'trackBtn' and method 'onClick'");
        // castView throws if the found view is not a CustomButton, so a type change in the layout
        // fails here rather than at first use.
        target.trackBtn = Utils.castView(view, R.id.track_btn, "field 'trackBtn'", CustomButton.class);
        trackBtnView = view;
        // DebouncingOnClickListener ignores taps until its pending re-enable has run on the main
        // thread, so a double tap within one frame reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The call goes through the captured constructor parameter rather than the field,
                // so the listener keeps working even though only unbind nulls the field.
                target.onClick(p0);
            }
        });
        // The flyLineBtn block below repeats the track pattern exactly: lookup, cast, keep the
        // reference, attach the listener.
        view = Utils.findRequiredView(source, R.id.fly_line_btn, "field 'flyLineBtn' and method 'onClick'");
        target.flyLineBtn = Utils.castView(view, R.id.fly_line_btn, "field 'flyLineBtn'", CustomButton.class);
        flyLineBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_btn, "field 'musicBtn' and method 'onClick'");
        target.musicBtn = Utils.castView(view, R.id.music_btn, "field 'musicBtn'", CustomButton.class);
        musicBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vr_btn, "field 'vrBtn' and method 'onClick'");
        target.vrBtn = Utils.castView(view, R.id.vr_btn, "field 'vrBtn'", CustomButton.class);
        vrBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onClick'");
        target.followBtn = Utils.castView(view, R.id.follow_btn, "field 'followBtn'", CustomButton.class);
        followBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The filter button is bound and clicks through like the others, but no setter in
        // FunctionPopupWindow ever enables or disables it.
        view = Utils.findRequiredView(source, R.id.filter_btn, "field 'filterBtn' and method 'onClick'");
        target.filterBtn = Utils.castView(view, R.id.filter_btn, "field 'filterBtn'", CustomButton.class);
        filterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gesture_photo_btn, "field 'gesturePhotoBtn' and method 'onClick'");
        target.gesturePhotoBtn = Utils.castView(view, R.id.gesture_photo_btn, "field 'gesturePhotoBtn'", CustomButton.class);
        gesturePhotoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gesture_video_btn, "field 'gestureVideoBtn' and method 'onClick'");
        target.gestureVideoBtn = Utils.castView(view, R.id.gesture_video_btn, "field 'gestureVideoBtn'", CustomButton.class);
        gestureVideoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.surround_btn, "field 'surroundBtn' and method 'onClick'");
        target.surroundBtn = Utils.castView(view, R.id.surround_btn, "field 'surroundBtn'", CustomButton.class);
        surroundBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, so callers must make sure it runs only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the anonymous classes that capture target, so the popup is
        // no longer held through its buttons.
        trackBtnView.setOnClickListener(null);
        trackBtnView = null;
        flyLineBtnView.setOnClickListener(null);
        flyLineBtnView = null;
        musicBtnView.setOnClickListener(null);
        musicBtnView = null;
        vrBtnView.setOnClickListener(null);
        vrBtnView = null;
        followBtnView.setOnClickListener(null);
        followBtnView = null;
        filterBtnView.setOnClickListener(null);
        filterBtnView = null;
        gesturePhotoBtnView.setOnClickListener(null);
        gesturePhotoBtnView = null;
        gestureVideoBtnView.setOnClickListener(null);
        gestureVideoBtnView = null;
        surroundBtnView.setOnClickListener(null);
        surroundBtnView = null;
    }
}
