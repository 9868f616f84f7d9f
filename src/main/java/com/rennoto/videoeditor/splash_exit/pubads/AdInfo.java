/*
 * Plain holder for one promoted ad: app name, link, icon link, banner link and description text.
 * AdListLoader.parseAds fills it, and PublisherInterstitial copies its fields into static state
 * for display.
 */
package com.rennoto.videoeditor.splash_exit.pubads;

public class AdInfo {
	private String name, link,iconLink, bannerLink, description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getBannerLink() {
		return bannerLink;
	}

	public void setBannerLink(String bannerLink) {
		this.bannerLink = bannerLink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	

	
}
