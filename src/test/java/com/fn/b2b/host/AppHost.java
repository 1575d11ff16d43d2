package com.fn.b2b.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app in Robolectric as a device would: starts the launcher, launches the activities that
 * the app starts, finishes those that the app finishes, and reads and drives what is on the screen
 * (the activity's window and the dialogs and popups above it).
 */
public class AppHost {

    /** the shop owner's account that data/accounts.json holds (store 1001) */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "shop1234";
    /** a device in Pudong (shop.location), near 好邻居便利店(世纪大道店): store 1001 serves it */
    public static final String PUDONG = "31.2215,121.5447";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> intents = new ArrayList<>();
    /** the WebView engine's part: the pages of the app's WebViews (see WebPages) */
    private final WebPages webPages = new WebPages();
    private android.widget.Toast reportedToast;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and runs until the screen settles. */
    public Activity start() {
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        if (Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e8a7c3b2f4a90");
        }
        // Each test gets a new Application in the same process, but AppUtil keeps the first one
        // it saw (activities started from it would not reach this test): it takes this one.
        try {
            Field appContext = lib.core.utils.AppUtil.class.getDeclaredField("appContext");
            appContext.setAccessible(true);
            appContext.set(null, app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The Application registered the router with the AppUtil context it found (an earlier
        // test's Application): routes opened without an activity would start there.
        app.request.AppInitializer.getInstance().registerRouter();
        forgetLocation();
        newProcess();
        // A device has a media provider with the photos it has taken (see DevicePictures).
        DevicePictures.install();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(intent);
        settle();
        return current();
    }

    /**
     * Starts the app, agrees to the privacy policy when it is asked (a later start of the same test
     * is not asked again) and waits (at most 20 s) for the screen; gives it.
     */
    public <T extends Activity> T startAndAgree(Class<T> screen) {
        start();
        waitUntil(() -> {
            if (find("tv_agree") != null) {
                tap("tv_agree");
            }
            return screen.isInstance(current());
        }, 20000);
        return screen.cast(current());
    }

    /** Starts the app with the device in Pudong (store 1001), agrees to the privacy policy and waits for the home page. */
    public com.fn.b2b.main.home.activity.HomeActivity startAtHome() {
        System.setProperty("shop.location", PUDONG);
        return startAndAgree(com.fn.b2b.main.home.activity.HomeActivity.class);
    }

    /** Starts at home (startAtHome) and logs the account PHONE in through the login dialog (login). */
    public void startLoggedIn() {
        startAtHome();
        login(PHONE, PASSWORD);
    }

    /** Closes the home page's pop-ups (its pop-up, the coupons a login brings) once they have shown. */
    public void closePopups() {
        waitFor(300);
        for (String close : new String[]{"iv_close", "iv_home_popup_close"}) {
            while (find(close) != null) {
                tap(close);
            }
        }
    }

    /** Opens the 我的 tab and waits until it shows the user's store. */
    public void openUserCentre() {
        tap("我的");
        if (await("uc_username") == null) {
            throw new AssertionError("the user centre did not show the store: " + screen());
        }
    }

    /**
     * Tests share one process, where a device starts each run in a new one: the app's static state
     * (session, privacy flag, one-time initialisation, listeners held by earlier screens, the time of
     * the last click, which StringUtils.isFastClick took on an earlier test's clock) starts anew.
     */
    private static void newProcess() {
        app.request.UserSession.reset();
        app.request.ApiConfig.privacyAccepted = false;
        try {
            Field initialized = app.request.AppInitializer.class.getDeclaredField("appInitialized");
            initialized.setAccessible(true);
            initialized.set(app.request.AppInitializer.getInstance(), false);
            Field listeners = app.task.ListenerRegistry.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            listeners.set(app.task.ListenerRegistry.getInstance(), new java.util.concurrent.ConcurrentHashMap<>());
            Field lastClick = lib.core.utils.StringUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
            // the countdowns' one ticker: its tasks and its tick (lost with the looper) end with the process
            Object scheduler = lib.core.utils.DelayedTaskScheduler.getInstance();
            for (String name : new String[]{"tasks", "taskNames", "running"}) {
                Field field = lib.core.utils.DelayedTaskScheduler.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(scheduler, "running".equals(name) ? Boolean.FALSE : new java.util.concurrent.CopyOnWriteArrayList<>());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        forgetTracks();
    }

    /**
     * Tracking keeps its tracks in memory (the buffer, the queue of lines to send) and its settings
     * in statics until the privacy consent initialises it; its log folder is this app's.
     */
    private static void forgetTracks() {
        com.calmebex.app.track.TrackAdmin.SingletonHolder.INSTANCE.pending.clear();
        com.calmebex.app.track.TrackAdmin.instance.buffer.clear();
        com.calmebex.app.track.TrackAdmin.logDir = lib.core.StoragePaths.getFilesPath() + "/track";
        com.calmebex.app.track.bean.Track.setListener(null);
        app.tracking.TrackState.config = null;
        app.tracking.TrackManager.timer = null;
        app.tracking.TrackManager.sessionId = null;
        app.tracking.TrackManager.clientType = null;
        app.tracking.TrackManager.paused = false;
    }

    /**
     * A location that an earlier test started never answers (its looper was reset), and a new
     * process would have none: the app's location provider starts anew, without the district codes
     * resolved (AdCodeResolver) and the last fix of the map pages (LocationHelper) that earlier
     * tests left.
     */
    private static void forgetLocation() {
        try {
            Object provider = app.location.LocationProvider.getInstance();
            for (String name : new String[]{"locating", "pendingListener", "instance"}) {
                Field field = app.location.LocationProvider.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(provider, "locating".equals(name) ? Boolean.FALSE : null);
            }
            Field cache = app.support.AdCodeResolver.class.getDeclaredField("adCodeCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            Field lastLocation = app.center.LocationHelper.class.getDeclaredField("lastLocation");
            lastLocation.setAccessible(true);
            lastLocation.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper, then launches and finishes activities until nothing is left to do. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                launch(next);
                changed = true;
            }
            List<ActivityController<? extends Activity>> finished = new ArrayList<>();
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    finished.add(controller);
                }
            }
            for (ActivityController<? extends Activity> controller : finished) {
                finish(controller);
                changed = true;
            }
            if (webPages.load(windows())) {
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Lets real time pass for background work, running the main looper along with it. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            settle();
            drawFrame();
        } while (System.currentTimeMillis() < end);
    }

    private Bitmap frame;

    /**
     * Draws the windows once, as the screen would each frame: views that move on while drawn
     * (a DrawerLayout opening or closing, scrollers) go on moving.
     */
    private void drawFrame() {
        for (View window : windows()) {
            int width = Math.max(1, window.getWidth());
            int height = Math.max(1, window.getHeight());
            if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(frame));
        }
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no activity for " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("(activity not in the build: " + component.getClassName() + ")");
            return;
        }
        if (bringToFront(intent)) {
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        intents.add(0, intent);
        markTaskRoot();
        controller.setup();
        // the window of the activity in front has the focus (as on a device)
        controller.windowFocusChanged(true);
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * As a device starts a singleTask activity (its manifest's launchMode) that the task holds:
     * it gets the intent (onNewIntent) and comes to the front, and those above it finish.
     */
    private boolean bringToFront(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
            return false;
        }
        List<ActivityController<? extends Activity>> above = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            if (!controller.get().isFinishing() && controller.get().getComponentName().equals(intent.getComponent())) {
                ActivityController<? extends Activity> top = stack.peek();
                top.pause();
                if (top == controller) {
                    controller.newIntent(intent).resume();
                    return true;
                }
                controller.newIntent(intent).restart().resume().windowFocusChanged(true);
                for (ActivityController<? extends Activity> finished : above) {
                    finished.get().finish();
                    (finished == top ? finished.stop() : finished).destroy(); // the others were stopped
                    intents.remove(new ArrayList<>(stack).indexOf(finished));
                    stack.remove(finished);
                }
                markTaskRoot();
                return true;
            }
            above.add(controller);
        }
        return false;
    }

    private void finish(ActivityController<? extends Activity> controller) {
        boolean top = stack.peek() == controller;
        int index = new ArrayList<>(stack).indexOf(controller);
        Intent intent = intents.remove(index);
        stack.remove(controller);
        markTaskRoot();
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (top && below != null) {
            try {
                shadowOf(below.get()).receiveResult(intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
            below.restart().resume();
            below.windowFocusChanged(true);
        }
    }

    /**
     * As on a device, the app's activities make one task: the lowest one that is not finishing is
     * its root (Activity.isTaskRoot), the others are not.
     */
    private void markTaskRoot() {
        boolean rootSeen = false;
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.descendingIterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            boolean root = !rootSeen && !activity.isFinishing();
            shadowOf(activity).setIsTaskRoot(root);
            rootSeen |= root;
        }
    }

    /** The windows on the screen, bottom first: the activity's, then dialogs and popups. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = current();
        for (View view : attachedWindows()) {
            // the screen is the top activity's window and the dialogs and popups it opened:
            // windows that finished activities left attached are not on it
            if (view.isShown() && top != null && owner(view) == top) {
                out.add(view);
            }
        }
        return out;
    }

    /** Every window attached to the window manager, bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> attachedWindows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.concurrent.ThreadPoolExecutor requestPool() throws ReflectiveOperationException {
        Field poolField = app.task.TaskExecutor.class.getDeclaredField("pool");
        poolField.setAccessible(true);
        return (java.util.concurrent.ThreadPoolExecutor) poolField.get(app.task.TaskExecutor.getInstance());
    }

    /**
     * Runs the app until its requests and background tasks, and those that their answers start,
     * have ended and their answers are in (at most 20 s), however slow the machine.
     */
    public void waitForRequests() {
        try {
            java.util.concurrent.ThreadPoolExecutor pool = requestPool();
            long end = System.currentTimeMillis() + 20000;
            for (int idle = 0; idle < 2 && System.currentTimeMillis() < end; ) {
                // the one-thread executor (files, tracks) has passed what was handed to it before
                java.util.concurrent.atomic.AtomicBoolean serialPassed = new java.util.concurrent.atomic.AtomicBoolean();
                app.task.SerialExecutor.getInstance().execute(() -> serialPassed.set(true));
                waitFor(50);
                idle = serialPassed.get() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle() ? idle + 1 : 0;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the requests that the app still runs end (at most 5 s: the request threads of
     * TaskExecutor idle; 10 s more for an update's download) and drops the answers they hand to the
     * main thread: run after a test, they would reach the next one, where a new process would have
     * none of them.
     */
    public static void endRequests() {
        try {
            java.util.concurrent.ThreadPoolExecutor pool = requestPool();
            long end = System.currentTimeMillis() + 5000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            Field handler = app.task.TaskExecutor.class.getDeclaredField("mainHandler");
            handler.setAccessible(true);
            ((android.os.Handler) handler.get(null)).removeCallbacksAndMessages(null);
            // the update checks and downloads: one thread of their own, answering through ThreadUtils
            java.util.concurrent.Future<?> updates = com.calmebex.update.util.TaskExecutor.getInstance().submit(() -> { });
            end = System.currentTimeMillis() + 10000;
            while (!updates.isDone() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            com.calmebex.update.util.ThreadUtils.main().removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Takes every window off: a window that a test leaves attached would still be laid out when
     * the next test's application is being made, before it has an ActivityThread.
     */
    public static void removeWindows() {
        for (View view : attachedWindows()) {
            WindowManagerGlobal.getInstance().removeView(view, true);
        }
    }

    /** The activity that a window belongs to: its own decor view, or the context it was made in. */
    private Activity owner(View window) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getWindow() != null && controller.get().getWindow().peekDecorView() == window) {
                return controller.get();
            }
        }
        Context context = window.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The visible views that have an id or a text, window by window, top to bottom. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        Activity activity = current();
        lines.add("== " + (activity == null ? "(no activity)" : activity.getClass().getName()) + " ==");
        boolean first = true;
        for (View window : windows()) {
            if (!first) {
                lines.add("-- window --");
            }
            first = false;
            List<View> views = new ArrayList<>();
            collect(window, views);
            views.sort((a, b) -> Integer.compare(top(a), top(b)));
            for (View view : views) {
                lines.add("  " + describe(view));
            }
        }
        WebPages.Page page = webPages.current(windows(), activity);
        if (page != null) {
            lines.add("-- web page \"" + page.title + "\" " + page.url + " --");
            for (String[] link : page.links) {
                lines.add("  link \"" + link[0] + "\" -> " + link[1]);
            }
            for (String[] button : page.buttons) {
                lines.add("  button \"" + button[0] + "\" -> " + button[1]);
            }
        }
        String toast = takeToast();
        if (toast != null) {
            lines.add("toast: " + toast);
        }
        return lines;
    }

    /** Text of the newest toast, once: null when no toast was shown since the last call. */
    public String takeToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == reportedToast) {
            return null;
        }
        reportedToast = toast;
        return ShadowToast.getTextOfLatestToast();
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (text(view) != null || name(view) != null && (view.isClickable() || view instanceof ImageView)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private String describe(View view) {
        StringBuilder line = new StringBuilder();
        String name = name(view);
        line.append(name == null ? "" : "#" + name + " ");
        line.append(view.getClass().getSimpleName());
        String text = text(view);
        if (text != null) {
            line.append(" \"").append(text).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        return line.toString();
    }

    private String name(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0x01000000) {
            return menuItemName(view);
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            return null;
        }
    }

    /**
     * A clickable view without an id that shows a title bar's menu item (the item's own view, or
     * a clickable view in the item's action view) goes by the item's id name.
     */
    private static String menuItemName(View view) {
        if (!view.isClickable()) {
            return null;
        }
        View child = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof androidx.appcompat.widget.ActionMenuView) {
                android.view.Menu menu = ((androidx.appcompat.widget.ActionMenuView) parent).getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    android.view.MenuItem item = menu.getItem(i);
                    boolean shows = item.getActionView() == child
                            || child instanceof androidx.appcompat.view.menu.ActionMenuItemView
                            && ((androidx.appcompat.view.menu.ActionMenuItemView) child).getItemData() == item;
                    if (shows && item.getItemId() != View.NO_ID) {
                        try {
                            return view.getResources().getResourceEntryName(item.getItemId());
                        } catch (RuntimeException generated) {
                            return null;
                        }
                    }
                }
                return null;
            }
            child = (View) parent;
        }
        return null;
    }

    private static String text(View view) {
        if (view instanceof lib.component.price.PriceView) {
            return priceText(view);
        }
        if (!(view instanceof TextView)) {
            return null;
        }
        CharSequence text = ((TextView) view).getText();
        if (text == null || text.length() == 0) {
            CharSequence hint = ((TextView) view).getHint();
            return view instanceof EditText && hint != null && hint.length() > 0 ? "(" + hint + ")" : null;
        }
        return text.toString().replace('\n', ' ');
    }

    /** What a PriceView draws (its segments' texts, e.g. "¥99.40"), null when it draws none. */
    private static String priceText(View view) {
        try {
            Field field = lib.component.price.PriceView.class.getDeclaredField("segments");
            field.setAccessible(true);
            StringBuilder text = new StringBuilder();
            for (Object segment : (List<?>) field.get(view)) {
                Field data = segment.getClass().getDeclaredField("data");
                data.setAccessible(true);
                Object part = data.get(segment);
                text.append(part == null ? "" : part);
            }
            return text.length() == 0 ? null : text.toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The text that the view found by find(idOrText) shows (a PriceView's too), or null. */
    public String textOf(String idOrText) {
        View view = find(idOrText);
        return view == null ? null : text(view);
    }

    /** The view whose id name or text is the given one, topmost window first. */
    public View find(String idOrText) {
        // "name[n]": the view with that id name (or text) at place n (from 0) of its window, as
        // the n-th cell of a list or grid
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)\\[(\\d+)\\]").matcher(idOrText);
        if (nth.matches()) {
            return find(nth.group(1), Integer.parseInt(nth.group(2)));
        }
        return find(idOrText, 0);
    }

    private View find(String idOrText, int place) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> views = new ArrayList<>();
            collect(windows.get(i), views);
            int seen = 0;
            for (View view : views) {
                if (idOrText.equals(name(view)) && seen++ == place) {
                    return view;
                }
            }
            seen = 0;
            for (View view : views) {
                String text = text(view);
                if (text != null && text.trim().equals(idOrText) && seen++ == place) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The view with that id name or text, once it shows: background work may still be bringing it. */
    public View await(String idOrText) {
        long end = System.currentTimeMillis() + 10000;
        View view = find(idOrText);
        while (view == null && System.currentTimeMillis() < end) {
            waitFor(50);
            view = find(idOrText);
        }
        return view;
    }

    /** Runs the app until the condition holds, at most 10 s; fails (with the screen) when it doesn't. */
    public void waitUntil(java.util.function.BooleanSupplier condition) {
        waitUntil(condition, 10000);
    }

    public void waitUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen:\n" + String.join("\n", screen()));
            }
            waitFor(50);
        }
    }

    /** Runs the app until the screen is of that class, at most 20 s, and gives it; fails when it doesn't come. */
    public <T extends Activity> T waitForScreen(Class<T> screen) {
        return waitForScreen(screen, 20000);
    }

    public <T extends Activity> T waitForScreen(Class<T> screen, long millis) {
        waitUntil(() -> screen.isInstance(current()), millis);
        return screen.cast(current());
    }

    /** Runs the app until it shows a toast, at most 10 s, and gives its text (takeToast); null when none came. */
    public String waitForToast() {
        return waitForToast(10000);
    }

    public String waitForToast(long millis) {
        long end = System.currentTimeMillis() + millis;
        String toast = takeToast();
        while (toast == null && System.currentTimeMillis() < end) {
            waitFor(50);
            toast = takeToast();
        }
        return toast;
    }

    /** The texts that the TextViews under the view show (those visible), in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view of that type in the tree under the view (itself included), or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view, or the nearest clickable view holding it, or its list item; words that are
     * a link inside a text (e.g. 《隐私政策》) are touched there (touchLink).
     */
    public void tap(String idOrText) {
        if (find(idOrText) == null && touchLink(idOrText)) {
            return;
        }
        View view = await(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("not on the screen: " + idOrText);
        }
        View target = view;
        while (!target.isClickable()) {
            ViewParent parent = target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (!(parent instanceof View)) {
                target = view;
                break;
            }
            target = (View) parent;
        }
        // as under a finger, a disabled view takes no click
        if (target.isEnabled()) {
            target.performClick();
        }
        settle();
    }

    /**
     * Touches the link (a ClickableSpan) whose words are these inside a text on the screen, topmost
     * window first, as a finger does: a touch down and up on the words' middle. False when no text
     * on the screen has such a link.
     */
    private boolean touchLink(String words) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> views = new ArrayList<>();
            collect(windows.get(i), views);
            for (View view : views) {
                CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
                if (!(text instanceof android.text.Spanned) || ((TextView) view).getLayout() == null) {
                    continue;
                }
                android.text.Spanned spanned = (android.text.Spanned) text;
                for (android.text.style.ClickableSpan link : spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)) {
                    int start = spanned.getSpanStart(link);
                    int end = spanned.getSpanEnd(link);
                    if (!words.equals(spanned.subSequence(start, end).toString().trim())) {
                        continue;
                    }
                    TextView textView = (TextView) view;
                    android.text.Layout layout = textView.getLayout();
                    int middle = (start + end) / 2;
                    int line = layout.getLineForOffset(middle);
                    float x = layout.getPrimaryHorizontal(middle) + textView.getTotalPaddingLeft() - textView.getScrollX();
                    float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + textView.getTotalPaddingTop() - textView.getScrollY();
                    long time = android.os.SystemClock.uptimeMillis();
                    touch(view, MotionEvent.ACTION_DOWN, time, time, x, y);
                    touch(view, MotionEvent.ACTION_UP, time, time + 100, x, y);
                    settle();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drags a finger over the scrollable view holding the view found by find(idOrText) (null: the
     * first scrollable view on the screen, topmost window first) so that it scrolls down (up) by its
     * height, and holds the finger still before lifting it, so that nothing flings. A WebView, whose
     * page the engine's part (WebPages) doesn't lay out, scrolls its page by the screen's height.
     */
    public void scroll(String idOrText, boolean up) {
        View scroller = null;
        if (idOrText == null) {
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0 && scroller == null; i--) {
                scroller = firstScrollable(windows.get(i));
            }
        } else {
            View view = await(idOrText);
            if (view == null) {
                throw new IllegalArgumentException("not on the screen: " + idOrText);
            }
            for (View holder = view; holder != null && scroller == null; holder = holder.getParent() instanceof View ? (View) holder.getParent() : null) {
                scroller = scrollable(holder) ? holder : null;
            }
        }
        if (scroller == null) {
            throw new IllegalArgumentException("nothing to scroll" + (idOrText == null ? "" : " holding " + idOrText));
        }
        int height = scroller.getHeight();
        if (scroller instanceof android.webkit.WebView) {
            height = Math.max(height, scroller.getRootView().getHeight());
            scroller.scrollTo(scroller.getScrollX(), Math.max(0, scroller.getScrollY() + (up ? -height : height)));
            waitFor(100);
            return;
        }
        int[] origin = new int[2];
        scroller.getLocationInWindow(origin);
        View root = scroller.getRootView();
        float x = origin[0] + scroller.getWidth() / 2f;
        // the view scrolls by the drag less the distance that starts a drag (the touch slop)
        float distance = height + android.view.ViewConfiguration.get(scroller.getContext()).getScaledTouchSlop();
        float from = up ? origin[1] + 1 : origin[1] + height - 1;
        float to = up ? from + distance : from - distance;
        long down = android.os.SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, down, x, from);
        for (int step = 1; step <= 10; step++) {
            touch(root, MotionEvent.ACTION_MOVE, down, down + step * 16, x, from + (to - from) * step / 10);
        }
        touch(root, MotionEvent.ACTION_MOVE, down, down + 500, x, to);
        touch(root, MotionEvent.ACTION_UP, down, down + 500, x, to);
        waitFor(100);
    }

    private static View firstScrollable(View view) {
        // Robolectric's WebView measures to 0x0 (its engine lays nothing out): it counts as shown
        if (!view.isShown() || !(view instanceof android.webkit.WebView) && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (scrollable(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstScrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean scrollable(View view) {
        return view instanceof android.webkit.WebView || view.canScrollVertically(1) || view.canScrollVertically(-1);
    }

    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void type(String id, String text) {
        View view = await(id);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        settle();
    }

    /**
     * Ends the app as the process would: destroys every activity, top first, so that what they
     * registered in the process (ListenerRegistry listeners ...) does not reach the next test.
     */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            intents.remove(0);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the back key on the topmost window. */
    public void back() {
        List<View> windows = windows();
        View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (top == null) {
            return;
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Draws the windows, bottom first, into a PNG the size of the screen. */
    public void shot(File file) throws IOException {
        List<View> windows = windows();
        View bottom = windows.isEmpty() ? null : windows.get(0);
        int width = bottom == null ? 480 : Math.max(1, bottom.getRootView().getWidth());
        int height = bottom == null ? 800 : Math.max(1, bottom.getRootView().getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            int[] location = new int[2];
            window.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Logs in through the app's login dialog as a user would, from the home page once the privacy
     * policy was agreed: unless the dialog already shows, taps the cart tab (which needs a login)
     * to open it, types the phone and password, ticks the agreement and taps 登录, and waits until
     * the dialog has closed. The app then goes on where the login leads (for the cart tab: the
     * cart). Fails with the app's toast when the login is refused.
     */
    public void login(String phone, String password) {
        if (find("login_button") == null) {
            tap("购物车");
        }
        type("username", phone);
        type("password", password);
        View agree = await("cb_protocol_agree");
        if (agree instanceof CompoundButton && !((CompoundButton) agree).isChecked()) {
            tap("cb_protocol_agree");
        }
        tap("login_button");
        long end = System.currentTimeMillis() + 10000;
        while (find("login_button") != null && System.currentTimeMillis() < end) {
            waitFor(50);
        }
        if (find("login_button") != null) {
            throw new IllegalStateException("the login was refused: " + takeToast());
        }
    }

    /**
     * Does what a button of the current web page does: calls the bridge method of the page's
     * script with the argument (as the app's pages call it: FNJSBridge.callHandler('method', 'arg',
     * '') when the registered object dispatches by callHandler, else the method itself); a method
     * that is an address ("fne68://...", "http://...") is followed as the page's link. Then runs
     * until the screen settles.
     *
     * @return what the bridge method answered the page
     */
    public Object js(String method, String arg) {
        android.webkit.WebView view = webPages.topWebView(windows(), current());
        if (view == null) {
            throw new IllegalStateException("no web page on the screen");
        }
        Object result = null;
        if (method.contains("://")) {
            webPages.follow(view, method);
        } else {
            for (String name : WebPages.interfaceNames(view)) {
                List<String> args = new ArrayList<>();
                Object bridge = shadowOf(view).getJavascriptInterface(name);
                boolean dispatches = false;
                for (java.lang.reflect.Method handler : bridge.getClass().getMethods()) {
                    dispatches |= handler.getName().equals("callHandler") && handler.getParameterCount() == 3;
                }
                if (dispatches) {
                    args.add(method);
                    args.add(arg == null ? "" : arg);
                    args.add("");
                    result = webPages.call(view, name, "callHandler", args);
                } else {
                    if (arg != null) {
                        args.add(arg);
                    }
                    result = webPages.call(view, name, method, args);
                }
            }
        }
        settle();
        return result;
    }

    /**
     * Hands a push message to the app as the Getui SDK does when its server sends one: a
     * pass-through message (GTTransmitMessage) carrying the payload's UTF-8 bytes goes to the
     * app's GTIntentService that the manifest declares; then runs until the screen settles.
     */
    public void push(String payload) {
        com.igexin.sdk.message.GTTransmitMessage message = new com.igexin.sdk.message.GTTransmitMessage();
        message.setPayload(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.igexin.sdk.GTIntentService service = null;
        try {
            android.content.pm.PackageInfo info = app().getPackageManager().getPackageInfo(
                    app().getPackageName(), android.content.pm.PackageManager.GET_SERVICES);
            for (android.content.pm.ServiceInfo declared : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(declared.name);
                } catch (ClassNotFoundException notInTheBuild) {
                    continue;
                }
                if (com.igexin.sdk.GTIntentService.class.isAssignableFrom(type)) {
                    service = (com.igexin.sdk.GTIntentService) Robolectric.buildService(
                            type.asSubclass(android.app.Service.class)).create().get();
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (service == null) {
            throw new IllegalStateException("the manifest declares no GTIntentService");
        }
        service.onReceiveMessageData(service, message);
        settle();
    }

    /**
     * Answers the app's last permission request as a user who taps "allow" in the system's
     * dialog: grants the permissions asked for and hands the result to the activity that asked
     * (which passes it on to the fragment that asked); then runs until the screen settles.
     */
    public void allow() {
        Activity activity = current();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission was asked for");
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_GRANTED);
        // the system's dialog is closed, so the activity may ask again
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Holds a barcode (Code 128) with the text in front of the camera of the scan screen that is
     * showing: draws it with zxing's writer into a preview frame of the camera's preview size
     * (NV21: the luminance, then neutral colour) and hands the frame to the camera's preview
     * callback, as the camera does; then lets the app decode it.
     */
    public void scan(String code) {
        android.hardware.Camera camera = null;
        for (View window : windows()) {
            camera = openCamera(window);
            if (camera != null) {
                break;
            }
        }
        if (camera == null) {
            throw new IllegalStateException("no camera is open on the screen");
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        try {
            com.google.zxing.common.BitMatrix bars = new com.google.zxing.MultiFormatWriter().encode(
                    code, com.google.zxing.BarcodeFormat.CODE_128, size.width * 3 / 4, size.height / 3);
            int left = (size.width - bars.getWidth()) / 2;
            int top = (size.height - bars.getHeight()) / 2;
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    boolean bar = x >= left && x < left + bars.getWidth() && y >= top && y < top + bars.getHeight()
                            && bars.get(x - left, y - top);
                    frame[y * size.width + x] = (byte) (bar ? 20 : 235);
                }
            }
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException("no barcode for " + code, e);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(300);
    }

    /** The camera that a scan view (lib.barcode.decoder.core.QRCodeView) in the tree has open. */
    private static android.hardware.Camera openCamera(View view) {
        if (view instanceof lib.barcode.decoder.core.QRCodeView && view.isShown()) {
            try {
                Field field = lib.barcode.decoder.core.QRCodeView.class.getDeclaredField("camera");
                field.setAccessible(true);
                return (android.hardware.Camera) field.get(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.hardware.Camera camera = openCamera(group.getChildAt(i));
                if (camera != null) {
                    return camera;
                }
            }
        }
        return null;
    }
}
