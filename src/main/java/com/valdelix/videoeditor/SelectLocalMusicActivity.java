/*
 * Lists the songs returned by LocalMusicLoader in a vertical list and returns the one the user
 * picks. onCreate builds the list, then startLoading shows a dialog and runs loadMusic on a new
 * thread. The handler receives the result on the main thread, gives it to the adapter and closes
 * the dialog 300 ms later. Picking a song ends the activity with result code 200 and the song
 * under SONG_BEAN. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.valdelix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.videoeditor.adapter.MusicListAdapter;
import com.valdelix.videoeditor.bean.SongBean;
import com.valdelix.videoeditor.dialog.LoadingDialog;
import com.valdelix.videoeditor.listener.OnSongSelectedListener;
import com.valdelix.videoeditor.utils.LocalMusicLoader;
import com.valdelix.videoeditor.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectLocalMusicActivity extends AppCompatActivity implements OnSongSelectedListener {
    private static final int CODE_INIT_FILES = 2017;
    private static final int CODE_DISMISS = 2020;

    private ImageButton backButton;
    private MusicListAdapter musicAdapter;
    private LoadingDialog loadingDialog;
    private List<SongBean> songList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_INIT_FILES: {
                    // The cast matches the List<SongBean> that loadMusic posts; songList only
                    // keeps a reference to it.
                    songList = (List<SongBean>) msg.obj;
                    musicAdapter.setData(songList);
                    //关闭提示
                    sendEmptyMessageDelayed(CODE_DISMISS, 300);
                    break;
                }
                case CODE_DISMISS: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            }
        }
    };

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads on a background thread (startLoading), so the loading dialog shows meanwhile. The
     * result goes through the handler, so the adapter is filled on the main thread.
     */
    private void loadMusic() {
        List<SongBean> list = LocalMusicLoader.loadSongs(this);
        Message message = new Message();
        message.what = CODE_INIT_FILES;
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * Created once and reused if loading starts again.
     */
    private void startLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        // loadMusic runs on its own thread, and only the handler, on the main thread, touches the
        // adapter.
        new Thread(this::loadMusic).start();
    }

    protected void initViews() {
        EmptyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayout emptyLayout = findViewById(R.id.empty_layout);
        ImageView multiImg = findViewById(R.id.iv_multi);
        backButton = findViewById(R.id.btn_back);
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        musicAdapter = new MusicListAdapter(this, this);
        recyclerView.setAdapter(musicAdapter);
    }

    @Override
    public void onSongSelected(SongBean song) {
        LogUtils.print(song);
        Intent intent = new Intent();
        intent.putExtra("SONG_BEAN", song);
        // 200 is a custom result code, not RESULT_OK, so the caller has to compare against 200 to
        // accept the song.
        setResult(200, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select_local_music);
        initViews();
        setListeners();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a queued load result or the pending dismissal so the handler does nothing after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            // Closes a dialog still showing so its window does not outlive the activity.
            loadingDialog.dismiss();
        }
    }
}
