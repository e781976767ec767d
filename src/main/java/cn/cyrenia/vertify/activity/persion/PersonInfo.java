/*
 * Shows the signed-in user's profile and lets them change its parts, each through its own path.
 * Every server call goes through WebServicePool with a request code and returns to ResultHandler,
 * which switches on that code as msg.what. A detail request on create fills userInfo, the nickname
 * edit icon and the birthday. onResume refills the basic fields from a freshly built
 * ClientPersionInfo. A new head face runs through the popup, then camera or gallery, crop, decode,
 * a posted 5004 message, upload under code 4, and finally the stored URL and the shown image are
 * updated.
 */
package cn.cyrenia.vertify.activity.persion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyLoginVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.picker.util.DateUtils;
import cn.cyrenia.mcd.widget.picker.view.DatePicker;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人档案
 */
public class PersonInfo extends BuyBaseAct implements View.OnClickListener {
	/**
	 * Kept as a Context for ClientPersionInfo and for building the gallery image's content URI.
	 */
	private Context activityContext = this;
	private LoadDataProgress loadProgress;
	private PersonInfo.ResultHandler resultHandler;

	private TextView phoneView;
	private TextView headFaceLabel;
	private TextView nicknameLabel;
	private TextView sexLabel;
	private TextView emailLabel;
	private TextView signLabel;
	private TextView phoneLabel;
	private TextView titleView;

	private TextView sexView;
	private TextView emailView;
	private TextView signView;
	private TextView nikenameView;
	private RemoteImageView headImage;
	private LinearLayout headView;
	private LinearLayout sexlayView;
	private LinearLayout emailView_LinearLayout;
	private LinearLayout signView_LinearLayout;
	private LinearLayout phoneView_LinearLayout;
	private LinearLayout nikenameLayView;

	private ImageView nikenameImage;
	private Button backViewbBut;

	private Button but_camera, but_pic, but_cancel;

	private LinearLayout dateLay;
	private TextView birthdayView;
	private TextView xf_tv;

	/**
	 * Stays null until the first detail response passes checkResult; while null, the birthday row
	 * still opens the picker.
	 */
	private BuyLoginVo userInfo;//修改生日前获取个人信息

	/**
	 * Holds the cropped image decoded in the 5003 case; the 5004 handler and uploadHeadFace read
	 * it, a successful upload displays it, and onDestroy recycles it.
	 */
	private Bitmap headBitmap;

	/**
	 * Must not equal the image codes 5001 to 5003 that share the switch in onActivityResult.
	 */
	private final int nicknameRequestCode = 100;

