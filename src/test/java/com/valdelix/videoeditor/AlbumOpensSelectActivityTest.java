/*
 * Opens MediaActivity with TYPE_ALL and checks that its edit-video button starts SelectActivity
 * with FILE_PATH set to AppUtils.getPath(), the folder the picker will list.
 */
package com.valdelix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumOpensSelectActivityTest {

    @Test
    public void albumOpensTheVideoPickerOnItsVideoFolder() {
        Activity album = Robolectric.buildActivity(MediaActivity.class,
                MediaActivity.newIntent(RuntimeEnvironment.getApplication(), MediaActivity.TYPE_ALL)).setup().get();
        album.findViewById(R.id.btn_edit_video).performClick();
        // The started intent is read with no looper drain in between, so the click must start the
        // activity directly.
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppUtils.getPath(), started.getStringExtra("FILE_PATH"));
    }
}
