/*
 * Holds the data for an info-release page as a mutable bean extending BaseVo: a top background
 * URL, two display flags, a headline picture and four lists of InfoListBaseVo. Callers fill it
 * through the setters and read it back through the getters, and nothing here computes or checks a
 * value.
 */
package cn.cyrenia.mcd.vo.inforelease;

import cn.cyrenia.mcd.vo.base.BaseVo;

import java.util.ArrayList;

public class InfoReleaseBaseVo extends BaseVo{
	private String topBgUrl;
	/**
	 * Flags here are kept as Strings, so an unset flag reads as null, not false.
	 */
	private String showGallery;			//是否显示咨询
	private String showHeadLine;		//是否显示头条
	private String headLinePic;
	/**
	 * Each list setter stores the caller's own reference and each getter returns it, so changes
	 * made to a list after it is set show through this object.
	 */
	private ArrayList<InfoListBaseVo> headLineList;
	private ArrayList<InfoListBaseVo> headBannerList;
	
	private ArrayList<InfoListBaseVo> categoryAppSubList;
	private ArrayList<InfoListBaseVo> lookAroundList;	//周边的列表
	
	
	
	public String getTopBgUrl() {
		return topBgUrl;
	}
	public void setTopBgUrl(String topBgUrl) {
		this.topBgUrl = topBgUrl;
	}
	public String getShowGallery() {
		return showGallery;
	}
	public void setShowGallery(String showGallery) {
		this.showGallery = showGallery;
	}
	public String getShowHeadLine() {
		return showHeadLine;
	}
	public void setShowHeadLine(String showHeadLine) {
		this.showHeadLine = showHeadLine;
	}
	public String getHeadLinePic() {
		return headLinePic;
	}
	public void setHeadLinePic(String headLinePic) {
		this.headLinePic = headLinePic;
	}
	public ArrayList<InfoListBaseVo> getHeadLineList() {
		return headLineList;
	}
	public void setHeadLineList(ArrayList<InfoListBaseVo> headLineList) {
		this.headLineList = headLineList;
	}
	
	
	public ArrayList<InfoListBaseVo> getHeadBannerList() {
		return headBannerList;
	}
	public void setHeadBannerList(ArrayList<InfoListBaseVo> headBannerList) {
		this.headBannerList = headBannerList;
	}
	public ArrayList<InfoListBaseVo> getCategoryAppSubList() {
		return categoryAppSubList;
	}
	public void setCategoryAppSubList(ArrayList<InfoListBaseVo> categoryAppSubList) {
		this.categoryAppSubList = categoryAppSubList;
	}
	public ArrayList<InfoListBaseVo> getLookAroundList() {
		return lookAroundList;
	}
	public void setLookAroundList(ArrayList<InfoListBaseVo> lookAroundList) {
		this.lookAroundList = lookAroundList;
	}
	@Override
	public String toString() {
		// Lists print through ArrayList.toString, which calls each InfoListBaseVo element's
		// toString, and an unset list prints as null.
		return "InfoReleaseBaseVo [topBgUrl=" + topBgUrl + ", showGallery="
				+ showGallery + ", showHeadLine=" + showHeadLine
				+ ", headLinePic=" + headLinePic + ", headLineList="
				+ headLineList + ", headBannerList=" + headBannerList
				+ ", categoryAppSubList=" + categoryAppSubList
				+ ", lookAroundList=" + lookAroundList + "]";
	}
	
	
	
}
