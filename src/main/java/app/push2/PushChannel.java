/*
 * Chooses one push channel for the device from a caller-ordered list of codes and tells the
 * registry's listener which one was chosen. Subclasses answer isAvailable from configuration and
 * device checks. selectChannel only builds and tests them, so the caller must still call register
 * on the returned channel.
 */
package app.push2;

import push.PushListenerRegistry;

/**
 * 推送通道的抽象类，每个厂商一个实现类
 */
public abstract class PushChannel {

    /**
     * 是否支持当前通道
     */
    public abstract boolean isAvailable();

    /**
     * 通道注册
     */
    public abstract void register();

    //--------- 静态方法 ---------

    /**
     * 选择一个可用的第三方通道
     * @param fallbackChain 备用通道的优先顺序
     */
    public static PushChannel selectChannel(int... fallbackChain) {
        // Null or empty chain: the listener hears 0 and no channel is returned.
        if (fallbackChain == null || fallbackChain.length == 0) {
            PushListenerRegistry.getInstance().getListener().onChannelSelected(0);
            return null;
        }

        PushChannel availableChannel = null;

        for (int channelType : fallbackChain) {
            PushChannel channelEntry = null;
            switch (channelType) {
                case 1:
                    channelEntry = new HuaweiChannel();
                    break;
                case 2:
                    channelEntry = new XiaomiChannel();
                    break;
                case 3:
                    channelEntry = new MeizuChannel();
                    break;
                case 4:
                    channelEntry = new VivoChannel();
                    break;
                case 5:
                    channelEntry = new OppoChannel();
                    break;
                case 6:
                    channelEntry = new GetuiChannel();
                    break;
                case 7:
                    channelEntry = new HonorChannel();
                    break;
                default:
                    // Unknown codes are skipped, which also keeps a null channelEntry from
                    // reaching isAvailable.
                    continue;
            }

            // The first available entry wins. For chain (2, 9, 1) with Xiaomi unavailable, 9 is
            // skipped and Huawei is chosen if available, reporting 1.
            if (channelEntry.isAvailable()) {
                availableChannel = channelEntry;
                PushListenerRegistry.getInstance().getListener().onChannelSelected(channelType);
                break;
            }
        }

        if (availableChannel == null) {
            PushListenerRegistry.getInstance().getListener().onChannelSelected(0);
        }

        return availableChannel;
    }
}
