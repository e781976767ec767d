/*
 * Tests chat with a friend rather than a shop service. The test starts and signs in the chat
 * service itself, then opens the chat page with a roster entry. It checks the CMS lookup the page
 * makes and sends a message each way. Both messages must land in the roster-message database. From
 * the chat, the contact card opens, and its history entry lists the same two messages from local
 * storage in the order they were sent.
 */
package cn.cyrenia.vertify.activity.xmpp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.vertify.activity.service.XChatService;
import cn.cyrenia.vertify.activity.xmpp.xf.XfChatHistory;
import cn.cyrenia.vertify.activity.xmpp.xf.XfPersonDetail;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J141 XfChatAct (chat with friend u201 阿杰) and J142 XfChatHistory (the local history, from the contact card) */
public class XfChatActTest extends XmppTest {

	private static final String FRIEND = "11128009_u201_0";

	@Test
	public void chatsWithAFriendAndTheCardShowsTheHistory() throws Exception {
		XMPPTCPConnection friend = peer(FRIEND);
		PacketCollector inbox = inbox(friend);
		// Here the test starts the service directly, since this page is opened with a roster entry
		// instead of starting the service.
		signIn(new Intent(RuntimeEnvironment.getApplication(), XChatService.class));
		// as the contact card's "发送消息" starts it
		RoasterInfoVo vo = new RoasterInfoVo();
		vo.setId(FRIEND);
		vo.setRoasterJid(FRIEND);
		vo.setRoasterName("阿杰");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), XfChatAct.class)
				.putExtra(XfChatAct.REQUEST_FROM_PARAM, XfChatAct.REQUEST_FORM_CHATLIST).putExtra(XfChatAct.SERVER_INFO_PARAM, vo);
		XfChatAct chat = Robolectric.buildActivity(XfChatAct.class, open).setup().get();
		// Exactly two CMS calls are expected by now, and the second is the service-info lookup the
		// page makes on opening.
		waitFor(() -> cms.calls.size() == 2);
		assertEquals("getServiceInfoById", cms.calls.get(1)[0]);
		assertEquals("阿杰", ((TextView) chat.findViewById(R.id.topmenu_tv_title)).getText().toString());

		((EditText) chat.findViewById(R.id.chat_et_content)).setText("周末一起去书店吗");
		chat.findViewById(R.id.chat_tv_send).performClick();
		heard(inbox, "周末一起去书店吗");
		say(friend, "好啊，周六上午", 1);
		ListView list = chat.findViewById(R.id.chat_listview);
		waitFor(() -> shown(list).contains("好啊，周六上午"));

		RoasterMessageDao dao = RoasterMessageDao.getInstance(chat);
		String jid = FRIEND + "@chat.example";
		List<XChartMsgVo> kept = dao.getMessageListByFrom(ME, jid, 1, 20, dao.getChatMsgCount2Roster(jid));
		assertEquals(2, kept.size());
		// The first kept message is the member's, with send status 2. The second is the friend's
		// reply, with send type 2.
		assertEquals(2, kept.get(0).getSendStatus());
		assertEquals("好啊，周六上午", kept.get(1).getMsgContent());
		assertEquals(2, kept.get(1).getSendType());

		chat.findViewById(R.id.topmenu_btn_right).performClick();
		XfPersonDetail card = next(chat, XfPersonDetail.class);
		// The card shows the remark loaded for this friend, not the roster name passed to the
		// chat.
		waitFor(() -> "书友阿杰".equals(((TextView) card.findViewById(R.id.tv_remark)).getText().toString()));
		card.findViewById(R.id.xf_ll_history_msg).performClick();
		XfChatHistory history = next(card, XfChatHistory.class);
		ListView logs = history.findViewById(R.id.xf_chathistory_listview);
		waitFor(() -> logs.getAdapter() != null);
		String shown = shown(logs);
		// The local history has exactly one row per message. The row texts are passed as the
		// failure message so a mismatch shows what was listed.
		assertEquals(shown, 2, shown.split("\n").length);
		assertEquals(true, shown.indexOf("周末一起去书店吗") < shown.indexOf("好啊，周六上午"));
	}
}
