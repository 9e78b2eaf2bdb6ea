/*
 * Plain holder for one user's login and status fields. The two flags are booleans that default to
 * false, while FIsLock and the other fields are Strings that default to null.
 */
package com.smart.datamodel;

public class StudentModel   {
	private String FUserId;
	private String FPassword;
	private String FUserName;
	// --3学生、1老师(管理员)
	private String FRole;
	private boolean FIsBlackScreen;
	/**
	 * Unlike FIsBlackScreen, this is a String, so callers must compare text rather than test a
	 * flag.
	 */
	private String FIsLock;
	private boolean FisSync;
	public boolean getFisSync() {
		return FisSync;
	}
	public void setFisSync(boolean fisSync) {
		FisSync = fisSync;
	}
	public boolean getFIsBlackScreen() {
		return FIsBlackScreen;
	}
	public void setFIsBlackScreen(boolean fIsBlackScreen) {
		FIsBlackScreen = fIsBlackScreen;
	}
	public String getFIsLock() {
		return FIsLock;
	}
	public void setFIsLock(String fIsLock) {
		FIsLock = fIsLock;
	}
	public String getFUserId() {
		return FUserId;
	}
	public void setFUserId(String fUserId) {
		FUserId = fUserId;
	}
	public String getFPassword() {
		return FPassword;
	}
	public void setFPassword(String fPassword) {
		FPassword = fPassword;
	}
	public String getFUserName() {
		return FUserName;
	}
	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}
	public String getFRole() {
		return FRole;
	}
	public void setFRole(String fRole) {
		FRole = fRole;
	}
	public String getFRemark() {
		return FRemark;
	}
	public void setFRemark(String fRemark) {
		FRemark = fRemark;
	}
	/**
	 * Declared after its accessors; that placement does not affect them.
	 */
	private String FRemark;
}
