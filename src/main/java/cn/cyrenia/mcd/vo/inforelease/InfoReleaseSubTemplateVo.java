package cn.cyrenia.mcd.vo.inforelease;

/**
 * 信息发布的子模板项。确认预约页（LiveserviceReservationsSure）声明了它的列表但没有读写任何字段，故无成员。
 */
public class InfoReleaseSubTemplateVo {
}
