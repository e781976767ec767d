/*
 * A compound view that inflates a list of five payment rows, each with a check image, plus a
 * wallet-balance label, and hides every row until the caller reveals some through openPayType or
 * the open* methods. A click on a visible row clears all check images, marks the clicked one,
 * stores its numeric code in payType and reports that code with the caller's param string to the
 * one registered listener. The wallet row is refused while walletEnough is false, and
 * setWallHaveMoneyEnough drops an existing wallet choice, reporting -1.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;

/**
 * 支付方式控件
 */
public class PayTypeWidget extends FrameLayout implements View.OnClickListener {
	
	private LayoutInflater inflater;
	
	/**
	 * The wallet row's check image is held in paypalCheck; the other rows pair by name.
	 */
	private RelativeLayout weixinLayout,zhifubaoLayout,walletLayout,onlineLayout,offlineLayout;
	
	private ImageView weixinCheck,zhifubaoCheck,paypalCheck,onlineCheck,offlineCheck;
	
	private TextView moneyText;
	
	/**
	 * -1 means nothing is selected; resetPayType and setWallHaveMoneyEnough put it back there.
	 */
	private int payType = -1; //0-线下支付;1-在线支付/支付宝;2-微信支付;7-余额支付
	
	public interface OnPaytypeChangeListener{
		public abstract void onPaytypeSelect(int payType,String param);
	}
	
	private OnPaytypeChangeListener paytypeListener;
	
	private boolean walletEnough = true;   //是否余额足够，默认是足够
	private Context context;
	
	/**
	 * Opaque value handed back unchanged with every listener call; the widget never reads it
	 * itself.
	 */
	private String param;
	
	public PayTypeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	public PayTypeWidget(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the rows become children of this view and the findViewById
		// calls below can find them.
		LayoutInflater.from(context).inflate(
				R.layout.paytype_widget, this, true);
		
		weixinLayout = (RelativeLayout)findViewById(R.id.paytype_rel_weixin);
		zhifubaoLayout = (RelativeLayout)findViewById(R.id.paytype_rel_zhifubao);
		walletLayout = (RelativeLayout)findViewById(R.id.paytype_rel_wallet);
		onlineLayout = (RelativeLayout)findViewById(R.id.paytype_rel_online);
		offlineLayout = (RelativeLayout)findViewById(R.id.paytype_rel_offline);
		
		weixinCheck = (ImageView)findViewById(R.id.paytype_check_weixin);
		zhifubaoCheck = (ImageView)findViewById(R.id.paytype_check_zhifubao);
		paypalCheck = (ImageView)findViewById(R.id.paytype_check_paypal);
		onlineCheck = (ImageView)findViewById(R.id.paytype_check_online);
		offlineCheck = (ImageView)findViewById(R.id.paytype_check_offline);
		
		moneyText = (TextView)findViewById(R.id.paytype_tv_money);
		
		moneyText.setText("");
		//默认隐藏五个
		weixinLayout.setVisibility(View.GONE);
		zhifubaoLayout.setVisibility(View.GONE);
		walletLayout.setVisibility(View.GONE);
		onlineLayout.setVisibility(View.GONE);
		offlineLayout.setVisibility(View.GONE);
		
		// All five rows share one handler, which tells them apart by view id in onClick.
		weixinLayout.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
	}
	
	public void setWallHaveMoneyEnough(boolean walletEnough){
		// A held wallet choice is cleared and reported as -1 before the new flag is stored, even
		// when the new flag is true.
		if(payType == 7){//上次是选中的，但这次不够
			payType = -1;
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
		}
		this.walletEnough = walletEnough;
	
		if(walletEnough){
			paypalCheck.setImageResource(R.drawable.bg_checkbox);
		}else{
			paypalCheck.setImageResource(R.drawable.bg_checkbox_unuse);
		}
	}
	
	/**
	 * Same image update as setWallHaveMoneyEnough, but any current wallet selection is kept and
	 * the listener is not called.
	 */
	public void setWallHaveMoneyEnoughProduct(boolean walletEnough){	
		this.walletEnough = walletEnough;
	
		if(walletEnough){
			paypalCheck.setImageResource(R.drawable.bg_checkbox);
		}else{
			paypalCheck.setImageResource(R.drawable.bg_checkbox_unuse);
		}
	}
	
