/*
 * Holds the sender uid, the recipient uid and a name as public String fields with matching
 * accessors; nothing is validated or derived.
 */
package cn.jj.rn.discovery.model;

public class StartChat {
	public String toUid;
	public String selfUid;
	public String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getToUid() {
		return toUid;
	}
	public void setToUid(String toUid) {
		this.toUid = toUid;
	}
	public String getSelfUid() {
		return selfUid;
	}
	public void setSelfUid(String selfUid) {
		this.selfUid = selfUid;
	}

	
}
