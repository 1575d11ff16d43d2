package com.fn.b2b.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> intents = new ArrayList<>();
    private android.widget.Toast reportedToast;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and runs until the screen settles. */
    public Activity start() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(intent);
        settle();
        return current();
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
        } while (System.currentTimeMillis() < end);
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
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        intents.add(0, intent);
        controller.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    private void finish(ActivityController<? extends Activity> controller) {
        boolean top = stack.peek() == controller;
        int index = new ArrayList<>(stack).indexOf(controller);
        Intent intent = intents.remove(index);
        stack.remove(controller);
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
        }
    }

    /** The windows on the screen, bottom first: the activity's, then dialogs and popups. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view.isShown()) {
                    out.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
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
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            return null;
        }
    }

    private static String text(View view) {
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

    /** The view whose id name or text is the given one, topmost window first. */
    public View find(String idOrText) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> views = new ArrayList<>();
            collect(windows.get(i), views);
            for (View view : views) {
                if (idOrText.equals(name(view))) {
                    return view;
                }
            }
            for (View view : views) {
                String text = text(view);
                if (text != null && text.trim().equals(idOrText)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable view holding it, or its list item. */
    public void tap(String idOrText) {
        View view = find(idOrText);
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
        target.performClick();
        settle();
    }

    public void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        settle();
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
}
