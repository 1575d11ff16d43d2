package callback;

/**
 * 分享结果
 */
public interface ShareCallback {
    /**
     * 分享成功
     *
     * @param sourceType ShareEntity 的来源类型
     */
    void onSuccess(int sourceType);

    /**
     * 分享失败：1 未安装微信，2 缺少 appId 或图片，3 微信版本过低，4 取消或失败
     */
    void onError(int code, String message);
}
