/*
 * Keeps the AlbumActivity it was built with, so it can act as that activity's
 * MediaLoader.ResultListener.
 */
package app.gallery2;

import lib.component.album.AlbumActivity;
import lib.component.album.MediaLoader;

public final class AlbumActivityCallback implements MediaLoader.ResultListener {
	public final AlbumActivity activity;
	public AlbumActivityCallback (AlbumActivity activity) {
		this.activity = activity;
	}
}
