/*
 * Lets a member rate a product good, middle or bad, write a comment and attach pictures, then
 * posts everything as one multipart upload. Pictures are chosen in MultiImageSelectorActivity
 * under request code 2 with a limit of nine. onActivityResult compresses each pick into a cache
 * file, and refreshPicGrid copies those paths into displayPics with the "000000" add-tile sentinel
 * at the end. submitComment strips that sentinel and sends the remaining paths as files along with
 * the form fields. SubmitHandler closes the screen with result 1 when checkResult accepts the
 * reply.
 */
package cn.cyrenia.vertify.activity.buy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.widget.imgpicker.MultiImageSelectorActivity;
import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPicGridView;
import cn.cyrenia.vertify.network.request.HttpUploadFileRequestPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品评价提交
 */
public class BuyProCommentSub extends BuyBaseAct implements View.OnClickListener{
	public static final String METHOD = "commentProduct";
	private Context context = this;
	
	private Button backButton,saveButton;
	private TextView stateText;
	private ImageView star1,star2,star3,picView;
	private EditText contentEdit;
	private LinearLayout picLayout;
	private RelativeLayout topMenuLayout;
	private GridView picGrid;
	/**
	 * score uses 1 for good, 2 for middle and 3 for bad, and starts at 1; itemSize is the side of
	 * one picture tile, set in initViews.
	 */
	private int score = 1,itemSize;

	/**
	 * selectedPics holds the compressed file paths; displayPics is what the grid shows, which is
	 * those paths plus the trailing sentinel; uploadPics is displayPics without the sentinel,
	 * rebuilt on each submit.
	 */
	private ArrayList<String> selectedPics =  new ArrayList<String>();
	private ArrayList<String> displayPics =  new ArrayList<String>();
	private ArrayList<String> uploadPics =  new ArrayList<String>();//上传到服务器的图片列表
	
	private String productId;
	
