/*
 * Shows the chat history between the signed-in user and a merchant service account, loaded in
 * batches from a web service. onCreate reads the peer JID and head URL from the intent, reduces
 * both JIDs to user names and starts the time cursor. The first load and each pull-down refresh
 * send both JIDs with the cursor. The handler turns the returned records into rows at the top of
 * msgList, moves the cursor and creates or refreshes the ChatAdapter. Tapping an image opens a
 * pager over all image rows.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.ckj11128009.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartHistoryMsgVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.AppBaseAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.ChatAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家客服的聊天记录
 *
 */
public class XChatHistory extends AppBaseAct implements View.OnClickListener,ChatAdapter.OnCellClickListener{
    //本界面第一页初始页码
    private final int initialPage=1;
    private Button backButton;
    private PullDownListView historyListView;
    private ChatAdapter chatAdapter;
    private RelativeLayout topMenuLayout;
    private ChatHistoryHandler historyHandler;
    private String peerJid;//对方的jid用户名
    private String peerHeadUrl;//对方的头像
    private String selfJid;//自己的jid用户名
    private String startMsgTime;//开始查询的时间标志

    private View emptyView;//没有历史记录的情况

    /**
     * Passed to ChatAdapter on the first load; later batches are inserted here before
     * notifyDataSetChanged is called.
     */
    private List<XChartMsgVo> msgList = new ArrayList<XChartMsgVo>();

    //intent参数
    //商家客服头像URL
    public final static String PARAM_SERVERHEAD="serviceHeadUrl";
    //商家客服的JID
    public final static String PARAM_SERVERJID="serviceJID";

