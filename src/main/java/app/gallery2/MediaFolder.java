/*
 * Mutable holder for a folder's name, its MediaItem list and a lastModified time. equals and
 * hashCode both use all three fields, so the order of the list matters.
 */
package app.gallery2;

import java.util.List;
import java.util.Objects;

public final class MediaFolder {
	public String name;
	public List<MediaItem> items;
	public long lastModified;
	
	@Override public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null || MediaFolder.class != obj.getClass()) return false;
		MediaFolder src = (MediaFolder) obj;
		return lastModified == src.lastModified && name.equals(src.name) && items.equals(src.items);
	}
	
	@Override public int hashCode() {
		return Objects.hash(name, items, lastModified);
	}
}
