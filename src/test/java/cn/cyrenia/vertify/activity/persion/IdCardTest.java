/*
 * Drives the ID-card screens for member u200, who is signed in before each test and starts with
 * one card. A card is added only after its number passes the format check, a row is deleted
 * through a confirm dialog, and in choose mode a tapped row is returned to the caller as the
 * result.
 */
package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.vo.person.IDCardVo;
import cn.cyrenia.vertify.activity.persion.Adapter.IDCardListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J133-J134: ID cards listed, added (number checked), deleted, and chosen for an order */
public class IdCardTest extends AccountTest {

	@Before
	public void member() {
		signIn("u200");
	}

	@Test
	public void cardIsAddedListedAndDeleted() {
		IDCardList list = start(IDCardList.class, new Intent().putExtra("operateType", 0));
		ListView cards = list.findViewById(R.id.idcard_listview);
		waitFor(() -> rows(cards).size() == 1);
		assertEquals("林小|身份证:33010619880512004X|编辑|删除|", rows(cards).get(0));

		list.findViewById(R.id.idcard_btn_edit).performClick();
		IDCardAddOrEdit add = next(list, IDCardAddOrEdit.class);
		((EditText) add.findViewById(R.id.idcard_edit_et_name)).setText("林大");
		((EditText) add.findViewById(R.id.idcard_edit_et_number)).setText("110105194912310021");
		add.findViewById(R.id.idcard_edit_btn_add).performClick();
		// The first number is refused with a format-error toast; the second differs only in its
		// last character, a lowercase x, which the list later shows as X.
		waitFor(() -> "身份证号码格式错误".equals(toast()));
		((EditText) add.findViewById(R.id.idcard_edit_et_number)).setText("11010519491231002x");
		add.findViewById(R.id.idcard_edit_btn_add).performClick();
		waitFor(add::isFinishing);
		assertEquals(1, shadowOf(add).getResultCode());
		// The add screen finishes with result code 1, and the test hands that result to the list
		// by calling onActivityResult itself, then waits for the reloaded list to hold two rows.
		list.onActivityResult(1, 1, null);
		waitFor(() -> rows(cards).size() == 2);
		assertEquals("林大|身份证:11010519491231002X|编辑|删除|", rows(cards).get(1));

		// the row's delete button, then confirm
		IDCardListAdapter adapter = (IDCardListAdapter) ((android.widget.HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter();
		// The list's adapter is a HeaderViewListAdapter, so the row view comes from the wrapped
		// IDCardListAdapter; its delete button opens the dialog whose positive button confirms.
		adapter.getView(0, null, cards).findViewById(R.id.item_right_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> rows(cards).size() == 1);
		assertTrue(rows(cards).get(0).startsWith("林大|"));
		// One idCards row is left for u200, matching the single remaining list row.
		assertEquals(1, cms.where("idCards", "memberId", "u200").size());
	}

	@Test
	public void orderPicksACard() {
		// the confirm-order page opens the list to choose a card (operateType 1)
		IDCardList list = start(IDCardList.class, new Intent().putExtra("operateType", 1));
		ListView cards = list.findViewById(R.id.idcard_listview);
		waitFor(() -> rows(cards).size() == 1);
		// a tap on the first row
		cards.performItemClick(null, cards.getHeaderViewsCount(), 0);
		assertTrue(list.isFinishing());
		// The chosen card comes back as a serializable extra under the IDCardAddOrEdit_IDCARDVO
		// key, so the caller can read the whole card and not only its id.
		IDCardVo card = (IDCardVo) shadowOf(list).getResultIntent().getSerializableExtra(IDCardAddOrEdit.IDCardAddOrEdit_IDCARDVO);
		assertEquals("IC1", card.getId());
	}
}
