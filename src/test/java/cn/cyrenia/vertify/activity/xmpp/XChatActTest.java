/*
 * One end-to-end test of the customer-service chat. A separate smack connection signs in as the
 * shop's service account. The chat page is opened with a service info, and the chat service it
 * starts is driven until signed in. A message then goes both ways over the XMPP server. The test
 * checks that both messages are kept in the app's service-message database with their send type,
 * status and read flag. It then opens the history page, which lists the CMS chat logs rather than
 * the local messages.
 */
package cn.cyrenia.vertify.activity.xmpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J139 XChatAct (customer-service chat with the shop's service s1) and J140 XChatHistory (the CMS's chat logs) */
public class XChatActTest extends XmppTest {

	private static final String SERVICE = "11128009_s1_1";

	@Test
	public void chatsWithTheShopServiceAndShowsTheServersHistory() throws Exception {
		// The inbox must exist before anything is sent, because a collector only sees stanzas that
		// arrive after it is created.
		XMPPTCPConnection service = peer(SERVICE);
		PacketCollector inbox = inbox(service);
		// as TakeawayShopDetail starts it from the shop page: the service's id and JID user name
		ServerInfoVo info = new ServerInfoVo();
		info.setId("s1");
		info.setServerJid(SERVICE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), XChatAct.class)
				.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_PAGE).putExtra(XChatAct.SERVER_INFO_PARAM, info);
		XChatAct chat = Robolectric.buildActivity(XChatAct.class, open).setup().get();
		// The page starts the chat service itself. signIn runs that exact Intent until the
		// member's JID is set.
		signIn(shadowOf(chat).getNextStartedService());
		assertEquals("书店客服小美", ((TextView) chat.findViewById(R.id.topmenu_tv_title)).getText().toString());

		((EditText) chat.findViewById(R.id.chat_et_content)).setText("请问今天营业吗");
		chat.findViewById(R.id.chat_tv_send).performClick();
		heard(inbox, "请问今天营业吗");
		// The reply uses message type 1 in the app's extension.
		say(service, "营业到晚上九点", 1);
		ListView list = chat.findViewById(R.id.chat_listview);
		waitFor(() -> shown(list).matches("(?s).*请问今天营业吗.*营业到晚上九点.*"));

		// both kept in the app's chat database: mine sent (2), the service's received (2) and read
		ServerMessageDao dao = ServerMessageDao.getInstance(chat);
		String jid = SERVICE + "@chat.example";
		List<XChartMsgVo> kept = dao.getMessageListByFrom(ME, jid, 1, 20, dao.getChatMsgCount2Server(jid));
		assertEquals(2, kept.size());
		assertEquals("请问今天营业吗", kept.get(0).getMsgContent());
		// Send type 1 marks the member's own message and 2 the received one. A send status of 2 is
		// expected on the sent message.
		assertEquals(1, kept.get(0).getSendType());
		assertEquals(2, kept.get(0).getSendStatus());
		assertEquals(2, kept.get(1).getSendType());
		assertEquals(1, kept.get(1).getReadStatus());

		chat.findViewById(R.id.top_his_tv).performClick();
		XChatHistory history = next(chat, XChatHistory.class);
		ListView logs = history.findViewById(R.id.chathistory_listview);
		waitFor(() -> logs.getAdapter() != null);
		// Each row's texts end in "|" and each row ends in a newline. These three lines come from
		// the getChatlogs request, which is the last CMS call made.
		assertEquals("请问《百年孤独》有货吗|\n有的，精装版还剩两本|\n好的，我下单了|\n", shown(logs));
		assertEquals("getChatlogs", cms.calls.get(cms.calls.size() - 1)[0]);
	}
}
