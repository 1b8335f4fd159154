/*
 * Lists the .txt files in the app folder, newest first, in a plain ListView built in code, and
 * shows a tapped file's full text in an alert. The files list and the adapter's names share
 * indexes, so a click position picks the matching file.
 */
package com.valdelix.baselibrary.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The log files FileLogUtils writes (in AppUtils.getPath()), newest first; a tap shows one's text.
 */
public class LogListActivity extends AppCompatActivity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the folder also holds photos and videos; FileLogUtils writes log_yyyyMMdd.txt
        File[] found = new File(AppUtils.getPath()).listFiles(f -> f.isFile() && f.getName().endsWith(".txt"));
        // listFiles returns null when the folder cannot be listed; the list then stays empty.
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // Ties on modification time fall back to the name in descending order, so log_b.txt comes
        // before log_a.txt.
        files.sort((a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        // simple_list_item_1 shows each name as one line of text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFile(files.get(position));
            }
        });
        setContentView(listView);
    }

    private void showFile(File file) {
        String text;
        try {
            // Reads the whole file into memory as UTF-8.
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.error(e);
            // On a read error the dialog shows the exception text in place of the file.
            text = e.toString();
        }
        new AlertDialog.Builder(this).setTitle(file.getName()).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
