/*
 * Plain holder for one student's exam attempt: paper, record and student ids, raw and Fm-suffixed
 * time strings, the time taken, both scores and the post state. All values are Strings that start
 * null.
 */
package com.smart.datamodel;

public class TestStu_Model {
	private String	FID;
	private String	FPaperID;
	private String	FPaperName;
	private String	FStudentID;
	private String	FRecordID;
	/**
	 * FStartTime and FStartTimeFm are unlinked fields, and the same holds for the end and post
	 * time pairs. Setting one member of a pair leaves the other null, so a loader must fill both.
	 */
	private String	FStartTime;
	private String	FEndTime;
	private String	FTime;	// --考试用时，代号Time
	/**
	 * Both scores are Strings. Summing or comparing them needs parsing, and Integer.parseInt
	 * throws on the null each holds before it is set.
	 */
	private String	FTotalScore;
	private String	FStudentScore;
	private String	FPostTime;	// --提交时间
	/**
	 * Held as text, so checks must compare strings such as "2" rather than ints.
	 */
	private String	FIsPost;	// --是否已经提交1:否，2:是
	public String getFStartTimeFm() {
		return FStartTimeFm;
	}
	public void setFStartTimeFm(String fStartTimeFm) {
		FStartTimeFm = fStartTimeFm;
	}
	public String getFEndTimeFm() {
		return FEndTimeFm;
	}
	public void setFEndTimeFm(String fEndTimeFm) {
		FEndTimeFm = fEndTimeFm;
	}
	public String getFPostTimeFm() {
		return FPostTimeFm;
	}
	public void setFPostTimeFm(String fPostTimeFm) {
		FPostTimeFm = fPostTimeFm;
	}
	/**
	 * These three fields are declared after their accessors; Java fields are visible across the
	 * whole class, so the order changes nothing.
	 */
	private String	FStartTimeFm;
	private String	FEndTimeFm;	
	private String	FPostTimeFm;
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getFPaperID() {
		return FPaperID;
	}
	public void setFPaperID(String fPaperID) {
		FPaperID = fPaperID;
	}
	public String getFPaperName() {
		return FPaperName;
	}
	public void setFPaperName(String fPaperName) {
		FPaperName = fPaperName;
	}
	public String getFStudentID() {
		return FStudentID;
	}
	public void setFStudentID(String fStudentID) {
		FStudentID = fStudentID;
	}
	public String getFRecordID() {
		return FRecordID;
	}
	public void setFRecordID(String fRecordID) {
		FRecordID = fRecordID;
	}
	public String getFStartTime() {
		return FStartTime;
	}
	public void setFStartTime(String fStartTime) {
		FStartTime = fStartTime;
	}
	public String getFEndTime() {
		return FEndTime;
	}
	public void setFEndTime(String fEndTime) {
		FEndTime = fEndTime;
	}
	public String getFTime() {
		return FTime;
	}
	public void setFTime(String fTime) {
		FTime = fTime;
	}
	public String getFTotalScore() {
		return FTotalScore;
	}
	public void setFTotalScore(String fTotalScore) {
		FTotalScore = fTotalScore;
	}
	public String getFStudentScore() {
		return FStudentScore;
	}
	public void setFStudentScore(String fStudentScore) {
		FStudentScore = fStudentScore;
	}
	public String getFPostTime() {
		return FPostTime;
	}
	public void setFPostTime(String fPostTime) {
		FPostTime = fPostTime;
	}
	public String getFIsPost() {
		return FIsPost;
	}
	public void setFIsPost(String fIsPost) {
		FIsPost = fIsPost;
	}
	
	
}
