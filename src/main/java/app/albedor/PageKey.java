/*
 * Builds and compares identity keys for Activity and Fragment instances. create encodes the
 * holder's simple class name, identity hash and creation time into key and records class names.
 * For a Fragment attached to an Activity, it also builds a parent key for that Activity. equals
 * and hashCode ignore the trailing time segment, so two keys built for the same instance at
 * different moments are equal. matches relies on this by building a fresh key and comparing it.
 */
package app.albedor;

import android.app.Activity;

import androidx.fragment.app.Fragment;


/**
 * Desc : 页面唯一标识 Key
 */
public class PageKey {

    /**
     * 唯一页面标识（格式：ClassName_hashCode_timestamp 或 unknown_timestamp）
     */
    public final String key;

    /**
     * 是否为 Fragment
     */
    public final boolean isFragment;

    /**
     * 组件或activity名称（完整限定名）
     */
    public String activityName;

    /**
     * fragment名称（完整限定名，仅 Fragment 有）
     */
    public String fragmentName;

    /**
     * 父页面信息（仅 Fragment 有）
     */
    public PageKey parent;

    /**
     * 构造函数
     *
     * @param key          唯一标识
     * @param isFragment   是否为 Fragment
     * @param activityName 当前Key所在 fragment 属性为空  获取到的组件 Activity 对应的名称
     * @param fragmentName hold中的 fragment的 Fragment 名称
     * @param parentKey    所在的 Activity 或 Fragment
     */
    public PageKey(String key, boolean isFragment, String activityName, String fragmentName, PageKey parentKey) {
        this.key = key;
        this.isFragment = isFragment;
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.parent = parentKey;
    }

    /**
     * 探索创建 PageKey（支持 Activity/Fragment 自动识别）
     *
     * @param holder 组件（Activity或Fragment）
     * @return 新创建的 PageKey 实例
     */
    public static PageKey create(Object holder) {
        // 生成唯一标识：ClassName_hashCode_currentTimeMillis
        String keyPrefix;
        StringBuilder keyPrefixBuilder;
        // All null holders share the prefix "unknown", so their keys compare equal to one another
        // whatever their time segment.
        if (holder == null) {
            keyPrefixBuilder = StringBuilderFactory.create("unknown_");
        } else {
            keyPrefixBuilder = new StringBuilder();
            keyPrefixBuilder.append(holder.getClass().getSimpleName());
            keyPrefixBuilder.append("_");
            // The identity hash follows the object itself rather than any overridden hashCode; an
            // example key is "HomeFragment_42_1000".
            keyPrefixBuilder.append(System.identityHashCode(holder));
            keyPrefixBuilder.append("_");
        }
        keyPrefix = keyPrefixBuilder.append(System.currentTimeMillis()).toString();

        // 判断类型并获取信息
        boolean _isFragment = holder instanceof Fragment;
        PageKey _parent = null;
        String _activityName = null;
        String _fragmentName = null;
        if (holder instanceof Activity) {
            Activity activity = (Activity) holder;
            _activityName = activity.getClass().getName();
        } else if (_isFragment) {
            Fragment fragment = (Fragment) holder;
            _fragmentName = fragment.getClass().getName();
            // A Fragment not attached to an Activity keeps activityName and parent null. The
            // parent key comes from a separate create call, so its time segment may differ.
            if (fragment.getActivity() != null) {
                _activityName = fragment.getActivity().getClass().getName();
                _parent = PageKey.create(fragment.getActivity());
            }
        }
        return new PageKey(keyPrefix, _isFragment, _activityName, _fragmentName, _parent);
    }


    /**
     * 检查当前 PageKey 是否与指定组件匹配
     * <p>
     * 快速创建一个参考 PageKey 然后比较（仅时间戳不同）
     *
     * @param holder 组件（Activity或Fragment）
     * @return true 如果匹配
     */
    public boolean matches(Object holder) {
        if (holder == null) {
            return false;
        }
        // Only the key prefix is compared, so isFragment, the names and the parent of the
        // reference key play no part.
        PageKey refKey = PageKey.create(holder);
        return this.equals(refKey);
    }

    /**
     * 比较相等性（基于 key 前缀）
     * <p>
     * 忽略时间戳部分，只比较 类名_identityHashCode 部分
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageKey)) {
            return false;
        }

        PageKey other = (PageKey) obj;

        if (other.key == null) {
            return false;
        }

        // 取最后一个 "_" 之前的部分进行比较（key 有_和时间因此要按照这个规则来进行）
        int thisLastUnderscore = this.key.lastIndexOf('_');
        int otherLastUnderscore = other.key.lastIndexOf('_');

        // For "HomeFragment_42_1000" the prefix is "HomeFragment_42"; underscores inside the class
        // name are kept because only the last one is cut.
        String thisPrefix = this.key.substring(0, thisLastUnderscore);
        String otherPrefix = other.key.substring(0, otherLastUnderscore);

        return thisPrefix.equals(otherPrefix);
    }

    @Override
    public int hashCode() {
        if (key == null) {
            return 0;
        }
        int lastUnderscore = key.lastIndexOf('_');
        // Hashes the same prefix that equals compares, so equal keys get equal hash codes.
        return (lastUnderscore < 0 ? key : key.substring(0, lastUnderscore)).hashCode();
    }

    @Override
    public String toString() {
        // key 格式为：xxx_hashCode_timestamp ，取最后两段作为标识
        int firstUnderscore = this.key.lastIndexOf('_');
        // The second-to-last underscore starts the identifier, so "HomeFragment_42_1000" yields
        // "42_1000". A null-holder key such as "unknown_1000" has one underscore, giving -1 here
        // and the whole key as identifier.
        int secondUnderscore = this.key.lastIndexOf('_', firstUnderscore - 1);
        String identifier = this.key.substring(secondUnderscore + 1);

        StringBuilder builder;
        if (isFragment) {
            builder = StringBuilderFactory.create("Fragment[");
            builder.append(fragmentName);
            builder.append("|");
            builder.append(identifier);
            builder.append("] in ");
            builder.append(activityName);
        } else {
            builder = StringBuilderFactory.create("Activity[");
            builder.append(activityName);
            builder.append("|");
            builder.append(identifier);
            builder.append("]");
        }
        return builder.toString();
    }

}
