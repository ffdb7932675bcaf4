/*
 * Models a team invitation as a flat set of String fields and converts it to and from the
 * TeamInvite type, passing every copied value through DSYStringUtil in each direction. Instances
 * sort by msgSendTime read as a number. getMatchPoint is the only accessor with logic: it can
 * rewrite matchPoint based on startMatchType. getJNITeam reads the match point through that
 * getter, so the same rule also shapes what goes into the TeamInvite.
 */
package cn.jj.rn.discovery.model;

import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.discovery.xml.CommonContent;
import cn.jj.rn.kernel.TeamInvite;

public class Team extends CommonContent implements Comparable<Team>{

    public String productId;
    public String productName;
    public String gameId;
    public String gameName;
    public String matchPoint;
    public String uid;
    public String userName;
    public String teamId;
    public String teamName;
    public String payType;
    public String inviteAck;
    public String tourneyId;
    public String targetSeat;
    public String time;
    /**
     * When this parses to the integer 8, getMatchPoint reports and stores "0" as the match point.
     */
    public String startMatchType;
    /**
     * Compared as a decimal long by compareTo; it is not copied to or from TeamInvite, and
     * toString leaves it out.
     */
    public String msgSendTime;
    public String acceptInviteType;
    public String subtituteState;
    public String result;
    public String reason;
    
