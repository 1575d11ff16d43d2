/*
 * Contract for providers that initialize with a Context and list their module entries.
 */
package plugin.registry;

import android.content.Context;

import java.util.List;

/**
 * 模块提供者接口：初始化模块并返回模块条目列表。
 */
public interface ModuleProvider {
    void initialize(Context context);
    List<ModuleEntry> loadEntries(Context context);
}
