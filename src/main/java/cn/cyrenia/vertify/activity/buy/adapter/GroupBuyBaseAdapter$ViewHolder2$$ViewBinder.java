/*
 * Binds the view fields of GroupBuyBaseAdapter.ViewHolder2, the holder for a grid row that shows
 * two products side by side, and releases them again. The layout carries two parallel sets of
 * views: fields without a suffix belong to the left cell and fields ending in 2 to the right cell,
 * where the right name field is spelled groupbuyItemTvNineName2. ButterKnife.bind in the
 * ViewHolder2 constructor calls bind with the inflated row as source. Every lookup goes through
 * findRequiredView and castView, and the quoted field text becomes part of their error message.
 * unbind nulls every field that bind set.
 */
package cn.cyrenia.vertify.activity.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.SaleProgressView;
import cn.cyrenia.mcd.widget.SquareLayout;

/**
 * The type is generic over T so one binder serves ViewHolder2 and its subclasses. It writes the
 * holder's package-private fields directly, which only works from the holder's own package.
 */
public class GroupBuyBaseAdapter$ViewHolder2$$ViewBinder<T extends GroupBuyBaseAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // These are the left cell's views: image, SquareLayout, name, price symbol, price, sold
        // count, message block, progress bar and clickable RelativeLayout. getView writes product
        // 2*row into them.
        target.groupbuyItemNineIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_iv, "field 'groupbuyItemNineIv'"), R.id.groupbuy_item_nine_iv, "field 'groupbuyItemNineIv'");
        target.groupbuyItemNineSquarelayout = (SquareLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_squarelayout, "field 'groupbuyItemNineSquarelayout'"), R.id.groupbuy_item_nine_squarelayout, "field 'groupbuyItemNineSquarelayout'");
        target.groupbuyItemNineTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_name, "field 'groupbuyItemNineTvName'"), R.id.groupbuy_item_nine_tv_name, "field 'groupbuyItemNineTvName'");
        target.groupbuyItemNineTvPricesymbol = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_pricesymbol, "field 'groupbuyItemNineTvPricesymbol'"), R.id.groupbuy_item_nine_tv_pricesymbol, "field 'groupbuyItemNineTvPricesymbol'");
        target.groupbuyItemNineTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_price, "field 'groupbuyItemNineTvPrice'"), R.id.groupbuy_item_nine_tv_price, "field 'groupbuyItemNineTvPrice'");
        target.groupbuyItemNineTvSoldcount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_soldcount, "field 'groupbuyItemNineTvSoldcount'"), R.id.groupbuy_item_nine_tv_soldcount, "field 'groupbuyItemNineTvSoldcount'");
        target.groupbuyItemNineLlMsg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_ll_msg, "field 'groupbuyItemNineLlMsg'"), R.id.groupbuy_item_nine_ll_msg, "field 'groupbuyItemNineLlMsg'");
        target.groupbuyItemNineBar = (SaleProgressView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_bar, "field 'groupbuyItemNineBar'"), R.id.groupbuy_item_nine_bar, "field 'groupbuyItemNineBar'");
        // getView puts tag 0 and the left cell's click listener on groupbuyItemNineRel.
        target.groupbuyItemNineRel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_rel, "field 'groupbuyItemNineRel'"), R.id.groupbuy_item_nine_rel, "field 'groupbuyItemNineRel'");
        // These are the right cell's views, the same nine with the 2 suffix. Every one of these
        // ids must exist in groupbuy_base_item_nine, even for a last row holding one product,
        // because getView only hides this cell and never skips binding it.
        target.groupbuyItemNineIv2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_iv2, "field 'groupbuyItemNineIv2'"), R.id.groupbuy_item_nine_iv2, "field 'groupbuyItemNineIv2'");
        target.groupbuyItemNineSquarelayout2 = (SquareLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_squarelayout2, "field 'groupbuyItemNineSquarelayout2'"), R.id.groupbuy_item_nine_squarelayout2, "field 'groupbuyItemNineSquarelayout2'");
        target.groupbuyItemTvNineName2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_tv_nine_name2, "field 'groupbuyItemTvNineName2'"), R.id.groupbuy_item_tv_nine_name2, "field 'groupbuyItemTvNineName2'");
        target.groupbuyItemNineTvPricesymbol2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_pricesymbol2, "field 'groupbuyItemNineTvPricesymbol2'"), R.id.groupbuy_item_nine_tv_pricesymbol2, "field 'groupbuyItemNineTvPricesymbol2'");
        target.groupbuyItemNineTvPrice2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_price2, "field 'groupbuyItemNineTvPrice2'"), R.id.groupbuy_item_nine_tv_price2, "field 'groupbuyItemNineTvPrice2'");
        target.groupbuyItemNineTvSoldcount2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_tv_soldcount2, "field 'groupbuyItemNineTvSoldcount2'"), R.id.groupbuy_item_nine_tv_soldcount2, "field 'groupbuyItemNineTvSoldcount2'");
        target.groupbuyItemNineLlMsg2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_ll_msg2, "field 'groupbuyItemNineLlMsg2'"), R.id.groupbuy_item_nine_ll_msg2, "field 'groupbuyItemNineLlMsg2'");
        target.groupbuyItemNineBar2 = (SaleProgressView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_bar2, "field 'groupbuyItemNineBar2'"), R.id.groupbuy_item_nine_bar2, "field 'groupbuyItemNineBar2'");
        // getView switches groupbuyItemNineRel2 between VISIBLE and INVISIBLE, and it carries the
        // right cell's click listener with tag 1.
        target.groupbuyItemNineRel2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_item_nine_rel2, "field 'groupbuyItemNineRel2'"), R.id.groupbuy_item_nine_rel2, "field 'groupbuyItemNineRel2'");
    }

    @Override
    public void unbind(T target) {
        // Clears the left cell's nine references, in the same order as bind.
        target.groupbuyItemNineIv = null;
        target.groupbuyItemNineSquarelayout = null;
        target.groupbuyItemNineTvName = null;
        target.groupbuyItemNineTvPricesymbol = null;
        target.groupbuyItemNineTvPrice = null;
        target.groupbuyItemNineTvSoldcount = null;
        target.groupbuyItemNineLlMsg = null;
        target.groupbuyItemNineBar = null;
        target.groupbuyItemNineRel = null;
        // Clears the right cell's nine references, which leaves all eighteen fields null.
        target.groupbuyItemNineIv2 = null;
        target.groupbuyItemNineSquarelayout2 = null;
        target.groupbuyItemTvNineName2 = null;
        target.groupbuyItemNineTvPricesymbol2 = null;
        target.groupbuyItemNineTvPrice2 = null;
        target.groupbuyItemNineTvSoldcount2 = null;
        target.groupbuyItemNineLlMsg2 = null;
        target.groupbuyItemNineBar2 = null;
        target.groupbuyItemNineRel2 = null;
    }
}
