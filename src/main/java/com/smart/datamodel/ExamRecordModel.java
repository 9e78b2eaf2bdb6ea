/*
 * Plain holder for one exam record: its paper, formatted start and end times and two counts. All
 * values are Strings that start null, and the getters just return what the setters stored.
 */
package com.smart.datamodel;

public class ExamRecordModel {
	private String	FID;
		private String FPaperID;
		private String FPaperName;
		private String FStartTimeFm;
		private String FEndTimeFm;
		private String FManCount;
		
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
		/**
		 * FManCount is text, so comparing or summing counts needs parsing first.
		 */
		public String getFManCount() {
			return FManCount;
		}
		public void setFManCount(String fManCount) {
			FManCount = fManCount;
		}
		public String getFName() {
			return FName;
		}
		public void setFName(String fName) {
			FName = fName;
		}
		public String getFPostCount() {
			return FPostCount;
		}
		public void setFPostCount(String fPostCount) {
			FPostCount = fPostCount;
		}
		/**
		 * FName and FPostCount are declared after their accessors. Java fields are visible across
		 * the whole class, so this order has no effect.
		 */
		private String FName;
		private String FPostCount;
		
}
