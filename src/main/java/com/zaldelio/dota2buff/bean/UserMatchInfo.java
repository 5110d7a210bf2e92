/*
 * Holds one parsed row of a player's match list. MatchesTask sets the win flag from the row's
 * class, then sets the hero name, hero icon url, match id, length, data and time in that order. It
 * then adds item icon urls to the list returned by getItems.
 */
package com.zaldelio.dota2buff.bean;

import java.util.ArrayList;

/**
 * One match of a player: hero, match id, length, result, data, time and up to six item icon urls.
 */
public class UserMatchInfo {
	private String useHeroAvatar;
	private String useHeroName;
	private String matchId;
	private String matchTimeLength;
	private boolean win;
	private String matchData;
	private String matchTime;
	/**
	 * Created empty with the object and never replaced. getItems hands out this same list, so
	 * callers append to it directly, and MatchesTask stops adding at six.
	 */
	private ArrayList<String> items = new ArrayList<String>();

	public String getUseHeroAvatar() {
		return useHeroAvatar;
	}

	public void setUseHeroAvatar(String useHeroAvatar) {
		this.useHeroAvatar = useHeroAvatar;
	}

	public String getUseHeroName() {
		return useHeroName;
	}

	public void setUseHeroName(String useHeroName) {
		this.useHeroName = useHeroName;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getMatchTimeLength() {
		return matchTimeLength;
	}

	public void setMatchTimeLength(String matchTimeLength) {
		this.matchTimeLength = matchTimeLength;
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public String getMatchData() {
		return matchData;
	}

	public void setMatchData(String matchData) {
		this.matchData = matchData;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public ArrayList<String> getItems() {
		return items;
	}
}
