/*
 * Address-search page that reads the province, city, keyword, info-release flag and template id
 * from the intent. It shows the city and keyword joined by a space on the plain page. A missing
 * city or keyword extra is printed as "null" by string concatenation.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.PlainPageAct;

/**
 * 在所选城市中按关键字搜索地址：provinceName、cityName、keyword、isInfoRelease、templateId由地址选择页传入
 */
public class InfoSearchAddress extends PlainPageAct {
	private String provinceName, cityName, keyword;
	/**
	 * The value "1" means the page was opened from the info-release flow.
	 */
	private String isInfoRelease;// 1：信息发布页进入
	private String templateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		provinceName = getIntent().getStringExtra("provinceName");
		cityName = getIntent().getStringExtra("cityName");
		keyword = getIntent().getStringExtra("keyword");
		isInfoRelease = getIntent().getStringExtra("isInfoRelease");
		templateId = getIntent().getStringExtra("templateId");
		// The title bar is set up before the content text is filled in.
		initPlainTitleBar(R.id.info_plain_topmenubg, R.id.info_plain_btn_back, R.id.info_plain_tv_title, "搜索地址");
		((TextView) findViewById(R.id.info_plain_tv_content)).setText(cityName + " " + keyword);
	}
}
