/*
 * Collects the client-wide settings one app build runs with: feature switches, login and share
 * options, styling values, third-party keys and spread links, all on top of BaseVo. Each field has
 * a getter and setter that store and return the value unchanged, with no parsing, defaults or
 * checks, so readers see exactly what was set. Most switches are strings and a few are ints, so
 * similar flags are tested as text in some places and as numbers in others. Two fields hold nested
 * value objects by reference.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * Fields are declared in case-sensitive alphabetical order, but the accessor pairs below follow a
 * different order, so look members up by name rather than by position.
 */
public class ClientBaseVo extends BaseVo{
	/**
	 * String switches start as null and stay null when never set, so a check has to handle null as
	 * well as each text value.
	 */
	private String androidProtocol;
	private String autoLogin;
	private String baiduandroidAK;
	private String baiduiosAK;
	private String bgColor;
	private String bgPic;
	private String bgType;
	private String citySwitchPageId;
	/** 货币单位 1:￥$R$S $HKD $TWD $RM $S$ $GBP $CHF $DKR $SEK $YEN*/     
	private String currencySymbol;
	private String disclaimerDeclare;
	private String fullScreenFlag;
	private String haveInfo;
	private String haveProduct;
	private String haveSpread;
	private String haveStore;
	private String haveTieba;
	/**
	 * An int, unlike the neighbouring have-prefixed strings, so it reads as 0 when never set
	 * rather than null.
	 */
	private int haveXmppServicePower;
	private String icon;
	private String id;
	private String isLocationProSearch;
	private String isMacao;
	private String isShowAD;
	private String isShowMore;
	private String isSms;
	private String isTraditional;
	private String isVip;
	private String isWall;
	private String jumpMiniApp;
	private String levelData;
	/**
	 * Also an int defaulting to 0; a caller cannot tell an explicit 0 from a value that was never
	 * set.
	 */
	private int loginFlag;
	/**
	 * Nested object that stays null until setLoginStyle is called.
	 */
	private LoginStyleVo loginStyle;
	private String miniAppId;
	/**
	 * The only msg_ entry held as an int; its three msg_ siblings are strings.
	 */
	private int msg_haveFriends;
	private String msg_haveNews;
	private String msg_haveService;
	private String msg_haveTieba;
	private String mySpread;
	private String mySpreadUrl;
	private String nPageId;
	private String name;
	/**
	 * Another int switch, 0 until set.
	 */
	private int onStartCitySwitch;
	/**
	 * Nested object that stays null until setPowertip is called.
	 */
	private PowerTipVo powertip;
	private String product;
	private String qzoneAppID;
	private String shareContent;
	private String shareUrl;
	private String sinaAppKey;
	private String spreadCashUrl;
	private String spreadCommission;
	private String spreadGift;
	private String spreadGiftUrl;
	private String spreadShare;
	private String spreadWant;
	private String startPageWatermark;
	private String style_hisNavColor;
	private String style_userCenterNavBgColor;
	private String thirdLogin;
	private String version;
	private String weixinAppID;
	/**
	 * Held as plain text like every other field; toString leaves it out.
	 */
	private String weixinAppSecret;

	/**
	 * Each getter from here returns its field as is, and each setter overwrites it and accepts
	 * null.
	 */
	public String getSpreadShare() {
		return spreadShare;
	}

	public void setSpreadShare(String spreadShare) {
		this.spreadShare = spreadShare;
	}

	public String getAndroidProtocol() {
		return androidProtocol;
	}

	public void setAndroidProtocol(String androidProtocol) {
		this.androidProtocol = androidProtocol;
	}

	public String getMySpread() {
		return mySpread;
	}

	public void setMySpread(String mySpread) {
		this.mySpread = mySpread;
	}

	public String getSpreadGift() {
		return spreadGift;
	}

	public void setSpreadGift(String spreadGift) {
		this.spreadGift = spreadGift;
	}

	public String getSpreadWant() {
		return spreadWant;
	}

	public void setSpreadWant(String spreadWant) {
		this.spreadWant = spreadWant;
	}

	public String getSpreadCommission() {
		return spreadCommission;
	}

	public void setSpreadCommission(String spreadCommission) {
		this.spreadCommission = spreadCommission;
	}

	/**
	 * Returns the link text unchanged; nothing here checks that it is well formed.
	 */
	public String getMySpreadUrl() {
		return mySpreadUrl;
	}

