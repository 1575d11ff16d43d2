package app.binding;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewBinder {

	private static final ActivityFinder activityFinder = new ActivityFinder();
	private static final ViewFinder viewFinder = new ViewFinder();

	/**
	 * Caches one binder per target class name, shared across all instances.
	 */
	private static final Map<String, BinderTarget> binders = new LinkedHashMap<>();

	/**
	 * Bind an Activity
	 */
	public static void bindActivity(Activity target) {
		// The activity serves as both bind target and view source.
		bind(target, target, activityFinder);
	}

	/**
	 * Bind an Fragment.
	 */
	public static void bindFragment(Fragment target, View source) {
		bind(target, source, viewFinder);
	}

	private static void bind(Object target, Object source,
	                         Finder finder) {
		String className = target.getClass().getName();
		try {
			BinderTarget binderTarget = ViewBinder.binders.get(className);
			if (binderTarget == null) {
				// If not exist in map, try to create
				Class<?> clz = Class.forName(className + "$$ViewBinder");
				binderTarget = (BinderTarget) clz.newInstance();
				// Put in cache map
				binders.put(className, binderTarget);
			}
			// If binder found, call bind method
			if (binderTarget != null) {
				binderTarget.bind(target, source, finder);
			}
		} catch (ClassNotFoundException e) {
			// Not found
		} catch (InstantiationException e) {
			e.printStackTrace();
			// Create error
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			// Not allowed
		}
	}

	/**
	 * Call when need to unbind view.
	 */
	public static void unbind(Object target) {
		String className = target.getClass().getName();
		BinderTarget binderTarget = ViewBinder.binders.get(className);
		if (binderTarget != null) {
			binderTarget.unbind(target);
		}
		// Removal forces the next bind to load and instantiate again.
		binders.remove(className);
	}
}