	public void setWalletMoney(String money){
		// For example, money "12.5" is shown as "(余额:" + moneyFlag + "12.5)"; values
		// StringUtil.isNotNull rejects blank the label.
		if(StringUtil.isNotNull(money)){
			moneyText.setText("(余额:" + YYGYContants.moneyFlag + money +")");
		}else{
			moneyText.setText("");
		}
		
	}
	
	/**
	 * Only the Alipay, WeChat and wallet rows are toggled; the online and offline rows keep
	 * whatever visibility they had.
	 */
	public void openPayType(boolean isOpenZFB,boolean isOpenWX,boolean isOpenYE){
		if(isOpenZFB){
			zhifubaoLayout.setVisibility(View.VISIBLE);
		}else{
			zhifubaoLayout.setVisibility(View.GONE);
		}
		if(isOpenYE){
			walletLayout.setVisibility(View.VISIBLE);
		}else{
			walletLayout.setVisibility(View.GONE);
		}
		if(isOpenWX){
			weixinLayout.setVisibility(View.VISIBLE);
		}else{
			weixinLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The open* methods only show a row and never hide one.
	 */
	public void openWeiXin(){
		weixinLayout.setVisibility(View.VISIBLE);
	}
	
	public void openZFB(){
		zhifubaoLayout.setVisibility(View.VISIBLE);
	}
	
	public void openOffline(){
		offlineLayout.setVisibility(View.VISIBLE);
	}
	
	public void openOnline(){
		onlineLayout.setVisibility(View.VISIBLE);
	}
	
	public void openWallet(){
		walletLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clears the selection without telling the listener; the wallet box is drawn as unusable
	 * rather than empty while walletEnough is false.
	 */
	public void resetPayType(){
		payType = -1;
		weixinCheck.setImageResource(R.drawable.bg_checkbox);
		zhifubaoCheck.setImageResource(R.drawable.bg_checkbox);
		onlineCheck.setImageResource(R.drawable.bg_checkbox);
		offlineCheck.setImageResource(R.drawable.bg_checkbox);
		if(!walletEnough){
			paypalCheck.setImageResource(R.drawable.bg_checkbox_unuse);
		}else{
			paypalCheck.setImageResource(R.drawable.bg_checkbox);
		}
	}
	
	public void showPayType(int payType){
		// resetPayType leaves payType at -1, so this only draws a check mark; the stored type
		// stays -1 and no listener call is made.
		resetPayType();
		switch (payType) {
		case 1: //支付宝
			zhifubaoCheck.setImageResource(R.drawable.checkbox_checked);
			break;
		case 2: //微信
			weixinCheck.setImageResource(R.drawable.checkbox_checked);
			break;
		case 7: //余额
			paypalCheck.setImageResource(R.drawable.checkbox_checked);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Resetting first keeps at most one row checked.
		resetPayType();
		switch (v.getId()) {
		case R.id.paytype_rel_offline:
			payType = 0;
			offlineCheck.setImageResource(R.drawable.checkbox_checked);
			
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
			
			break;
		case R.id.paytype_rel_online:
			payType = 1;
			onlineCheck.setImageResource(R.drawable.checkbox_checked);
			
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
			
			break;
		case R.id.paytype_rel_wallet:
			// The reset above has already cleared the previous choice and its image, so a refused
			// wallet click leaves nothing selected and makes no listener call.
			if(!walletEnough){
				return;
			}
			
			payType = 7;
			paypalCheck.setImageResource(R.drawable.checkbox_checked);
			
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
			
			break;
		case R.id.paytype_rel_weixin:
			payType = 2;
			weixinCheck.setImageResource(R.drawable.checkbox_checked);
			
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
			
			break;
		case R.id.paytype_rel_zhifubao:
			// Reports 1, the same code as the online row, so listeners cannot tell these two rows
			// apart by payType alone.
			payType = 1;
			zhifubaoCheck.setImageResource(R.drawable.checkbox_checked);
			
			if(paytypeListener != null){
				paytypeListener.onPaytypeSelect(payType, param);
			}
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds a single listener, replaced on each call; null is allowed because every notification
	 * checks for it.
	 */
	public void setOnPaytypeChangeListener(OnPaytypeChangeListener listener){
		this.paytypeListener = listener;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
	
}
