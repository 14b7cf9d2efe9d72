/*
 * Checks the capture album screen against the album database. Each test clears the cached database
 * manager first, then inserts rows through its DAO before building the activity. The photo test
 * shows that the row with the larger third constructor value is listed first, and that confirming
 * delete on it removes the database row, the file and the grid entry. The video test opens a video
 * row in the video screen and checks that its player is playing.
 */
package com.dalrato.bitmap.ui.mime.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.dalrato.bitmap.dao.VbvAlbumDao;
import com.dalrato.bitmap.dao.VbvDatabaseManager;
import com.dalrato.bitmap.entitys.VbvAlbumEntity;
import com.dalrato.bitmap.testing.Photos;
import com.dalrato.bitmap.utils.VideoPlayer;
import com.szjchl.jggptxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Saved captures: photos newest first with delete after confirmation, videos played by VideoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private VbvAlbumDao dao;

    @Before
    public void setUp() {
        // Clears the cached singleton so getInstance builds a new manager for this test's
        // application.
        ReflectionHelpers.setStaticField(VbvDatabaseManager.class, "instance", null);
        dao = VbvDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getAlbumDao();
    }

    @Test
    public void listsPhotosNewestFirstAndDeletesAfterConfirmation() throws Exception {
        // Both files get time 0, so only the third constructor value can order the rows.
        String older = Photos.photo(RuntimeEnvironment.getApplication(), "older", Color.RED, 0);
        String newer = Photos.photo(RuntimeEnvironment.getApplication(), "newer", Color.BLUE, 0);
        dao.insert(new VbvAlbumEntity(older, "photo", 1));
        dao.insert(new VbvAlbumEntity(newer, "photo", 2));

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        View grid = activity.findViewById(R.id.recycleview);
        List<View> deletes = Photos.views(grid, R.id.delete);
        // One delete button per photo, gathered in drawing order.
        assertEquals(2, deletes.size());

        // The first button belongs to the newer photo, which is listed first.
        deletes.get(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion posted by the dialog run.
        ShadowLooper.idleMainLooper();

        List<VbvAlbumEntity> left = dao.getAlbumsByType("photo");
        assertEquals(1, left.size());
        assertEquals(older, left.get(0).getPath());
        assertFalse(new File(newer).exists());
        assertEquals(1, Photos.views(grid, R.id.delete).size());
    }

    @Test
    public void opensAndPlaysAVideo() throws Exception {
        // An empty file is enough; the shadow media player never decodes it.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        dao.insert(new VbvAlbumEntity(video.getPath(), "video", 1));
        // Mode 1 makes the album list videos.
        Intent videos = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("mode", 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, videos).setup().get();
        ((View) Photos.views(album.findViewById(R.id.recycleview), R.id.iv).get(0).getParent()).performClick();
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(video.getPath(), show.getStringExtra("path"));

        // The shadow player needs info for a data source before it can prepare it: 3000 ms long,
        // ready after 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoShowActivity player = Robolectric.buildActivity(VideoShowActivity.class, show).setup().get();
        // Lets posted prepare and start callbacks run.
        ShadowLooper.idleMainLooper();
        // Read by reflection from the private field.
        VideoPlayer videoPlayer = ReflectionHelpers.getField(player, "mVideoPlayer");
        assertTrue(videoPlayer.isPlaying());
    }
}
