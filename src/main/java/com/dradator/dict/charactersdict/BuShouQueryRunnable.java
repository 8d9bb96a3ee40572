/*
 * Holds a frame and a query so that each call to run passes the same query to the frame's
 * searchBuShou.
 */
package com.dradator.dict.charactersdict;

class BuShouQueryRunnable implements Runnable {
	
	BuShouQueryRunnable(JFrameSearchBuShou buShouFrame,String query){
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
