/*
 * Keeps at most one loading dialog per activity, keyed by the activity's hashCode string, and
 * shares it among callers identified by child tags; it closes only when the last tag is removed.
 * Two static maps hold the live instance per key and the hash of an instance being closed, so a
 * late onDismiss does not evict a newer dialog under the same key. Each show request applies
 * options that add dismiss listeners and DelayedTasks. The tasks go to the main-thread Handler on
 * resume, or at once if already resumed, and are cancelled and released on dismiss.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import lib.loading.R;
import loading.LoadingConfig;
import loading.LoadingManager;

/**
 * loading的fragment形式
 * 1.自定义loading样式
 */
public class LoadingDialog extends DialogFragment {
    //弹窗实例<页面标识：弹窗实例>
    private static HashMap<String, LoadingDialog> dialogs = new HashMap<>();
    //清除无效弹窗实例hashcode<页面标识：hashcode>
    private static HashMap<String, Integer> dialogHashes = new HashMap<>();
    //主线程
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    //页面标识
    private String tag;
    //自定义布局
    private DialogViewProvider viewProvider;
    //销毁回调集合
    private ArrayList<DialogInterface.OnDismissListener> dismissListeners;
    //引用标签集合
    private ArrayList<String> pendingTags = new ArrayList<>();
    /**
     * Tasks from every applyOptions call on this instance, created lazily; all of them are posted
     * on each onResume.
     */
    private ArrayList<DelayedTask> pendingTasks;
    /**
     * True from onResume until onDismiss; decides whether applyOptions posts new tasks at once or
     * leaves them for onResume.
     */
    private boolean resumed = false;

    /**
     * Drops any pending posts of this runnable from the main handler, so a cancelled task never
     * runs.
     */
    private static void removeTask(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Returns false when no dialog is cached for the activity key, so the caller builds one.
     * Otherwise it records childTag once and applies the options to the shared instance, and
     * setCancelable then takes the latest caller's value.
     */
    private static boolean showExisting(String tag, LoadingConfig option, String childTag) {
        if (!dialogs.containsKey(tag)) return false;
        LoadingDialog dialog = dialogs.get(tag);
        if (dialog == null) return false;
        //有此标识直接添加
        if (!dialog.pendingTags.contains(childTag)) {
            dialog.pendingTags.add(childTag);
        }
        dialog.applyOptions(childTag, option);
        return true;
    }

    /**
     * delay is in milliseconds; the task runs on the main looper.
     */
    private static void postTask(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * 根据父标签取消弹窗
     */
    public static void dismissFor(FragmentActivity activity, String tag) {
        if (activity == null) return;
        // The same key showDialog uses, so the lookup finds the dialog this activity opened; tag
        // is a child tag.
        String dTag = activity.hashCode() + "";
        if (dialogs.containsKey(dTag) && dialogs.get(dTag) != null) {
            //记录当前操作的弹窗实例标识hashcode
            dialogHashes.put(dTag, dialogs.get(dTag).hashCode());
            dialogs.get(dTag).dismissByTag(tag);
        }
    }

    /**
     * 创建弹窗
     *
     * @param childTag 标签
     * @param provider 布局样式
     * @param option   参数
     */
    public static void showDialog(FragmentActivity activity, String childTag, DialogViewProvider provider, LoadingConfig option) {
        if (activity == null) return;
        // A null provider or config falls back to the manager's default view and a default
        // LoadingConfig.
        if (provider == null) provider = LoadingManager.getInstance().getLoadingView();
        if (option == null) option = new LoadingConfig();
        //弹窗tag父标识:hash(activity)
        String tag = activity.hashCode() + "";
        // 已存在相同弹窗：直接绑定
        if (showExisting(tag, option, childTag)) return;
        //创建弹窗
        LoadingDialog dialog = new LoadingDialog();
        // The tag and provider must be set before show, because onCreateView reads the provider.
        dialog.setTag(tag);
        dialog.setViewProvider(provider);
        // The instance is not resumed yet, so its delayed tasks are only queued here and are
        // posted in onResume.
        dialog.applyOptions(childTag, option);
        dialog.pendingTags.add(childTag);
        //缓存弹窗
        dialogs.put(tag, dialog);
        // Using the activity key as the fragment tag keeps the fragment manager's tag equal to the
        // map key.
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private void setViewProvider(DialogViewProvider provider) {
        this.viewProvider = provider;
    }

    private void applyOptions(String childTag, LoadingConfig option) {
        // Runs on every show request, so each new caller overrides the cancelable value of the
        // shared dialog.
        setCancelable(option.cancelable);
        //添加销毁会回调
        if (option.dismissListener != null) {
            addDismissListener(option.dismissListener);
        }
        //延迟任务
        if (option.pendingActions != null) {
            ArrayList<DelayedTask> tempTasks = new ArrayList<>();
            // Keys are delays in milliseconds. Each task is bound to this dialog and the caller's
            // child tag, so a DismissByTagTask removes only that caller's tag. Example: {2000: t}
            // posts t two seconds after resume.
            for (Long delay : option.pendingActions.keySet()) {
                // Null entries are skipped rather than attached.
                if (option.pendingActions.get(delay) == null) continue;
                DelayedTask t = option.pendingActions.get(delay);
                t.attach(this, childTag, delay);
                tempTasks.add(t);
            }
            if (pendingTasks == null) pendingTasks = new ArrayList<>();
            pendingTasks.addAll(tempTasks);
            // Tasks already queued were posted by the earlier onResume, so only the new ones are
            // posted here, avoiding duplicates.
            if (resumed) {
                //非首次显示直接执行延迟任务
                for (DelayedTask task : tempTasks) {
                    postTask(task, task.delay);
                }
            }
        }
    }

    //开启fragment
    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show throws IllegalStateException when the host state is already saved; the
        // fallback adds the fragment with commitAllowingStateLoss so the dialog is still attached.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //当前页面没有处于活动状态，把此实例添加到fragment栈里
            FragmentTransaction t = manager.beginTransaction();
            t.add(this, tag);
            t.commitAllowingStateLoss();
        }
    }

    /*
     * 添加销毁回调集合
     */
    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        if (dismissListeners == null) dismissListeners = new ArrayList<>();
        dismissListeners.add(listener);
    }

