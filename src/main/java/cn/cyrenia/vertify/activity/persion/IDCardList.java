/*
 * Shows the signed-in member's ID cards from a web service and lets the user add, edit, pick or
 * delete them. Each request goes to WebServicePool with a code (1 first load, 2 reload, 3 delete).
 * ListHandler switches on that code to fill, replace or shrink cardList and refresh the adapter.
 * cardList is shared by the adapter, the click listeners and the handler, so list positions index
 * straight into it. With operateType 1 a tapped card is handed back to the caller. Otherwise taps
 * open the editor, and a result code of 1 from it triggers a full reload.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.SwipeListView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.activity.persion.Adapter.IDCardListAdapter;
import cn.cyrenia.vertify.adapter.TMyHistoryAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 证件列表页面
 *
 */

public class IDCardList extends BuyBaseAct implements View.OnClickListener{
	/**
	 * Service method names that WebServicePool calls; METHOD_LIST feeds codes 1 and 2, METHOD_DEL
	 * feeds code 3.
	 */
	public static final String METHOD_LIST = "getIdCardList";
	public static final String METHOD_DEL = "deleteIdCardApi";//删除操作
	private Context context = this;
	private Button backButton,addButton;
	private SwipeListView listView;

	private RelativeLayout topMenuLayout;
	private RelativeLayout emptyLayout;//无数据界面
	private LoadDataProgress loadProgress;

	/**
	 * Starts at 1, goes up by one after each reply that yields at least one card, and is reset to
	 * 1 by reloadList.
	 */
	private int pageIndex = 1;
	private ArrayList<IDCardVo> cardList =new ArrayList<IDCardVo>();
	private ListHandler handler;
	/**
	 * Holds the most recently parsed reply before it is merged into cardList.
	 */
	private ArrayList<IDCardVo> tempList;

	private IDCardListAdapter adapter;
	/**
	 * Read from the launching intent with a default of 0; only the value 1 switches item taps to
	 * selection mode.
	 */
	private int operateType;

