/*
 * Binds ControlVsActivity in two passes: first every view field of the activity is looked up and
 * type-checked, then each clickable id is looked up again and given one shared debouncing listener
 * that forwards to activity.onClick. unbind walks the saved click views to detach their listeners.
 * It may run only once, after a completed constructor, since it nulls target and those views.
 */
package com.valdelix.hsfly.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sj.baselibrary.view.VerticalSeekBar;
import com.sj.baselibrary.view.VoltageSeekBar;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * Fills the 32 view fields of the screen from activity_control and routes the clicks of the 15
 * buttons its switch handles to target.onClick. send_point_btn is not bound here: it belongs to the
 * map view, which hands it on itself.
 */
public class ControlVsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to detect a repeat call.
     */
    private ControlVsActivity target;

    /**
     * Kept only for unbind; all but zoom_up, zoom_down, shut, to_fly and sd_stream_tv are also
     * held in an activity field.
     */
    private View moreBtnView;
    private View albumBtnView;
    private View ptzBtnView;
    private View zoomUpBtnView;
    private View zoomDownBtnView;
    private View audioBtnView;
    private View cameraShutView;
    private View shutBtnView;
    private View goHomeBtnView;
    private View windowsBtnView;
    private View showAngleBtnView;
    private View functionBtnView;
    private View toFlyBtnView;
    private View sdStreamTvView;
    private View backBtnView;

    /**
     * If any required id is missing or of the wrong type, construction throws and the activity's
     * fields stay partly assigned, with no listener attached yet, because all fields are bound
     * before the first listener.
     */
    public ControlVsActivity_ViewBinding(final ControlVsActivity activity, View source) {
        this.target = activity;

        // findRequiredViewAsType throws if the view is missing or has another type.
        activity.sdStreamLayout = Utils.findRequiredViewAsType(source, R.id.sd_stream_ll, "field 'sdStreamLayout'", LinearLayout.class);
        // The order of these assignments matters only for which missing view is reported first.
        activity.videoTimeChronometer = Utils.findRequiredViewAsType(source, R.id.video_time_chronometer, "field 'videoTimeChronometer'", Chronometer.class);
        activity.planeAlertLayout = Utils.findRequiredViewAsType(source, R.id.plane_alert_layout, "field 'planeAlertLayout'", RelativeLayout.class);
        activity.planeAlertTv = Utils.findRequiredViewAsType(source, R.id.plane_alert_tv, "field 'planeAlertTv'", TextView.class);
        activity.planeVoltageIv = Utils.findRequiredViewAsType(source, R.id.plane_v_iv, "field 'planeVoltageIv'", ImageView.class);
        // windows_btn, show_angle_btn and more_btn are checked only as ImageButton or ImageView,
        // so a CustomButton in the layout still passes.
        activity.windowsBtn = Utils.findRequiredViewAsType(source, R.id.windows_btn, "field 'windowsBtn'", ImageButton.class);
        activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'leftLayout'", LinearLayout.class);
        activity.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
        activity.horizontalSpeedTv = Utils.findRequiredViewAsType(source, R.id.horizontal_speed_tv, "field 'horizontalSpeedTv'", TextView.class);
        activity.heightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'heightTv'", TextView.class);
        activity.verticalSpeedTv = Utils.findRequiredViewAsType(source, R.id.vertical_speed_tv, "field 'verticalSpeedTv'", TextView.class);
        activity.ptzLayout = Utils.findRequiredViewAsType(source, R.id.ptz_ll, "field 'ptzLayout'", LinearLayout.class);
        activity.showAngleBtn = Utils.findRequiredViewAsType(source, R.id.show_angle_btn, "field 'showAngleBtn'", ImageButton.class);
        activity.distanceUnitTv = Utils.findRequiredViewAsType(source, R.id.distance_unit_tv, "field 'distanceUnitTv'", TextView.class);
        activity.horizontalSpeedUnitTv = Utils.findRequiredViewAsType(source, R.id.horizontal_speed_unit_tv, "field 'horizontalSpeedUnitTv'", TextView.class);
        activity.heightUnitTv = Utils.findRequiredViewAsType(source, R.id.height_unit_tv, "field 'heightUnitTv'", TextView.class);
        activity.verticalSpeedUnitTv = Utils.findRequiredViewAsType(source, R.id.vertical_speed_unit_tv, "field 'verticalSpeedUnitTv'", TextView.class);
        // topLayout and planeAlertLayout are checked as RelativeLayout, so changing the layout's
        // container type breaks binding.
        activity.topLayout = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLayout'", RelativeLayout.class);
        activity.gpsStatusIv = Utils.findRequiredViewAsType(source, R.id.gps_status_iv, "field 'gpsStatusIv'", ImageView.class);
        activity.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", ImageView.class);
        activity.planeVoltageTv = Utils.findRequiredViewAsType(source, R.id.plane_v_tv, "field 'planeVoltageTv'", TextView.class);
        // The two seek bar types come from another library package, and the layout must use them
        // or a subclass.
        activity.voltageSeekBar = Utils.findRequiredViewAsType(source, R.id.voltage_sb, "field 'voltageSeekBar'", VoltageSeekBar.class);
        activity.remoteControlTv = Utils.findRequiredViewAsType(source, R.id.remote_control_tv, "field 'remoteControlTv'", TextView.class);
        activity.remoteControlVIv = Utils.findRequiredViewAsType(source, R.id.remote_control_iv, "field 'remoteControlVIv'", ImageView.class);
        // The seven CustomButton fields throw if the layout declares a plain ImageButton at these
        // ids.
        activity.ptzBtn = Utils.findRequiredViewAsType(source, R.id.ptz_btn, "field 'ptzBtn'", CustomButton.class);
        activity.albumBtn = Utils.findRequiredViewAsType(source, R.id.album_btn, "field 'albumBtn'", CustomButton.class);
        activity.audioBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn, "field 'audioBtn'", CustomButton.class);
        activity.cameraShut = Utils.findRequiredViewAsType(source, R.id.camera_shut, "field 'cameraShut'", CustomButton.class);
        activity.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", CustomButton.class);
        activity.goHomeBtn = Utils.findRequiredViewAsType(source, R.id.go_home_btn, "field 'goHomeBtn'", CustomButton.class);
        activity.functionBtn = Utils.findRequiredViewAsType(source, R.id.function_btn, "field 'functionBtn'", CustomButton.class);
        // zoom_seek_bar is bound as a field only, with no click route.
        activity.zoomSeekBar = Utils.findRequiredViewAsType(source, R.id.zoom_seek_bar, "field 'zoomSeekBar'", VerticalSeekBar.class);

        // One debouncing listener serves every button: a second tap is dropped until the main
        // thread has handled the first.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            // doClick runs only for clicks the debouncer lets through.
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on unchanged, so the activity tells the buttons apart
                // by it.
                activity.onClick(p0);
            }
        };
        // Each click id is looked up a second time instead of reusing the field just bound; for
        // ids that have a field, both lookups return the same view object.
        moreBtnView = Utils.findRequiredView(source, R.id.more_btn, "method 'onClick'");
        moreBtnView.setOnClickListener(click);
        albumBtnView = Utils.findRequiredView(source, R.id.album_btn, "method 'onClick'");
        albumBtnView.setOnClickListener(click);
        ptzBtnView = Utils.findRequiredView(source, R.id.ptz_btn, "method 'onClick'");
        ptzBtnView.setOnClickListener(click);
        // zoom_up_btn, zoom_down_btn, shut_btn, to_fly_btn and sd_stream_tv have no activity
        // field, so this listener is their only binding.
        zoomUpBtnView = Utils.findRequiredView(source, R.id.zoom_up_btn, "method 'onClick'");
        zoomUpBtnView.setOnClickListener(click);
        zoomDownBtnView = Utils.findRequiredView(source, R.id.zoom_down_btn, "method 'onClick'");
        zoomDownBtnView.setOnClickListener(click);
        audioBtnView = Utils.findRequiredView(source, R.id.audio_btn, "method 'onClick'");
        audioBtnView.setOnClickListener(click);
        cameraShutView = Utils.findRequiredView(source, R.id.camera_shut, "method 'onClick'");
        cameraShutView.setOnClickListener(click);
        shutBtnView = Utils.findRequiredView(source, R.id.shut_btn, "method 'onClick'");
        shutBtnView.setOnClickListener(click);
        goHomeBtnView = Utils.findRequiredView(source, R.id.go_home_btn, "method 'onClick'");
        goHomeBtnView.setOnClickListener(click);
        windowsBtnView = Utils.findRequiredView(source, R.id.windows_btn, "method 'onClick'");
        windowsBtnView.setOnClickListener(click);
        showAngleBtnView = Utils.findRequiredView(source, R.id.show_angle_btn, "method 'onClick'");
        showAngleBtnView.setOnClickListener(click);
        functionBtnView = Utils.findRequiredView(source, R.id.function_btn, "method 'onClick'");
        functionBtnView.setOnClickListener(click);
        toFlyBtnView = Utils.findRequiredView(source, R.id.to_fly_btn, "method 'onClick'");
        toFlyBtnView.setOnClickListener(click);
        sdStreamTvView = Utils.findRequiredView(source, R.id.sd_stream_tv, "method 'onClick'");
        sdStreamTvView.setOnClickListener(click);
        // back_btn is wired last, so a lookup failure here leaves the earlier buttons already
        // forwarding clicks.
        backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView.setOnClickListener(click);
    }

    /**
     * Undoes only the listener side of the binding: target and the 15 saved views are cleared,
     * while the activity's view fields keep their references.
     */
    @Override
    public void unbind() {
        // A second unbind throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any view is touched, so a retry after a failure partway through also
        // throws.
        target = null;

        // Detaching stops the debounced listener from calling onClick on an activity that is being
        // torn down.
        moreBtnView.setOnClickListener(null);
        moreBtnView = null;
        albumBtnView.setOnClickListener(null);
        albumBtnView = null;
        ptzBtnView.setOnClickListener(null);
        ptzBtnView = null;
        zoomUpBtnView.setOnClickListener(null);
        zoomUpBtnView = null;
        zoomDownBtnView.setOnClickListener(null);
        zoomDownBtnView = null;
        audioBtnView.setOnClickListener(null);
        audioBtnView = null;
        cameraShutView.setOnClickListener(null);
        cameraShutView = null;
        shutBtnView.setOnClickListener(null);
        shutBtnView = null;
        goHomeBtnView.setOnClickListener(null);
        goHomeBtnView = null;
        windowsBtnView.setOnClickListener(null);
        windowsBtnView = null;
        showAngleBtnView.setOnClickListener(null);
        showAngleBtnView = null;
        functionBtnView.setOnClickListener(null);
        functionBtnView = null;
        toFlyBtnView.setOnClickListener(null);
        toFlyBtnView = null;
        sdStreamTvView.setOnClickListener(null);
        sdStreamTvView = null;
        // Must match the constructor's list: a view left out here keeps its listener and with it a
        // path to the old activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
