/*
 * Holds one row of an item win-rate list as scraped strings. Every field starts null and is set
 * separately by the parser.
 */
package com.zaldelio.dota2buff.bean;

/**
 * An item in the win-rate list: name, icon, win rate and use count.
 */
public class UserItem {
	private String itemName;
	private String itemAvatar;
	/**
	 * Kept as text, not a number; nothing here parses it or checks its range.
	 */
	private String itemRate;
	private String itemUsedCounts;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemAvatar() {
		return itemAvatar;
	}

	public void setItemAvatar(String itemAvatar) {
		this.itemAvatar = itemAvatar;
	}

	public String getItemRate() {
		return itemRate;
	}

	public void setItemRate(String itemRate) {
		this.itemRate = itemRate;
	}

	public String getItemUsedCounts() {
		return itemUsedCounts;
	}

	public void setItemUsedCounts(String itemUsedCounts) {
		this.itemUsedCounts = itemUsedCounts;
	}
}
