/*
 * Plain holder for one command record. eService fills every field except FGUid from the matching
 * keys of each resultData item and publishes the batch through eService.commandModel.
 */
package com.smart.datamodel;

public class CommandModel {
	private String FID; // --主键
	private String FPID;
	private String FOrderType; // --命令类型(demand:呼唤、answer:呼唤答复、join:加入、joinsuccess:加入成功)[artlocus:画板、playmedia:播放视频;音频、tongbufile:同步文件、caozuo:各种操作]
								// [跟进班级同步考试：tongbutesttype:201跟题卷;202跟纸卷、bendibiaozhu:本地标注]
	private String FGUid;
	private String FTargetUser; // 命令接收方 1用户 2学生 3老师
	private String FFromUser; // --命令发送方
	/**
	 * eService parses this as a JSON array of drawing items only when it is non-empty and the type
	 * is tongbuhuabanlocus or stu_hb_upload_ok_locus; for other types it stays a raw string.
	 */
	private String FOrderContent; // --命令内容 :画板xml、命令描述
	private String FPostDateExt; // --命令扩展信息：如学生ID,呼唤类型...
	
	public CommandModel(){
		
	}
	
	/**
	 * eService's parser never sets this field, so it is null unless other code calls setFGUid.
	 */
	public String getFGUid() {
		return FGUid;
	}

	public void setFGUid(String gUid) {
		FGUid = gUid;
	}

	public String getFPID() {
		return FPID;
	}

	public void setFPID(String fPID) {
		FPID = fPID;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String fID) {
		FID = fID;
	}

	public String getFFromUser() {
		return FFromUser;
	}

	public void setFFromUser(String fFromUser) {
		FFromUser = fFromUser;
	}

	public String getFTargetUser() {
		return FTargetUser;
	}

	public void setFTargetUser(String fTargetUser) {
		FTargetUser = fTargetUser;
	}

	public String getFOrderType() {
		return FOrderType;
	}

	public void setFOrderType(String fOrderType) {
		FOrderType = fOrderType;
	}

	public String getFOrderContent() {
		return FOrderContent;
	}

	public void setFOrderContent(String fOrderContent) {
		FOrderContent = fOrderContent;
	}

	public String getFPostDateExt() {
		return FPostDateExt;
	}

	public void setFPostDateExt(String fPostDateExt) {
		FPostDateExt = fPostDateExt;
	}

}
