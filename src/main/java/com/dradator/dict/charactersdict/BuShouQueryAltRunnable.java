/*
 * Captures a frame and a query string so that run can later call searchBuShou with that query on
 * that frame.
 */
package com.dradator.dict.charactersdict;

class BuShouQueryAltRunnable implements Runnable {
	
	BuShouQueryAltRunnable(JFrameSearchBuShou buShouFrame,String query){
		this.buShouFrame = buShouFrame;
		this.query = query;
	}
	
	final JFrameSearchBuShou buShouFrame;
	
	final String query;

	@Override
	public void run() {
		buShouFrame.searchBuShou(query);
	}

}
