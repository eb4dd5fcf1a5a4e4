/*
 * Picks the share MIME type and whether a play icon shows.
 */
package app.share;

public enum MediaType {
    Image, Video
}
