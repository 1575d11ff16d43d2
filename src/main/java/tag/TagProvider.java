package tag;

/**
 * An item shown with tags whose state may make it unavailable.
 */
public interface TagProvider {
    /**
     * 是否处于失效状态（未上架 售完）
     */
    boolean isInvalidateStateNow();
}
