/*
 * Shows a dialog for choosing the altitude and radius of a surround flight. Two seek bars map
 * their progress to metres and store the values in static fields. Because those fields outlive the
 * dialog, a new instance opens at the last choice and other code can read the values. Confirming
 * is done with a slide-to-unlock view whose listener the caller supplies, while the cancel button
 * only closes the dialog.
 */
package com.valdelix.hsfly.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.macrochip.sj.hs.fly.R;

public class SurroundDialog {

    private Dialog dialog;
    private Button cancelButton;
    private View contentView;
    private SlideUnLockView slideView;
    private TextView altitudeText;
    private TextView radiusText;
    private SeekBar altitudeSeekBar;
    private SeekBar radiusSeekBar;
    /**
     * Progress maps to altitude as progress + 15, so progress 10 gives 25m, and to radius as
     * progress + 5. Both values are shared by all instances.
     */
    public static int altitude=15;
    public static int radius=5;

    public SurroundDialog(Context context){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setCancelable(true);
        dialog=builder.create();
        contentView=LayoutInflater.from(context).inflate(R.layout.dialog_surround,null);
        altitudeSeekBar=contentView.findViewById(R.id.altitude_sb);
        // Restores the last altitude, for example 25 back to progress 10. This runs before the
        // change listener is attached, so it triggers no callback.
        altitudeSeekBar.setProgress(altitude-15);
        altitudeText=contentView.findViewById(R.id.altitude_tv);
        altitudeText.setText(String.format("%sm",altitude));
        radiusSeekBar=contentView.findViewById(R.id.radius_sb);
        // Radius uses the same inverse mapping with an offset of 5.
        radiusSeekBar.setProgress(radius-5);
        radiusText=contentView.findViewById(R.id.radius_tv);
        radiusText.setText(String.format("%sm",radius));
        slideView=contentView.findViewById(R.id.slide_view);
        slideView.setText(context.getString(R.string.surround_slide));
        cancelButton=contentView.findViewById(R.id.cancel_btn);
        altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as user drags, so the static altitude
                // always follows the bar's position.
                altitude=progress+15;
                altitudeText.setText(String.format("%sm",altitude));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the shared radius the same way, with an offset of 5.
                radius=progress+5;
                radiusText.setText(String.format("%sm",radius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    private void onCancelClick(View view){
        dismiss();
    }

    /**
     * The content view is set after show(), so it replaces the layout the AlertDialog installs
     * when first shown. The null background then removes the dialog's default frame.
     */
    public void show(){
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * The dialog keeps no reference to this listener. It goes straight to the slide view, so it
     * must be set before the user slides.
     */
    public void setOnUnLockListener(SlideUnLockView.OnUnlockListener listener){
        slideView.setOnUnlockListener(listener);
    }
}
