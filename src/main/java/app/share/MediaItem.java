package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

/**
 * One status, saved file or clip in a grid. Items sort with the larger time first.
 */
public class MediaItem implements Comparable<MediaItem> {

    public static final List<String> videoExtensions = Arrays.asList(".mp4", ".webm", ".3gp");
    public static final int thumbnailSize = 256;

    public String path;
    public long time;
    public MediaType type;
    public boolean selected = false;
    public Bitmap bitmap;

    public MediaItem(String path, long time) {
        this.path = path;
        this.time = time;
        int dot = path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot).toLowerCase();
        type = videoExtensions.contains(extension) ? MediaType.Video : MediaType.Image;
        if (type == MediaType.Image) {
            // Decodes only as many pixels as the thumbnail needs.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / thumbnailSize);
            options.inJustDecodeBounds = false;
            bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), thumbnailSize, thumbnailSize);
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
    }

    @Override
    public int compareTo(MediaItem other) {
        return Long.compare(other.time, time);
    }
}