	private TakeAwayPicGridView picGridAdapter;
	private Dialog submitDialog;
	private SubmitHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_productcommentsub);
		productId = getIntent().getStringExtra("id");
		handler = new SubmitHandler();
		initViews();
		this.setTopMenuViewColor();
	}
	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
	}
    private void initViews(){
    	topMenuLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Fits three tiles across the screen width minus 40dp; for example, 1080 px at 3x density
		// gives (1080 - 120) / 3 = 320 px.
		itemSize = (dm.widthPixels - PublicUtil.dip2px(40))/3;
    	
    	backButton = (Button) findViewById(R.id.buy_btn_back);
    	ButtonColorFilter.setButtonFocusChanged(backButton);
    	backButton.setOnClickListener(this);
    	saveButton = (Button) findViewById(R.id.buy_btn_save);
    	ButtonColorFilter.setButtonFocusChanged(saveButton);
    	saveButton.setOnClickListener(this);
    	
    	stateText = (TextView) findViewById(R.id.buy_replayprosubcomment_tv_state);
    	contentEdit = (EditText) findViewById(R.id.buy_replayprosubcomment_et_content);
    	star1 = (ImageView) findViewById(R.id.buy_replayprosubcomment_img_star1);
    	star2 = (ImageView) findViewById(R.id.buy_replayprosubcomment_img_star2);
    	star3 = (ImageView) findViewById(R.id.buy_replayprosubcomment_img_star3);
    	
    	picGrid = (GridView)findViewById(R.id.gridview_pic);
    	picLayout = (LinearLayout)findViewById(R.id.ll_pic);
    	picView = (ImageView)findViewById(R.id.iv_pic);
    	// loadDialog comes from the base class; it is shown while pictures are compressed and
    	// again during submit.
    	loadDialog = createLoadingDialog(R.string.loaddata);
    	
    	star1.setOnClickListener(this);
    	star2.setOnClickListener(this);
    	star3.setOnClickListener(this);
    	picView.setOnClickListener(this);
    }

    /**
     * 提交评论信息
     */
	private void submitComment(){
		loadDialog.show();

		Map<String,Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// Needs a logged-in member, since the user id and token come from getInfo().
		map.put("memberId", getInfo().getUserId());
		map.put("id", productId); //商品id
		map.put("score", score+""); //评分
		map.put("content", contentEdit.getText().toString());  //评论
		map.put("checkFlag", PublicUtil.getAESCode() );
		if(HQCHApplication.DEBUG){
			map.put("requestType", "1");
		}else{
			map.put("requestType", "0");
		}
		map.put("deviceType", "1");
		map.put("token", getInfo().getUserToken());
		map.put("imei", YYGYContants.IMEI);

		// Built from displayPics rather than selectedPics, so only the pictures now in the grid
		// are sent.
		uploadPics.clear();
		uploadPics.addAll(displayPics);

		//上传图片前把末尾的添加按钮占位去掉
		if(uploadPics.size()>=1 && "000000".equals(uploadPics.get(uploadPics.size()-1))){
			uploadPics.remove(uploadPics.size()-1);
		}

		//上传图片
		Map<String,File> fileMap = new LinkedHashMap<String, File>();
		for(int i = 0;i< uploadPics.size() ; i++){
			// Each file is keyed by its own path; the LinkedHashMap keeps grid order, and a
			// repeated path would leave a single entry.
			fileMap.put(uploadPics.get(i).toString(), new File(uploadPics.get(i)) );
		}


		// Message code 1 is the one SubmitHandler handles.
		HttpUploadFileRequestPool uploadPool = new HttpUploadFileRequestPool(1, YYGYContants.PRODUCT_REPLY, handler, map, fileMap);
		uploadPool.doRequest(uploadPool);

    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		 case R.id.buy_btn_back:
			finish();
			break;
		case R.id.buy_btn_save:
			// Empty text is rejected first, then anything under five characters; for example, four
			// characters fails the second check.
			if("".equals(contentEdit.getText().toString())){
				HQCHApplication.instance.initToast("请输入评价", Toast.LENGTH_SHORT);
				return;
			}
			if(contentEdit.getText().toString().length()<5){
				HQCHApplication.instance.initToast("评论必须多于5个汉字", Toast.LENGTH_SHORT);
				return;
			}

			// submitDialog is created and shown only on the first submit; SubmitHandler dismisses
			// it when the reply arrives.
			if(submitDialog == null){
				submitDialog = HQCHApplication.createLoadingDialog(context, R.string.loaddata);
				submitDialog.show();
			}
			submitComment();
			break;
		case R.id.buy_replayprosubcomment_img_star1:
			// star1 sets bad (3) and changes the other two icons to buy_cry, star2 sets middle (2)
			// and star3 sets good (1); star1's own icon is never changed.
			score = 3;
			star2.setBackgroundResource(R.drawable.buy_cry);
			star3.setBackgroundResource(R.drawable.buy_cry);
			stateText.setText("差评");
			break;
		case R.id.buy_replayprosubcomment_img_star2:
			score = 2;
			star2.setBackgroundResource(R.drawable.buy_smail);
			star3.setBackgroundResource(R.drawable.buy_cry);
			stateText.setText("中评");
			break;
		case R.id.buy_replayprosubcomment_img_star3:
			score = 1;
			star2.setBackgroundResource(R.drawable.buy_smail);
			star3.setBackgroundResource(R.drawable.buy_smail);
			stateText.setText("好评");
			break;
		case R.id.iv_pic:
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示拍摄图片
			intent.putExtra("show_camera", true);
			// 最大可选择图片数量
			intent.putExtra("max_select_count", 9);
			// 选择模式
			intent.putExtra("select_count_mode", 1);
			//防止多选的时候移除了 "000000"
			if(selectedPics.size()>=1 && "000000".equals(selectedPics.get(selectedPics.size()-1))){
				selectedPics.remove(selectedPics.size()-1);
			}
			// 默认选择
			if(selectedPics != null && selectedPics.size()>0){
				intent.putExtra("default_list", selectedPics);
			}
			startActivityForResult(intent, 2);
			// setupPicGrid appends a sentinel to displayPics each time it runs; refreshPicGrid
			// clears displayPics before rebuilding it.
			setupPicGrid(picGrid);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化 图片选择 组件
	 * @param gridview
	 */
	private void setupPicGrid(GridView gridview) {	
		// Columns equal the screen width in inches (pixels over dpi), with a minimum of three; for
		// example, 1080 px at 480 dpi gives 2, which is raised to 3.
		int width = getResources().getDisplayMetrics().widthPixels;
		int density = getResources().getDisplayMetrics().densityDpi;
		int numColumn =  width/density;
		
		if(numColumn < 3){
			numColumn = 3;
		}

		gridview.setNumColumns(numColumn);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String temp = (String) parent.getItemAtPosition(position);
				if ("000000".equals(temp)) { // 说明点到需要添加的图标
					Intent intent = new Intent(BuyProCommentSub.this, MultiImageSelectorActivity.class);
					// 是否显示拍摄图片
					intent.putExtra("show_camera", true);
					// 最大可选择图片数量
					intent.putExtra("max_select_count", 9);
					// 选择模式
					intent.putExtra("select_count_mode", 1);
					//防止多选的时候移除了 "000000"
					if(selectedPics.size()>=1 && "000000".equals(selectedPics.get(selectedPics.size()-1))){
						selectedPics.remove(selectedPics.size()-1);
					}
					// 默认选择
					if(selectedPics != null && selectedPics.size()>0){
						intent.putExtra("default_list", selectedPics);
					}

					startActivityForResult(intent, 2);
				} else { // 删除非 000000的图片
					// The grid position indexes selectedPics directly, because displayPics is
					// selectedPics plus one trailing sentinel.
					selectedPics.remove(position);
					refreshPicGrid(selectedPics,gridview);
				}
			}
		});
		displayPics.add("000000");
		picGridAdapter = new TakeAwayPicGridView(displayPics, this);
		gridview.setAdapter(picGridAdapter);
	}
	
	/**
	 * @param picList 当前页面待提交 图片list
	 * @param gridView 新的图片gridview
	 * */
	private void refreshPicGrid(ArrayList<String> picList,GridView gridView){
		if(displayPics != null && displayPics.size()>0){
			displayPics.clear();
		}
		
		// picList can still end with the sentinel from an earlier call, so it is removed before
		// the emptiness check.
		if(picList.contains("000000")){
			picList.remove("000000");
		}
		
		// With no pictures left, the grid is hidden and the single add-picture view comes back.
		if(picList.size() == 0){
			gridView.setVisibility(View.GONE);
			picLayout.setVisibility(View.VISIBLE);
		}
		
		// picList is the caller's own list, usually selectedPics, so the sentinel is added there
		// as well; this is why both picker launches remove it first.
		picList.add("000000"); //在刷新画面时，需要把添加键补上
		displayPics.addAll(picList);
		
		// Height follows rows of three entries, counting the add tile, with 10dp added per row:
		// 1–3 entries make one row, 4–6 make two and 7–10 make three. For example, five pictures
		// plus the sentinel make 6 entries, so two rows.
		if(displayPics.size()>0 && displayPics.size()<4){//一行 多出一个添加图片按钮
			gridView.getLayoutParams().height = itemSize+PublicUtil.dip2px(10);
		}else if(displayPics.size()>3 && displayPics.size()<7){//二行 多出一个添加图片按钮
			gridView.getLayoutParams().height = (itemSize*2)+PublicUtil.dip2px(20);
		}else if(displayPics.size()>6 && displayPics.size()<11){//三行 多出一个添加图片按钮
			gridView.getLayoutParams().height = (itemSize*3)+PublicUtil.dip2px(30);
		}
		
		picGridAdapter = new TakeAwayPicGridView(displayPics, this);
		gridView.setAdapter(picGridAdapter);
		// Hides the dialog that onActivityResult showed.
		loadDialog.hide();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//获得图片路径
		//2为选择图片返回标志
		//路径为List<String>的集合对象
		if(requestCode == 2 && resultCode == RESULT_OK){
			loadDialog.show();
			picLayout.setVisibility(View.GONE);
			picGrid.setVisibility(View.VISIBLE);
			selectedPics.clear();
			//压缩图片
			for(int i = 0;i<data.getStringArrayListExtra("select_result").size();i++){
				// Each pick is passed through compressBywidth with 640 and 100, then saved in the
				// upload cache folder under an MD5 of the current time; a pick whose save throws
				// IOException is left out.
				Bitmap bitmap = ImgUtil.compressBywidth(data.getStringArrayListExtra("select_result").get(i), 640, 100);
				try {
					String filePath = ImgUtil.saveMyBitmap(bitmap, HQCHApplication.mDirGenerator.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD), PublicUtil.getMD5Str("" + System.currentTimeMillis()) +".jpg",".jpg");
					selectedPics.add(filePath);
				}catch(IOException e){
					e.printStackTrace();
				}

			}
			refreshPicGrid(selectedPics, picGrid);
		}

	}
	
	/**
	 * Handles the upload reply on code 1, dismisses submitDialog, and passes a failure and a
	 * success message to checkResult.
	 */
	class SubmitHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case 1:
				submitDialog.dismiss();
				if(checkResult(result, "提交失败,请重试","提交成功")){
					// Result code 1 tells the opening screen that the comment was posted.
					setResult(1);
					finish();
				}
				break;
			}
		}
	}
}
