/*
 * Holds one row of the user's published posts: title, picture, category, time, audit status,
 * platform deletion flag and refresh-limit value, all read-only strings.
 */
package cn.cyrenia.mcd.vo.inforelease;

/**
 * 我的发布列表项
 */
public class InfoMyReleaseVo {
	private String infoReleaseId;
	private String title;
	private String picUrl;
	private String categoryName;		//所属分类
	private String releaseTime;			//发布(刷新)时间
	private String auditStatus;			//0待审核 1已审核 2审核失败 5已下架
	private String isDelete;			//1：已被平台删除
	/**
	 * For example, "0" or "1" means a free refresh, while "3" means a paid one.
	 */
	private String releaseLimitCount;	//刷新方式：0、1免费刷新，其他付费刷新

	public String getInfoReleaseId() {
		return infoReleaseId;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public String getReleaseLimitCount() {
		return releaseLimitCount;
	}
}
