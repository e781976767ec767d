/*
 * Contacts page. On each resume it loads the chat server's roster in the background, merges each
 * entry with locally stored roster info, and sorts by index letter and then by display name. The
 * worker stores the sorted list in loadedList, and the handler copies it into friendList, which
 * the adapter, item clicks and side index all read. The list shows a letter header at the start of
 * each group, and dragging along the side letter bar shows the letter and scrolls to the first
 * friend in that group.
 */
package cn.cyrenia.vertify.activity.xmpp.xf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.widget.MySlideView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.network.XmppRequestPool;

import org.jivesoftware.smack.roster.RosterEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人页：聊天服务器上的好友列表，按首字母分组，右侧字母快速导航
 */
public class FriendFragment extends Fragment {
	/** 快速导航的字母，“#”为非字母开头 */
	public static List<String> pinyinList = new ArrayList<String>();

	static {
		// The list holds A to Z followed by "#", 27 entries in all, and its order is also the
		// group order used when sorting.
		for (char c = 'A'; c <= 'Z'; c++) {
			pinyinList.add(String.valueOf(c));
		}
		pinyinList.add("#");
	}

	private ListView listView;
	private TextView letterText;
	private View emptyView;
	private List<RoasterInfoVo> friendList = new ArrayList<RoasterInfoVo>();
	/**
	 * Set by the background request and read by the handler; it is replaced whole with a new list
	 * each load.
	 */
	private List<RoasterInfoVo> loadedList;
	private FriendAdapter adapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips the update once the fragment is detached, since its views may no longer be
			// shown.
			if (getActivity() == null) {
				return;
			}
			// friendList is cleared and refilled in place because the adapter reads this same list
			// object.
			friendList.clear();
			if (loadedList != null) {
				friendList.addAll(loadedList);
			}
			adapter.notifyDataSetChanged();
			// The empty view shows when the roster is empty, including when the user is not logged
			// in.
			emptyView.setVisibility(friendList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xf_friend_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.xf_friend_lv);
		letterText = (TextView) rootView.findViewById(R.id.xf_friend_tv_letter);
		emptyView = rootView.findViewById(R.id.xf_friend_empty);
		MySlideView slideView = (MySlideView) rootView.findViewById(R.id.xf_friend_slide);
		adapter = new FriendAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen receives the stored or roster-derived name, not the remark
				// used for display.
				RoasterInfoVo vo = friendList.get(position);
				Intent intent = new Intent(getActivity(), XfPersonDetail.class);
				intent.putExtra("jid", vo.getRoasterJid());
				intent.putExtra("name", vo.getRoasterName());
				startActivity(intent);
			}
		});
		slideView.setListener(new MySlideView.onTouchListener() {
			@Override
			public void showTextView(String text, boolean flag) {
				// A lifted finger or a missing letter hides the popup; otherwise the list jumps to
				// the first friend whose letter matches.
				if (flag || text == null) {// 手指抬起
					letterText.setVisibility(View.GONE);
					return;
				}
				letterText.setVisibility(View.VISIBLE);
				letterText.setText(text);
				// A linear scan is enough because the list is sorted by letter, so the first match
				// is the start of the group; a letter with no friends leaves the scroll position
				// unchanged.
				for (int i = 0; i < friendList.size(); i++) {
					if (text.equals(letterOf(friendList.get(i)))) {
						listView.setSelection(i);
						break;
					}
				}
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so it reflects roster changes made while the page
		// was hidden.
		loadFriends();
	}

	/** 后台读取好友：聊天服务器的好友列表，名称、头像优先用本地保存的 */
	private void loadFriends() {
		XmppRequestPool pool = new XmppRequestPool(1, handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				List<RoasterInfoVo> list = new ArrayList<RoasterInfoVo>();
				// When not logged in the list stays empty, and the handler then clears the
				// display.
				if (XMPPManager.isXmppLogin()) {
					RoasterMessageDao dao = RoasterMessageDao.getInstance(getActivity());
					for (RosterEntry entry : XmppMethod.getallEntries(XmppMethod.getRoster())) {
						// A locally stored roster record takes priority; unknown entries get a new
						// record holding only the JID.
						RoasterInfoVo vo = dao.getRosterInfoByJID(entry.getUser());
						if (vo == null) {
							vo = new RoasterInfoVo();
							vo.setRoasterJid(entry.getUser());
						}
						// The name falls back from the stored name to the roster entry's name and
						// then to the user part of the JID.
						if (StringUtil.isNull(vo.getRoasterName())) {
							vo.setRoasterName(entry.getName() != null ? entry.getName() : XmppStringUtil.getUserNameByJid(entry.getUser()));
						}
						list.add(vo);
					}
				}
				Collections.sort(list, new Comparator<RoasterInfoVo>() {
					@Override
					public int compare(RoasterInfoVo a, RoasterInfoVo b) {
						// For example, letters "B" (index 1) and "#" (index 26) give 1 - 26 = -25,
						// so B sorts first; equal letters fall back to comparing display names,
						// which is case-sensitive.
						int c = pinyinList.indexOf(letterOf(a)) - pinyinList.indexOf(letterOf(b));
						return c != 0 ? c : displayName(a).compareTo(displayName(b));
					}
				});
				// Published only once the list is fully built and sorted.
				loadedList = list;
				return 1;
			}
		});
		pool.doRequest(pool);
	}

	private static String displayName(RoasterInfoVo vo) {
		// A non-empty remark overrides the name for both display and grouping.
		return StringUtil.isNotNull(vo.getRoasterRemark()) ? vo.getRoasterRemark() : vo.getRoasterName();
	}

	/** 名称首字母，非字母开头为“#” */
	private static String letterOf(RoasterInfoVo vo) {
		String name = displayName(vo);
		// For example, "alice" gives "A", while a name starting with a digit or a Chinese
		// character, or an empty name, gives "#".
		if (name != null && name.length() > 0) {
			char c = Character.toUpperCase(name.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.xf_friend_item, parent, false);
			}
			TextView groupText = (TextView) convertView.findViewById(R.id.xf_friend_item_tv_letter);
			RemoteImageView headImage = (RemoteImageView) convertView.findViewById(R.id.xf_friend_item_iv_head);
			TextView nameText = (TextView) convertView.findViewById(R.id.xf_friend_item_tv_name);
			RoasterInfoVo vo = friendList.get(position);
			String letter = letterOf(vo);
			// 每组第一个显示字母
			boolean first = position == 0 || !letter.equals(letterOf(friendList.get(position - 1)));
			groupText.setVisibility(first ? View.VISIBLE : View.GONE);
			groupText.setText(letter);
			headImage.setDefaultImage(R.drawable.p_icon_80);
			headImage.setImageUrlRound(vo.getRoasterHeadFace(), 100);
			nameText.setText(displayName(vo));
			return convertView;
		}
	}
}
