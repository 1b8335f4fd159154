/*
 * Binds ControlHyActivity in Butterknife style: the constructor looks up each id in the source
 * view, writes typed views into the activity's fields, and attaches one shared debouncing listener
 * that forwards to target.onClick. It keeps its own references to the 15 clicked views so unbind
 * can detach their listeners. unbind must run after a completed constructor and only once, since
 * it nulls target and those references.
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
 * Fills the bound fields of the flight screen from activity_control and routes the clicks of the
 * ids in its onClick switch to target.onClick. send_point_btn is not here: it lives in the map's
 * own layout and reaches onClick through RouteMapView.setOnSendPointClickListener.
 */
public class ControlHyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as its already-cleared check.
     */
    private ControlHyActivity target;

    /**
     * Each of these holds a view that got the shared listener and is kept only so unbind can
     * remove it; some are also bound to activity fields, others are only routed to onClick.
     */
    private View albumBtnView;
    private View backBtnView;
    private View zoomUpBtnView;
    private View zoomDownBtnView;
    private View functionBtnView;
    private View cameraShutView;
    private View audioBtnView;
    private View shutBtnView;
    private View toFlyBtnView;
    private View goHomeBtnView;
    private View moreBtnView;
    private View ptzBtnView;
    private View sdStreamTvView;
    private View windowsBtnView;
    private View showAngleBtnView;

    /**
     * source is the view tree the ids are looked up in; a missing required id throws during
     * construction and leaves the activity's fields partly filled, since they are assigned one by
     * one.
     */
    public ControlHyActivity_ViewBinding(final ControlHyActivity target, View source) {
        this.target = target;

        // Reused for each id that is both a field and a click target, so one lookup feeds the
        // cast, the saved reference and the listener.
        View view;
        // One listener for every click id. It drops a further click until the main thread has
        // handled the current one.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            // doClick runs only for clicks the debouncer lets through.
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on as is, so the handler tells the buttons apart by
                // the view it gets.
                target.onClick(p0);
            }
        };
        // These 22 fields are display-only: looked up and type-checked, with no listener attached.
        target.remoteControlTv = Utils.findRequiredViewAsType(source, R.id.remote_control_tv, "field 'remoteControlTv'", TextView.class);
        target.remoteControlVIv = Utils.findRequiredViewAsType(source, R.id.remote_control_iv, "field 'remoteControlVIv'", ImageView.class);
        target.planeAlertLayout = Utils.findRequiredViewAsType(source, R.id.plane_alert_layout, "field 'planeAlertLayout'", RelativeLayout.class);
        target.planeAlertTv = Utils.findRequiredViewAsType(source, R.id.plane_alert_tv, "field 'planeAlertTv'", TextView.class);
        target.planeVoltageIv = Utils.findRequiredViewAsType(source, R.id.plane_v_iv, "field 'planeVoltageIv'", ImageView.class);
        target.planeVoltageTv = Utils.findRequiredViewAsType(source, R.id.plane_v_tv, "field 'planeVoltageTv'", TextView.class);
        target.gpsStatusIv = Utils.findRequiredViewAsType(source, R.id.gps_status_iv, "field 'gpsStatusIv'", ImageView.class);
        target.horizontalSpeedUnitTv = Utils.findRequiredViewAsType(source, R.id.horizontal_speed_unit_tv, "field 'horizontalSpeedUnitTv'", TextView.class);
        target.verticalSpeedUnitTv = Utils.findRequiredViewAsType(source, R.id.vertical_speed_unit_tv, "field 'verticalSpeedUnitTv'", TextView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'leftLayout'", LinearLayout.class);
        target.horizontalSpeedTv = Utils.findRequiredViewAsType(source, R.id.horizontal_speed_tv, "field 'horizontalSpeedTv'", TextView.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
        target.distanceUnitTv = Utils.findRequiredViewAsType(source, R.id.distance_unit_tv, "field 'distanceUnitTv'", TextView.class);
        target.heightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'heightTv'", TextView.class);
        target.heightUnitTv = Utils.findRequiredViewAsType(source, R.id.height_unit_tv, "field 'heightUnitTv'", TextView.class);
        target.verticalSpeedTv = Utils.findRequiredViewAsType(source, R.id.vertical_speed_tv, "field 'verticalSpeedTv'", TextView.class);
        // The chronometer is only bound here; starting and stopping it is left to the activity.
        target.videoTimeChronometer = Utils.findRequiredViewAsType(source, R.id.video_time_chronometer, "field 'videoTimeChronometer'", Chronometer.class);
        target.zoomSeekBar = Utils.findRequiredViewAsType(source, R.id.zoom_seek_bar, "field 'zoomSeekBar'", VerticalSeekBar.class);
        target.ptzLayout = Utils.findRequiredViewAsType(source, R.id.ptz_ll, "field 'ptzLayout'", LinearLayout.class);
        // VoltageSeekBar and VerticalSeekBar come from another library package, and the class
        // check passes only if the layout uses those types or subclasses.
        target.voltageSeekBar = Utils.findRequiredViewAsType(source, R.id.voltage_sb, "field 'voltageSeekBar'", VoltageSeekBar.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLayout'", RelativeLayout.class);
        target.sdStreamLayout = Utils.findRequiredViewAsType(source, R.id.sd_stream_ll, "field 'sdStreamLayout'", LinearLayout.class);
        // The description names both the field and the method, so a lookup failure reports which
        // binding needed the view.
        view = Utils.findRequiredView(source, R.id.album_btn, "field 'albumBtn' and method 'onClick'");
        // castView checks the view already found against the field type; it must be a CustomButton
        // or a subclass, or binding throws.
        target.albumBtn = Utils.castView(view, R.id.album_btn, "field 'albumBtn'", CustomButton.class);
        albumBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", CustomButton.class);
        backBtnView = view;
        view.setOnClickListener(click);
        // zoom_up_btn and zoom_down_btn get a click route but no activity field, so the activity
        // reaches them only through onClick's view argument.
        view = Utils.findRequiredView(source, R.id.zoom_up_btn, "method 'onClick'");
        zoomUpBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.zoom_down_btn, "method 'onClick'");
        zoomDownBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.function_btn, "field 'functionBtn' and method 'onClick'");
        target.functionBtn = Utils.castView(view, R.id.function_btn, "field 'functionBtn'", CustomButton.class);
        functionBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.camera_shut, "field 'cameraShut' and method 'onClick'");
        target.cameraShut = Utils.castView(view, R.id.camera_shut, "field 'cameraShut'", CustomButton.class);
        cameraShutView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.audio_btn, "field 'audioBtn' and method 'onClick'");
        target.audioBtn = Utils.castView(view, R.id.audio_btn, "field 'audioBtn'", CustomButton.class);
        audioBtnView = view;
        view.setOnClickListener(click);
        // shut_btn and to_fly_btn, like the zoom buttons, are click-only.
        view = Utils.findRequiredView(source, R.id.shut_btn, "method 'onClick'");
        shutBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.to_fly_btn, "method 'onClick'");
        toFlyBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.go_home_btn, "field 'goHomeBtn' and method 'onClick'");
        target.goHomeBtn = Utils.castView(view, R.id.go_home_btn, "field 'goHomeBtn'", CustomButton.class);
        goHomeBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
        // more_btn is cast to ImageView rather than CustomButton, so only ImageView methods are
        // available through moreBtn.
        target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", ImageView.class);
        moreBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.ptz_btn, "field 'ptzBtn' and method 'onClick'");
        target.ptzBtn = Utils.castView(view, R.id.ptz_btn, "field 'ptzBtn'", CustomButton.class);
        ptzBtnView = view;
        view.setOnClickListener(click);
        // sd_stream_tv is click-only; the field sdStreamLayout holds the separate sd_stream_ll
        // view.
        view = Utils.findRequiredView(source, R.id.sd_stream_tv, "method 'onClick'");
        sdStreamTvView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.windows_btn, "field 'windowsBtn' and method 'onClick'");
        // Typed as ImageButton, so a CustomButton in the layout would also pass this cast.
        target.windowsBtn = Utils.castView(view, R.id.windows_btn, "field 'windowsBtn'", ImageButton.class);
        windowsBtnView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.show_angle_btn, "field 'showAngleBtn' and method 'onClick'");
        target.showAngleBtn = Utils.castView(view, R.id.show_angle_btn, "field 'showAngleBtn'", ImageButton.class);
        showAngleBtnView = view;
        view.setOnClickListener(click);
    }

    /**
     * Reverses the constructor: it clears target first so a repeated call fails fast, then
     * detaches the listener from each saved view and drops the reference.
     */
    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops late clicks from reaching an activity being torn down; the
        // activity's own view fields are left set.
        albumBtnView.setOnClickListener(null);
        albumBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        zoomUpBtnView.setOnClickListener(null);
        zoomUpBtnView = null;
        zoomDownBtnView.setOnClickListener(null);
        zoomDownBtnView = null;
        functionBtnView.setOnClickListener(null);
        functionBtnView = null;
        cameraShutView.setOnClickListener(null);
        cameraShutView = null;
        audioBtnView.setOnClickListener(null);
        audioBtnView = null;
        shutBtnView.setOnClickListener(null);
        shutBtnView = null;
        toFlyBtnView.setOnClickListener(null);
        toFlyBtnView = null;
        goHomeBtnView.setOnClickListener(null);
        goHomeBtnView = null;
        moreBtnView.setOnClickListener(null);
        moreBtnView = null;
        ptzBtnView.setOnClickListener(null);
        ptzBtnView = null;
        sdStreamTvView.setOnClickListener(null);
        sdStreamTvView = null;
        windowsBtnView.setOnClickListener(null);
        windowsBtnView = null;
        // Must stay in step with the constructor: a view bound there but not cleared here keeps
        // forwarding clicks to the old activity.
        showAngleBtnView.setOnClickListener(null);
        showAngleBtnView = null;
    }
}
