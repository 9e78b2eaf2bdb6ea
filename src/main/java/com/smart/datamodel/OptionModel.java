/*
 * Plain holder for one answer option: its text and a tag string, both null until set.
 */
package com.smart.datamodel;

public class OptionModel {
	/*OptionModel
	Foption 
	FTag 是否是正确答案*/
	
	private String FOption;
	private String FTag;
	public String getFOption() {
		return FOption;
	}
	public void setFOption(String fOption) {
		FOption = fOption;
	}
	public String getFTag() {
		return FTag;
	}
	public void setFTag(String fTag) {
		FTag = fTag;
	}

}
