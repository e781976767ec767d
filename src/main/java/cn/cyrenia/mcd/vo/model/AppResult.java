/*
 * App detail response carrying one AppListResult.AppVo alongside the inherited retFlag.
 */
package cn.cyrenia.mcd.vo.model;

/**
 * 应用详情结果
 */
public class AppResult extends Result {

	private AppListResult.AppVo app;

	public AppListResult.AppVo getApp() {
		return app;
	}
}
