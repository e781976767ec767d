/*
 * Binds the group-buy detail screen's views to fields on a GroupBuyDetail instance and later
 * clears those fields again. The binder is generic in T, so it also serves subclasses of
 * GroupBuyDetail. For each field, bind looks up a view by its resource id in the given source
 * through the ButterKnife Finder, casts it to the field's declared widget type and stores it on
 * the target. unbind sets the same twenty fields back to null. bind must run before the target
 * reads these fields, and unbind should run only after the target no longer needs them.
 */
package cn.cyrenia.vertify.activity.buy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyrenia.ckj11128009.R;
import cn.cyrenia.mcd.widget.PileAvertView;

/**
 * The field names and the resource ids it looks up must stay in step with GroupBuyDetail's
 * declarations and with the layout that holds those ids; renaming either side means editing the
 * matching line here.
 */
public class GroupBuyDetail$$ViewBinder<T extends GroupBuyDetail>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The first call finds the view under the id inside source, and castView then narrows it
        // to Button. The id is passed again so a failed cast can also report it.
        target.groupbuyDetailBtnBack = (Button) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_btn_back, "field 'groupbuyDetailBtnBack'"),
                R.id.groupbuy_detail_btn_back, "field 'groupbuyDetailBtnBack'");
        target.groupbuyDetailRelTopmenubg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_rel_topmenubg, "field 'groupbuyDetailRelTopmenubg'"),
                R.id.groupbuy_detail_rel_topmenubg, "field 'groupbuyDetailRelTopmenubg'");
        target.groupbuyDetailIvHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_iv_head, "field 'groupbuyDetailIvHead'"),
                R.id.groupbuy_detail_iv_head, "field 'groupbuyDetailIvHead'");
        target.groupbuyDetailTvVirtualmsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_virtualmsg, "field 'groupbuyDetailTvVirtualmsg'"),
                R.id.groupbuy_detail_tv_virtualmsg, "field 'groupbuyDetailTvVirtualmsg'");
        target.groupbuyDetailTvSale = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_sale, "field 'groupbuyDetailTvSale'"),
                R.id.groupbuy_detail_tv_sale, "field 'groupbuyDetailTvSale'");
        target.groupbuyDetailRel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_rel, "field 'groupbuyDetailRel'"),
                R.id.groupbuy_detail_rel, "field 'groupbuyDetailRel'");
        target.groupbuyDetailTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_name, "field 'groupbuyDetailTvName'"),
                R.id.groupbuy_detail_tv_name, "field 'groupbuyDetailTvName'");
        target.groupbuyDetailTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_price, "field 'groupbuyDetailTvPrice'"),
                R.id.groupbuy_detail_tv_price, "field 'groupbuyDetailTvPrice'");
        target.groupbuyDetailTvRetailprice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_retailprice, "field 'groupbuyDetailTvRetailprice'"),
                R.id.groupbuy_detail_tv_retailprice, "field 'groupbuyDetailTvRetailprice'");
        target.groupbuyDetailTvRobnow = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_robnow, "field 'groupbuyDetailTvRobnow'"),
                R.id.groupbuy_detail_tv_robnow, "field 'groupbuyDetailTvRobnow'");
        target.groupbuyDetailTvNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_notice, "field 'groupbuyDetailTvNotice'"),
                R.id.groupbuy_detail_tv_notice, "field 'groupbuyDetailTvNotice'");
        target.groupbuyDetailTvStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_status, "field 'groupbuyDetailTvStatus'"),
                R.id.groupbuy_detail_tv_status, "field 'groupbuyDetailTvStatus'");
        // This field is declared as a plain View, so no castView step is needed; the result of
        // findRequiredView is assigned after only a compile-time cast.
        target.groupbuyDetailViewEmpty = (View) finder.findRequiredView(source, R.id.groupbuy_detail_view_empty, "field 'groupbuyDetailViewEmpty'");
        target.groupbuyDetailTvBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_btn, "field 'groupbuyDetailTvBtn'"),
                R.id.groupbuy_detail_tv_btn, "field 'groupbuyDetailTvBtn'");
        target.groupbuyDetailTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_tv_time, "field 'groupbuyDetailTvTime'"),
                R.id.groupbuy_detail_tv_time, "field 'groupbuyDetailTvTime'");
        target.groupbuyDetailLlGroupbuymsg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_ll_groupbuymsg, "field 'groupbuyDetailLlGroupbuymsg'"),
                R.id.groupbuy_detail_ll_groupbuymsg, "field 'groupbuyDetailLlGroupbuymsg'");
        target.groupbuyDetailLlDetailmsg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_ll_detailmsg, "field 'groupbuyDetailLlDetailmsg'"),
                R.id.groupbuy_detail_ll_detailmsg, "field 'groupbuyDetailLlDetailmsg'");
        target.groupbuyDetailListview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_listview, "field 'groupbuyDetailListview'"),
                R.id.groupbuy_detail_listview, "field 'groupbuyDetailListview'");
        target.groupbuyDetailLlData = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_ll_data, "field 'groupbuyDetailLlData'"),
                R.id.groupbuy_detail_ll_data, "field 'groupbuyDetailLlData'");
        // PileAvertView is a project widget rather than a platform one, so the layout must declare
        // this id with that exact class for the cast to succeed.
        target.groupbuyDetailPileview = (PileAvertView) finder.castView((View) finder.findRequiredView(source, R.id.groupbuy_detail_pileview, "field 'groupbuyDetailPileview'"),
                R.id.groupbuy_detail_pileview, "field 'groupbuyDetailPileview'");
    }

    @Override
    public void unbind(T target) {
        // Any field that gets added to bind needs a matching line in this list, or the target will
        // keep a reference to that view after unbind.
        target.groupbuyDetailBtnBack = null;
        target.groupbuyDetailRelTopmenubg = null;
        target.groupbuyDetailIvHead = null;
        target.groupbuyDetailTvVirtualmsg = null;
        target.groupbuyDetailTvSale = null;
        target.groupbuyDetailRel = null;
        target.groupbuyDetailTvName = null;
        target.groupbuyDetailTvPrice = null;
        target.groupbuyDetailTvRetailprice = null;
        target.groupbuyDetailTvRobnow = null;
        target.groupbuyDetailTvNotice = null;
        target.groupbuyDetailTvStatus = null;
        target.groupbuyDetailViewEmpty = null;
        target.groupbuyDetailTvBtn = null;
        target.groupbuyDetailTvTime = null;
        target.groupbuyDetailLlGroupbuymsg = null;
        target.groupbuyDetailLlDetailmsg = null;
        target.groupbuyDetailListview = null;
        target.groupbuyDetailLlData = null;
        target.groupbuyDetailPileview = null;
    }
}
