/*
 * Keeps the AlbumActivity it was built with, so it can act as that activity's
 * MediaLoader.LoadListener.
 */
package app.gallery2;

import lib.component.album.AlbumActivity;
import lib.component.album.MediaLoader;

public final class AlbumActivityDelegate implements MediaLoader.LoadListener {
	public final AlbumActivity activity;
	public AlbumActivityDelegate(AlbumActivity activity) {
		this.activity = activity;
	}
}