	public void setMySpreadUrl(String mySpreadUrl) {
		this.mySpreadUrl = mySpreadUrl;
	}

	public String getSpreadGiftUrl() {
		return spreadGiftUrl;
	}

	public void setSpreadGiftUrl(String spreadGiftUrl) {
		this.spreadGiftUrl = spreadGiftUrl;
	}

	public String getSpreadCashUrl() {
		return spreadCashUrl;
	}

	public void setSpreadCashUrl(String spreadCashUrl) {
		this.spreadCashUrl = spreadCashUrl;
	}

	public String getIsSms() {
		return isSms;
	}

	public void setIsSms(String isSms) {
		this.isSms = isSms;
	}

	public String getIsLocationProSearch() {
		return isLocationProSearch;
	}

	public void setIsLocationProSearch(String isLocationProSearch) {
		this.isLocationProSearch = isLocationProSearch;
	}

	public String getIsMacao() {
		return isMacao;
	}

	public void setIsMacao(String isMacao) {
		this.isMacao = isMacao;
	}

	public String getIsTraditional() {
		return isTraditional;
	}

	public void setIsTraditional(String isTraditional) {
		this.isTraditional = isTraditional;
	}

	public String getWeixinAppSecret() {
		return weixinAppSecret;
	}

	public void setWeixinAppSecret(String weixinAppSecret) {
		this.weixinAppSecret = weixinAppSecret;
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getThirdLogin() {
		return thirdLogin;
	}

	public void setThirdLogin(String thirdLogin) {
		this.thirdLogin = thirdLogin;
	}

	public String getMiniAppId() {
		return miniAppId;
	}

	public void setMiniAppId(String miniAppId) {
		this.miniAppId = miniAppId;
	}

	/**
	 * A string switch of its own; the spread links further down are separate fields and are not
	 * derived from it.
	 */
	public String getHaveSpread() {
		return haveSpread;
	}

	public void setHaveSpread(String haveSpread) {
		this.haveSpread = haveSpread;
	}

	public String getJumpMiniApp() {
		return jumpMiniApp;
	}

	public void setJumpMiniApp(String jumpMiniApp) {
		this.jumpMiniApp = jumpMiniApp;
	}

	/**
	 * Returns the symbol text exactly as set; no mapping from a code to a symbol happens here.
	 */
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getMsg_haveNews() {
		return msg_haveNews;
	}

	public void setMsg_haveNews(String msg_haveNews) {
		this.msg_haveNews = msg_haveNews;
	}

	public String getMsg_haveService() {
		return msg_haveService;
	}

	public void setMsg_haveService(String msg_haveService) {
		this.msg_haveService = msg_haveService;
	}

	public String getMsg_haveTieba() {
		return msg_haveTieba;
	}

	public void setMsg_haveTieba(String msg_haveTieba) {
		this.msg_haveTieba = msg_haveTieba;
	}

	public int getMsg_haveFriends() {
		return msg_haveFriends;
	}

	/**
	 * Any int is accepted, since no range is enforced.
	 */
	public void setMsg_haveFriends(int msg_haveFriends) {
		this.msg_haveFriends = msg_haveFriends;
	}

	public int getHaveXmppServicePower() {
		return haveXmppServicePower;
	}

	/**
	 * Stored as given, with no check against a set of allowed values.
	 */
	public void setHaveXmppServicePower(int haveXmppServicePower) {
		this.haveXmppServicePower = haveXmppServicePower;
	}

	public int getOnStartCitySwitch() {
		return onStartCitySwitch;
	}

	public void setOnStartCitySwitch(int onStartCitySwitch) {
		this.onStartCitySwitch = onStartCitySwitch;
	}

	public String getCitySwitchPageId() {
		return citySwitchPageId;
	}

	/**
	 * Kept apart from onStartCitySwitch, so setting one leaves the other unchanged.
	 */
	public void setCitySwitchPageId(String citySwitchPageId) {
		this.citySwitchPageId = citySwitchPageId;
	}

	public int getLoginFlag() {
		return loginFlag;
	}

	/**
	 * Overwrites the flag without checking it against any allowed values.
	 */
	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getLevelData() {
		return levelData;
	}

	public void setLevelData(String levelData) {
		this.levelData = levelData;
	}

	/**
	 * Returns the stored reference itself, so changes made through it show up in this object.
	 */
	public PowerTipVo getPowertip() {
		return powertip;
	}

	/**
	 * Keeps the caller's object rather than a copy, so later edits to that object are seen here.
	 */
	public void setPowertip(PowerTipVo powertip) {
		this.powertip = powertip;
	}

	public LoginStyleVo getLoginStyle() {
		return loginStyle;
	}

	/**
	 * Stores the reference as given, so the caller and this object share one LoginStyleVo.
	 */
	public void setLoginStyle(LoginStyleVo loginStyle) {
		this.loginStyle = loginStyle;
	}

	public String getHaveStore() {
		return haveStore;
	}

	public void setHaveStore(String haveStore) {
		this.haveStore = haveStore;
	}

	public String getBaiduiosAK() {
		return baiduiosAK;
	}

	public void setBaiduiosAK(String baiduiosAK) {
		this.baiduiosAK = baiduiosAK;
	}

	public String getBaiduandroidAK() {
		return baiduandroidAK;
	}

	public void setBaiduandroidAK(String baiduandroidAK) {
		this.baiduandroidAK = baiduandroidAK;
	}

	public String getSinaAppKey() {
		return sinaAppKey;
	}

	public void setSinaAppKey(String sinaAppKey) {
		this.sinaAppKey = sinaAppKey;
	}

	public String getHaveTieba() {
		return haveTieba;
	}

	public void setHaveTieba(String haveTieba) {
		this.haveTieba = haveTieba;
	}

	public String getStyle_userCenterNavBgColor() {
		return style_userCenterNavBgColor;
	}

	public void setStyle_userCenterNavBgColor(String style_userCenterNavBgColor) {
		this.style_userCenterNavBgColor = style_userCenterNavBgColor;
	}

	public String getHaveProduct() {
		return haveProduct;
	}

	public void setHaveProduct(String haveProduct) {
		this.haveProduct = haveProduct;
	}

	public String getHaveInfo() {
		return haveInfo;
	}

	public void setHaveInfo(String haveInfo) {
		this.haveInfo = haveInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBgType() {
		return bgType;
	}

	public void setBgType(String bgType) {
		this.bgType = bgType;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getBgPic() {
		return bgPic;
	}

	public void setBgPic(String bgPic) {
		this.bgPic = bgPic;
	}

	public String getFullScreenFlag() {
		return fullScreenFlag;
	}

	public void setFullScreenFlag(String fullScreenFlag) {
		this.fullScreenFlag = fullScreenFlag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStartPageWatermark() {
		return startPageWatermark;
	}

	public void setStartPageWatermark(String startPageWatermark) {
		this.startPageWatermark = startPageWatermark;
	}

	public String getDisclaimerDeclare() {
		return disclaimerDeclare;
	}

	public void setDisclaimerDeclare(String disclaimerDeclare) {
		this.disclaimerDeclare = disclaimerDeclare;
	}

	public String getIsWall() {
		return isWall;
	}

	public void setIsWall(String isWall) {
		this.isWall = isWall;
	}

	public String getIsShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(String isShowMore) {
		this.isShowMore = isShowMore;
	}

	public String getIsShowAD() {
		return isShowAD;
	}

	public void setIsShowAD(String isShowAD) {
		this.isShowAD = isShowAD;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * The lower-case n after get keeps the bean property name derived from this accessor as
	 * nPageId, matching the field.
	 */
	public String getnPageId() {
		return nPageId;
	}

	public void setnPageId(String nPageId) {
		this.nPageId = nPageId;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getQzoneAppID() {
		return qzoneAppID;
	}

	public void setQzoneAppID(String qzoneAppID) {
		this.qzoneAppID = qzoneAppID;
	}

	public String getWeixinAppID() {
		return weixinAppID;
	}

	public void setWeixinAppID(String weixinAppID) {
		this.weixinAppID = weixinAppID;
	}

	public String getStyle_hisNavColor() {
		return style_hisNavColor;
	}

	public void setStyle_hisNavColor(String style_hisNavColor) {
		this.style_hisNavColor = style_hisNavColor;
	}

	@Override
	public String toString() {
		// Prints only the seven spread fields, each in single quotes, and a null field appears as
		// 'null' through string concatenation; spreadShare and every other setting are left out.
		return "ClientBaseVo{mySpread='" + mySpread + "', spreadGift='" + spreadGift + "', spreadWant='" + spreadWant
				+ "', spreadCommission='" + spreadCommission + "', mySpreadUrl='" + mySpreadUrl + "', spreadGiftUrl='"
				+ spreadGiftUrl + "', spreadCashUrl='" + spreadCashUrl + "'}";
	}
}
