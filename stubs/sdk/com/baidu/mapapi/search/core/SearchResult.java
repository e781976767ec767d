// Stand-in for the Baidu map SDK's SearchResult: the base of search results, carrying the error state.
package com.baidu.mapapi.search.core;

public class SearchResult {
	/**
	 * The Baidu SDK's ERRORNO has many more codes than these three.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
