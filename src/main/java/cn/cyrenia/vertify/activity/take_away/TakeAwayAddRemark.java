/*
 * Lets the user type or pick a take-away order remark of at most 50 characters and hands it back
 * to the calling screen. On start the editor is prefilled from the incoming "remark" extra.
 * Wrapped rows of history chips are built from a "₩"-separated string read through
 * ClientInitInfoHelpler. A web request then decides whether a fixed set of common remarks is shown
 * too. Tapping the editor row toggles an edit mode that reveals delete icons and, on leaving it,
 * writes the surviving chips back as history. Finishing prepends the new remark to the stored
 * history, capped at ten entries, and returns it as the result.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖备注页
 */
public class TakeAwayAddRemark extends AppBaseAct implements View.OnClickListener {

    private Button backButton;
    private TextView titleText;  //标题
    private TextView finishText; //完成
    private TextView limitText; //50个字符限制
    private TextView editorText; //编辑

    private ImageView editorIcon; //编辑图标

    private EditText remarkEditor; //编辑框

    private RelativeLayout topMenuBackground;

    private LinearLayout marksLayout; //“选择常用”的容器
    private LinearLayout dynamicRemarkRoot; //动态最外层容器
    private LinearLayout editorLayout; //编辑容器


    /**
     * Serves both as the request type passed to WebServicePool and as the msg.what value the
     * handler checks to route the reply.
     */
    private final int requestType = 1; //获取备注状态
    private final String remarkStatusKey = "takeawayRemarkStatus";

    /**
     * While true, taps on history or common chips do not copy text into the editor, so chips can
     * be deleted without changing the remark.
     */
    private boolean isEditing = false; //编辑状态 - 默认false

    /**
     * Holds the history entries in display order; deletions remove from it by text, and leaving
     * edit mode joins it back into the stored history.
     */
    private ArrayList<String> remarkList = new ArrayList<>();
    /**
     * One horizontal LinearLayout per wrapped row of history chips; the delete handler finds a
     * chip's row here by the row index stored in its tag.
     */
    private ArrayList<LinearLayout> remarkRowLayouts = new ArrayList<>();
    /**
     * Delete icons for every history chip, shown or hidden together when edit mode is toggled.
     */
    private ArrayList<ImageView> deleteIcons = new ArrayList<>();
    /**
     * History chip views whose right margin is switched between 3*smallPadding and 0 as edit mode
     * changes.
     */
    private ArrayList<TextView> remarkViews = new ArrayList<>();
    private ArrayList<Integer> remarkPositions = new ArrayList<>();

    private ClientInitInfoHelpler clientInfoHelper;
    private String remarksHistory; //备注历史

    /**
     * Common remarks, shown by showRemarkMarks only when the server reports remarkStatus "1".
     */
    private String[] defaultRemarks = {"不吃辣", "少放辣", "多吃辣", "不吃蒜", "不吃香菜", "不吃葱"};

    private ArrayList<LinearLayout> markRowLayouts = new ArrayList<>();
    /**
     * Pixel values from dip2px, used for chip margins and for the row-wrapping width arithmetic.
     */
    private int smallPadding = PublicUtil.dip2px(5), mediumPadding = PublicUtil.dip2px(8), largePadding = PublicUtil.dip2px(15);

    private RemarkStatusHandler requestHandler;

