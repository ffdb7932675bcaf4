/*
 * Mutable holder for one value of type T, so a callee can hand a result back through a shared
 * reference; obj is public, so get and set behave like direct field access.
 */
package cn.jj.sdkcomtools.utils.Container;

public class Ref<T>
{
	public T obj;
	
	public Ref()
	{
		obj = null;
	}
	
	public Ref(T obj)
	{
		this.obj = obj;
	}
	
	public T get()
	{
		return obj;
	}
	
	/**
	 * Same effect as set(null).
	 */
	public void reset()
	{
		obj = null;
	}
	
	public void set(T obj)
	{
		this.obj = obj;
	}
}
