/*
 * Holds one reply under a submitted form: who replied, when, the text and a list of image
 * addresses. All fields are read-only, and the list stays null if none is sent.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;
import java.util.ArrayList;

/**
 * 表单回复（表单详情一行）：回复人、时间、内容、图片
 */
public class FormDetailVo extends BaseReturnVo {

	private static final long serialVersionUID = 1L;

	private String replyName;// 回复人
	private String replyTime;// 回复时间
	private String replyContent;// 回复内容
	private ArrayList<String> piclist;// 图片地址

	public String getReplyName() {
		return replyName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public ArrayList<String> getPiclist() {
		return piclist;
	}
}