    /**
     * 根据子标签取消
     */
    public void dismissByTag(String tag) {
        //有此标签：移除
        if (pendingTags.contains(tag)) {
            // showExisting adds each tag only once, so removing the first occurrence clears it; an
            // unknown tag leaves the list unchanged.
            pendingTags.remove(tag);
        }
        // Example: tags [a, b]; dismissByTag(a) leaves [b] and the dialog stays, then
        // dismissByTag(b) leaves [] and it closes. An already empty list also closes it.
        if (pendingTags.size() == 0) {
            //有此此弹窗实例：记录标识
            if (dialogs.containsKey(this.tag) && dialogs.get(this.tag) != null) {
                dialogHashes.put(this.tag, dialogs.get(this.tag).hashCode());
            }
            // Removing the entry at once makes the next showDialog for this activity build a fresh
            // dialog instead of joining one that is closing.
            dialogs.remove(this.tag);
            //关闭
            if (getFragmentManager() != null) dismissAllowingStateLoss();
        }
    }

    public void clearDismissListeners() {
        if (dismissListeners != null) dismissListeners.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LoadingWindow style is applied only when the manager's debug flag is off.
        if (!LoadingManager.getInstance().debug) {
            setStyle(2, R.style.LoadingWindow);
        }
    }

    /**
     * Turns the dialog window into a transparent, undimmed overlay around the provider's view;
     * with no provider it returns null and shows no content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景透明
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            //背景透明度
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
        //返回自定义布局
        if (viewProvider != null) {
            View view = viewProvider.createView(getContext(), inflater, container);
            //点击不穿透
            view.setClickable(true);
            // The clickable root consumes taps so they do not reach views behind it. A tap closes
            // the dialog only when isCancelable() is true.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCancelable()) {
                        // Dismissal is attempted only while the fragment is attached to a manager.
                        if (getFragmentManager() != null) dismissAllowingStateLoss();
                    }
                }
            });
            return view;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs each time the dialog closes, whichever path closed it, and undoes everything show and
     * resume set up.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //回调
        if (dismissListeners != null && dismissListeners.size() > 0) {
            for (DialogInterface.OnDismissListener listener : dismissListeners) {
                // Listeners run before being cleared, so each fires once per dialog; null entries
                // are skipped.
                if (listener != null) listener.onDismiss(dialog);
            }
        }
        //清除监听
        clearDismissListeners();
        resumed = false;
        if (pendingTasks != null) {
            for (DelayedTask task : pendingTasks) {
                // Removing the callbacks cancels tasks not yet run, and release unbinds each task
                // so a running one does nothing.
                removeTask(task);
                task.release();
            }
            pendingTasks.clear();
        }
        //回调布局销毁
        if (viewProvider != null) {
            viewProvider.onHidden(this);
            viewProvider = null;
        }
        //清除标签
        if (pendingTags != null) {
            pendingTags.clear();
        }
        //清除引用
        if (dialogHashes.containsKey(tag)) {
            int cacheHash = dialogHashes.get(tag);
            dialogHashes.remove(tag);
            if (dialogs.containsKey(tag) && dialogs.get(tag).hashCode() == cacheHash) {
                //当前实例和此标签记录的实例相同：删除实例
                dialogs.remove(tag);
            }
        } else {
            //根据标识找出实例并删除
            dialogs.remove(tag);
        }
        // Cleared last, because the map cleanup above still needs the key.
        tag = null;
    }

    @Override
    public void onPause() {
        //关闭
        if (getFragmentManager() != null) {
            // Closing on every pause keeps the dialog from outliving the visible page, and this
            // also triggers the onDismiss cleanup.
            dismissAllowingStateLoss();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        //布局显示
        if (viewProvider != null) viewProvider.onShow(this);
        //延迟任务
        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (DelayedTask task : pendingTasks) {
                // Each queued task is posted with its own delay, measured from this resume.
                postTask(task, task.delay);
            }
        }
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Set after super.onStart, when the dialog window exists, so the content spans the
            // full screen width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
