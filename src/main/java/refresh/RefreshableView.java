package refresh;

/**
 * A tab page that its host can ask to reload.
 */
public interface RefreshableView {

    void refresh();
}
