/*
 * Acts as the entry screen: it shows app and firmware version text and offers buttons for the
 * control screen, the album, the learn screen and a support chat. A Handler drives two timed jobs.
 * Message 2017 refreshes the version text and sends device requests once a second while the screen
 * is visible. Message 1 runs the warranty dialog check once, two seconds after creation. onCreate
 * starts both jobs, onStop and onRestart pause and resume the refresh loop, and onDestroy clears
 * every pending message; the control and album buttons request runtime permissions before opening
 * their screens.
 */
package com.valdelix.hsfly.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.flight.support.AppSettings;
import app.follow.DroneApplication;

import app.base.ui.activity.AppBaseActivity;
import app.base.ui.activity.AppUtils;

import com.jakewharton.rxbinding2.view.RxView;
import com.photoalbum.activity.MediaActivity;
import com.sj.baselibrary.model.ProtocolEnum;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.sj.baselibrary.view.MyButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.baselibrary.utils.StringUtils;
import com.valdelix.baselibrary.utils.Utils;
import com.valdelix.macrochip.sj.hs.fly.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends AppBaseActivity {


    /**
     * These fields are not private because WelcomeActivity_ViewBinding assigns them directly from
     * outside the class.
     */
    @BindView(R.id.version_tv)
    TextView versionTv;

    @BindView(R.id.control_btn)
    MyButton controlBtn;

    @BindView(R.id.show_dialog_btn)
    CustomButton showDialogBtn;

    /**
     * Created during construction on the main thread with no Looper argument, so it uses that
     * thread's looper and its messages can touch versionTv directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showWarrantyDialog();
                    break;
                // Each pass re-posts itself 1000 ms later, so the single message from onCreate
                // starts a loop that runs while the screen is shown (onStop ends it, onRestart
                // starts it again).
                case 2017:
                    versionTv.setText("AppVer:1.3.7");
                    // The text is rebuilt from scratch on each pass. The firmware line therefore
                    // appears only once PlayInfo.firmwareVer is non-empty, and it is never
                    // appended twice.
                    if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                        versionTv.append("\nFirmwareVer:" + PlayInfo.firmwareVer);
                    }
                    // These requests repeat every second for as long as wifiName stays empty or
                    // alarmEnabled stays null.
                    if (StringUtils.isEmpty(DroneApplication.wifiName)) {
                        DroneApplication.sendCalibrate();
                    }
                    if (DroneApplication.alarmEnabled == null) {
                        DroneApplication.sendPhoto();
                    }
                    // refresh once per second
                    handler.sendEmptyMessageDelayed(2017, 1000);
                    break;
            }
        }
    };

    /**
     * Shows the warranty offer only when the default language code contains "en",
     * AppUtils.isWarrantyValid returns false and the stored count is below 3. The count is raised
     * before the dialog appears, so counts 0, 1 and 2 each allow one showing, and once it reaches
     * 3 the dialog no longer shows. OK opens openSupportChat, and CANCEL only closes the dialog.
     */
    private void showWarrantyDialog() {
        int showDialogCount = AppSettings.getInstance().getShowDialogCount();

        Locale locale = Locale.getDefault();
        Utils.applyLocale(showDialogCount, locale);

        String language = locale.getLanguage();
        if (language.contains("en") && !AppUtils.isWarrantyValid() && showDialogCount < 3) {
            AppSettings.getInstance().setShowDialogCount(showDialogCount + 1);
            new AlertDialog.Builder(getContext()).setMessage("EXTEND PRODUCT WARRANTY TO 90 DAYS!")
                    .setPositiveButton("OK", (di, i) -> openSupportChat(di, i))
                    .setNegativeButton("CANCEL", null).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        updateSupportButtonVisibility();
        initListeners();

        handler.sendEmptyMessage(2017);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the pending 2017 message, so sending one here resumes a single loop.
        // onRestart does not run on first launch, where onCreate starts the loop instead.
        handler.sendEmptyMessage(2017);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(2017);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, including a warranty message 1 that has not
        // yet been delivered, so neither job runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        // long press on the content opens the log list
        findViewById(R.id.content_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openActivity(LogListActivity.class);
                return false;
            }
        });

        // throttleFirst passes the first tap and drops further taps for the next 3 seconds, so
        // repeated presses start only one permission request.
        RxView.clicks(controlBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // RxPermissions emits true only when all five permissions are granted and
                        // false if any is denied. The result is handled on the main thread.
                        new RxPermissions(WelcomeActivity.this)
                                .request(
                                        "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.RECORD_AUDIO",
                                        "android.permission.ACCESS_COARSE_LOCATION",
                                        "android.permission.ACCESS_FINE_LOCATION"
                                )
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        Utils.onPermissionResult(granted);
                                        if (granted) {

                                            // On success the device type is saved and the
                                            // application is notified before the control screen
                                            // opens. That screen is ControlHyActivity when
                                            // protocol is HACK_FLY and ControlVsActivity for any
                                            // other value.
                                            AppSettings.getInstance().setDroneType(DroneApplication.deviceType);

                                            DroneApplication.getInstance().onPermissionsGranted();

                                            if (DroneApplication.protocol == ProtocolEnum.HACK_FLY) {
                                                openActivity(ControlHyActivity.class);
                                            } else {
                                                openActivity(ControlVsActivity.class);
                                            }


                                        } else {
                                            showToast(R.string.error_permissions);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        Utils.logError(throwable);
                                        showToast(R.string.error_permissions);
                                    }
                                });
                    }

                });


        showDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setMessage("You are connecting with our customer support agent.")
                        .setPositiveButton("OK", (di, i) -> openChat(di, i))
                        .setNegativeButton("CANCEL", null).show();
            }

            // Builds a VIEW intent for the chat web page so the system chooses an app to open it;
            // startActivity throws if no app can handle the intent.
            private void openChat(DialogInterface di, int i) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://support-app.example&urlTitle=APPAS&language=EN&otherParams=%7B");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }


    private void updateSupportButtonVisibility() {
        String language = Locale.getDefault().getLanguage();
        // contains matches any language code that has "en" as a substring. The check reads the
        // default locale only when onCreate calls it.
        showDialogBtn.setVisibility(language.contains("en") ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds the same intent as the support button's openChat, but is reached from the warranty
     * dialog's OK button.
     */
    private void openSupportChat(DialogInterface di, int i) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://support-app.example&urlTitle=APPAS&language=EN&otherParams=%7B");
        intent.setData(content_url);
        startActivity(intent);
    }


    @OnClick({R.id.learn_btn, R.id.album_btn})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.learn_btn:
                openActivity(LearnActivity.class);
                break;


            case R.id.album_btn:
                // The album asks for four permissions and does not include audio recording. On
                // success it notifies the application and opens MediaActivity with
                // AppUtils.mediaType; a denial or an error shows the permission toast.
                new RxPermissions(this)
                        .request(
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                Utils.onPermissionResult(granted);
                                if (granted) {
                                    DroneApplication.getInstance().onPermissionsGranted();
                                    startActivity(MediaActivity.newIntent(getContext(),AppUtils.mediaType));
                                } else {
                                    showToast(R.string.error_permissions);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Utils.logError(throwable);
                                showToast(R.string.error_permissions);
                            }
                        });
                break;

        }
    }

}
