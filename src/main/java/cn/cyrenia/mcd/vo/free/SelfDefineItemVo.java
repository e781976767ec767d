/*
 * Carries the settings of one configurable page component: event flag and target, text styling,
 * background, image, audio and video sources, dynamic and multimedia options, form and product
 * grouping ids, and takeaway label ids. Fields named data_ hold content and fields named style_
 * hold appearance. Each field has its own accessor pair that stores and returns the value
 * unchanged, with no validation and no defaults. Almost every value is a String, so flags, sizes
 * and ids reach consumers as text; only productShowType and typeId are ints.
 */
package cn.cyrenia.mcd.vo.free;

import cn.cyrenia.mcd.vo.base.BasePageItemVo;

/**
 * Extends BasePageItemVo, so an item also carries whatever that base class declares; only the
 * fields below are declared here.
 */
public class SelfDefineItemVo extends BasePageItemVo
{

	/**
	 * Stream version used if this class goes through Java serialization; a different value makes
	 * forms serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String loginFlag; //是否需要登录
	private String serviceJIDUserName;
	
	//===文本组件属性===
	private String data_text; //文本信息
	/**
	 * Size, color, bold and alignment are all Strings, so a size of 14 is held as "14" and must be
	 * parsed by whatever renders it.
	 */
	private String style_textSize; //文本大小
	private String style_textColor; //文本color
	private String style_textBold; //文本是否加粗
	private String style_textAlign; //文本显示位置(居左,居中,居右)
	private String style_bgAlpha; //边框透明度
	
	private String nFlag; //是否有事件
	private String nPageId; //事件类型(网址页面跳转等)，跟js挂钩
	/**
	 * Differs from nPageId only in the case of one letter, and the accessors getnPageid and
	 * getnPageId keep that difference, so code must use the exact name it means.
	 */
	private String nPageid; //放的是整个jsoninfo信息，或者某些数字(根据nPageId具体定)
	
	private String style_bgPic; //背景
	private String style_bgColor;
	private String style_bgType;
	private String data_pic; //图片地址
	private String style_bigPic;
	private String style_eventType;
	private String data_smallPic;
	private String style_startPic;
	private String style_pausePic;
	private String data_audioFile;//音频地址
	private String data_yinpinPath;
	private String data_title; //视频组件配置title

	private String style_coverPic; //上传活封面图
	private String isOnline; //在线状态
	private String style_fullBtnPic; //全屏播放按钮
	private String data_videoFile; //视频播放地址
	private String dynamicId;//动态详情页id
	private String dynamicImg;//动态mid
	private String isMultiSource;//后台是否开启新动态多媒体页
	//多媒体页图库默认展示
	private int productShowType;

	/**
	 * Primitive int, so it reads 0 until setTypeId is called and cannot mark absence with null the
	 * way the String fields can.
	 */
	private int typeId; //拓展填报 --------$表单字段name 

	private String paddingLeft;//除去logo区域的左边距，给手机识别用
	private String paddingRight;//除去logo区域的右边距，给手机识别用
	private String sourceId;
	
	private String groupId;//拓展商品展示 --------所属商品分组
	private String resourceId;//拓展商品展示 --------所属商品分组包含子组
	
	private String groupBuyLayout;//组合购样式
	private String showContentType;//显示内容
	private String takeAwayLabelSourceId;//外卖标签分类id
	private String takeAwaySubLabelSourceId;//外卖子标签分类id
	
	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getProductShowType() {
		return productShowType;
	}

	public void setProductShowType(int productShowType) {
		this.productShowType = productShowType;
	}
	
	/**
	 * The label and sub-label ids are set independently; nothing here checks that a sub-label
	 * belongs to the label.
	 */
	public void setTakeAwayLabelSourceId(String takeAwayLabelSourceId) {
		this.takeAwayLabelSourceId = takeAwayLabelSourceId;
	}
	
	public void setTakeAwaySubLabelSourceId(String takeAwaySubLabelSourceId) {
		this.takeAwaySubLabelSourceId = takeAwaySubLabelSourceId;
	}

	public String getShowContentType() {
		return showContentType;
	}

	public void setShowContentType(String showContentType) {
		this.showContentType = showContentType;
	}

	public String getTakeAwayLabelSourceId() {
		return takeAwayLabelSourceId;
	}

