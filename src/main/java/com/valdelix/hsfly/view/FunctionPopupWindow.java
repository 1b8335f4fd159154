/*
 * Wraps a focusable PopupWindow that holds nine function buttons, which ButterKnife binds in the
 * constructor. A tap on any of them passes that button's resource id to the FunctionListener and
 * then closes the popup, so the caller decides what the tap means. The caller then reports a
 * mode's real state back through the setters. Each setter swaps that button's on/off icon where it
 * has one and enables or disables a fixed group of the other buttons, so that conflicting modes
 * cannot be started. The boolean flags change only through these setters and never on a tap, so
 * the is...On getters reflect what the caller last reported.
 */
package com.valdelix.hsfly.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.hs.fly.R;

public class FunctionPopupWindow {

    private PopupWindow popupWindow;
    @BindView(R.id.track_btn)
    CustomButton trackBtn;
    @BindView(R.id.follow_btn)
    CustomButton followBtn;
    @BindView(R.id.surround_btn)
    CustomButton surroundBtn;
    @BindView(R.id.gesture_photo_btn)
    CustomButton gesturePhotoBtn;
    @BindView(R.id.gesture_video_btn)
    CustomButton gestureVideoBtn;
    @BindView(R.id.music_btn)
    CustomButton musicBtn;
    @BindView(R.id.filter_btn)
    CustomButton filterBtn;
    @BindView(R.id.fly_line_btn)
    CustomButton flyLineBtn;
    @BindView(R.id.vr_btn)
    CustomButton vrBtn;

    /**
     * Stays null until setFunctionListener is called; taps made before then only close the popup.
     */
    private FunctionListener listener;

    private int width=0;
    private int height=0;

    /**
     * The six flags start false and change only through the matching setter, so a getter can lag
     * behind the device until the caller reports the new state.
     */
    private boolean trackOn=false;
    private boolean followOn=false;
    private boolean gesturePhotoOn=false;
    private boolean gestureVideoOn=false;
    private boolean surroundOn=false;
    private boolean musicOn=false;


