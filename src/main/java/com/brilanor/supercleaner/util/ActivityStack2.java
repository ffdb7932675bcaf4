/*
 * Keeps a process-wide stack of activities that callers push and remove themselves. It can finish
 * them from the top down, or finish all but one class. The stack is a static field, and the code
 * adds no locking of its own.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack2 {

  public static Stack<Activity> activities = new Stack<>();

  public static void finishTop() {
    // Stack.pop throws EmptyStackException when the stack is empty, so callers check isEmpty
    // first, as finishAll does.
    Activity activity = activities.pop();
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  public static void removeActivity(Activity activity) {
    activities.remove(activity);
  }

  /**
   * Keeps only instances of exactly this class, since subclasses do not match equals. They stay in
   * their original order, and the rest are finished and dropped from the stack.
   */
  public static void finishAllExcept(Class<? extends Activity> activityToKeep) {
    Stack<Activity> newActivities = new Stack<>();
    for (Activity act : activities) {
      if (act.getClass().equals(activityToKeep)) {
        newActivities.push(act);
      }
      else if (!act.isFinishing()) {
        act.finish();
      }
    }

    activities = newActivities;
  }

  public static void finishAll() {
    while (!activities.isEmpty()) {
      finishTop();
    }
  }

  public static void pushActivity(Activity activity) {
    activities.push(activity);
  }
}