	public String getTakeAwaySubLabelSourceId() {
		return takeAwaySubLabelSourceId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getGroupBuyLayout() {
		return groupBuyLayout;
	}

	public void setGroupBuyLayout(String groupBuyLayout) {
		this.groupBuyLayout = groupBuyLayout;
	}

	public String getData_yinpinPath() {
		return data_yinpinPath;
	}
	public void setData_yinpinPath(String data_yinpinPath) {
		this.data_yinpinPath = data_yinpinPath;
	}
	public String getData_title() {
		return data_title;
	}
	public void setData_title(String data_title) {
		this.data_title = data_title;
	}
	public String getStyle_coverPic() {
		return style_coverPic;
	}
	public void setStyle_coverPic(String style_coverPic) {
		this.style_coverPic = style_coverPic;
	}
	public String getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * Padding values are kept as Strings, so any units or numeric parsing are left to the
	 * consumer.
	 */
	public String getPaddingLeft()
	{
		return paddingLeft;
	}

	public void setPaddingLeft(String paddingLeft)
	{
		this.paddingLeft = paddingLeft;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}

	public String getPaddingRight()
	{
		return paddingRight;
	}

	public void setPaddingRight(String paddingRight)
	{
		this.paddingRight = paddingRight;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

	/**
	 * dynamicId and dynamicImg are set separately, and no code here ties them to the same item.
	 */
	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDynamicImg() {
		return dynamicImg;
	}

	public void setDynamicImg(String dynamicImg) {
		this.dynamicImg = dynamicImg;
	}

	public String getIsMultiSource() {
		return isMultiSource;
	}

	public void setIsMultiSource(String isMultiSource) {
		this.isMultiSource = isMultiSource;
	}

	public String getServiceJIDUserName()
	{
		return serviceJIDUserName;
	}

	public void setServiceJIDUserName(String serviceJIDUserName)
	{
		this.serviceJIDUserName = serviceJIDUserName;
	}

	public String getLoginFlag()
	{
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag)
	{
		this.loginFlag = loginFlag;
	}

	public String getData_text()
	{
		return data_text;
	}

	/**
	 * The name keeps the lowercase n and lowercase d, so under JavaBeans naming this reads the
	 * property nPageid, separate from nPageId behind getnPageId.
	 */
	public String getnPageid() {
		return nPageid;
	}

	public void setnPageid(String nPageid) {
		this.nPageid = nPageid;
	}

	public void setData_text(String data_text)
	{
		this.data_text = data_text;
	}

	public String getStyle_textSize()
	{
		return style_textSize;
	}

	public void setStyle_textSize(String style_textSize)
	{
		this.style_textSize = style_textSize;
	}

	public String getStyle_textColor()
	{
		return style_textColor;
	}

	public void setStyle_textColor(String style_textColor)
	{
		this.style_textColor = style_textColor;
	}

	public String getStyle_textBold()
	{
		return style_textBold;
	}

	public void setStyle_textBold(String style_textBold)
	{
		this.style_textBold = style_textBold;
	}

	public String getStyle_textAlign()
	{
		return style_textAlign;
	}

	public void setStyle_textAlign(String style_textAlign)
	{
		this.style_textAlign = style_textAlign;
	}

	public String getStyle_bgAlpha()
	{
		return style_bgAlpha;
	}

	public void setStyle_bgAlpha(String style_bgAlpha)
	{
		this.style_bgAlpha = style_bgAlpha;
	}

	/**
	 * Returns the event flag as given; nothing in this class interprets which text means an event
	 * is present.
	 */
	public String getnFlag()
	{
		return nFlag;
	}

	public void setnFlag(String nFlag)
	{
		this.nFlag = nFlag;
	}

	/**
	 * Per the field comments, nPageId chooses how nPageid is read, but no setter touches both, so
	 * setting one without the other leaves the pair inconsistent.
	 */
	public String getnPageId()
	{
		return nPageId;
	}

	public void setnPageId(String nPageId)
	{
		this.nPageId = nPageId;
	}

	/**
	 * Background picture, color and type are independent fields; nothing here enforces that
	 * style_bgType matches which of the others is filled.
	 */
	public String getStyle_bgPic()
	{
		return style_bgPic;
	}

	public void setStyle_bgPic(String style_bgPic)
	{
		this.style_bgPic = style_bgPic;
	}

	public String getStyle_bgColor()
	{
		return style_bgColor;
	}

	public void setStyle_bgColor(String style_bgColor)
	{
		this.style_bgColor = style_bgColor;
	}

	public String getStyle_bgType()
	{
		return style_bgType;
	}

	public void setStyle_bgType(String style_bgType)
	{
		this.style_bgType = style_bgType;
	}

	public String getData_pic()
	{
		return data_pic;
	}

	public void setData_pic(String data_pic)
	{
		this.data_pic = data_pic;
	}

	public String getStyle_bigPic()
	{
		return style_bigPic;
	}

	public void setStyle_bigPic(String style_bigPic)
	{
		this.style_bigPic = style_bigPic;
	}

	public String getStyle_eventType()
	{
		return style_eventType;
	}

	public void setStyle_eventType(String style_eventType)
	{
		this.style_eventType = style_eventType;
	}

	public String getData_smallPic()
	{
		return data_smallPic;
	}

	public void setData_smallPic(String data_smallPic)
	{
		this.data_smallPic = data_smallPic;
	}

	public String getStyle_startPic()
	{
		return style_startPic;
	}

	public void setStyle_startPic(String style_startPic)
	{
		this.style_startPic = style_startPic;
	}

	public String getStyle_pausePic()
	{
		return style_pausePic;
	}

	public void setStyle_pausePic(String style_pausePic)
	{
		this.style_pausePic = style_pausePic;
	}

	/**
	 * data_audioFile and data_yinpinPath are separate fields with their own accessors; setting one
	 * does not fill the other.
	 */
	public String getData_audioFile()
	{
		return data_audioFile;
	}

	public void setData_audioFile(String data_audioFile)
	{
		this.data_audioFile = data_audioFile;
	}

	public String getStyle_fullBtnPic()
	{
		return style_fullBtnPic;
	}

	public void setStyle_fullBtnPic(String style_fullBtnPic)
	{
		this.style_fullBtnPic = style_fullBtnPic;
	}

	/**
	 * Returns the video address exactly as stored; the setter performs no check on its form.
	 */
	public String getData_videoFile()
	{
		return data_videoFile;
	}

	public void setData_videoFile(String data_videoFile)
	{
		this.data_videoFile = data_videoFile;
	}

	/**
	 * Builds a field-by-field text with String values in single quotes and typeId unquoted; a null
	 * field prints as null. productShowType, showContentType and both takeaway label ids are not
	 * included.
	 */
	@Override
	public String toString()
	{
		return "SelfDefineItemVo{" + "loginFlag='" + loginFlag + '\'' + ", serviceJIDUserName='" + serviceJIDUserName + '\'' + ", data_text='" + data_text + '\''
				+ ", style_textSize='" + style_textSize + '\'' + ", style_textColor='" + style_textColor + '\'' + ", style_textBold='" + style_textBold + '\''
				+ ", style_textAlign='" + style_textAlign + '\'' + ", style_bgAlpha='" + style_bgAlpha + '\'' + ", nFlag='" + nFlag + '\'' + ", nPageId='" + nPageId + '\''
				+ ", nPageid='" + nPageid + '\'' + ", style_bgPic='" + style_bgPic + '\'' + ", style_bgColor='" + style_bgColor + '\'' + ", style_bgType='"
				+ style_bgType + '\'' + ", data_pic='" + data_pic + '\'' + ", style_bigPic='" + style_bigPic + '\'' + ", style_eventType='" + style_eventType
				+ '\'' + ", data_smallPic='" + data_smallPic + '\'' + ", style_startPic='" + style_startPic + '\'' + ", style_pausePic='" + style_pausePic + '\''
				+ ", data_audioFile='" + data_audioFile + '\'' + ", data_yinpinPath='" + data_yinpinPath + '\'' + ", data_title='" + data_title + '\''
				+ ", style_coverPic='" + style_coverPic + '\'' + ", isOnline='" + isOnline + '\'' + ", style_fullBtnPic='" + style_fullBtnPic + '\''
				+ ", data_videoFile='" + data_videoFile + '\'' + ", dynamicId='" + dynamicId + '\'' + ", dynamicImg='" + dynamicImg + '\'' + ", isMultiSource='"
				+ isMultiSource + '\'' + ", typeId=" + typeId + ", paddingLeft='" + paddingLeft + '\'' + ", sourceId='" + sourceId + '\''
				+ ", paddingRight='" + paddingRight + '\'' + ", groupId='" + groupId + '\'' + ", resourceId='" + resourceId + '\'' + ", groupBuyLayout='"
				+ groupBuyLayout + '\'' + '}';
	}

	/**
	 * Static accessor for the serialVersionUID constant; getSerialversionuid below returns the
	 * same value, so either name can be called.
	 */
	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	/**
	 * Same constant as getSerialVersionUID; the two method names differ only in letter case.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
