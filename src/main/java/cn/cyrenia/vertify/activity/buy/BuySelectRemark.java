/*
 * Collects a free-text order remark or cancellation reason and returns it to the calling activity
 * as a result. onCreate reads the "operatetype" extra once into operateType, and both the title
 * and hint choice and the validation in submit depend on it. The trimmed text goes back under
 * "remark", together with the caller's "position" extra, with result code 1.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;

/**
 * 填写订单备注或取消原因(operatetype)，确定后以resultCode 1 返回 remark(及传入的position)
 */
public class BuySelectRemark extends BuyBaseAct {

	private EditText remarkEdit;
	private int operateType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_selectremark);
		// A missing extra falls back to remark mode, so only an explicit reason request makes the
		// text mandatory.
		operateType = getIntent().getIntExtra("operatetype", BuyBaseParam.OPERATE_GET_REMARK);

		TextView titleView = (TextView) findViewById(R.id.buy_selectremark_tv_title);
		remarkEdit = (EditText) findViewById(R.id.buy_selectremark_et_remark);
		if (operateType == BuyBaseParam.OPERATE_GET_REASON) {
			titleView.setText("取消原因");
			remarkEdit.setHint("请输入取消订单的原因");
		} else {
			titleView.setText("订单备注");
			remarkEdit.setHint("请输入备注信息");
		}

		findViewById(R.id.buy_selectremark_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes without calling setResult, so the caller gets the default result
				// and no data.
				finish();
			}
		});
		Button sureButton = (Button) findViewById(R.id.buy_selectremark_btn_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String remark = remarkEdit.getText().toString().trim();
		// Only reason mode rejects empty text. Because of the trim, whitespace-only input also
		// counts as empty, so remark mode may return "".
		if (operateType == BuyBaseParam.OPERATE_GET_REASON && TextUtils.isEmpty(remark)) {
			initToast("请输入取消订单的原因", 0);
			return;
		}
		Intent data = new Intent();
		data.putExtra("remark", remark);
		// Echoes the caller's position, or -1 when none was sent, so the caller can match the text
		// to its row; for example, a remark opened from group 2 comes back with position 2.
		data.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(1, data);
		finish();
	}

	@Override
	public void setTopMenuViewColor() {
	}
}
