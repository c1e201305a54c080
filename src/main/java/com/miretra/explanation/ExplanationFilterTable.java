package com.miretra.explanation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the complete collection of
 * filters required to narrow a search.
 *
 */
public class ExplanationFilterTable {

	/**
	 * Take the AND table on the left and cross join it with the AND table
	 * on the right.
	 *
	 * @param left AND table
	 * @param right AND table
	 * @return AND table
	 */
	public static List combineFilterTables(List left, List right) {

		List returnList = new ArrayList();

		// special cases of nothing on one side
		if (left == null || left.size() == 0) {
			// An empty or null side returns the other list itself, not a copy. Both null gives
			// null.
			return right;
		}
		if (right == null || right.size() == 0 ) {
			return left;
		}


		// Every pair yields one table, with the right filters before the left: 2 left and 3 right
		// tables give 6.
		for (int i = 0; i < left.size(); i++) {
			List leftFilterInfos = ((ExplanationFilterTable)left.get(i)).getFilterInfos();
			for (int j = 0; j < right.size(); j++) {
				ExplanationFilterTable table = new ExplanationFilterTable(((ExplanationFilterTable)right.get(j)).getFilterInfos(), leftFilterInfos);
				returnList.add(table);
			}
		}

		return returnList;
	} // combineFilterTables

	/**
	 * Take the AND table on the left and add the filter to it.  If the filter
	 * is null then just return the left hand table.  If the tables are null
	 * then just this filter.
	 *
	 * @param tables AND table
	 * @param filter to be added
	 * @return AND table with filter added
	 */
	public static List andFilter(List tables, ExplanationFilter filter) {

		// A null filter returns tables itself. An empty tables list gives an empty result, so the
		// filter is dropped.
		List returnList = new ArrayList();

		// special cases of nothing on one side
		if (filter == null) {
			return tables;
		}

		// special cases of nothing on one side
		if (tables == null) {
			returnList.add(new ExplanationFilterTable(filter));
			return returnList;
		}

		for (int i = 0; i < tables.size(); i++) {
			ExplanationFilterTable table = new ExplanationFilterTable(((ExplanationFilterTable)tables.get(i)).getFilterInfos());
			table.addFilterInfo(filter);
			returnList.add(table);
		}

		return returnList;
	} // andFilter

	public ExplanationFilterTable() {
	}

	/**
	 * Copies the elements, so later changes to the given list do not affect this table.
	 */
	public ExplanationFilterTable(List filterInfos) {
		this.filterInfos.addAll(filterInfos);
	}

	public ExplanationFilterTable(ExplanationFilter filter) {
		this.filterInfos.add(filter);
	}

	public ExplanationFilterTable(List filterInfos, List moreFilterInfos) {

		this.filterInfos.addAll(filterInfos);
		this.filterInfos.addAll(moreFilterInfos);
	}



	public void addFilterInfo(ExplanationFilter filterInfo) {

		// in case null gets added
		if (filterInfo == null) {
			return;
		}

		this.filterInfos.add(filterInfo);
	} // addFilterInfo

	public List getFilterInfos() {
		// copy to preserve against undesired updates
		return new ArrayList(filterInfos);
	}

	public String toString() {

		StringBuffer stringBuffer = new StringBuffer();
		// Sorts the stored list in place, so rendering reorders this table's filters.
		Collections.sort(filterInfos);
		for (int i = 0; i < filterInfos.size(); i++) {
			stringBuffer.append(filterInfos.get(i).toString());
		}

		return stringBuffer.toString();
	}

	// list of explanation filters using AND logic
	private List filterInfos = new ArrayList();
} // class
