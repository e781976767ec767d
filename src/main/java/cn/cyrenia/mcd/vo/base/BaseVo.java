/*
 * Common Serializable root; it declares no fields, only the serialVersionUID.
 */
package cn.cyrenia.mcd.vo.base;

import java.io.Serializable;

/**
 * 所有值对象的基类，可序列化以便放入Intent/Bundle传递
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

}
