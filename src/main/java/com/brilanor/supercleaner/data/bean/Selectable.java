/*
 * Check state that group rows expose: setChecked sets it, isChecked2 reports it.
 */
package com.brilanor.supercleaner.data.bean;

public interface Selectable {
	public void setChecked(boolean check);
	public boolean isChecked2();
}
