/*
 * Person-centre component that stacks three tappable text rows. Each row opens its own activity
 * and passes along the row's title and the centre configuration this view was built with.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.vertify.activity.ISelfView;
import cn.cyrenia.vertify.activity.buy.BuyMyCenter;
import cn.cyrenia.vertify.activity.persion.PersionCollection;
import cn.cyrenia.vertify.activity.persion.PersonMsgCenterAct;

/**
 * 个人中心组件（5006）：我的商城、我的消息、我的收藏各一行，点击以行标题与个人中心配置(下列extra)打开对应页面
 */
public class DynPersonCenter5006 extends LinearLayout implements ISelfView {

	/** 个人中心配置（Dyn5006Vo，5060/5070版为Dyn5060Vo） */
	public static final String PARAM_CENTERVO = "centervo";

	/** 页面标题 */
	public static final String PARAM_TITLE = "titleName";

	/**
	 * Put into every row's Intent, so Dyn5006Vo must be Serializable or Parcelable for putExtra to
	 * accept it.
	 */
	private Dyn5006Vo centerVo;

	public DynPersonCenter5006(Context context, Dyn5006Vo centerVo) {
		super(context);
		this.centerVo = centerVo;
		setOrientation(VERTICAL);
		addRow("我的商城", BuyMyCenter.class);
		addRow("我的消息", PersonMsgCenterAct.class);
		addRow("我的收藏", PersionCollection.class);
	}

	private void addRow(final String title, final Class<?> page) {
		// Rows use the platform's one-line list item layout, whose root is a TextView, so the cast
		// holds.
		TextView row = (TextView) View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
		row.setText(title);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// title and page are captured per row, so each row's listener keeps its own target
				// even though addRow is shared by all three rows.
				Intent intent = new Intent(getContext(), page);
				intent.putExtra(PARAM_TITLE, title);
				intent.putExtra(PARAM_CENTERVO, centerVo);
				getContext().startActivity(intent);
			}
		});
		addView(row);
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}

	@Override
	public void init() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}
}