    /**
     * Holds the latest parsed batch, so the refresh branch can tell whether the newest reply was
     * empty.
     */
    private List<XChartHistoryMsgVo> historyList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.x_chathistory);
        peerHeadUrl = this.getIntent().getStringExtra(PARAM_SERVERHEAD);//获取通过Intent从前一个Activity传递过来的参数
        peerJid = this.getIntent().getStringExtra(PARAM_SERVERJID);
        peerJid= XmppStringUtil.getUserNameByJid(peerJid);//对方的JID

        // The own JID is reduced the same way as the peer's, so that comparisons with senderJID in
        // the handler match.
        selfJid = XmppStringUtil.getUserNameByJid(getInfo().getUserJIDUserName());//自己的JID

        // The sum is computed as a long before the string concatenation: currentTimeMillis plus
        // 52,560,000 ms, so the first cursor lies ahead of the current time.
        startMsgTime=System.currentTimeMillis()+60*24*365*100+"";//开始查询的时间

        // With an empty peer JID there is nothing to query, so the screen shows a toast and
        // finishes without building the list.
        if(StringUtil.isNotNull(peerJid)){

            initTopMenu();
            initListView();
        }else{
            this.initToast("数据初始化错误");
            this.finish();
        }


    }

    /**
     * 初始化导航
     */
    private void initTopMenu() {
        topMenuLayout = (RelativeLayout)findViewById(R.id.topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
        backButton = (Button) this.findViewById(R.id.t_topmenu_btn_left);
        backButton.setBackgroundResource(R.drawable.t_back_new);
        TextView title = (TextView) this.findViewById(R.id.t_topmenu_tv_title);
        title.setText("历史消息");

        backButton.setOnClickListener(this);
    }

    private void initListView()
    {
        // The loading dialog must exist before the first request because the handler dismisses it
        // on every reply.
        loadDialog = this.createLoadingDialog(R.string.loaddata);
        historyHandler=new ChatHistoryHandler();

        emptyView = findViewById(R.id.chathistory_empty);
        historyListView = (PullDownListView) findViewById(R.id.chathistory_listview);
        historyListView.setDividerHeight(0);
        historyListView.onFootNodata(0, 0);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // 点击不响应


            }

        });

        //解决去掉顶部和底部的横线
        historyListView.setFooterDividersEnabled(false);
        historyListView.setHeaderDividersEnabled(false);

        historyListView.onFootNodata(0, 0);
        // Refresh sends the same initialPage code; older messages come from the moved startMsgTime
        // cursor, not from a page number.
        historyListView.setonRefreshListener(new PullDownListView.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {

                requestChatHistory(initialPage);

            }
        }, true);

        loadDialog.show();
        requestChatHistory(initialPage);
        setTopMenuViewColor();
    }
    @Override
    public void setTopMenuViewColor() {
        FunctionPublic.setTextColorFromRootView(topMenuLayout);
        FunctionPublic.setButtonBg(mContext, backButton, R.drawable.t_back_new, R.drawable.black_back);
    }

    /**
     * 请求数据
     */
    private void requestChatHistory(int initPageType)
    {

        // initPageType is handed to WebServicePool as the request code that the handler compares
        // with initialPage; startMsgTime is read at call time, so each refresh continues from the
        // last reply.
        HashMap<String, Object> parasMap = new HashMap<String, Object>();
        parasMap.put("appId", HQCHApplication.CLIENT_FLAG);
        parasMap.put("senderJID", selfJid);
        parasMap.put("receiverJID", peerJid);
        parasMap.put("startMsgTime", startMsgTime);
        WebServicePool webServiceTool = new WebServicePool(initPageType,
                historyHandler, "json",
                map2Json(parasMap),"http://ws.example",YYGYContants.XMPP_MEG,"getChatlogs");
        webServiceTool.doRequest(webServiceTool);

    }

    class ChatHistoryHandler extends Handler
    {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String result = b.getString("soresult");

            // The dialog is dismissed before any check, so it also closes on error and empty
            // replies.
            loadDialog.dismiss();

            if(msg.what==initialPage){//加载第一页，获取到数据后追加在前面
                // Ends the pull-down animation whether or not data arrived.
                historyListView.onHeadRefreshComplete();

                // NO_DATA and WEB_ERROR replies skip everything below, so neither the empty view
                // nor the list changes.
                if(!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result))
                {

                    Type type = new TypeToken<ArrayList<XChartHistoryMsgVo>>()
                    {
                    }.getType();

                    // Records are read from the msgArray member of the reply.
                    historyList=(List<XChartHistoryMsgVo>) JsonParserUtil.parseJson2List(result, type,"msgArray");

                    int preSize = 0;
                    //向头部加入
                    if(historyList!=null&&historyList.size()>0){
                        //在插入前先获取数量，以便一会跳转到合理位置
                        if(chatAdapter!=null){
                            // Row count before insertion, used afterwards to scroll to the
                            // boundary between the new and old rows.
                            preSize=chatAdapter.getCount();
                        }

                        for(int i=0;i<historyList.size();i++){
                            XChartHistoryMsgVo tempHisVo=historyList.get(i);
                            XChartMsgVo tempVo=new XChartMsgVo();
                            tempVo.setMsgContent(tempHisVo.getMsgBody());
                            tempVo.setMsgContentType(tempHisVo.getMsgType());
                            // History rows get the fixed status codes 1 for read and 2 for sent.
                            tempVo.setReadStatus(1);
                            tempVo.setSendStatus(2);
                            tempVo.setId(tempHisVo.getId()+"");//设置id
                            //设置是自己发还是对方发
                            if(tempHisVo.getSenderJID().equals(selfJid)){
                                tempVo.setSendType(1);
                            }else{
                                tempVo.setSendType(2);
                            }

                            // Each record is inserted at index 0, so a batch [a, b, c] ends up as
                            // c, b, a above the existing rows.
                            msgList.add(0,tempVo);
                        }

                        // The next request's cursor becomes the time of the reply's last record,
                        // which is now the top row.
                        startMsgTime=historyList.get(historyList.size()-1).getMsgTime();

                    }

                    //判断是否显示空视图
                    if(msgList==null||msgList.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }

                    if (chatAdapter == null)
                    {//第一次加载,创建adapter
                        // Own-message text uses the personal-center top color, and the peer's head
                        // URL reaches the adapter through a ServerInfoVo.
                        int sendTextColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
                        ServerInfoVo serInfoVo = new ServerInfoVo();
                        serInfoVo.setServiceHeadFace(peerHeadUrl);
                        chatAdapter = new ChatAdapter(
                                mContext, msgList, -1, sendTextColor,serInfoVo);
                        chatAdapter.setOnCellClickListener(XChatHistory.this);
                        historyListView.setAdapter(chatAdapter);
                        //会话界面特殊
                        historyListView.setSelected(true);
                        // Selecting the position equal to the row count scrolls the first load to
                        // the end of the list.
                        historyListView.setSelection(chatAdapter.getCount());
                    }
                    else//追加数据
                    {
                        chatAdapter.notifyDataSetChanged();

                        // 滚动到增加的数据第一条
                        if(historyList == null||historyList.size() == 0)
                        {
                            // Reached when a valid reply parses to null or to an empty list.
                            XChatHistory.this.initToast("已无更多内容");
                        }
                        else
                        {
                            // For example, 10 rows before and 5 added give count 15, so the
                            // selection is 15 − 10 = 5, the number of new rows.
                            historyListView.setSelection(chatAdapter.getCount()-preSize);
                        }
                    }
                }
            }


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.t_topmenu_btn_left:{
                finish();
                break;
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }
    /**
     * Images are all rows with content type 2, and initPosition is the tapped row's index among
     * them; for example, types [1, 2, 1, 2] tapped at position 3 give two pictures and
     * initPosition 1.
     */
    @Override
    public void onImgClick(int position) {
        //如果有图片，则让显示图片

        List<String> pics= new ArrayList<>();
        String messageId=msgList.get(position).getId();
        int initPosition=0;
        for(int i=0;i<msgList.size();i++){
            if(2==msgList.get(i).getMsgContentType()){
                pics.add(msgList.get(i).getMsgContent());
                //获取当前图片的点击index
                if(messageId.equals(msgList.get(i).getId())){
                    initPosition=pics.size()-1;
                }
            }
        }

        // The viewer opens only when at least one image row exists.
        if(pics!=null&&pics.size()>0){
            Intent intent = new Intent(mContext,
                    PhotoViewPagerActivity.class);
            intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS,
                    (ArrayList<String>) pics);
            intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, initPosition);
            startActivity(intent);
        }
    }

    @Override
    public void onReSendBtnClick(int position) {
        //历史消息不需要重发
    }
}
