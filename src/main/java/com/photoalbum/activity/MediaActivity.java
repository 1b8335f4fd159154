package com.photoalbum.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.macrochip.sj.hs.fly.R;
import com.valdelix.videoeditor.SelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album: lists the photos and videos in the app's media folder (AppUtils.getPath(), where
 * MediaApi saves them), newest first, and opens the one tapped in a viewer app.
 */
public class MediaActivity extends ListActivity {
    /** Media types the album lists: photos and videos, photos only, videos only. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    private static final String EXTRA_MEDIA_TYPE = "media_type";
    private static final String AUTHORITY = "com.valdelix.macrochip.sj.hs.fly.media";

    private final List<File> files = new ArrayList<>();

    public static Intent newIntent(Context context, int mediaType) {
        return new Intent(context, MediaActivity.class).putExtra(EXTRA_MEDIA_TYPE, mediaType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        // The video picker works on the same folder, where the app saves its videos.
        findViewById(R.id.btn_edit_video).setOnClickListener(v -> startActivity(
                new Intent(this, SelectActivity.class).putExtra("FILE_PATH", AppUtils.getPath())));
    }

    /**
     * Reads the folder again each time the album comes up, so media saved meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int type = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, TYPE_ALL);
        files.clear();
        File[] all = new File(AppUtils.getPath()).listFiles();
        if (all != null) {
            for (File file : all) {
                String mime = mimeType(file);
                // A photo is listed for TYPE_ALL and TYPE_PHOTO, a video for TYPE_ALL and TYPE_VIDEO.
                if (mime != null && (type == TYPE_ALL || (type == TYPE_PHOTO) == mime.startsWith("image/"))) {
                    files.add(file);
                }
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = files.get(position);
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, file.getName()));
    }

    /**
     * The MIME type of a photo or video by its file name, or null for any other file (logs).
     */
    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".avi")) {
            return "video/x-msvideo";
        }
        return null;
    }
}
