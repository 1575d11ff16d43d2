/*
 * Describes one image or video record and sorts records newest first. Identity rests on id alone.
 * URIs and the displayed size are derived from the stored fields.
 */
package app.gallery2;

import android.net.Uri;
import android.os.Build;

import java.io.File;

public final class MediaItem implements Comparable <MediaItem> {
	public int id;
	public String fileName;
	public String directory;
	public long dateAdded;
	public boolean isVideo;
	int width, height;
	byte rotation;

	/**
	 * A larger dateAdded sorts first, and on ties the larger id does. For example, ids 5 and 9
	 * with the same date put 9 before 5.
	 */
	@Override public int compareTo (MediaItem src) {
		if (dateAdded == src.dateAdded) {
			//src.id increase, so id decrease
			return Integer.compare (src.id, id);
		}
		return src.dateAdded < dateAdded? - 1: 1;
	}

	@Override public boolean equals (Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		final MediaItem that = (MediaItem) obj;
		return id == that.id;
	}

	@Override public int hashCode (){
		return id;
	}

	public Uri getContentUri () {
		// content://media/external/images/media/16
		return Uri.parse (
				(isVideo? "content://media/external/video/media/": "content://media/external/images/media/") + id);
	}

	/**
	 * The two parts are joined with no separator, so directory must already end in one.
	 */
	public String getFullPath () {
		return directory + fileName;
	}

	/**
	 * Width and height swap whenever rotation is not 1.
	 */
	public int getWidth (){
		return rotation != 1? height: width;
	}

	public int getHeight (){
		return rotation!=1? width: height;
	}

	/**
	 * At API level Q and below this is a file URI built from the full path; above Q it is the
	 * content URI.
	 */
	public Uri getUri (){
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q? Uri.fromFile (new File (getFullPath ())):
				getContentUri ();
	}
}
