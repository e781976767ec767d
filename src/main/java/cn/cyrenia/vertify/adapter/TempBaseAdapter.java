package cn.cyrenia.vertify.adapter;

import android.widget.BaseAdapter;

/**
 * 动态组件列表适配器的共同父类（列表宿主按此类型持有不同样式的适配器）
 */
public abstract class TempBaseAdapter extends BaseAdapter {
}
