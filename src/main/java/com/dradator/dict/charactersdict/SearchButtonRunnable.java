/*
 * Holds a keyword so that run can later call onClickSearchButton with it on the given search base.
 */
package com.dradator.dict.charactersdict;

class SearchButtonRunnable implements Runnable{
	
	public SearchButtonRunnable(JFrameSearchBase searchBase,String keyword){
		this.searchBase = searchBase;
		this.keyword = keyword;
	}

	final JFrameSearchBase searchBase;
	
	/**
	 * Unlike searchBase, this field is not final, so it can be reassigned before run executes.
	 */
	String keyword;
	
	@Override
	public void run() {
		searchBase.onClickSearchButton(keyword);
	}

	
}
