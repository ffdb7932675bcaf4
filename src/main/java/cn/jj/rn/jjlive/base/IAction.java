/*
 * Generic callback that receives one value of type T to act on.
 */
package cn.jj.rn.jjlive.base;

public interface IAction<T> {
    void onExecute(T t);
}
