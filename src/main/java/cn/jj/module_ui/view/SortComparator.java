/*
 * Orders contacts by phoneId in descending order, as phone2 minus phone1, so a contact with 100
 * sorts before one with 0.
 */
package cn.jj.module_ui.view;

import java.util.Comparator;

public class SortComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		int flag;
		ContactsData phone1 = (ContactsData) a;
		ContactsData phone2 = (ContactsData) b;
		flag = phone2.getPhoneId() - phone1.getPhoneId();
		return flag;
	}
}