	/**
	 * Lists every field except msgSendTime, in declaration order, as "name : value" pairs; null
	 * fields print as "null", and matchPoint is read from the field rather than through
	 * getMatchPoint.
	 */
	public String toString() {
		return "productId : " + productId + ", productName : " + productName + ", gameId : " + gameId + ", gameName : "
				+ gameName + ", matchPoint : " + matchPoint + ", uid : " + uid + ", userName : " + userName + ", teamId : "
				+ teamId + ", teamName : " + teamName + ", payType : " + payType + ", inviteAck : " + inviteAck
				+ ", tourneyId " + tourneyId + ", targetSeat : " + targetSeat + ", time : " + time + ", startMatchType : "
				+ startMatchType + ", acceptInviteType : " + acceptInviteType + ", subtituteState : " + subtituteState
				+ ", result : " + result + ", reason : " + reason;
	};

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Has a side effect: if startMatchType parses to 8, the matchPoint field itself is overwritten
     * with "0", so later reads of the public field also see "0". If startMatchType is null or not
     * an integer, Integer.valueOf throws, the stack trace is printed and the stored matchPoint is
     * returned unchanged. For example, startMatchType "8" with matchPoint "500" returns "0", while
     * startMatchType "3" returns "500".
     */
    public String getMatchPoint() {
        try{
            if(Integer.valueOf(startMatchType) == 8){
                matchPoint = "0";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return matchPoint;
    }

    public void setMatchPoint(String matchPoint) {
        this.matchPoint = matchPoint;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInviteAck() {
        return inviteAck;
    }

    public void setInviteAck(String inviteAck) {
        this.inviteAck = inviteAck;
    }

    public String getTourneyId() {
        return tourneyId;
    }

    public void setTourneyId(String tourneyId) {
        this.tourneyId = tourneyId;
    }

    public String getTargetSeat() {
        return targetSeat;
    }

    public void setTargetSeat(String targetSeat) {
        this.targetSeat = targetSeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartMatchType() {
        return startMatchType;
    }

    public void setStartMatchType(String startMatchType) {
        this.startMatchType = startMatchType;
    }

    public String getMsgSendTime() {
        return msgSendTime;
    }

    public void setMsgSendTime(String msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public String getAcceptInviteType() {
        return acceptInviteType;
    }

    public void setAcceptInviteType(String acceptInviteType) {
        this.acceptInviteType = acceptInviteType;
    }

    public String getSubtituteState() {
        return subtituteState;
    }

    public void setSubtituteState(String subtituteState) {
        this.subtituteState = subtituteState;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public int compareTo(Team another) {
        // Orders teams by msgSendTime ascending, so "100" sorts before "250". If either value is
        // null or not a valid long, or another is null, the exception is caught and 0 is returned,
        // so such a pair compares as equal.
        int result = 0;
        try {
            // The two long values are compared directly, so the sign is kept for any difference.
            result = Long.compare(Long.parseLong(this.getMsgSendTime()), Long.parseLong(another.getMsgSendTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a new TeamInvite from the team argument, not from this object, converting each String
     * with DSYStringUtil.convertToJJString; gameName, msgSendTime, acceptInviteType, result and
     * reason are not carried over.
     */
    public TeamInvite getJNITeam(Team team) {
        TeamInvite teamInvite = new TeamInvite();
        teamInvite.setEx(DSYStringUtil.convertToJJString(""));
        // startMatchType goes into the field named start_martch_time; the constructor below reads
        // it back from that same field.
        teamInvite.setStart_martch_time(DSYStringUtil.convertToJJString(team.getStartMatchType()));
        teamInvite.setTime(DSYStringUtil.convertToJJString(team.getTime()));
        teamInvite.setTarget_seat(DSYStringUtil.convertToJJString(team.getTargetSeat()));
        teamInvite.setGame_id(DSYStringUtil.convertToJJString(team.getGameId()));
        teamInvite.setInvite_ack(DSYStringUtil.convertToJJString(team.getInviteAck()));
        // Goes through getMatchPoint, so an argument whose startMatchType is 8 sends "0" and has
        // its own matchPoint rewritten.
        teamInvite.setMatch_point(DSYStringUtil.convertToJJString(team.getMatchPoint()));
        teamInvite.setPay_type(DSYStringUtil.convertToJJString(team.getPayType()));
        teamInvite.setProduct_id(DSYStringUtil.convertToJJString(team.getProductId()));
        teamInvite.setProduct_name(DSYStringUtil.convertToJJString(team.getProductName()));
        teamInvite.setTeam_id(DSYStringUtil.convertToJJString(team.getTeamId()));
        teamInvite.setTeam_name(DSYStringUtil.convertToJJString(team.getTeamName()));
        teamInvite.setTourney_id(DSYStringUtil.convertToJJString(team.getTourneyId()));
        teamInvite.setUid(DSYStringUtil.convertToJJString(team.getUid()));
        teamInvite.setUser_name(DSYStringUtil.convertToJJString(team.getUserName()));
        teamInvite.setSubtituteState(DSYStringUtil.convertToJJString(team.getSubtituteState()));
        return teamInvite;
    }

    public Team(){}

    /**
     * Reverses getJNITeam, reading the same TeamInvite fields through
     * DSYStringUtil.convertJJString. gameName becomes the empty string, while msgSendTime,
     * acceptInviteType, result and reason stay null, so compareTo returns 0 for any team built
     * only this way.
     */
    public Team(TeamInvite teamInvite){
        this.setStartMatchType(DSYStringUtil.convertJJString(teamInvite.getStart_martch_time()));
        this.setTime(DSYStringUtil.convertJJString(teamInvite.getTime()));
        this.setTargetSeat(DSYStringUtil.convertJJString(teamInvite.getTarget_seat()));
        this.setGameId(DSYStringUtil.convertJJString(teamInvite.getGame_id()));
        this.setGameName("");
        this.setInviteAck(DSYStringUtil.convertJJString(teamInvite.getInvite_ack()));
        // Stored through the plain setter, so a start match type of 8 only takes effect once
        // getMatchPoint is called.
        this.setMatchPoint(DSYStringUtil.convertJJString(teamInvite.getMatch_point()));
        this.setPayType(DSYStringUtil.convertJJString(teamInvite.getPay_type()));
        this.setProductId(DSYStringUtil.convertJJString(teamInvite.getProduct_id()));
        this.setProductName(DSYStringUtil.convertJJString(teamInvite.getProduct_name()));
        this.setTeamId(DSYStringUtil.convertJJString(teamInvite.getTeam_id()));
        this.setTeamName(DSYStringUtil.convertJJString(teamInvite.getTeam_name()));
        this.setTourneyId(DSYStringUtil.convertJJString(teamInvite.getTourney_id()));
        this.setUid(DSYStringUtil.convertJJString(teamInvite.getUid()));
        this.setUserName(DSYStringUtil.convertJJString(teamInvite.getUser_name()));
        this.setSubtituteState(DSYStringUtil.convertJJString(teamInvite.getSubtituteState()));
    }

}
