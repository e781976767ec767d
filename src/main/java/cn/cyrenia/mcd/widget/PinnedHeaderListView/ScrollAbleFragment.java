package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.support.v4.app.Fragment;

/**
 * 放在ScrollableLayout的ViewPager中的页面：提供自身可滚动的View
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
