package com.smart.datamodel;

/**
 * One question or answer of the Q&A centre, stored by DbUtils (field names are the column names).
 * A conversation's root row has fid set; the rows answering it have PID = that fid.
 */
public class QA_DB {
	/**
	 * Row key. It has no accessors, so only field access reaches it.
	 */
	private int id;
	private String fid; // 会话ID(根消息)
	private String PID; // 所属会话的fid
	private String fSender; // 发送方
	private String fReceiver; // 接收方
	private String fContent; // 内容
	private String fIsRead; // 已读 "1" 未读 "0"
	private String fTime; // 时间

	public QA_DB() {
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	/**
	 * On an answer, set to the fid of its conversation's root row.
	 */
	public void setPID(String pID) {
		PID = pID;
	}

	public String getfSender() {
		return fSender;
	}

	public void setfSender(String fSender) {
		this.fSender = fSender;
	}

	public String getfReceiver() {
		return fReceiver;
	}

	public void setfReceiver(String fReceiver) {
		this.fReceiver = fReceiver;
	}

	public String getfContent() {
		return fContent;
	}

	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

	public String getfIsRead() {
		return fIsRead;
	}

	public void setfIsRead(String fIsRead) {
		this.fIsRead = fIsRead;
	}

	public String getfTime() {
		return fTime;
	}

	public void setfTime(String fTime) {
		this.fTime = fTime;
	}
}
