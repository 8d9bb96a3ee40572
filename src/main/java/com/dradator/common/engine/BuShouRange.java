package com.dradator.common.engine;

/**
 * 功能：部首范围区间 
 */
class BuShouRange {
	final JBuShouList list ;
	int start ;
	int last ;

	/**
	 * 构造范围区间的构造器 
	 *	
	 * @param list 部首列表
	 * @param start 开始的index
	 * @param last  结束的index
	 */
	public BuShouRange(JBuShouList list , int start , int last) {
		this.list = list ;
		this.start = start ;
		this.last = last ;			
	}

	public int getEnd() {
		return last + 1;
	}
	
	public int getStart() {
		return start;
	}
}
