/*
 * Lists three result codes, one for a database that could not open.
 */
package com.dradator.common.engine;

public enum JFillStatus {
	fill_sucess,
	fill_error,
	open_db_failed
}
