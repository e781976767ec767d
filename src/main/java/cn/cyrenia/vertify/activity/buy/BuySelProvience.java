/*
 * Lets the user type a province and a city and returns them as the result, instead of picking from
 * a list. The title follows the isSecond extra, but both fields are required in every case. On
 * confirm, the result carries the city as both name and cityName plus provinceName, with result
 * code 1, and the page closes.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.cyrenia.ckj11128009.R;

/**
 * 选择省份与城市(extra isSecond 为 "1" 时选到城市)：确定后以 resultCode 1 返回 name、cityName、provinceName
 */
public class BuySelProvience extends BuyBaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_selprovience);
		initTitleBar("1".equals(getIntent().getStringExtra("isSecond")) ? "选择城市" : "选择省份");
		final EditText provinceEdit = (EditText) findViewById(R.id.buy_selprovience_et_province);
		final EditText cityEdit = (EditText) findViewById(R.id.buy_selprovience_et_city);
		findViewById(R.id.buy_selprovience_btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String province = provinceEdit.getText().toString().trim();
				String city = cityEdit.getText().toString().trim();
				// Whitespace-only input counts as empty because of the trim; example: a city of
				// two spaces is rejected with a toast.
				if (province.length() == 0 || city.length() == 0) {
					initToast("请输入省份和城市", 0);
					return;
				}
				Intent data = new Intent();
				// The city is sent under both name and cityName, so callers reading either key get
				// the same value.
				data.putExtra("name", city);
				data.putExtra("cityName", city);
				data.putExtra("provinceName", province);
				setResult(1, data);
				finish();
			}
		});
	}

	@Override
	public void setTopMenuViewColor() {
		setPlainTitleBarColor();
	}
}
