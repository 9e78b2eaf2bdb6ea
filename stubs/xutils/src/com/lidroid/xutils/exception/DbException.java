/*
 * Stand-in for xUtils 2 (stubs/xutils, compiled into the app): only the members the app calls.
 * DbException: the checked exception every DbUtils call declares.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
