package com.dradator.common.engine;

public interface JSQLiteLoaderInf {

	/**
	 * 释放所持有资源
	 * 
	 * @return boolean true-释放成功 false-释放失败
	 */
	boolean release();

	/**
	 * 填入查询中所有部首到ItemList中
	 * 
	 * @param list 填充数据的缓冲区
	 * @return 填充的状态
	 */
	JFillStatus fillAllBuShou(JItemList list);

	/**
	 * 通过制定的汉字, 将匹配字段填充到缓冲区中
	 * 
	 * @param key 填充的关键字
	 * @param itemList 填充数据的缓冲区
	 * @return 填充状态
	 */
	JFillStatus fillItemEntery(String key, JItemList itemList);

	/**
	 * 通过Id 进行填充
	 * 
	 * @param id 填充的key
	 * @param itemList 填充数据的缓冲区
	 * @return 填充状态
	 */
	JFillStatus fillItemEntery(int id, JItemList itemList);

	/**
	 * 将查询的拼音结果填充到制定的缓冲区中
	 * 
	 * @param pinyin 拼音的内容
	 * @param itemList 填充的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectPinYin(String pinyin, JItemList itemList);

	/**
	 * 将查询的笔画保存到填充缓冲区中
	 * 
	 * @param bihua 笔画的数量
	 * @param itemList 笔画的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectBiHua(int bihua, JItemList itemList);

	/**
	 * 将查询的内容填充到缓冲区中
	 * 
	 * @param wubi 五笔的查询关键字
	 * @param itemList 填充的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectWuBi(String wubi, JItemList itemList);

	/**
	 * 通过查询的字符，将结果填充到缓冲区中
	 * 
	 * @param zi 查询的关键字
	 * @param itemList 填充的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectZi(String zi, JItemList itemList);

	/**
	 * 将符合内容的补充到缓冲区中
	 * 
	 * @param bushou 部首的内容
	 * @param itemList 填充的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectBuShou(String bushou, JItemList itemList);

	/**
	 * 添加查询的历史记录数据
	 * 
	 * @param zi 查询的字的内容
	 * @param wubi 五笔的内容
	 * @param bushou 部首的内容
	 * @param bihua 笔画的个数
	 * @param pinyin 拼音的内容
	 * @return 添加成功或失败标记 (true：成功 false：失败)
	 */
	boolean addHistoryEntry(String zi, String wubi, String bushou, int bihua,
			String pinyin);

	/**
	 * 查询出所有的查询历史记录
	 * 
	 * @param itemList 填充到历史中的缓冲区
	 * @return 填充状态
	 */
	JFillStatus selectHistory(JItemList itemList);

	/**
	 * 通过id 从数据库中删除查询的历史数据
	 * 
	 * @param id 删除的id
	 */
	void removeHistoryEntry(int id);

	/**
	 * 删除所有历史记录数据
	 */
	void clearAllHistory();

	/**
	 * 清除所有收藏的数据
	 */
	void clearAllSzb();

	/**
	 * 查询所有的收藏内容信息
	 * 
	 * @param itemList 回填的缓冲信息
	 * @return 返回填充的返回状态信息标记
	 */
	JFillStatus selectSZB(JItemList itemList);

	/**
	 * 通过id删除制定的内容
	 * 
	 * @param id 需要删除的标记
	 */
	void removeSzbEntry(int id);

	/**
	 * 是否能进行收藏操作，依照是否已经存在为依据进行判断
	 * 
	 * @param zi 判断的字
	 * @return 是否能进行收藏操作
	 */
	boolean canInsertSzb(String zi);

	/**
	 * 添加用户的收藏内容
	 * 
	 * @param zi 收藏的字的内容信息
	 * @param wubi 收藏的五笔内容信息
	 * @param bushou 收藏的部首内容
	 * @param bihua 笔画的内容数量
	 * @param pinyin 查询的拼音内容 
	 * @return 返回添加的是否成功标记
	 */
	boolean addSzbEntry(String zi, String wubi, String bushou, int bihua,
			String pinyin);

}
