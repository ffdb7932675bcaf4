/*
 * Row contract pairing an insert SQL string with an array of field values.
 */
package cn.jj.sdkcomtools.utils.Interface;

public interface ITableRow {	
	public String insertSql();

	public Object[] fields();
}
