package app;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import app.prefs.SharedPrefsProvider;
import app.share.MediaItem;
import app.share.MediaType;
import app.text.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void prefsAreMadeOnceAndStringsJoin() throws Exception {
        SharedPrefsProvider.cachedPrefs = null;
        SharedPreferences prefs = SharedPrefsProvider.getPrefs(RuntimeEnvironment.getApplication());
        assertNotNull(prefs);
        assertSame(prefs, SharedPrefsProvider.getPrefs(null));

        assertEquals("Video3", StringUtils.createString("Video", 3));
        assertEquals("FTP Server Started", StringUtils.joinStrings("FTP Server ", "Started"));
        assertEquals("a/b/c", StringUtils.joinStringsThree("a/", "b/", "c"));
    }

    @Test
    public void mediaTypeFollowsTheExtensionAndLaterItemsComeFirst() {
        assertEquals(MediaType.Video, new MediaItem("/s/CLIP.MP4", 0).type);
        assertEquals(MediaType.Video, new MediaItem("/s/clip.3gp", 0).type);
        assertEquals(MediaType.Image, new MediaItem("/s/photo.jpg", 0).type);
        assertEquals(MediaType.Image, new MediaItem("/s.d/noextension", 0).type);

        List<MediaItem> items = new ArrayList<>();
        for (long time : new long[]{-3, 5, -1, 9}) items.add(new MediaItem("/s/" + time + ".jpg", time));
        Collections.sort(items);
        List<Long> order = new ArrayList<>();
        for (MediaItem item : items) order.add(item.time);
        assertEquals(List.of(9L, 5L, -1L, -3L), order);
    }
}
