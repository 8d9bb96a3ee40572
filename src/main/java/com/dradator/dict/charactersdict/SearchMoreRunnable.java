/*
 * Runnable whose run simply calls loadConfig on the frame passed to its constructor.
 */
package com.dradator.dict.charactersdict;

class SearchMoreRunnable implements Runnable {
	
	SearchMoreRunnable(JFrameSearchMore searchMoreFrame){
		this.searchMoreFrame = searchMoreFrame;
	}
	
	final JFrameSearchMore searchMoreFrame;
	
	@Override
	public void run() {
		searchMoreFrame.loadConfig();
	}

}
