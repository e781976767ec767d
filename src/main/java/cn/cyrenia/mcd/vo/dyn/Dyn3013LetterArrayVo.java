/*
 * Holds one letter group of the city switcher (3013) as a list of Dyn3013Vo entries, exposed
 * through a getter only.
 */
package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseVo;
import java.util.ArrayList;

/**
 * 城市切换（3013）中按首字母分组的城市
 */
public class Dyn3013LetterArrayVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	private ArrayList<Dyn3013Vo> areaArray;


	public ArrayList<Dyn3013Vo> getAreaArray() {
		return areaArray;
	}
}