    /**
     * Every case forwards its own id unchanged, so the listener tells the buttons apart by
     * comparing against the same R.id constants. The default case is reached only if this method
     * is called with another view, which is then ignored.
     */
    @OnClick({R.id.track_btn,R.id.follow_btn,R.id.surround_btn,R.id.gesture_photo_btn,R.id.gesture_video_btn,R.id.music_btn,R.id.filter_btn,R.id.fly_line_btn,R.id.vr_btn})
    void onClick(View view){
        switch (view.getId()){
            case R.id.track_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.track_btn);
                break;
            case R.id.follow_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.follow_btn);
                break;
            case R.id.surround_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.surround_btn);
                break;
            case R.id.gesture_photo_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.gesture_photo_btn);
                break;
            case R.id.gesture_video_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.gesture_video_btn);
                break;
            case R.id.music_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.music_btn);
                break;
            case R.id.filter_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.filter_btn);
                break;
            case R.id.fly_line_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.fly_line_btn);
                break;
            case R.id.vr_btn:
                if(listener!=null)
                    listener.onButtonClick(R.id.vr_btn);
                break;
            default:
                break;
        }
        // Runs after every branch, including when no listener is set, so any tap closes the popup.
        dismiss();
    }

    /**
     * The layout is inflated with a null root, and ButterKnife.bind must run right after it. Every
     * setter dereferences the bound buttons, so the fields have to be filled before any of them is
     * called.
     */
    public FunctionPopupWindow(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.layout_function,null);
        ButterKnife.bind(this,view);
        width=ViewUtils.dp2px(context, 280);
        height=ViewUtils.dp2px(context, 130);
        // Passing true as the fourth argument makes the popup focusable, so it takes input focus
        // while it is shown.
        popupWindow =new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
    }

    public boolean isTrackOn() {
        return trackOn;
    }

    public boolean isFollowOn() {
        return followOn;
    }

    public boolean isGesturePhotoOn() {
        return gesturePhotoOn;
    }

    public boolean isGestureVideoOn() {
        return gestureVideoOn;
    }

    public boolean isSurroundOn() {
        return surroundOn;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    /**
     * Turning track on disables five other buttons and leaves music, filter and VR usable. Passing
     * false re-enables those same five without checking the other flags. For example, calling
     * setTrackOn(true) and then setMusicOn(false) leaves followBtn enabled while trackOn is still
     * true.
     */
    public void setTrackOn(boolean trackOn) {
        this.trackOn = trackOn;
        if(trackOn){
            trackBtn.setImageResource(R.drawable.ic_track_on);
            ViewUtils.setEnabled(false, followBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }else{
            trackBtn.setImageResource(R.drawable.ic_track_off);
            ViewUtils.setEnabled(true, followBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }
    }

    /**
     * Follows the same pattern as setTrackOn but locks trackBtn in place of followBtn. Passing
     * false re-enables all five regardless of the other modes.
     */
    public void setFollowOn(boolean followOn) {
        this.followOn = followOn;
        if(followOn){
            followBtn.setImageResource(R.drawable.ic_gps_follow_on);
            ViewUtils.setEnabled(false, trackBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }else{
            followBtn.setImageResource(R.drawable.ic_gps_follow_off);
            ViewUtils.setEnabled(true, trackBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }
    }

    /**
     * Locks every other mode button plus flyLineBtn, while music, filter and VR stay usable.
     */
    public void setGesturePhotoOn(boolean gesturePhotoOn) {
        this.gesturePhotoOn = gesturePhotoOn;
        if(gesturePhotoOn){
            gesturePhotoBtn.setImageResource(R.drawable.ic_gesture_photo_on);
            ViewUtils.setEnabled(false, trackBtn,followBtn,surroundBtn,gestureVideoBtn,flyLineBtn);
        }else{
            gesturePhotoBtn.setImageResource(R.drawable.ic_gesture_photo_off);
            ViewUtils.setEnabled(true, trackBtn,followBtn,surroundBtn,gestureVideoBtn,flyLineBtn);
        }
    }

    /**
     * Mirrors setGesturePhotoOn, except that gesturePhotoBtn is among the buttons it locks.
     */
    public void setGestureVideoOn(boolean gestureVideoOn) {
        this.gestureVideoOn = gestureVideoOn;
        if(gestureVideoOn){
            gestureVideoBtn.setImageResource(R.drawable.ic_gesture_video_on);
            ViewUtils.setEnabled(false, trackBtn,followBtn,surroundBtn,gesturePhotoBtn,flyLineBtn);
        }else{
            gestureVideoBtn.setImageResource(R.drawable.ic_gesture_video_off);
            ViewUtils.setEnabled(true, trackBtn,followBtn,surroundBtn,gesturePhotoBtn,flyLineBtn);
        }
    }

    /**
     * Locks track, follow, both gesture buttons and flyLineBtn while surround is active.
     */
    public void setSurroundOn(boolean surroundOn) {
        this.surroundOn = surroundOn;
        if(surroundOn){
            surroundBtn.setImageResource(R.drawable.ic_surround_on);
            ViewUtils.setEnabled(false, trackBtn,followBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }else{
            surroundBtn.setImageResource(R.drawable.ic_surround_off);
            ViewUtils.setEnabled(true, trackBtn,followBtn,gesturePhotoBtn,gestureVideoBtn,flyLineBtn);
        }
    }

    /**
     * Unlike the other setters, this one changes no icon and leaves flyLineBtn enabled. It locks
     * only the five mode buttons.
     */
    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
        if(musicOn){
            ViewUtils.setEnabled(false, trackBtn,followBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn);
        }else{
            ViewUtils.setEnabled(true, trackBtn,followBtn,surroundBtn,gesturePhotoBtn,gestureVideoBtn);
        }
    }
    /**
     * Keeps no flag and changes no icon, since updateVrIcon handles the icon separately. It also
     * disables vrBtn itself, so while VR is on its own button is not enabled until setVrOn(false)
     * is called.
     */
    public void setVrOn(boolean vrOn){
        if(vrOn){
            ViewUtils.setEnabled(false, trackBtn,musicBtn,vrBtn,gesturePhotoBtn,gestureVideoBtn);
        }else{
            ViewUtils.setEnabled(true, trackBtn,musicBtn,vrBtn,gesturePhotoBtn,gestureVideoBtn);
        }
    }

    public void updateVrIcon(boolean isOpen){
        vrBtn.setImageResource(isOpen?R.drawable.ic_vr_on:R.drawable.ic_vr_off);
    }

    /**
     * Checks isShowing first, so calling it while the popup is hidden does nothing.
     */
    public void dismiss(){
        if(popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * An x offset equal to the anchor's width places the popup's left edge at the anchor's right
     * edge. The negative y offset of dp2px(70) lifts it above the anchor's bottom. For example,
     * with a 120px-wide anchor where dp2px(70) gives 140px, the popup starts 120px to the right
     * and its top sits 140px above the anchor's bottom.
     */
    public void showDropDown(View anchor){
        popupWindow.showAsDropDown(anchor,anchor.getWidth(),0-ViewUtils.dp2px(anchor.getContext(), 70),0);
    }

    /**
     * The listener fires on every dismissal, including the one that onClick triggers after each
     * tap.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }

    public void setFunctionListener(FunctionListener listener){
        this.listener=listener;
    }

    /**
     * Receives the R.id of the tapped button, not the View itself.
     */
    public interface FunctionListener{
        void onButtonClick(int id);
    }
}
