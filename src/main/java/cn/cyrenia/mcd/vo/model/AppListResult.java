/*
 * Holds the user's app list result, extending Result, with each app as a nested AppVo. AppVo mixes
 * server fields with clientUpdateTime, which is a local value, and most of its fields have
 * setters, while appVersion and androidSize remain read-only.
 */
package cn.cyrenia.mcd.vo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的应用列表结果
 */
public class AppListResult extends Result {

	/**
	 * This field has no initializer, so it is null when the server returns no item list.
	 */
	private ArrayList<AppVo> item;

	public ArrayList<AppVo> getItem() {
		return item;
	}

	/**
	 * 应用信息
	 */
	public static class AppVo implements Serializable {
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		private String iconUrl;
		/** 是否主题应用 1:是 */
		private String isTheme;
		/** vip等级，小于1为非vip */
		private String isVip;
		/** 主题应用下的应用id */
		private String themeAppId;
		/** 服务器上应用最后修改时间 */
		private String updateTime;
		/** 本地资源最后一次下载更新的时间(本地缓存，不由服务器返回) */
		private String clientUpdateTime;
		private String appVersion;
		private String androidSize;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getIsTheme() {
			return isTheme;
		}

		public void setIsTheme(String isTheme) {
			this.isTheme = isTheme;
		}

		public String getIsVip() {
			return isVip;
		}

		/**
		 * Stored as a string, so the "below 1" test needs parsing: "0" is non-VIP and "2" is VIP
		 * level 2.
		 */
		public void setIsVip(String isVip) {
			this.isVip = isVip;
		}

		public String getThemeAppId() {
			return themeAppId;
		}

		public void setThemeAppId(String themeAppId) {
			this.themeAppId = themeAppId;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getClientUpdateTime() {
			return clientUpdateTime;
		}

		/**
		 * This setter records the time of the latest local download without changing updateTime,
		 * which keeps the server's value.
		 */
		public void setClientUpdateTime(String clientUpdateTime) {
			this.clientUpdateTime = clientUpdateTime;
		}

		public String getAppVersion() {
			return appVersion;
		}

		public String getAndroidSize() {
			return androidSize;
		}
	}
}
