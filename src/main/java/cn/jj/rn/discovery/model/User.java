/*
 * Holds a user's profile values, mostly as text, and derives two flags from them: isVip compares
 * the vip level with 900, and isCrown checks whether any of three crown levels is positive. Both
 * parse the stored strings on every call, so those strings must be decimal numbers or null.
 */
package cn.jj.rn.discovery.model;

public class User {
	/**
	 * Starts at 0 rather than null when the no-argument constructor is used; setUserId can still
	 * store null.
	 */
	public Long userId = 0l;
	public String nickName;
	public String figure;
	public String jjScore;
	public String jjMasterScore;
	public String signure;
	public String namePY;
	public String timestamp;
	public String vip;

	public String miniCrown;
	public String yearCrown;
	public String monthCrown;
	
	public User(){};
	
	public User(long userId,String nickName,String figure,String jjScore,String jjMasterScore,String signure,String namePY,String timestamp,String vip,String miniCrown,String yearCrown,String monthCrown){
		this.userId = userId;
		this.nickName = nickName;
		this.figure = figure;
		this.jjScore = jjScore;
		this.jjMasterScore = jjMasterScore;
		this.signure = signure;
		this.namePY = namePY;
		this.timestamp = timestamp;
		this.vip = vip;
		this.miniCrown = miniCrown;
		this.yearCrown = yearCrown;
		this.monthCrown = monthCrown;
	}
	
	/**
	 * Covers the fields up to vip; the three crown fields are not printed.
	 */
	public String toString() {
		return "userId : " + userId + ", nickName : " + nickName + ", figure : " + figure + ", jjScore : " + jjScore
				+ ", jjMasterScore : " + jjMasterScore + ", signure : " + signure + ", namePY : " + namePY + ", timestamp : " + timestamp + ", vip : " + vip;	
	}
	
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getFigure() {
		return figure;
	}
	public void setFigure(String figure) {
		this.figure = figure;
	}
	public String getJjScore() {
		return jjScore;
	}
	public void setJjScore(String jjScore) {
		this.jjScore = jjScore;
	}
	public String getJjMasterScore() {
		return jjMasterScore;
	}
	public void setJjMasterScore(String jjMasterScore) {
		this.jjMasterScore = jjMasterScore;
	}
	public String getSignure() {
		return signure;
	}
	public void setSignure(String signure) {
		this.signure = signure;
	}
	public String getNamePY() {
		return namePY;
	}
	public void setNamePY(String namePY) {
		this.namePY = namePY;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getMiniCrown() {
		return miniCrown;
	}

	public void setMiniCrown(String miniCrown) {
		this.miniCrown = miniCrown;
	}

	public String getYearCrown() {
		return yearCrown;
	}

	public void setYearCrown(String yearCrown) {
		this.yearCrown = yearCrown;
	}

	public String getMonthCrown() {
		return monthCrown;
	}

	public void setMonthCrown(String monthCrown) {
		this.monthCrown = monthCrown;
	}

	public boolean isVip(){
		// A null vip counts as level 0; any other value must parse as a long, otherwise
		// Long.valueOf throws NumberFormatException to the caller. So "900" gives true, "899"
		// gives false and null gives false.
		long vipLevel = vip != null ? Long.valueOf(vip) : 0;
		return vipLevel >= 900;
	}

	public boolean isCrown(){
		// Each crown level is parsed the same way, with null meaning 0, and all three are parsed
		// before the test, so one non-numeric value throws even if another level is positive. The
		// user counts as crowned when at least one level is above 0: for example, miniCrown "0",
		// monthCrown "2" and yearCrown null gives true.
		long miniCrownLevel = miniCrown != null ? Long.valueOf(miniCrown) : 0;
		long monthCrownLevel = monthCrown != null ? Long.valueOf(monthCrown) : 0;
		long yearCrownLevel = yearCrown != null ? Long.valueOf(yearCrown) : 0;
		return miniCrownLevel > 0||monthCrownLevel > 0 || yearCrownLevel > 0 ;
	}
	
}
