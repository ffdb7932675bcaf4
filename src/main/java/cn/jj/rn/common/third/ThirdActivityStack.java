/*
 * Keeps a process-wide, insertion-ordered list of activities whose last entry is the top, reached
 * through the lazily created singleton from getInstance. ThirdActivity pushes itself in onCreate
 * and removes itself in onDestroy. The other methods pop entries, finish every entry above one of
 * a given class, or finish and clear everything. size, getViewList, pop, isContains and removeAll
 * are not synchronized themselves; the rest lock on the instance.
 */
package cn.jj.rn.common.third;

import android.app.Activity;

import cn.jj.rn.common.util.Logger;

import java.util.ArrayList;

public class ThirdActivityStack {
    public final String TAG = "ActivityStack";

	public static ThirdActivityStack instance = null;
	public ArrayList<Activity> mActivityList;

	public ThirdActivityStack() {
		mActivityList = new ArrayList<Activity>();
	}

	synchronized public static ThirdActivityStack getInstance() {
		if (null == instance) {
			instance = new ThirdActivityStack();
		}

		return instance;
	}

	public int size() {
		return mActivityList.size();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it bypass the locks.
	 */
	public ArrayList<Activity> getViewList() {
		return mActivityList;
	}

	synchronized public void push(Activity act) {
        mActivityList.add(act);
	}

	public Activity pop() {
		return getTop();
	}

	/**
	 * This removes and returns the last entry rather than peeking, or returns null when the list
	 * is empty; pop is the same call.
	 */
	synchronized public Activity getTop() {
		Activity top = null;
		if (mActivityList.size() > 0) {
			top = mActivityList.remove(mActivityList.size() - 1);
		}
		return top;
	}

	synchronized public Activity remove(Activity activity) {
		Activity findActivity = null;
		if(activity != null) {
			// Searches from the top and compares by identity, so only that exact instance is
			// removed, at most once.
			for(int i = mActivityList.size()-1; i>=0; i--) {
				Activity tmp = mActivityList.get(i);
				if (tmp != null && tmp == activity) {
					findActivity = tmp;
					break;
				}
			}
			if (findActivity != null) {
				mActivityList.remove(findActivity);
			}
		}
		return findActivity;
	}

    synchronized public void removeAfter(Activity targetActivity) {
        ArrayList<Activity> delArrayList = new ArrayList<Activity>();
        // Walks down from the top, collecting entries until one whose class name equals the
        // target's; only then are the collected ones removed and finished. E.g. [A, B, C] with
        // target class A finishes C and B and keeps A. If no entry matches, nothing is removed.
        for(int i = mActivityList.size()-1; i>=0; i--) {
            Activity tmp = mActivityList.get(i);
            // The match is by class name, so any instance of the target's class stops the walk,
            // not just the instance passed in.
            if (tmp != null && tmp.getClass().getName().equals(targetActivity.getClass().getName())) {
                for (Activity delActivity : delArrayList) {
                    mActivityList.remove(delActivity);
                    delActivity.finish();
                }
                break;
            }
            
            delArrayList.add(tmp);
        }
    }

    /**
     * Same walk as the Activity overload, but matching a class name given as a string.
     */
    synchronized public void removeAfter(String targetActivityClassName) {
        ArrayList<Activity> delArrayList = new ArrayList<Activity>();
        for(int i = mActivityList.size()-1; i>=0; i--) {
            Activity tmp = mActivityList.get(i);
            if (tmp != null && tmp.getClass().getName().equals(targetActivityClassName)) {
                for (Activity delActivity : delArrayList) {
                    mActivityList.remove(delActivity);
                    delActivity.finish();
                }
                break;
            }
            
            delArrayList.add(tmp);
        }
    }
    
    synchronized public void removeSelfAndAfter(Activity targetActivity) {
        Logger.d("removeSelfAndAfter ... ");
        
        ArrayList<Activity> delArrayList = new ArrayList<Activity>();
        for(int i = mActivityList.size()-1; i>=0; i--) {
            Activity tmp = mActivityList.get(i);
            if (tmp != null && tmp.getClass().getName().equals(targetActivity.getClass().getName())) {
                // Unlike removeAfter, the matched entry is finished too: [A, B, C] with target
                // class A empties the list.
                delArrayList.add(tmp);
                
                for (Activity delActivity : delArrayList) {
                    mActivityList.remove(delActivity);
                    delActivity.finish();
                }
                break;
            }
            
            delArrayList.add(tmp);
        }
    }

	public boolean isContains(Activity activity) {
		return mActivityList.contains(activity);
	}

	/**
	 * Keeps only the bottom entry; e.g. [A, B, C] finishes C, then B.
	 */
	synchronized public void removeAllExceptBottom() {
		while (mActivityList.size() > 1) {
			// getTop takes the entry off, so each pass shrinks the list by one.
			this.getTop().finish();
		}
	}

	public void removeAll() {
		while (mActivityList.size() > 0) {
			// getTop already takes the entry off and returns it, so remove then finds nothing; the
			// loop empties the list without finishing any activity.
			this.remove(this.getTop());
		}
	}

	synchronized public void finishAndRemoveAllActivity() {
		Logger.i("finishAndRemoveAllActivity ... ");
		ArrayList<Activity> list = getViewList();
		Activity tmp = null;
		int i = 0;

		// The array is filled with the non-finishing entries first, so finishing runs over this
		// snapshot and not while iterating the list.
		final int size = ThirdActivityStack.getInstance().size();
		Activity[] actArray = new Activity[size];
		for (Activity activity : list) {
			if (activity != null) {
				if (activity.isFinishing()) {
					continue;
				}

				actArray[i] = activity;
				i = i + 1;
			}
		}
		for (i = 0; i < size; i++) {
			tmp = actArray[i];
			if (tmp == null) {
				continue;
			}
			if (!tmp.isFinishing()) {
				actArray[i].finish();
			}
			actArray[i] = null;
		}

		// The list is cleared after the entries are finished, so the later remove calls from
		// onDestroy find nothing.
		mActivityList.clear();
	}
}
