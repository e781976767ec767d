/*
 * A person-center panel built as a LinearLayout for a FreeAct screen. Its constructor does all the
 * setup: it writes the header color to a shared static on HQCHApplication, creates a
 * ClientPersionInfo, turns off pull refresh on the given scroll view and prepares a loading
 * dialog, then calls initViews. The lifecycle and click callbacks hold no code, and both boolean
 * queries return false.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.Main;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;
import cn.cyrenia.mcd.widget.ElasticScrollView;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**  
 * 个人中心 
 */
public class DynPersonCenter5070 extends LinearLayout implements View.OnClickListener,ISelfViewDyn{
	
	private Context context;
	private FreeAct freeAct;
	private Dyn5060Vo vo;
	private ClientPersionInfo clientInfo;
	
	protected Dialog loadDialog;
	public DynPersonCenter5070(Context context,Dyn5060Vo vo,ElasticScrollView mScrollView,FreeAct freeAct) {
		super(context);
		this.context = context;
		this.freeAct = freeAct;
		this.vo = vo;
		// The configured nav background color is used only when StringUtil reports it non-null;
		// otherwise the default is used. Either way the value goes into a static field, so every
		// reader of PERSIONCENTER_TOP_COLOR sees it.
		if(StringUtil.isNotNull(Main.clientBaseVo.getStyle_userCenterNavBgColor()))
			HQCHApplication.PERSIONCENTER_TOP_COLOR = Main.clientBaseVo.getStyle_userCenterNavBgColor();
		else 
			HQCHApplication.PERSIONCENTER_TOP_COLOR = HQCHApplication.PERSIONCENTER_DEFAULT_COLOR;
		clientInfo = new ClientPersionInfo(context);
		// Building this panel changes the caller's scroll view by switching its pull refresh off.
		mScrollView.setRefreshable(false);
		loadDialog = PublicUtil.createLoadingDialog("数据提交中...",context);
		
		initViews();
	}
	
	private void initViews(){
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener l) {
		
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public void onDestroy() {
		
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}

 
}
