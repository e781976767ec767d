package cn.cyrenia.vertify.activity.threeLevelType.adapter;

import android.support.v4.app.Fragment;

/**
 * 分类、搜索结果列表页（ViewPager中的一页）的共同父类
 */
public abstract class LevelBaseFragmnet extends Fragment {
}