	/**
	 * Set when a row's delete action is tapped and read again when the user confirms and when the
	 * delete reply arrives, so the removed row is the one that was confirmed.
	 */
	private int deletePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.idcard_list);
		operateType = getIntent().getIntExtra("operateType", 0);
		
		loadDialog = this.createLoadingDialog(R.string.loaddata);
		loadProgress = (LoadDataProgress) this.findViewById(R.id.wid_loaddata);
		handler = new ListHandler();

		initViews();
		setTopMenuViewColor();

		// Code 1 makes the handler treat the reply as a first load; the progress overlay shown
		// next is hidden or switched to an error by that handler.
		loadIdCardList(pageIndex, 1);
		loadProgress.show(R.string.loaddata, true, true, "255");
	}

	/**
	 * 设置相关类的顶部颜色和背景及状态栏
	 */
	@Override
	public void setTopMenuViewColor(){
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
	
	private void initViews()
	{
		topMenuLayout= (RelativeLayout) this.findViewById(R.id.idcard_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		backButton = (Button) this.findViewById(R.id.idcard_btn_back);
		addButton = (Button) this.findViewById(R.id.idcard_btn_edit);
		listView = (SwipeListView) this.findViewById(R.id.idcard_listview);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.wid_null);

		listView.setDividerHeight(0);

		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
            public void onClick(View arg0)
			{
				finish();
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (cardList!=null)
				{
					Intent i = new Intent(context,IDCardAddOrEdit.class);
					i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_OPERATETYPE, IDCardAddOrEdit.ADD_IDCARD);//操作类型，是新增还是修改
					// Request code 1 is not checked on return; onActivityResult reacts only to
					// result code 1.
					startActivityForResult(i, 1);
				}
			}
		});

		//列表点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection mode returns the tapped card with result code 1 and closes, instead of
				// opening the editor.
				if (operateType==1)
				{
					Intent i = new Intent();
					i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_IDCARDVO, cardList.get(position));
					setResult(1,i);
					finish();
				}else
				{
					Intent i = new Intent(context,IDCardAddOrEdit.class);
					i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_IDCARDVO, cardList.get(position));
					i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_OPERATETYPE, IDCardAddOrEdit.EDIT_IDCARD);//操作类型，是新增还是修改
					startActivityForResult(i, 1);
				}
			}
		});
	}


	/**
	 * 刷新列表，重新从第一页开始加载
	 */
	private void reloadList()
	{
		pageIndex = 1;
		loadIdCardList(pageIndex, 2);
	}


	/**
	 * 删除身份证信息
	 */
	private void deleteIdCard(String id, int what){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("id", id);

		// The what code travels with the request and comes back as msg.what in ListHandler, which
		// reads the reply text from the "soresult" bundle entry.
		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(paramsMap), "http://webservice.example", YYGYContants.BUY_SUBURL_BUSINESS, METHOD_DEL);
		wsp.doRequest(wsp);
	}


	/**
	 * 获取证件列表
	 *
	 * @param pageIndex
	 * @param what
	 */
	private void loadIdCardList(int pageIndex, int what) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());

		WebServicePool wsp = new WebServicePool(what, handler, "json", map2Json(paramsMap), "http://webservice.example", YYGYContants.BUY_SUBURL_BUSINESS, METHOD_LIST);
		wsp.doRequest(wsp);
	}


	/**
	 * 更新无数据时的状态显示
	 */
	private void updateEmptyState()
	{
		// Hidden first so a list that has become non-empty after a reload no longer shows the
		// empty view.
		emptyLayout.setVisibility(View.GONE);
		if (cardList.size() == 0)//如果没有数据
		{
			emptyLayout.setVisibility(View.VISIBLE);
			HQCHApplication.instance.initToast("暂无身份信息", Toast.LENGTH_SHORT);
		}

		// The first card's getCount value is passed as the total alongside the loaded size; with a
		// count of 5 and 5 cards the footer gets (5, 5), and an empty list gets (0, 0).
		if(cardList!=null&&cardList.size()>0){
			listView.onFootNodata(cardList.get(0).getCount(), cardList.size());//设置查看更多
		}else{
			listView.onFootNodata(0, 0);//设置查看更多
		}
	}

	/**
	 * Created in onCreate without an explicit looper, so it is bound to the main thread and may
	 * touch views directly.
	 */
	class ListHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();//获取数据
			String returnStr = b.getString("soresult");
			switch (msg.what) {
				case 1://首次加载
					listView.onFootRefreshComplete();
					// The error screen appears only when nothing has been displayed yet; its retry
					// shows the spinner again and re-sends a first load with code 1.
					if(adapter==null&&(WebServiceRequest.NO_DATA.equals(returnStr)||WebServiceRequest.WEB_ERROR.equals(returnStr))){
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress() {
							@Override
							public void reloadData() {
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadIdCardList(1, 1);
							}
						});
						break;
					}
					loadProgress.hidden();
					Type type = new TypeToken<ArrayList<IDCardVo>>(){}.getType();
					// Cards are read from the "IdCardList" node of the reply.
					tempList = (ArrayList<IDCardVo>) JsonParserBuy.parseToListByNode(returnStr, type, "IdCardList");

					if (tempList!=null&&tempList.size()>0) {
						if(cardList==null){
							cardList = new ArrayList<IDCardVo>();
						}
						// A first load appends rather than replaces, so a second code-1 reply adds
						// its cards after the existing ones.
						cardList.addAll(tempList);
						pageIndex++;
					}

					// The adapter is created once over cardList itself, so later changes to
					// cardList only need notifyDataSetChanged.
					if(adapter==null){
						if(cardList==null){
							cardList = new ArrayList<IDCardVo>();
						}
						adapter = new IDCardListAdapter(context,cardList,listView.getRightViewWidth());
						listView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}

                    //删除身份证信息
					adapter.setOnRightItemClickListener(new TMyHistoryAdapter.onRightItemClickListener() {
						@Override
						public void onRightItemClick(View v, int position) {
							deletePosition = position;
							new DialogTwoBtn.Builder(context)
									.setTitle(R.string.alertTitle)
									.setMessage("确定删除？")
									.setPositiveButton(R.string.alertYES,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

                                                    // Code 3 routes the reply to the delete branch,
                                                    // which removes the row at deletePosition.
                                                    deleteIdCard(cardList.get(deletePosition).getId(), 3);

												}

											})
									.setNegativeButton(R.string.alertNO,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}

											})
									.create().show();
						}
					});

                    //编辑身份证信息
                    adapter.setOnRightItem2ClickListener(new TMyHistoryAdapter.onRightItem2ClickListener() {

                        @Override
                        public void onRightItem2Click(View v, int position) {
                            Intent i = new Intent(context, IDCardAddOrEdit.class);
                            i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_IDCARDVO, cardList.get(position));
                            i.putExtra(IDCardAddOrEdit.IDCardAddOrEdit_OPERATETYPE, IDCardAddOrEdit.EDIT_IDCARD);//操作类型，是新增还是修改
                            startActivityForResult(i, 1);
                        }
                    });

					updateEmptyState();
					break;
				case 2://刷新
					// A reload before any list exists falls back to the first-load path with the
					// spinner visible.
					if(adapter==null){
						loadProgress.show(R.string.loaddata, true, true, "255");
						loadIdCardList(1, 1);
						break;
					}
					// On a failed reload the current list and its display are kept unchanged.
					if(WebServiceRequest.NO_DATA.equals(returnStr)||WebServiceRequest.WEB_ERROR.equals(returnStr)){
						break;
					}
					type = new TypeToken<ArrayList<IDCardVo>>(){}.getType();
					tempList = (ArrayList<IDCardVo>) JsonParserBuy.parseToListByNode(returnStr, type, "IdCardList");

					// A successful reload replaces the whole list; if the reply has no cards the
					// list becomes empty and the empty view appears.
					cardList.clear();
					if (tempList!=null&&tempList.size()>0) {
						pageIndex++;
						cardList.addAll(tempList);
					}
					adapter.notifyDataSetChanged();
					updateEmptyState();
					break;
				case 3://删除
					loadDialog.dismiss();
					// The row is removed locally only when checkResult accepts the reply, while
					// the empty view is updated either way.
					if(checkResult(returnStr, "删除失败,请重试", "删除成功")){
						cardList.remove(deletePosition);
						adapter.notifyDataSetChanged();
					}
					if (cardList.size()<=0){
						emptyLayout.setVisibility(View.VISIBLE);
					}else {
						emptyLayout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any caller result code other than 1 (including a cancelled editor) leaves the list as it
		// is.
		if (resultCode==1) {
			//刷新数据
			reloadList();
		}
	}

    @Override
    public void onClick(View v) {

    }
}
