/*
 * Runs the form list screen under Robolectric for member u100 and checks what the user would see
 * and do. It waits for four submissions, reads each row's title, price and pay state, then pays
 * for one, deletes another and opens the detail of a third. Row text is read by building each row
 * again with getView from the unwrapped adapter and joining its visible texts, so hidden pay
 * buttons or prices leave no trace. After the delete, the cms table must no longer hold that
 * answer.
 */
package cn.cyrenia.vertify.activity.free.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.cyrenia.ckj11128009.AppTest;
import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgSubmit3011OrderPay;
import cn.cyrenia.vertify.base.ClientPersionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J157: my forms (started as the person centre starts it) with their pay state; paying, deleting, the replies */
public class FormListTest extends AppTest {

	@Test
	public void formListShowsSubmissionsWithPayState() {
		// The user id is stored before the activity is built, so it is already in place when setup
		// creates and resumes the list.
		new ClientPersionInfo(RuntimeEnvironment.getApplication()).updateUserId("u100");
		FormList forms = Robolectric.buildActivity(FormList.class, new Intent(RuntimeEnvironment.getApplication(), FormList.class)).setup().get();
		ListView list = forms.findViewById(R.id.misc_list_listview);
		// Rows arrive later than setup returns, so the test keeps checking until the wrapped
		// adapter reports four.
		waitFor(() -> adapter(list).getCount() == 4);
		String unpaid = row(list, 0);
		// The row text doubles as the failure message, so a failed check shows what the unpaid row
		// actually rendered.
		assertTrue(unpaid, unpaid.startsWith("活动报名表") && unpaid.contains("¥30.00") && unpaid.contains("积分抵扣¥5.00") && unpaid.contains("去支付"));
		assertTrue(row(list, 1).startsWith("会员调查问卷") && !row(list, 1).contains("¥"));
		assertTrue(row(list, 2).startsWith("年会订座") && row(list, 2).contains("¥88.00") && !row(list, 2).contains("去支付"));
		assertTrue(row(list, 3).startsWith("旧版预约单") && row(list, 3).contains("无效"));

		clickText(adapter(list).getView(0, null, list), "去支付");
		assertEquals("fa1", next(forms, DynMsgSubmit3011OrderPay.class).getIntent().getStringExtra("answerId"));

		clickText(adapter(list).getView(1, null, list), "删除");
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_btn_positive).performClick();
		waitFor(() -> adapter(list).getCount() == 3);
		assertTrue(cms.where("formAnswers", "answerId", "fa2").isEmpty());

		// Positions given to performItemClick count header rows, so adding the header count lands
		// on data row 0, the 活动报名表 submission still present after fa2 was deleted.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		FormDetail detail = next(forms, FormDetail.class);
		waitFor(() -> screen(detail).contains("报名已收到，请按时参加。"));
		assertTrue(screen(detail).contains("活动报名表"));
	}

	/**
	 * When a ListView has header or footer views it wraps the adapter in HeaderViewListAdapter.
	 * Unwrapping makes index 0 the first data row and getCount the data rows only.
	 */
	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the texts a row shows */
	private static String row(ListView list, int i) {
		// A null convertView makes the adapter inflate a fresh row that reflects its current data.
		View v = adapter(list).getView(i, null, list);
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/**
	 * Depth-first: an invisible or gone view drops its whole subtree, and each visible TextView,
	 * buttons included, adds its text and a '|'. For example, a row whose pay button is gone
	 * yields no 去支付, which the third-row check relies on.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
