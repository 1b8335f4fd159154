/*
 * Lets the user pick videos from the directory given in the FILE_PATH extra and hands the
 * selection to EditorActivity. onCreate stores that path in FilePaths and builds a five-column
 * grid. startLoading then shows a dialog and scans the directory on a worker thread. The worker
 * posts day headers and video items to the handler, which on the main thread installs the list as
 * both videoList and the adapter's data, then closes the dialog 300 ms later. The span lookup
 * reads videoList by adapter position, so the two must stay the same list.
 */
package com.valdelix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.videoeditor.adapter.MediaListAdapter;
import com.valdelix.videoeditor.bean.MediaItem;
import com.valdelix.videoeditor.dialog.LoadingDialog;
import com.valdelix.videoeditor.widget.EmptyRecyclerView;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SelectActivity extends AppCompatActivity implements MediaListAdapter.OnSelectionChangedListener {
    /**
     * Message ids for the two handler steps: the load result and the delayed dialog dismissal.
     */
    private static final int CODE_INIT_FILES = 2017;
    private static final int CODE_DISMISS = 2020;

    private ImageButton backButton, nextButton;
    private MediaListAdapter adapter;
    private TextView totalDurationText;
    private LoadingDialog loadingDialog;
    private List<MediaItem> videoList = new ArrayList<>();
    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * loader thread are handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_INIT_FILES: {
                    // Replacing videoList before setData keeps the span lookup in step with the
                    // data the adapter now shows.
                    videoList = (List<MediaItem>) msg.obj;
                    adapter.setData(videoList);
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
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        // Disabled first so a second tap cannot launch another editor before finish takes effect.
        nextButton.setEnabled(false);
        Intent intent = new Intent(this, EditorActivity.class);
        // The cast throws ClassCastException if the list returned by getSelected is not
        // Serializable.
        intent.putExtra("SELECTED", (Serializable) adapter.getSelected());
        startActivity(intent);
        finish();
    }

    private void loadVideoFiles() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<MediaItem> videoGroup = new ArrayList<>();
                // listFiles gives null when sourceDir is not a readable directory; an empty list
                // is then still posted, so the dialog still closes.
                File file = new File(FilePaths.sourceDir);
                File[] fs = file.listFiles();
                if (fs != null && fs.length > 0) {
                    // Newest first by the sign of the long difference: lastModified 5000 against
                    // 3000 gives 2000 > 0, so -1 puts the 5000 file ahead.
                    Arrays.sort(fs, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long difference = o1.lastModified() - o2.lastModified();
                            if (difference > 0) {
                                return -1;
                            } else if (difference == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    // Date of the last header added. Files arrive newest first, so each day's
                    // files are adjacent and get a single header. Dates use the default locale's
                    // FULL format in the local time zone.
                    String currdate = "";
                    for (File f : fs) {
                        if (!f.isDirectory()) {
                            String fileName = f.getName().trim().toLowerCase();
                            // The name was lowercased, so .MP4 or .Mov also pass; directories and
                            // other extensions are skipped without adding a header.
                            if (!(fileName.endsWith(".mp4") || fileName.endsWith(".avi") ||
                                    fileName.endsWith(".h264") || fileName.endsWith(".mov"))) {
                                continue;
                            }
                            // Empty video files are deleted from disk, not just hidden, and
                            // skipped before any header is added for them.
                            if (f.length() <= 0) {
                                f.delete();
                                continue;
                            }
                            Date targetDate = new Date(f.lastModified());
                            String date =
                                    DateFormat.getDateInstance(DateFormat.FULL).format(targetDate);
                            if (!currdate.equals(date)) {
                                currdate = date;
                                MediaItem header = new MediaItem();
                                header.setItemType(MediaListAdapter.TYPE_HEADER);
                                header.setDate(date);
                                videoGroup.add(header);
                            }
                            // Fallback of 1 ms when the retriever fails or finds no duration;
                            // formatDuration(1) shows 00:00.
                            String timeValue = "1";
                            //获取视频总时长
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            // Exceptions from setDataSource, extractMetadata and release are
                            // swallowed, so one unreadable file does not stop the scan.
                            try {
                                mmr.setDataSource(f.getAbsolutePath());
                                timeValue = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception e) {
                            } finally {
                                try {
                                    mmr.release();
                                } catch (Exception e) {
                                }
                            }
                            if (TextUtils.isEmpty(timeValue)) {
                                timeValue = "1";
                            }
                            MediaItem item = new MediaItem(f);
                            item.setItemType(MediaListAdapter.TYPE_ITEM);
                            // The metadata value is milliseconds as text: "125000" formats to
                            // 02:05.
                            String strTime = formatDuration(Long.valueOf(timeValue));
                            item.setDuration(strTime);
                            videoGroup.add(item);
                        }
                    }
                }
                Message message = new Message();
                message.what = CODE_INIT_FILES;
                message.obj = videoGroup;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * The dialog is created once and shown before the scan starts, so the handler's delayed
     * dismissal has a dialog to close.
     */
    private void startLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadVideoFiles();
    }

    protected void initViews() {
        EmptyRecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayout emptyLayout = findViewById(R.id.empty_layout);
        ImageView multiImg = findViewById(R.id.iv_multi);
        totalDurationText = findViewById(R.id.tv_total_duration);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.btn_back);
        // Stays disabled until onSelectionChanged reports a non-empty selection.
        nextButton.setEnabled(false);
        multiImg.setImageResource(0);
        recyclerView.setEmptyView(emptyLayout);
        // Five columns; the span lookup below gives each header all 5 spans so each date fills a
        // row, while each video takes one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new MediaListAdapter(this);
        adapter.setOnSelectionChangedListener(this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Indexes videoList rather than the adapter, so it relies on videoList being the
                // list last passed to setData.
                MediaItem item = videoList.get(position);
                if (item.getItemType() == MediaListAdapter.TYPE_HEADER) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Sums the selected durations by parsing each mm:ss string in UTC back to milliseconds and
     * formatting the total the same way. For example, 01:30 and 02:45 parse to 90000 and 165000,
     * which total 255000 and show as 04:15. The hour is dropped, so 45:00 plus 20:00 shows 05:00.
     * Items that fail to parse are logged and left out. An empty selection clears the text and
     * disables Next.
     */
    @Override
    public void onSelectionChanged(List<MediaItem> selected) {
        LogUtils.print(selected.size());
        boolean isValid = true;
        if (selected.isEmpty()) {
            totalDurationText.setText(null);
            isValid = false;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // UTC keeps parse and format free of a zone offset, so "01:30" parses to exactly 90000
            // ms.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            long longDuration = 0;
            for (MediaItem mediaItem : selected) {
                try {
                    Date sumDate = simpleDateFormat.parse(mediaItem.getDuration());
                    longDuration += sumDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.printAll("sumDate", simpleDateFormat.format(new Date(longDuration)));
            totalDurationText.setText(simpleDateFormat.format(new Date(longDuration)));
        }
        nextButton.setEnabled(isValid);
    }


    /**
     * Formats milliseconds as mm:ss in UTC, so hours are dropped and no zone offset is added:
     * 3,725,000 ms (1 h 2 min 5 s) gives 02:05.
     */
    public String formatDuration(long duration) {
        Date date = new Date(duration);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select);
        // Must run before startLoading, because the loader thread reads FilePaths.sourceDir.
        FilePaths.currentDir = FilePaths.sourceDir = getIntent().getStringExtra("FILE_PATH");
        initViews();
        setListeners();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a pending CODE_DISMISS, so they are not handled after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            // Closes a dialog still on screen so its window does not outlive the activity.
            loadingDialog.dismiss();
        }
    }
}
