/*
 * Template preview download result: the start page id, the list of page file addresses and the
 * inherited result flag.
 */
package cn.cyrenia.mcd.vo.model;

import java.util.ArrayList;

/**
 * 模板(页面)预览的下载结果
 */
public class PageDownLoadListResult extends Result {

	/** 启动页面id */
	private String id;
	/** 页面文件地址 */
	private ArrayList<String> files;

	public String getId() {
		return id;
	}

	public ArrayList<String> getFiles() {
		return files;
	}
}