	RelativeLayout topMenuLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_personinfo);

		// Created before requestDetail runs because every WebServicePool is handed this handler;
		// built on the main thread, so handleMessage may touch views.
		resultHandler = new PersonInfo.ResultHandler();

		initViews();

		// Must be assigned before the crop result or uploadHeadFace can call show on it.
		loadDialog = createLoadingDialog(R.string.loaddata);

		requestDetail();

	}

	private void initViews() {
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		topMenuLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
				topMenuLayout);

		phoneView = (TextView) findViewById(R.id.buy_personinfo_tv_phone);// 初始化状态栏显示用户账号手机号
		nikenameView = (TextView) findViewById(R.id.buy_personinfo_tv_nikename);
		emailView = (TextView) findViewById(R.id.buy_personinfo_tv_email);
		sexView = (TextView) findViewById(R.id.buy_personinfo_tv_sex);
		signView = (TextView) findViewById(R.id.buy_personinfo_tv_sign);

		headView = (LinearLayout) findViewById(R.id.buy_personinfo_ll_head);
		sexlayView = (LinearLayout) findViewById(R.id.buy_personinfo_ll_sex);
		emailView_LinearLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_email);
		signView_LinearLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_sign);
		phoneView_LinearLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_phone);
		nikenameLayView = (LinearLayout) findViewById(R.id.buy_personinfo_ll_nikename);
		dateLay = (LinearLayout) findViewById(R.id.buy_personinfo_ll_birthday);

		titleView = (TextView) findViewById(R.id.buy_personinfo_tv_title);
		headFaceLabel = (TextView) findViewById(R.id.buy_personinfo_tv_headface);
		nicknameLabel = (TextView) findViewById(R.id.buy_personinfo_tv_nickname);
		sexLabel = (TextView) findViewById(R.id.buy_personinfo_tv_sexleft);
		emailLabel = (TextView) findViewById(R.id.buy_personinfo_tv_emailileft);
		signLabel = (TextView) findViewById(R.id.buy_personinfo_tv_signleft);
		phoneLabel = (TextView) findViewById(R.id.buy_personinfo_tv_phoneleft);

		birthdayView = (TextView) findViewById(R.id.buy_personinfo_tv_birthday);
		backViewbBut = (Button) findViewById(R.id.buy_personinfo_btn_back);
		ButtonColorFilter.setButtonFocusChanged(backViewbBut);
		headImage = (RemoteImageView) findViewById(R.id.buy_personinfo_img_head);
		nikenameImage = (ImageView) findViewById(R.id.buy_personinfo_img_nikename);

		headView.setOnClickListener(this);
		sexlayView.setOnClickListener(this);
		emailView_LinearLayout.setOnClickListener(this);
		signView_LinearLayout.setOnClickListener(this);
		phoneView_LinearLayout.setOnClickListener(this);
		phoneView_LinearLayout.setOnClickListener(this);
		nikenameLayView.setOnClickListener(this);
		dateLay.setOnClickListener(this);
		backViewbBut.setOnClickListener(this);
		// Runs last because it needs topMenuLayout and backViewbBut already found.
		setTopMenuViewColor();
	}

	@Override
	public void setTopMenuViewColor() {
		FunctionPublic.setTextColorFromRootView(topMenuLayout);
		FunctionPublic.setButtonBg(mContext, backViewbBut,
				R.drawable.t_back_new, R.drawable.black_back);
	}

	/**
	 * Builds a new ClientPersionInfo on each call, so when onResume runs after UpdateInfo or
	 * FixNickName it shows their saved values; the birthday and nickname icon are not set here but
	 * from the detail response.
	 */
	private void refreshProfile() {
		ClientPersionInfo clientPersonInfo = new ClientPersionInfo(
				activityContext);
		if (clientPersonInfo != null) {
			phoneView.setText(clientPersonInfo.getPhone());
			nikenameView.setText(clientPersonInfo.getUserNikeName());
			emailView.setText(clientPersonInfo.getUserEmail());

			// Only "0" shows 女; any other value, null included, shows 男.
			if ("0".equals(clientPersonInfo.getUserSex())) {
				sexView.setText("女");
			} else {
				sexView.setText("男");
			}

			// A null sign leaves whatever text the view already had.
			if (clientPersonInfo.getUserSign() != null) {
				signView.setText(clientPersonInfo.getUserSign());
			}

			headImage.setImageUrl(clientPersonInfo.getUserHeadFace());
		}

		// When isTraditional is "1", labels and values are converted, then nicknameLabel is
		// overwritten with fixed traditional text.
		if ("1".equals(HQCHApplication.isTraditional)) {// 繁体化转换其余的textview
			FunctionPublic.convertToFantiWithTextView(titleView);
			FunctionPublic.convertToFantiWithTextView(headFaceLabel);
			FunctionPublic.convertToFantiWithTextView(nicknameLabel);
			FunctionPublic.convertToFantiWithTextView(sexLabel);
			FunctionPublic.convertToFantiWithTextView(emailLabel);
			FunctionPublic.convertToFantiWithTextView(signLabel);
			FunctionPublic.convertToFantiWithTextView(phoneLabel);

			FunctionPublic.convertToFantiWithTextView(emailView);
			FunctionPublic.convertToFantiWithTextView(nikenameView);
			FunctionPublic.convertToFantiWithTextView(sexView);
			FunctionPublic.convertToFantiWithTextView(signView);
			FunctionPublic.convertToFantiWithTextView(phoneView);

			nicknameLabel.setText("暱稱");
		}

	}

	/**
	 * These request codes are also the msg.what values in ResultHandler, so 1, 2, 4 and the
	 * internal 5004 must stay distinct.
	 */
	private final int detailRequestCode = 1;

	/**
	 * 获取详细
	 */
	private void requestDetail() {
		// appId and the user id are turned into JSON by map2Json and sent with the "detail"
		// action; the reply arrives under detailRequestCode.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("id", getInfo().getUserId());
		WebServicePool pool = new WebServicePool(detailRequestCode, resultHandler,
				"json", map2Json(paramsMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_MEMBER, "detail");
		pool.doRequest(pool);

	}

	private final int birthdayRequestCode = 2;
	private final String birthdayAction = "updateBirthday";

	/**
	 * 生日修改请求
	 */
	private void requestBirthdayUpdate(String time) {
		// time is the year-month-day string joined in the picker callback.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("id", getInfo().getUserId());
		paramsMap.put("birthday", time);
		WebServicePool pool = new WebServicePool(birthdayRequestCode, resultHandler,
				"json", map2Json(paramsMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_MEMBER, birthdayAction);
		pool.doRequest(pool);

	}

	/**
	 * The reload callback shows loading and calls requestDetail again; a further failure returns
	 * here, so the user can retry repeatedly.
	 */
	private void showLoadError() {
		loadProgress.showError(R.string.loadfail, true, false, "255");
		loadProgress.setInterfaceRef(new IReloadDataProgress() {

			@Override
			public void reloadData() {

				loadProgress.show(R.string.loaddata, true, true, "255");
				requestDetail();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked in any case; each case acts on what ImgUtil or the intent
		// holds.
		switch (requestCode) {
		case 5001:// 拍照
			// The camera result ignores data and crops the URI kept in ImgUtil.imageUriFromCamera,
			// skipping when it is null.
			if (ImgUtil.imageUriFromCamera != null) {
				ImgUtil.cropImage(this, ImgUtil.imageUriFromCamera);
			}
			break;
		case 5002:// 本地相册
			// The gallery URI is resolved to a file path and turned back into a content URI before
			// cropping.
			if (data != null && data.getData() != null) {
				ImgUtil.cropImage(this, FunctionPublic.getImageContentUri(
						activityContext, new File(ImgUtil.getPath(this,
								data.getData()))));
			}
			break;
		case 5003:// 裁剪完成

			if (ImgUtil.cropImageUri != null) {

				try {
					// A null bitmap returns before the loading dialog is shown, so nothing is
					// uploaded.
					headBitmap = ImgUtil.getBitmapFromUri(ImgUtil.cropImageUri,
							this);
					if (headBitmap == null) {
						return;
					}

					loadDialog.show();
					// The thread only posts 5004; the upload itself starts from handleMessage
					// through uploadHeadFace.
					new Thread(new Runnable() {

						@Override
						public void run() {
							resultHandler.sendEmptyMessage(5004);
						}
					}).start();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		// Reloads the detail whatever the nickname screen returned, which refreshes nickNameRight
		// and the edit icon.
		case nicknameRequestCode:
			requestDetail();
			break;
		}

	}

	private final String headFaceAction = "updateHeadFace";
	private final int headFaceRequestCode = 4;

	/**
	 * 上传头像请求
	 */
	private void uploadHeadFace(int requestCode) {
		loadDialog.show();
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("id", getInfo().getUserId());
		paramsMap.put("headFace", ImgUtil.pic2String(headBitmap));

		WebServicePool pool = new WebServicePool(requestCode, resultHandler,
				"json", map2Json(paramsMap), "http://ws.shop.example",
				YYGYContants.BUY_SUBURL_MEMBER, headFaceAction);
		pool.doRequest(pool);
	}

	@Override
	protected void onDestroy() {
		// The check avoids recycling a bitmap that is already recycled; nulling it also makes a
		// late 5004 message skip the upload.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			headBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_personinfo_btn_back:
			// Back button and back key both set result 1, so the caller gets the same code either
			// way.
			setResult(1);
			finish();
			break;
		case R.id.buy_personinfo_ll_head:// 头像
			// The popup is built once and reused; each head click toggles it.
			if (picPopup == null) {
				picPopup = new PicChooserPopup(this, "更换头像");

			}

			if (picPopup.isShowing()) {
				picPopup.dismiss();
			} else {

				// Shown at the bottom of the window, with the phone row used only as the anchor
				// view.
				picPopup.showAtLocation(phoneView_LinearLayout,
						Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.buy_personinfo_ll_nikename:// 当前昵称
			Intent intent = new Intent(this, FixNickName.class);
			startActivityForResult(intent, nicknameRequestCode);
			break;
		case R.id.buy_personinfo_ll_birthday: {
			// The birthday can be set once: a non-empty birthday from the detail blocks the
			// picker, but before the detail loads userInfo is null and the picker opens.
			if (userInfo != null && StringUtil.isNotNull(userInfo.getBirthday())) {
				initToast("生日已设置,无法修改");
			} else {
				DatePicker picker = new DatePicker(this);
				picker.setCanLoop(false);
				picker.setWheelModeEnable(true);
				picker.setTopPadding(15);
				picker.setCanLinkage(true);
				picker.setLineVisible(false);

				// Range runs from 1900-01-01 through today, with today preselected.
				picker.setRangeStart(1900, 1, 1);// 开始范围
				picker.setRangeEnd(DateUtils.getYear(),
						DateUtils.getMonth(), DateUtils.getDay());// 结束范围
				picker.setSelectedItem(DateUtils.getYear(),
						DateUtils.getMonth(), DateUtils.getDay());
				picker.setWeightEnable(true);
				picker.setLineColor(Color.BLACK);
				picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

					@Override
					public void onDatePicked(String year, String month,
											 String day) {
						// The three strings are joined with dashes, e.g. "1990", "5", "3" give
						// "1990-5-3".
						requestBirthdayUpdate(year + "-" + month + "-" + day);
					}
				});

				// Each callback builds the title from the wheel that moved, using its new value,
				// and the current selections of the other two.
				picker.setOnWheelListener(new DatePicker.OnWheelListener() {
					@Override
					public void onYearWheeled(int index, String year) {
						picker.setTitleText(year + "-"
								+ picker.getSelectedMonth() + "-"
								+ picker.getSelectedDay());
					}

					@Override
					public void onMonthWheeled(int index, String month) {
						picker.setTitleText(picker.getSelectedYear() + "-"
								+ month + "-" + picker.getSelectedDay());
					}

					@Override
					public void onDayWheeled(int index, String day) {
						picker.setTitleText(picker.getSelectedYear() + "-"
								+ picker.getSelectedMonth() + "-" + day);
					}
				});
				picker.show();
			}
			break;
		}
		case R.id.buy_personinfo_ll_sex:// 性别
			// UpdateInfo gets type 4 for sex, 3 for email and 5 for sign; it is started without a
			// result, so edits show through refreshProfile in onResume.
			intent = new Intent(this, UpdateInfo.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		case R.id.buy_personinfo_ll_email:// 邮箱
			intent = new Intent(this, UpdateInfo.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.buy_personinfo_ll_sign:// 签名
			intent = new Intent(this, UpdateInfo.class);
			intent.putExtra("type", 5);
			startActivity(intent);
			break;
		case R.id.dialog_selpic_btn_camera:
			// Without camera permission the popup stays open and a request is made;
			// onRequestPermissionsResult then opens the camera.
			if (ActivityCompat.checkSelfPermission(this, PublicUtil.cameraPermission)
					== PackageManager.PERMISSION_GRANTED) {
				ImgUtil.openCameraImage(this);
				picPopup.dismiss();
			} else {
				PublicUtil.requestPermissions(this, PublicUtil.cameraPermission);
			}

			break;
		case R.id.dialog_selpic_btn_pic:
			// The gallery path opens without any permission check here.
			ImgUtil.openLocalImage(this);
			picPopup.dismiss();
			break;
		case R.id.dialog_selpic_btn_cancel:
			picPopup.dismiss();
			break;

		}
	}

	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case detailRequestCode:
				loadProgress.hidden();
				// On success userInfo is replaced and its nickNameRight is written to the stored
				// person info.
				if (checkResult(result, "个人信息获取失败",null)) {
					userInfo = (BuyLoginVo) JsonParserBuy.parseJson2Vo(result, BuyLoginVo.class);
					// 更新nickNameRight
					getInfo().updateNikeNameRight(userInfo.getNickNameRight());
					// INVISIBLE hides the icon but keeps its space; any value but "0" shows it.
					if("0".equals(userInfo.getNickNameRight())){//不能编辑昵称
						nikenameImage.setVisibility(View.INVISIBLE);
					}else{
						nikenameImage.setVisibility(View.VISIBLE);
					}
					// An empty birthday leaves the view's text unchanged.
					if(StringUtil.isNotNull(userInfo.getBirthday())){
						birthdayView.setText(userInfo.getBirthday());
					}
				} else {
					showLoadError();
				}

				break;
			case headFaceRequestCode:
				// Dismissed first so the dialog closes on failure as well as success.
				loadDialog.dismiss();
				if (checkResult(result, "图片提交失败,请重试", "图片提交成功")) {
					String headFaceUrl;
					try {
						// Appends "?t=" and the current milliseconds, so each upload stores a
						// different URL string.
						headFaceUrl = new JSONObject(result).getString("headFace")
								+ "?t=" + System.currentTimeMillis();
						getInfo().updateUserHeadFace(headFaceUrl);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Shows the local bitmap even if reading headFace from the JSON threw.
					headImage.setImageBitmap(headBitmap);
				}
				break;
			case 5004:
				// 5004 comes only from the thread started after cropping; a null bitmap skips the
				// upload.
				if (headBitmap != null) {
					uploadHeadFace(headFaceRequestCode);//上传头像
				}

				break;
			case birthdayRequestCode://上传生日成功
				// A successful update reloads the detail, which fills userInfo's birthday and so
				// blocks later edits.
				if (checkResult(result, "设置失败")) {
					requestDetail();//重新加载生日数据
				}
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		// Refreshes the fields before super.onResume, on first start and after each return from an
		// edit screen.
		refreshProfile();
		super.onResume();
	}

	private PicChooserPopup picPopup;

	/**
	 * Inflates dialog_selpic into the outer button fields and sends their clicks to the activity's
	 * onClick, which handles the three button ids.
	 */
	class PicChooserPopup extends PopupWindow {

		public PicChooserPopup(Context context, String title) {

			super(context);
			View content = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_selpic, null);
			xf_tv = (TextView) content.findViewById(R.id.xf_tv);
			but_camera = (Button) content
					.findViewById(R.id.dialog_selpic_btn_camera);
			but_pic = (Button) content.findViewById(R.id.dialog_selpic_btn_pic);
			but_cancel = (Button) content
					.findViewById(R.id.dialog_selpic_btn_cancel);

			// Texts are converted when isMacao is "1", not isTraditional.
			if ("1".equals(HQCHApplication.isMacao)) {
				FunctionPublic.convertToFantiWithTextView(xf_tv);
				but_camera.setText(FunctionPublic.convertToFanti(but_camera
						.getText().toString()));
				but_pic.setText(FunctionPublic.convertToFanti(but_pic.getText()
						.toString()));
				but_cancel.setText(FunctionPublic.convertToFanti(but_cancel
						.getText().toString()));
			}

			ButtonColorFilter.setButtonFocusChanged(but_cancel);
			ButtonColorFilter.setButtonFocusChanged(but_pic);
			ButtonColorFilter.setButtonFocusChanged(but_camera);

			but_camera.setOnClickListener(PersonInfo.this);
			but_pic.setOnClickListener(PersonInfo.this);
			but_cancel.setOnClickListener(PersonInfo.this);
			xf_tv.setText(title);
			setBackgroundDrawable(null);
			setContentView(content);
			setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			setOutsideTouchable(true);
			setTouchable(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the back button; other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PERMISSION_GRANTED : Constant Value: 0(0x00000000)
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ImgUtil.openCameraImage(this);
			picPopup.dismiss();//关闭popupWindow
		}
	}

}
