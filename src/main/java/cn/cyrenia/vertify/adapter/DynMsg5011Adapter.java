/*
 * Adds nothing to TempBaseAdapter except a nested item-click callback that receives the clicked
 * list position.
 */
package cn.cyrenia.vertify.adapter;

/**
 * 信息列表动态组件适配器（5011）；其列表项点击回调也被其它动态组件适配器共用
 */
public abstract class DynMsg5011Adapter extends TempBaseAdapter {

	/** 列表项点击回调 */
	public interface MsgItemClickListener {
		void onMsgItemClickListener(int position);
	}
}
