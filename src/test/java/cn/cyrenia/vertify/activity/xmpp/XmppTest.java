package cn.cyrenia.vertify.activity.xmpp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.HQCHApplication;
import cn.cyrenia.cms.ChatRules;
import cn.cyrenia.cms.CmsServer;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMyDefaultMsg;
import cn.cyrenia.vertify.activity.service.XChatService;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.NetWorkPool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the chat tests (J138-J148): the app talks to the real XMPP server of stubs/xmpp (Debian's prosody on
 * 127.0.0.1, started by .ci/run / stubs/xmpp/start.sh), signed in as member u100; the other side is a plain smack
 * connection with a test account of the CMS stand-in ("xmppUsers" of cms-chat.json).
 */
public abstract class XmppTest extends AppTest {

	/** the member's chat JID, as the CMS stand-in's userRegister names it */
	protected static final String ME = "11128009_u100_0@" + ChatRules.XMPP_DOMAIN;

	private final List<XMPPTCPConnection> peers = new ArrayList<>();

	@Before
	public void pointAtChatServer() throws Exception {
		// Fails at once with a hint, rather than letting each test time out waiting for a sign-in.
		try (Socket s = new Socket(ChatRules.XMPP_HOST, ChatRules.XMPP_PORT)) {
			// the chat server answers
		} catch (IOException e) {
			throw new IllegalStateException("no chat server on " + ChatRules.XMPP_HOST + ":" + ChatRules.XMPP_PORT + ", start it with stubs/xmpp/start.sh", e);
		}
		// These are static and outlive a test. Clearing `selfJid` lets `signIn` wait for this
		// test's sign-in, not an earlier one.
		HQCHApplication.XMPP_SERVER = ChatRules.XMPP_HOST;
		HQCHApplication.XMPP_PORT = ChatRules.XMPP_PORT;
		HQCHApplication.XMPP_SERVER_NAME = ChatRules.XMPP_DOMAIN;
		HQCHApplication.selfJid = null;
		XChatService.isLogining = false;
		// the chat database singletons hold the application of an earlier test
		for (String[] f : new String[][] {{"RoasterMessageDao", "instance"}, {"ServerMessageDao", "instance"}, {"XmppDbHelper", "helper"}}) {
			// Private fields are reached by name. Renaming a class or field makes this throw and
			// fails every chat test.
			Field field = Class.forName("cn.cyrenia.mcd.db.manager." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Must be the member named in `ME`.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
	}

	@After
	public void disconnect() {
		// Pending app requests finish before the connections close, so none runs against a closed
		// connection.
		waitFor(XmppTest::networkIdle);
		XMPPManager.getInstance().disonnection();
		for (XMPPTCPConnection c : peers) {
			c.disconnect();
		}
	}

	/** runs the chat service from the Intent its starter gave, until it is signed in */
	protected static XChatService signIn(Intent start) {
		// Flags 0 and start id 1, as for a first start.
		XChatService service = Robolectric.buildService(XChatService.class, start).create().startCommand(0, 1).get();
		// The wait relies on `selfJid` having been cleared in `@Before`.
		waitFor(() -> HQCHApplication.selfJid != null);
		// then the service fetches the offline messages and shows itself available
		waitFor(XmppTest::networkIdle);
		return service;
	}

	/** no request of the app's request pool (network and chat tasks) running or waiting */
	private static boolean networkIdle() {
		try {
			Field f = NetWorkPool.class.getDeclaredField("executor");
			f.setAccessible(true);
			// Reads the private pool by reflection. A rename surfaces as `IllegalStateException`.
			ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(NetWorkPool.getNetWorkPool());
			// Both values are snapshots of a running pool, which is why callers poll this through
			// `waitFor`.
			return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the other side, signed in with its test account */
	protected XMPPTCPConnection peer(String userName) throws Exception {
		// Throws `IndexOutOfBoundsException` when "xmppUsers" has no row for this name.
		String password = CmsServer.str(cms.where("xmppUsers", "userJIDUserName", userName).get(0), "userJIDPassword");
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost(ChatRules.XMPP_HOST)
				.setPort(ChatRules.XMPP_PORT).setServiceName(ChatRules.XMPP_DOMAIN).setResource("test")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		// Added before `connect` so that a failed connect or login is still disconnected in
		// `@After`.
		peers.add(c);
		c.connect();
		c.login(userName, password);
		return c;
	}

	/** what the peer receives from now on */
	protected static PacketCollector inbox(XMPPTCPConnection peer) {
		// Catches every message stanza of any type from now on.
		return peer.createPacketCollector(new StanzaTypeFilter(Message.class));
	}

	/** waits until the peer has received a message with that text */
	protected static void heard(PacketCollector inbox, String body) {
		waitFor(() -> {
			// Drains the collector. Messages before the match are consumed and are not seen by a
			// later `heard` on the same inbox.
			for (Stanza s; (s = inbox.pollResult()) != null;) {
				if (body.equals(((Message) s).getBody())) {
					return true;
				}
			}
			return false;
		});
	}

	/** the peer's chat message to the member, with the app's message extension; extra = name/value pairs */
	protected static void say(XMPPTCPConnection peer, String body, int msgType, String... extra) throws Exception {
		// Addressed to the member's bare JID.
		Message m = new Message(ME, Message.Type.chat);
		m.setBody(body);
		DefaultExtensionElement ext = XmppMyDefaultMsg.getMyDefaultMsg(Integer.toString(msgType), Long.toString(System.currentTimeMillis()),
				HQCHApplication.CLIENT_FLAG, 3, null, null);
		// `extra` must come in name/value pairs. An odd count throws on the last name.
		for (int i = 0; i < extra.length; i += 2) {
			ext.setValue(extra[i], extra[i + 1]);
		}
		m.addExtension(ext);
		peer.sendStanza(m);
	}

	/** the shown texts of each row of a list, one line per row ("|" between the texts of a row);
	 * "" while a worker thread refills the list's data */
	protected static String shown(ListView list) {
		try {
			return rows(list);
		} catch (IndexOutOfBoundsException | java.util.ConcurrentModificationException e) {
			return "";
		}
	}

	private static String rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Header and footer rows are left out, unlike `TakeawayTestSupport.rows`.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Example: a row showing "老周" and "通过" gives "老周|通过|\n".
			texts(a.getView(i, null, list), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		// A hidden group is skipped with all its children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
