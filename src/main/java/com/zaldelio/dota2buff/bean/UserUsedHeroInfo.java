package com.zaldelio.dota2buff.bean;

/**
 * A hero in a win-rate list: icon, name, win rate and how often it was used.
 */
public class UserUsedHeroInfo {
	private String heroAvatar;
	private String heroName;
	private String winTimes;
	private String usedCounts;

	public String getHeroAvatar() {
		return heroAvatar;
	}

	public void setHeroAvatar(String heroAvatar) {
		this.heroAvatar = heroAvatar;
	}

	public String getHeroName() {
		return heroName;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
	}

	public String getWinTimes() {
		return winTimes;
	}

	public void setWinTimes(String winTimes) {
		this.winTimes = winTimes;
	}

	public String getUsedCounts() {
		return usedCounts;
	}

	public void setUsedCounts(String usedCounts) {
		this.usedCounts = usedCounts;
	}
}
