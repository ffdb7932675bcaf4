/*
 * Keeps one ordered list of activities, oldest at index 0 and newest at the end, reached through
 * the lazily built singleton from getInstance. Activities are added with push and taken out one at
 * a time by reference, or in bulk. The bulk methods walk down from the newest entry to the nearest
 * one with a matching class name and finish every entry above it. The last helpers either drop
 * entries without finishing them, or finish every live activity and then empty the list.
 */
package cn.jj.rn.discovery.view;

import android.app.Activity;

import cn.jj.rn.common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityStack
{
    public final String TAG = "ActivityStack";
    /**
     * Created on the first getInstance call; the constructor is public, so other instances with
     * their own lists can also exist.
     */
    public static ActivityStack instance = null;
    public ArrayList<Activity> mActivityList;

    public ActivityStack()
    {
        mActivityList = new ArrayList<Activity>();
    }

    public static synchronized ActivityStack getInstance()
    {
        if (instance == null)
        {
            instance = new ActivityStack();
        }
        return instance;
    }

    public int size()
    {
        return mActivityList.size();
    }

    public ArrayList<Activity> getViewList()
    {
        return mActivityList;
    }

    public void push(Activity act)
    {
        mActivityList.add(act);
    }

    public Activity pop()
    {
        return getTop();
    }

    /**
     * Removes the last entry as well as returning it, exactly as pop does; on an empty list it
     * returns null and changes nothing.
     */
    public Activity getTop()
    {
        Activity top = null;
        if (mActivityList.size() > 0)
        {
            top = mActivityList.remove(mActivityList.size() - 1);
        }
        return top;
    }

    /**
     * Searches from the newest entry down for the same object reference and removes it; returns
     * that activity, or null when act is null or absent.
     */
    public synchronized Activity remove(Activity act)
    {
        Activity rmv = null;
        if (act != null)
        {
            for (int i = mActivityList.size() - 1; i >= 0; i--)
            {
                Activity compare = mActivityList.get(i);
                if (compare != null && compare == act)
                {
                    rmv = compare;
                    break;
                }
            }
            if (rmv != null)
            {
                mActivityList.remove(rmv);
            }
        }

        return rmv;
    }

    /**
     * Collects entries from the top until one has act's class name, then removes and finishes only
     * the collected ones: [A, B, C, D] with act of class B leaves [A, B], with D and C finished.
     * With no match nothing is removed; act must not be null.
     */
    public synchronized void removeAfter(Activity act)
    {
        ArrayList<Activity> treeList = new ArrayList<Activity>();

        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity compare = mActivityList.get(i);
            if (compare != null && compare.getClass().getName().equals(act.getClass().getName())) {
                for (Activity _act : treeList) {
                    mActivityList.remove(_act);
                    _act.finish();
                }
                break;
            }

            treeList.add(compare);
        }
    }

    public synchronized void removeAfter(String className)
    {
        ArrayList<Activity> treeList = new ArrayList<Activity>();

        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity compare = mActivityList.get(i);
            if (compare != null && compare.getClass().getName().equals(className)) {
                for (Activity _act : treeList) {
                    mActivityList.remove(_act);
                    _act.finish();
                }
                break;
            }

            treeList.add(compare);
        }
    }

    /**
     * Also removes and finishes the matching entry itself, so [A, B, C, D] with act of class B
     * leaves [A].
     */
    public synchronized void removeSelfAndAfter(Activity act)
    {
        Logger.d("removeSelfAndAfter ... ");
        ArrayList<Activity> treeList = new ArrayList<Activity>();

        for (int i = mActivityList.size() - 1; i >= 0; i--)
        {
            Activity compare = mActivityList.get(i);
            if (compare != null && compare.getClass().getName().equals(act.getClass().getName()))
            {
                treeList.add(compare);
                for (Activity _act : treeList) {
                    mActivityList.remove(_act);
                    _act.finish();
                }
                break;
            }

            treeList.add(compare);
        }
    }

    public boolean isContains(Activity act)
    {
        return mActivityList.contains(act);
    }

    public void removeAllExceptBottom()
    {
        // getTop already drops the newest entry, so remove then finds nothing; entries leave
        // without being finished, and the bottom one stays.
        while (mActivityList.size() > 1) {
            remove(getTop());
        }
    }

    /**
     * Drops entries from the top until the list is empty. Nothing is finished.
     */
    public void removeAll()
    {
        while (mActivityList.size() > 0) {
            remove(getTop());
        }
    }

    public void finishAndRemoveAllActivity() {
        Logger.i("finishAndRemoveAllActivity ... ");
        // Live, not-finishing activities are copied to an array first and finished in a second
        // pass, so no finish call happens while the list is being iterated.
        Iterator it = getViewList().iterator();
        // Sized from the singleton's count; slots past the copied entries stay null and the loop
        // below skips them.
        int size = getInstance().size();
        Activity[] activityList = new Activity[size];
        int i = 0;
        while(it.hasNext()) {
            Activity act = (Activity)it.next();
            if(act != null && !act.isFinishing()) {
                activityList[i] = act;
                i++;
            }
        }

        for(i = 0; i < size; i++) {
            Activity act = activityList[i];
            if(act != null && !act.isFinishing()) {
                activityList[i].finish();
            }
            activityList[i] = null;
        }

        mActivityList.clear();
    }
}
