/*
 * Holds one record row for UserWinRecordsAdapter. The adapter prints the id, time and hero name
 * after resource labels, loads the avatar url through the image loader, shows the data as is, and
 * turns the win flag into Win or Lost.
 */
package com.zaldelio.dota2buff.bean;

/**
 * One record of a player: match id, time, hero, the record's value and whether it was won.
 */
public class UserWinRecords {
	/**
	 * Defaults to false, so a record whose flag is never set shows as Lost.
	 */
	private boolean win;
	private String matchId;
	private String matchTime;
	private String matchHeroName;
	private String matchHeroAvatar;
	private String matchData;

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public String getMatchHeroName() {
		return matchHeroName;
	}

	public void setMatchHeroName(String matchHeroName) {
		this.matchHeroName = matchHeroName;
	}

	public String getMatchHeroAvatar() {
		return matchHeroAvatar;
	}

	public void setMatchHeroAvatar(String matchHeroAvatar) {
		this.matchHeroAvatar = matchHeroAvatar;
	}

	public String getMatchData() {
		return matchData;
	}

	public void setMatchData(String matchData) {
		this.matchData = matchData;
	}
}
