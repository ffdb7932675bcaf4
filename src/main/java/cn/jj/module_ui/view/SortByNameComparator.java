/*
 * Orders contacts by section letter. Equal letters tie, "@" goes before and "#" after any other
 * letter, and the remaining letters use string order, so "A" precedes "B" precedes "#".
 */
package cn.jj.module_ui.view;

import java.util.Comparator;

public class SortByNameComparator implements Comparator<ContactsData> {
	@Override
	public int compare(ContactsData lhs, ContactsData rhs) {
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			return 0;
		}
		if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
			return -1;
		} else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")){
			return 1;
		} else {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
	}
}
