/*
 * Holds the selected tab number that the Tab widgets compare against.
 */
package com.Mitalio.Tab;

public class Tab {
	int currentTab;

	public Tab(int tab){
		currentTab = tab;
	}
	
	public int getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}
	
	
}
