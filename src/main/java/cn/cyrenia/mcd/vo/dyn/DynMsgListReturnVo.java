/*
 * Holds one news article as the server returns it, serving both as a row in an article list and as
 * the full article detail, and it extends BaseReturnVo. Every field is a String except the picture
 * list, so flags, counts and prices arrive as text that callers must parse or compare themselves.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import java.util.ArrayList;

/**
 * 资讯(文章)列表项与详情
 */
public class DynMsgListReturnVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String newsId;
	private String type;	// 显示类型 1左图 2右图 3三图 ...
	private String title;
	private String note;
	private String picUrl;
	/**
	 * Image addresses kept alongside the single picUrl; it has no initializer, so it stays null
	 * until a value is assigned.
	 */
	private ArrayList<String> pics;
	private String createTime;
	private String browseCount;
	private String commentCount;
	private String openComment;
	private String openShare;
	private String shareUrl;
	private String mainPara;	// 正文html
	private String isCollection;
	private String isPay;
	private String isBuy;
	private String isPlus;
	private String price;
	private String plusPrice;
	private String payTip;


	public String getId() {
		return id;
	}

	/**
	 * Only id and payTip have setters; from outside, the other fields can change only through
	 * reflection.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getNote() {
		return note;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getOpenComment() {
		return openComment;
	}

	public String getOpenShare() {
		return openShare;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getMainPara() {
		return mainPara;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getIsPay() {
		return isPay;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsPlus() {
		return isPlus;
	}

	public String getPrice() {
		return price;
	}

	public String getPlusPrice() {
		return plusPrice;
	}

	public String getPayTip() {
		return payTip;
	}

	public void setPayTip(String payTip) {
		this.payTip = payTip;
	}
}