    /**
     * pendingHistory is only filled on finish, when an overlong history has to be cut back before
     * the new remark is prepended.
     */
    private String lastRemark = "", pendingHistory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_addremark);

        initViews();
        // The handler must exist before requestRemarkStatus runs, because the request pool is
        // given this handler to post its reply to.
        requestHandler = new RemarkStatusHandler();

        requestRemarkStatus(requestType);
    }

    private void initViews() {
        this.topMenuBackground = (RelativeLayout) this.findViewById(R.id.takeaway_addremark_topmenubg);
        this.finishText = (TextView) this.findViewById(R.id.takeaway_addremark_finish);

        this.limitText = (TextView) this.findViewById(R.id.takeaway_addremark_tv_limit);
        this.editorText = (TextView) this.findViewById(R.id.takeaway_addremark_tv_editor);

        this.backButton = (Button) this.findViewById(R.id.takeaway_addremark_btn_back);
        this.remarkEditor = (EditText) this.findViewById(R.id.takeaway_addremark_et_editor);
        this.editorLayout = (LinearLayout) this.findViewById(R.id.takeaway_addremark_ll_editor);
        this.editorIcon = (ImageView) this.findViewById(R.id.takeaway_addremark_iv_editor);
        this.dynamicRemarkRoot = (LinearLayout) this.findViewById(R.id.takeaway_addremark_ll_dynroot);
        this.marksLayout = (LinearLayout) this.findViewById(R.id.takeaway_addremark_ll_marks);
        this.titleText = (TextView) this.findViewById(R.id.takeaway_addremark_tv_title);

        this.titleText.setVisibility(View.GONE);

        this.editorLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.finishText.setOnClickListener(this);

        // Reads the remark the caller passed in; a non-empty value is put into the editor with the
        // cursor at its end.
        lastRemark = getIntent().getStringExtra("remark");
        if (!"".equals(lastRemark)) {
            remarkEditor.setText(lastRemark);
            remarkEditor.setSelection(lastRemark.length());
        }

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, this.topMenuBackground);
        WindowManager windowManager = this.getWindowManager();

        clientInfoHelper = new ClientInitInfoHelpler(TakeAwayAddRemark.this, HQCHApplication.CLIENT_FLAG);

        remarkEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmp = s.toString();
                // Input past 50 characters is cut to the first 50. The setText call fires this
                // watcher again with exactly 50 characters, so the check fails and it does not
                // loop.
                if (tmp.length() > 50) {
                    remarkEditor.setText(tmp.substring(0, 50));
                    remarkEditor.requestFocus();
                    remarkEditor.setSelection(remarkEditor.getText().length());
                    TakeAwayAddRemark.this.initToast("最多输入50个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The stored history is one string with entries separated by "₩"; String.split drops
        // trailing empty pieces, so a trailing separator adds no blank chip.
        remarksHistory = clientInfoHelper.getRemarksHistory();
        remarkList.clear();
        if (StringUtil.isNotNull(remarksHistory)) {
            for (int i = 0; i < remarksHistory.split("₩").length; i++) {
                remarkList.add(remarksHistory.split("₩")[i]);
            }
        }

        // Wraps chips into rows. Each chip counts as its text width plus 2*largePadding. When the
        // running total reaches screen width minus 4*largePadding, a new row starts and the total
        // restarts at this chip. Example with largePadding 45 px on a 1080 px screen: the limit is
        // 900, and 240 px chips give 240, 480, 720, then 960, so the fourth chip opens row 1 with
        // total 240.
        int rowIndex = 0;
        float totalWidth = 0;
        if (remarkList.size() > 0) {
            remarkRowLayouts.clear();
            dynamicRemarkRoot.removeAllViews();
            for (int i = 0; i < remarkList.size(); i++) {
                float singleTextWidth = FunctionPublic.getTextWidth(mContext, remarkList.get(i), 12);
                totalWidth += singleTextWidth + largePadding * 2;
                // The first chip always creates row 0, so the width check only applies from the
                // second chip on.
                if (rowIndex == 0 && remarkRowLayouts.size() == 0) {
                    LinearLayout currentRowLayout = new LinearLayout(mContext);
                    currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    remarkRowLayouts.add(currentRowLayout);
                } else {
                    if (totalWidth >= windowManager.getDefaultDisplay().getWidth() - largePadding * 4) { //允许出现的最大宽度
                        rowIndex++;
                        LinearLayout currentRowLayout = new LinearLayout(mContext);
                        currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        remarkRowLayouts.add(currentRowLayout);
                        totalWidth = singleTextWidth + largePadding * 2;
                    }
                }
                TextView remarkTextView = new TextView(mContext);
                // Horizontal padding of 2*smallPadding on each side; the row-wrap estimate uses
                // 2*largePadding instead, so it measures only roughly.
                remarkTextView.setPadding(smallPadding + smallPadding, 0, smallPadding + smallPadding, 0);
                remarkTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(22)));
                remarkTextView.setBackgroundResource(R.drawable.remarks_bg);
                FunctionPublic.setTextStyle(remarkTextView, remarkList.get(i), "12", "#999999", "0");
                remarkTextView.setGravity(Gravity.CENTER);
                remarkTextView.setLines(1);
                remarkViews.add(remarkTextView);
                remarkTextView.setEllipsize(TextUtils.TruncateAt.END);
                remarkTextView.setTag(remarkList.get(i));
                remarkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside edit mode, a tap records the current editor text in lastRemark,
                        // replaces it with the chip text, puts the cursor at the end and hides the
                        // keyboard.
                        if (!isEditing) {
                            lastRemark = remarkEditor.getText().toString().trim();
                            remarkEditor.setText(((TextView) v).getText());
                            remarkEditor.setSelection(remarkEditor.getText().length());
                            PublicUtil.closeKeyBoard(TakeAwayAddRemark.this);
                        }
                    }
                });

                // Adding the chip to a LinearLayout turns its plain ViewGroup.LayoutParams into
                // LinearLayout.LayoutParams, which is why the margin cast further down must come
                // after this call.
                remarkRowLayouts.get(rowIndex).addView(remarkTextView);

                ImageView deleteImageView = new ImageView(mContext);
                LinearLayout.LayoutParams deleteImageLayoutParams = new LinearLayout.LayoutParams(
                        PublicUtil.dip2px(16), PublicUtil.dip2px(16));
                // The negative left margin pulls the 16dp delete icon back over the right edge of
                // the chip just before it, so it looks attached to that chip.
                deleteImageLayoutParams.setMargins(PublicUtil.dip2px(-8), 0, PublicUtil.dip2px(6.5f), 0);
                deleteImageView.setLayoutParams(deleteImageLayoutParams);
                deleteImageView.setBackgroundResource(R.drawable.but_del_bg);
                deleteIcons.add(deleteImageView);
                deleteImageView.setVisibility(View.GONE);

                // The tags let the shared click logic find the row to remove from, the chip to
                // remove and the chip's position in the original list.
                deleteImageView.setTag(R.id.tag_first, rowIndex);
                deleteImageView.setTag(R.id.tag_second, remarkTextView);
                deleteImageView.setTag(R.id.tag_third, i);
                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes both the icon and its chip from their row, then drops the chip's
                        // text from remarkList; the stored history only changes when edit mode is
                        // left.
                        remarkRowLayouts.get((Integer) v.getTag(R.id.tag_first)).removeView(v);
                        remarkRowLayouts.get((Integer) v.getTag(R.id.tag_first)).removeView((TextView) v.getTag(R.id.tag_second));
                        // 按备注文本移除，删除多个时下标会错位
                        remarkList.remove((String) ((TextView) v.getTag(R.id.tag_second)).getTag());
                    }
                });

                remarkRowLayouts.get(rowIndex).addView(deleteImageView);

                LinearLayout.LayoutParams remarkLayoutParams = (LinearLayout.LayoutParams) remarkTextView.getLayoutParams();
                remarkLayoutParams.setMargins(0, smallPadding + smallPadding, smallPadding * 3, 0);
            }

            // Rows are attached to the root only after every chip has been placed, and always in
            // row order.
            for (int i = 0; i < remarkRowLayouts.size(); i++) {
                dynamicRemarkRoot.addView(remarkRowLayouts.get(i));
            }
        }

        setTopMenuViewColor();
    }

    /**
     * Uses the same row-wrapping rule as the history chips for the common remarks and shows their
     * title. These chips have no delete icons, and their taps fill the editor only outside edit
     * mode.
     */
    private void showRemarkMarks() {
        this.titleText.setVisibility(View.VISIBLE);
        if (defaultRemarks.length > 0) {
            markRowLayouts.clear();
            marksLayout.removeAllViews();
            float totalWidth = 0;
            int rowIndex = 0;
            for (int i = 0; i < defaultRemarks.length; i++) {
                float singleTextWidth = FunctionPublic.getTextWidth(mContext, defaultRemarks[i], 12);
                totalWidth += singleTextWidth + largePadding * 2;
                if (rowIndex == 0 && markRowLayouts.size() == 0) {
                    LinearLayout currentRowLayout = new LinearLayout(mContext);
                    currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    markRowLayouts.add(currentRowLayout);
                } else {
                    if (totalWidth >= this.getWindowManager().getDefaultDisplay().getWidth() - largePadding * 4) { //允许出现的最大宽度
                        rowIndex++;
                        LinearLayout currentRowLayout = new LinearLayout(mContext);
                        currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        markRowLayouts.add(currentRowLayout);
                        totalWidth = singleTextWidth + largePadding * 2;
                    }
                }

                TextView commonRemark = new TextView(mContext);
                commonRemark.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(22)));
                commonRemark.setBackgroundResource(R.drawable.remarks_bg);
                FunctionPublic.setTextStyle(commonRemark, defaultRemarks[i], "12", "#999999", "0");
                commonRemark.setTag(defaultRemarks[i]);
                commonRemark.setGravity(Gravity.CENTER);

                // Lets each chip take on its parent's pressed or selected state for its background
                // drawable.
                commonRemark.setDuplicateParentStateEnabled(true);

                commonRemark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEditing) {
                            lastRemark = remarkEditor.getText().toString().trim();

                            remarkEditor.setText(commonRemark.getText());
                            remarkEditor.setSelection(remarkEditor.getText().length());
                            PublicUtil.closeKeyBoard(TakeAwayAddRemark.this);
                        }
                    }
                });

                // As with the history chips, this addView must come first so the
                // LinearLayout.LayoutParams cast below succeeds.
                markRowLayouts.get(rowIndex).addView(commonRemark);

                LinearLayout.LayoutParams remarkLayoutParams = (LinearLayout.LayoutParams) commonRemark.getLayoutParams();
                remarkLayoutParams.setMargins(0, smallPadding * 2, smallPadding * 3, 0);
            }

            for (int i = 0; i < markRowLayouts.size(); i++) {
                marksLayout.addView(markRowLayouts.get(i));
            }
        }
    }

    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuBackground);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takeaway_addremark_btn_back:
                finish();
                break;
            case R.id.takeaway_addremark_finish:
                // The trimmed editor text is both the value returned to the caller and the
                // candidate added to history.
                lastRemark = remarkEditor.getText().toString().trim();
                if (lastRemark.length() > 50) {
                    initToast("做多输入50个字符");
                    return;
                }
                String currentRemark = remarkEditor.getText().toString().trim();
                String originHistory = clientInfoHelper.getRemarksHistory();
                // With existing history, a non-empty remark not already in the list is prepended.
                // An empty or duplicate remark leaves the history as it is. With no history, the
                // remark is stored as is, even if empty.
                if (StringUtil.isNotNull(originHistory)){
                    StringBuilder remarksBuilder = new StringBuilder(currentRemark).append("₩" + originHistory);
                    if (!TextUtils.isEmpty(currentRemark)){
                        if (!Arrays.asList(originHistory.split("₩")).contains(currentRemark)){
                            // Keeps the history to ten entries: when it already has more than
                            // nine, only its first nine are copied. Example: with 12 entries a
                            // through l, the loop builds "₩a₩b…₩i" and prepending "x" stores ten
                            // entries.
                            if (originHistory.split("₩").length > 9){
                                for (int i = 0; i < 9; i++) {
                                    pendingHistory += "₩" + originHistory.split("₩")[i];
                                }
                                pendingHistory = currentRemark + pendingHistory;
                                clientInfoHelper.setRemarksHistory(pendingHistory);
                            }else {
                                clientInfoHelper.setRemarksHistory(remarksBuilder.toString());
                            }
                        }
                    }
                }else {
                    clientInfoHelper.setRemarksHistory(currentRemark);
                }

                // Returns result code 1 with the remark under the same "remark" key the screen
                // read on start.
                setResult(1, new Intent().putExtra("remark", lastRemark));
                finish();
                break;
            case R.id.takeaway_addremark_ll_editor:
                String editorContent = "";

                // Leaving edit mode restores the "编辑" label, icon and full opacity of the common
                // remarks, hides delete icons and restores chip right margins. It then saves
                // remarkList joined by "₩", or an empty string when every chip was deleted.
                if (isEditing) {
                    editorText.setText("编辑");
                    FunctionPublic.setTextColor(editorText,"666666");
                    editorIcon.setBackground(getResources().getDrawable(R.drawable.but_edit));
                    isEditing = false;
                    marksLayout.setAlpha((float) 1);
                    for (int i = 0; i < deleteIcons.size(); i++) {
                        deleteIcons.get(i).setVisibility(View.GONE);
                    }

                    for (int i = 0; i < remarkViews.size(); i++) {
                        LinearLayout.LayoutParams remarkLayoutParams = (LinearLayout.LayoutParams) remarkViews.get(i).getLayoutParams();
                        remarkLayoutParams.setMargins(0, smallPadding + smallPadding, smallPadding * 3, 0);
                    }

                    if (remarkList.size() > 0) {
                        for (int i = 0; i < remarkList.size(); i++) {
                            if (i == 0) {
                                editorContent = remarkList.get(i);
                            } else {
                                editorContent += "₩" + remarkList.get(i);
                            }
                        }
                        clientInfoHelper.setRemarksHistory(editorContent);
                    } else {
                        clientInfoHelper.setRemarksHistory("");
                    }
                } else {
                    // Entering edit mode shows the "保存" label and a check icon, dims the common
                    // remarks to 0.6 and shows every delete icon.
                    editorText.setText("保存");
                    FunctionPublic.setTextColor(editorText,"FD8F33");
                    editorIcon.setBackground(getResources().getDrawable(R.drawable.icon_check_orange));
                    isEditing = true;
                    marksLayout.setAlpha((float) 0.6);
                    for (int i = 0; i < deleteIcons.size(); i++) {
                        deleteIcons.get(i).setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < remarkViews.size(); i++) {
                        LinearLayout.LayoutParams remarkLayoutParams = (LinearLayout.LayoutParams) remarkViews.get(i).getLayoutParams();
                        // Setting the right margin to 0 keeps each chip next to its delete icon,
                        // which overlaps it through that icon's negative left margin.
                        remarkLayoutParams.setMargins(0, smallPadding + smallPadding, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * 获取备注的显示隐藏状态
     */
    private void requestRemarkStatus(int type) {
        // The request body is JSON built from the client flag as appId and the logged-in user's id
        // as memberId.
        Map<String, Object> remarkStatusMap = new HashMap<>();
        remarkStatusMap.put("appId", HQCHApplication.CLIENT_FLAG);
        remarkStatusMap.put("memberId", this.getInfo().getUserId());

        WebServicePool requestRemarkPool = new WebServicePool(type, requestHandler, "json", PublicUtil.map2Json(remarkStatusMap),
                "http://ws.takeaway.example", YYGYContants.TAKE_AWAY, remarkStatusKey);

        // The reply arrives later on requestHandler, which shows the common remarks only if the
        // server allows it.
        requestRemarkPool.doRequest(requestRemarkPool);
    }

    //自定义handler，用于异步获取数据用
    @SuppressLint("HandlerLeak")
    class RemarkStatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The pool puts its reply text under "soresult"; the sentinel values for no data and
            // network error are skipped before parsing.
            String result = msg.getData().getString("soresult");
            if (msg.what == requestType) { //备注
                if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) parser.parse(result);
                        // Reads remarkStatus as a string; "1" reveals the common remarks, and any
                        // other value leaves them hidden. A malformed reply or a missing field is
                        // caught and only its stack trace is printed.
                        String status = jsonObject.get("remarkStatus").getAsString();

                        if ("1".equals(status)) {
                            showRemarkMarks();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
