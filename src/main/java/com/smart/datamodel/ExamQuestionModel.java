/*
 * Plain holder for one exam question, its expected and student answers, its scores and its
 * options. Every value except the options is a String, so scores are kept as text and any
 * arithmetic needs parsing first.
 */
package com.smart.datamodel;

public class ExamQuestionModel {
	private String FQuestionID;
	private String FQsID;
	private String TempIndex;
	private String FSubject;
	private String FType;
	private String FScore;
	private String FAnswer;
	private String FStudentAnswer;
	private String FStudentScore;
	/**
	 * The setter stores the array reference rather than a copy, so later changes to the passed
	 * array show through getModels.
	 */
	private OptionModel[] models;
	/**
	 * Separate from FAnswer and FStudentAnswer; each has its own accessors, and setting one leaves
	 * the others unchanged.
	 */
	private String answer;
	public String getFQsID() {
		return FQsID;
	}
	public void setFQsID(String fQsID) {
		FQsID = fQsID;
	}
	public String getFAnswer() {
		return FAnswer;
	}
	public void setFAnswer(String fAnswer) {
		FAnswer = fAnswer;
	}
	public String getFStudentAnswer() {
		return FStudentAnswer;
	}
	public void setFStudentAnswer(String fStudentAnswer) {
		FStudentAnswer = fStudentAnswer;
	}
	public String getFStudentScore() {
		return FStudentScore;
	}
	public void setFStudentScore(String fStudentScore) {
		FStudentScore = fStudentScore;
	}
	
	public String getTempIndex() {
		return TempIndex;
	}
	public void setTempIndex(String tempIndex) {
		TempIndex = tempIndex;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public OptionModel[] getModels() {
		return models;
	}
	public void setModels(OptionModel[] models) {
		this.models = models;
	}
	public String getFQuestionID() {
		return FQuestionID;
	}
	public void setFQuestionID(String fQuestionID) {
		FQuestionID = fQuestionID;
	}
	public String getFSubject() {
		return FSubject;
	}
	public void setFSubject(String fSubject) {
		FSubject = fSubject;
	}
	public String getFType() {
		return FType;
	}
	public void setFType(String fType) {
		FType = fType;
	}
	public String getFScore() {
		return FScore;
	}
	/**
	 * Integer.parseInt on this value throws on null, which is what it holds before the setter
	 * runs.
	 */
	public void setFScore(String fScore) {
		FScore = fScore;
	}
	
	

	
	
}
