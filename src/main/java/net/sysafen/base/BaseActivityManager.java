/*
 * Keeps one process-wide list of open activities, so that every open screen of one class can be
 * closed in one call. Callers add each activity as it opens. finishActivity walks the list and
 * takes out every entry whose class is exactly the given one.
 */
package net.sysafen.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 保存已打开的Activity，按类关闭
 */
public class BaseActivityManager {

	private static BaseActivityManager activityManager;
	private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Lazily created under the class lock, so concurrent first callers still share one manager.
	 */
	public static synchronized BaseActivityManager getActivityManager() {
		if (activityManager == null) {
			activityManager = new BaseActivityManager();
		}
		return activityManager;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭并移除该类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// The match is on the exact class, so an instance of a subclass of cls stays open and
			// listed.
			if (activity.getClass().equals(cls)) {
				// Removing through the iterator keeps the walk valid while entries are dropped.
				iterator.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
