package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.AppBaseAct;

/**
 * 外卖发票抬头（提交订单进入，参数 invoiceId）：不开发票时返回 invoiceId "*"；可新增发票
 */
public class TakeAwayBillList extends AppBaseAct implements View.OnClickListener {
	private RelativeLayout topMenuLayout;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_bill_list_layout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.takeaway_plain_topmenubg);
		backButton = (Button) findViewById(R.id.takeaway_plain_btn_back);
		((TextView) findViewById(R.id.takeaway_plain_tv_title)).setText("发票抬头");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton.setOnClickListener(this);
		findViewById(R.id.takeaway_bill_list_tv_none).setOnClickListener(this);
		findViewById(R.id.takeaway_bill_list_tv_add).setOnClickListener(this);
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeaway_plain_btn_back:
			finish();
			break;
		case R.id.takeaway_bill_list_tv_none:// 不开发票
			setResult(1, new Intent().putExtra("invoiceId", "*"));
			finish();
			break;
		case R.id.takeaway_bill_list_tv_add:// 新增发票
			startActivityForResult(new Intent(this, TakeawayAddBill.class).putExtra("isEdit", "0"), 1);
			break;
		}
	}
}
