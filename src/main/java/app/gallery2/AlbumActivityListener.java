/*
 * Keeps the AlbumActivity it was built with, so it can act as that activity's
 * MediaLoader.ScanListener.
 */
package app.gallery2;

import lib.component.album.AlbumActivity;
import lib.component.album.MediaLoader;

public final class AlbumActivityListener implements MediaLoader.ScanListener {
	public final AlbumActivity activity;
	public AlbumActivityListener (AlbumActivity activity) {
		this.activity = activity;
	}
}
