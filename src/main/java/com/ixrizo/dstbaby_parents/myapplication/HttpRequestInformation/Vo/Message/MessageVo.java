/*
 * Carries a child id and message contents as strings, each starting as an empty string rather than
 * null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.Message;

public class MessageVo {
	private String childId = "";
	
	private String contents = "";

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
	
	

}
