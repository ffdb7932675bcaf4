/*
 * Fixed int ids from 0 to 3, one for each name below.
 */
package cn.jj.module_feedback;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int touch = 2;

  public static final int vm = 3;
}
