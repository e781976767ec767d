/*
 * Full-screen popup that lets the user pick an order status filter: the constructor inflates
 * view_ordertype, sends every button and the root layout to this one click handler, and sets up
 * the window. A click on a status button maps its view id to one of the STATUS_ codes and passes
 * that code and the button's visible label to the registered listener, then the popup closes. A
 * tap on the root layout closes it without notifying anyone. A listener must be set with
 * setSelectListener before clicks happen, or selections are dropped silently.
 */
package cn.cyrenia.ckj11128009.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cyrenia.ckj11128009.R;

/**
 * 订单状态筛选
 * 
 * 
 */
public class ViewOrderType extends PopupWindow implements View.OnClickListener {

	private Context context;

	private LinearLayout root;
	
	private Button btnAll;
	private Button btnCancel;
	private Button btnNotSure;
	private Button btnSure;
	private Button btnSend;
	private Button btnFinish;
	private Button btnNotPay;
	/**
	 * Status codes are passed to the listener as strings, and ViewSureSendProduct reuses
	 * STATUS_SEND as the status in its handleOrder request, so changing these values changes what
	 * the server receives.
	 */
	public static String STATUS_ALL = "-2";
	public static String STATUS_CANCEL = "-1";
	public static String STATUS_NOTSURE = "0";
	public static String STATUS_SURE = "1";
	public static String STATUS_SEND = "2";
	public static String STATUS_FINISH = "3";
	public static String STATUS_NOTPAY = "4";
	public ViewOrderType(Context context) {
		super(context);
		
		
		// 导入布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_ordertype, null);

		this.context = context;
		// 获得控件
		root = (LinearLayout) view.findViewById(R.id.view_ordertype_ll_root);
		// The root fills the whole window, so a tap outside the buttons reaches this listener and
		// closes the popup.
		root.setOnClickListener(this);
		btnAll = (Button) view.findViewById(R.id.view_ordertype_btn_all);
		btnCancel = (Button) view.findViewById(R.id.view_ordertype_btn_cancel);
		btnNotSure = (Button) view.findViewById(R.id.view_ordertype_btn_notsure);
		btnSure = (Button) view.findViewById(R.id.view_ordertype_btn_sure);
		btnSend = (Button) view.findViewById(R.id.view_ordertype_btn_send);
		btnFinish = (Button) view.findViewById(R.id.view_ordertype_btn_finish);
		btnNotPay = (Button) view.findViewById(R.id.view_ordertype_btn_notpay);
		

		btnAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnNotSure.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		btnNotPay.setOnClickListener(this);

		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setBackgroundDrawable(null);

		// 导入布局
		this.setContentView(view);
		// 设置宽度
		this.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// 设置高度
		this.setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		this.setTouchable(true);
	}
	
	

	/**
	 * Every path ends at the dismiss() after the switch, so any click closes the popup; an unknown
	 * id skips the notification but still closes it.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.view_ordertype_btn_all:
			notifySelected(STATUS_ALL,btnAll.getText().toString());
			break;
		case R.id.view_ordertype_btn_cancel:
			notifySelected(STATUS_CANCEL,btnCancel.getText().toString());
			break;
		case R.id.view_ordertype_btn_finish:
			notifySelected(STATUS_FINISH,btnFinish.getText().toString());
			break;
		case R.id.view_ordertype_btn_notpay:
			notifySelected(STATUS_NOTPAY,btnNotPay.getText().toString());
			break;
		case R.id.view_ordertype_btn_notsure:
			notifySelected(STATUS_NOTSURE,btnNotSure.getText().toString());
			break;
		case R.id.view_ordertype_btn_send:
			notifySelected(STATUS_SEND,btnSend.getText().toString());
			break;
		case R.id.view_ordertype_btn_sure:
			notifySelected(STATUS_SURE,btnSure.getText().toString());
			break;
		case R.id.view_ordertype_ll_root://点击空白处退出
			dismiss();
			break;
		}

		dismiss();
	}
	
	//第一个参数为类型编码，第二个参数为类型名称
	private void notifySelected(String type,String name){
		if(listener != null){
			listener.onSelectType(type);
			listener.onSelectName(name);
		}
	}
	OnViewOrderSelectListener listener;
	
	public void setSelectListener(OnViewOrderSelectListener listener){
		this.listener = listener;
	}
	public interface OnViewOrderSelectListener{
		/**
		 * 选择类型的编号
		 * @param type
		 */
		public void onSelectType(String type);
		/**
		 * 选择类型的标题
		 * @param name
		 */
		public void onSelectName(String name);
	}
	
}
