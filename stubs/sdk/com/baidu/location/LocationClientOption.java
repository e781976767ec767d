// Stand-in for the Baidu location SDK's LocationClientOption: the options have no effect on the stand-in client.
package com.baidu.location;

public class LocationClientOption {

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setCoorType(String coorType) {
	}
}
