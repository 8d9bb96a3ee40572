/*
 * Holds a fixed table of Chinese character radicals and builds it once into a single shared
 * instance. Each radical has a stroke count, pinyin and a short letter code stored under the tag
 * "wubi". The constructor first fills a list of items in ascending stroke-count order, then maps
 * each stroke count to a start and end position in that list. Callers get the instance through
 * instance() and read either the whole list or the slice for one stroke count through getList. The
 * ranges are plain index numbers, so they stay correct only while the order and number of addItem
 * calls match them.
 */
package com.dradator.common.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Radicals are reached in two ways, by position in one flat list and by stroke count through the
 * range map, and the two must agree.
 */
public class JBuShouList {
	/**
	 * Shared instance, null until the first call to instance() creates it; the protected
	 * constructor keeps unrelated classes outside the package from building their own copies.
	 */
	protected static JBuShouList sInstance=null;
	/**
	 * Raw list of JItem objects, 272 in all, whose positions 0 to 271 are what the range table
	 * refers to; items with the same stroke count sit next to each other.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Maps an Integer stroke count from 0 to 17 to the BuShouRange for that count's items; a
	 * stroke count with no entry makes getList return null.
	 */
	private HashMap ranges = new HashMap();
	/**
	 * Reached through instance(), which keeps the existing object once it is set, so the 272
	 * addItem calls normally run a single time.
	 */
	protected JBuShouList(){
		initItems();
		initRanges();
	}
	/**
	 * Each entry's start and end are positions in items for one stroke count. For example, key 1
	 * covers positions 2 to 9, the eight one-stroke radicals from 丨 to 丶, and key 2 covers 10 to
	 * 38. Each start is one past the previous end, and the last end, 271, is the final item's
	 * position. Adding or removing an addItem call shifts every later position, so all following
	 * ranges would have to change with it.
	 */
	private void initRanges() {
		ranges.put(0, new BuShouRange(this,0,1));
		ranges.put(1, new BuShouRange(this,2,9));
		ranges.put(2, new BuShouRange(this,10,38));
		ranges.put(3, new BuShouRange(this,39,82));
		ranges.put(4, new BuShouRange(this,83,134));
		ranges.put(5, new BuShouRange(this,135,163));
		ranges.put(6, new BuShouRange(this,164,194));
		ranges.put(7, new BuShouRange(this,195,217));
		ranges.put(8, new BuShouRange(this,218,233));
		ranges.put(9, new BuShouRange(this,234,244));
		ranges.put(10, new BuShouRange(this,245,250));
		ranges.put(11, new BuShouRange(this,251,258));
		ranges.put(12, new BuShouRange(this,259,263));
		ranges.put(13, new BuShouRange(this,264,266));
		ranges.put(14, new BuShouRange(this,267,268));
		ranges.put(15, new BuShouRange(this,269,269));
		ranges.put(16, new BuShouRange(this,270,270));
		ranges.put(17, new BuShouRange(this,271,271));
	}
	/**
	 * Wraps one radical in a JItem under four tags: bihua is boxed to an Integer, and the other
	 * three are strings that are empty where no value is given. Appending keeps insertion order,
	 * which is the order the ranges rely on.
	 */
	private void addItem(int bihua,String bushou,String pinyin,String wubi){
		JItem item = new JItem();
		item.setData("bihua", bihua);
		item.setData("bushou",bushou);
		item.setData("pinyin",pinyin);
		item.setData("wubi",wubi);
		items.add(item);
	}
	
	/**
	 * Adds the radicals in groups of ascending stroke count, from 0 to 17, keeping the written
	 * order within each group. Literals such as 001 and 007 have a leading zero, so Java reads
	 * them as octal, which gives the same values as decimal for 0 to 7. From 8 on, the counts are
	 * written without the leading zero, because 08 would not compile.
	 */
	private void initItems()
	{
		// The first two entries carry stroke count 0 and no pinyin or code; they form the group
		// that range 0 points to.
		addItem(000,"难检字", "","");
		addItem(000,"无部首","","");
		addItem(001,"丨", "gǔn","");
		addItem(001,"亅", "jué","");
		addItem(001,"丿", "piě","");
		addItem(001,"一", "yī","ggll");
		addItem(001,"乙", "yǐ","nnll");
		addItem(001,"乛", "wɑn","");
		addItem(001,"乚", "háo","");
		addItem(001,"丶", "zhǔ","");
		addItem(002,"丷", "bā","");
		addItem(002,"八", "bā","wty");
		addItem(002,"勹", "bāo","");
		addItem(002,"匕", "bǐ","xtn");
		addItem(002,"冫", "bīng","");
		// Several readings share one pinyin string, separated by commas, as in "bo,bǔ"; a reader
		// that needs single readings must split it.
		addItem(002,"卜", "bo,bǔ","hhy");
		addItem(002,"厂", "ān,chǎng","dgt");
		addItem(002,"刀", "dāo","vnt");
		addItem(002,"刂", "dāo","");
		addItem(002,"儿", "ér","qtn");
		addItem(002,"二", "èr","fgg");
		addItem(002,"匚", "fāng","");
		addItem(002,"阝", "fǔ","");
		addItem(002,"几", "jǐ,jī","mtn");
		addItem(002,"卩", "jié","");
		addItem(002,"冂", "jiōng","");
		addItem(002,"力", "lì","ltn");
		addItem(002,"冖", "mì","");
		addItem(002,"凵", "kǎn","");
		addItem(002,"人", "rén","wwww");
		addItem(002,"亻", "rén","");
		addItem(002,"入", "rù","tyi");
		addItem(002,"十", "shí","fgh");
		addItem(002,"厶", "sī","cny");
		addItem(002,"亠", "tóu","");
		addItem(002,"匸", "xì","");
		addItem(002,"讠", "yán","");
		addItem(002,"廴", "yǐn","");
		addItem(002,"又", "yòu","cccc");
		addItem(003,"兀", "wù,wū","gqv");
		addItem(003,"艹", "ǎo","");
		addItem(003,"屮", "chè","");
		addItem(003,"彳", "chì","ttth");
		addItem(003,"巛", "chuān","");
		addItem(003,"川", "chuān","kthh");
		addItem(003,"辶", "chuò","");
		addItem(003,"寸", "cùn","fghy");
		addItem(003,"大", "dà,dài","dddd");
		addItem(003,"飞", "fēi","nui");
		addItem(003,"干", "gàn,gān","fggh");
		addItem(003,"工", "gōng","aaaa");
		addItem(003,"弓", "gōng","xngn");
		addItem(003,"廾", "gǒng","");
		addItem(003,"广", "ān,guǎng","yygt");
		addItem(003,"己", "jǐ","nngn");
		addItem(003,"彐", "xuě","");
		addItem(003,"彑", "jì","");
		addItem(003,"巾", "jīn","mhk");
		addItem(003,"口", "kǒu","kkkk");
		addItem(003,"马", "mǎ","cnng");
		addItem(003,"门", "mén","uyhn");
		addItem(003,"宀", "mián","");
		addItem(003,"女", "nǚ","vvvv");
		addItem(003,"犭", "quǎn","");
		addItem(003,"山", "shān","mmmm");
		addItem(003,"彡", "shān","");
		addItem(003,"尸", "shī","nngt");
		addItem(003,"饣", "shí","");
		addItem(003,"士", "shì","fghg");
		addItem(003,"扌", "shǒu","");
		addItem(003,"氵", "shuǐ","");
		addItem(003,"纟", "sī","");
		addItem(003,"巳", "sì","nngn");
		addItem(003,"土", "tǔ","ffff");
		addItem(003,"囗", "wéi","");
		addItem(003,"夕", "xī","qtny");
		addItem(003,"小", "xiǎo","ihty");
		addItem(003,"忄", "xīn","");
		addItem(003,"幺", "yāo","xnny");
		addItem(003,"弋", "yì","agny");
		addItem(003,"尢", "wāng,yóu","dnv");
		addItem(003,"夂", "zhǐ","");
		addItem(003,"子", "zì,zǐ","bbbb");
		addItem(004,"卝", "guàn","wubi");
		addItem(004,"厄", "ě","dbv");
		addItem(004,"贝", "bèi","mhny");
		addItem(004,"比", "bǐ","xxn");
		addItem(004,"灬", "huǒ","");
		addItem(004,"长", "cháng,zhǎng","tayi");
		addItem(004,"车", "chē,jū","lgnh");
		addItem(004,"歹", "dǎi","gqi");
		addItem(004,"斗", "dòu,dǒu","ufk");
		addItem(004,"方", "fāng","yygn");
		addItem(004,"风", "fèng,fěng,fēng","mqi");
		addItem(004,"父", "fù,fǔ","wqu");
		addItem(004,"戈", "gē","agnt");
		addItem(004,"户", "hù","yne");
		addItem(004,"火", "huǒ","oooo");
		addItem(004,"旡", "jì","");
		addItem(004,"见", "jiàn,xiàn","mqb");
		addItem(004,"斤", "jin,jīn","rtth");
		addItem(004,"耂", "lǎo","");
		addItem(004,"毛", "máo","tfnv");
		addItem(004,"木", "mù","ssss");
		addItem(004,"肀", "yù","");
		addItem(004,"牛", "niú","rhk");
		addItem(004,"牜", "niú","");
		addItem(004,"爿", "pán","nhde");
		addItem(004,"片", "piàn,piān","thgn");
		addItem(004,"攵", "pū","");
		addItem(004,"攴", "pū","");
		addItem(004,"气", "qì","rnb");
		addItem(004,"欠", "qiàn,qiɑn","qwu");
		addItem(004,"犬", "quǎn","dgty");
		addItem(004,"日", "rì","jjjj");
		addItem(004,"氏", "shì,zhī","qav");
		addItem(004,"礻", "shì","");
		addItem(004,"手", "shǒu","rtgh");
		addItem(004,"殳", "shū","mcu");
		addItem(004,"水", "shuǐ","iiii");
		addItem(004,"瓦", "wà,wǎ","gnyn");
		addItem(004,"尣", "wāng","");
		addItem(004,"王", "wáng,wàng","gggg");
		addItem(004,"韦", "wéi","fnhk");
		addItem(004,"文", "wén","yygy");
		addItem(004,"毋", "wú","xde");
		addItem(004,"心", "xīn","nyny");
		addItem(004,"牙", "yá","ahte");
		addItem(004,"爻", "yáo","qqu");
		addItem(004,"曰", "yuē","jhng");
		addItem(004,"月", "yuè","eeee");
		addItem(004,"爫", "zhǎo","");
		addItem(004,"支", "zhī","fcu");
		addItem(004,"止", "zhǐ","hhhg");
		addItem(004,"爪", "zhǎo,zhuǎ","rhyi");
		addItem(005,"业", "yè","ogd");
		addItem(005,"白", "bái","rrrr");
		addItem(005,"癶", "bō","");
		addItem(005,"歺", "dǎi","");
		addItem(005,"甘", "gān","afd");
		addItem(005,"瓜", "guā","rcyi");
		addItem(005,"禾", "hé","tttt");
		addItem(005,"钅", "jīn","");
		addItem(005,"立", "lì","uuuu");
		addItem(005,"龙", "lóng","dxv");
		addItem(005,"矛", "máo","cbtr");
		addItem(005,"皿", "mǐn","lhng");
		addItem(005,"母", "mǔ","xgui");
		addItem(005,"目", "mù","hhhh");
		addItem(005,"疒", "nè","");
		addItem(005,"鸟", "diǎo,niǎo","qyng");
		addItem(005,"皮", "pí","hci");
		addItem(005,"生", "shēng","tgd");
		addItem(005,"石", "dàn,shí","dgtg");
		addItem(005,"矢", "shǐ","tdu");
		addItem(005,"示", "shì","fiu");
		addItem(005,"罒", "wǎng","");
		addItem(005,"田", "tián","llll");
		addItem(005,"玄", "xuán","yxu");
		addItem(005,"穴", "xué","pwu");
		addItem(005,"疋", "yǎ","nhi");
		addItem(005,"衤", "yī","");
		addItem(005,"用", "yòng","etnh");
		addItem(005,"玉", "yù","gyi");
		addItem(006,"先", "xiān","tfqb");
		addItem(006,"艸", "cǎo","");
		addItem(006,"臣", "chén","ahnh");
		addItem(006,"虫", "chóng,huǐ","jhny");
		addItem(006,"而", "ér","dmjj");
		addItem(006,"耳", "ěr","bghg");
		addItem(006,"缶", "fǒu","rmk");
		addItem(006,"艮", "gèn,gěn","vei");
		addItem(006,"虍", "hū","");
		addItem(006,"臼", "jiù","vthg");
		addItem(006,"耒", "lěi","dii");
		addItem(006,"米", "mǐ","oyty");
		addItem(006,"糸", "mì","xiu");
		addItem(006,"齐", "jì,qí","yjj");
		addItem(006,"肉", "ròu","mwwi");
		addItem(006,"色", "sè,shǎi","qcb");
		addItem(006,"舌", "shé","tdd");
		addItem(006,"糹", "sī","");
		addItem(006,"襾", "yà","");
		addItem(006,"行", "háng,hàng,héng,xíng","tfhh");
		addItem(006,"羽", "yǔ","nnyg");
		addItem(006,"聿", "yù","vfhk");
		addItem(006,"至", "zhì","gcff");
		addItem(006,"舟", "zhōu","tei");
		addItem(006,"竹", "zhú","ttgh");
		addItem(006,"自", "zì","thd");
		addItem(006,"页", "yè","dmu");
		addItem(006,"衣", "yī","yeu");
		addItem(006,"血", "xiě","tld");
		addItem(006,"羊", "yáng","udj");
		addItem(006,"\ue836", "zhú","");
		addItem(007,"卤", "lǔ","hlqi");
		addItem(007,"克", "kè","dqb");
		addItem(007,"貝", "bèi","");
		addItem(007,"镸", "cháng","");
		addItem(007,"車", "chē","");
		addItem(007,"辰", "chén","dfei");
		addItem(007,"赤", "chì","fou");
		addItem(007,"辵", "chuò","");
		addItem(007,"豆", "dòu","gkuf");
		addItem(007,"谷", "gǔ,yù","wwkf");
		addItem(007,"見", "jiàn","");
		addItem(007,"角", "jiǎo,jué","qej");
		addItem(007,"里", "lǐ","jfd");
		addItem(007,"麦", "mài","gtu");
		addItem(007,"身", "shēn","tmdt");
		addItem(007,"豕", "shǐ","");
		addItem(007,"辛", "xīn","uygh");
		addItem(007,"言", "yán","yyyy");
		addItem(007,"邑", "yì","kcb");
		addItem(007,"酉", "yǒu","sgd");
		addItem(007,"豸", "zhì","eer");
		addItem(007,"走", "zǒu","fhu");
		addItem(007,"足", "zú","khu");
		addItem(8,"采", "cài,cǎi","esu");
		addItem(8,"長", "cháng","");
		addItem(8,"齿", "chǐ","hwbj");
		addItem(8,"非", "fēi","djdd");
		addItem(8,"阜", "fù","wnnf");
		addItem(8,"金", "jīn","qqqq");
		addItem(8,"釒", "jīn","");
		addItem(8,"隶", "lì","vii");
		addItem(8,"門", "mén","");
		addItem(8,"靣", "miàn","");
		addItem(8,"靑", "qīng","");
		addItem(8,"青", "qīng","gef");
		addItem(8,"飠", "shí","");
		addItem(8,"鱼", "yú","qgf");
		addItem(8,"雨", "yù,yǔ","fghy");
		addItem(8,"隹", "zhuī","wyg");
		addItem(9,"風", "fēng","");
		addItem(9,"革", "gé,jí","afj");
		addItem(9,"骨", "gǔ,gū","mef");
		addItem(9,"鬼", "guǐ","rqci");
		addItem(9,"韭", "jiǔ","djdg");
		addItem(9,"面", "miàn","dmjd");
		addItem(9,"首", "shǒu","uthf");
		addItem(9,"韋", "wéi","");
		addItem(9,"香", "xiāng","tjf");
		addItem(9,"頁", "yè","");
		addItem(9,"音", "yīn","ujf");
		addItem(10,"髟", "biāo","det");
		addItem(10,"鬯", "chàng","qobx");
		addItem(10,"鬥", "dòu","");
		addItem(10,"高", "gāo","ymkf");
		addItem(10,"鬲", "gé,lì","gkmh");
		addItem(10,"馬", "mǎ","");
		addItem(11,"黒", "hēi","");
		addItem(11,"黄", "huáng","amwu");
		addItem(11,"鹵", "lǔ","");
		addItem(11,"鹿", "lù","ynjx");
		addItem(11,"麻", "má,mā","yssi");
		addItem(11,"麥", "mài","");
		addItem(11,"鳥", "niǎo","");
		addItem(11,"魚", "yú","");
		addItem(12,"鼎", "dǐng","hndn");
		addItem(12,"黑", "hēi","lfou");
		addItem(12,"黽", "mǐn","");
		addItem(12,"黍", "shǔ","twiu");
		addItem(12,"黹", "zhǐ","ogui");
		addItem(13,"幹", "gàn","");
		addItem(13,"鼓", "gǔ","fkuc");
		addItem(13,"鼠", "shǔ","vnun");
		addItem(14,"鼻", "bí","thlj");
		addItem(14,"齊", "qí","");
		addItem(15,"齒", "chǐ","");
		addItem(16,"龍", "lóng","");
		addItem(17,"龠", "yuè","wgka");
	}
	/**
	 * Creates the shared object on the first call and returns that same object on every later call
	 * while sInstance stays set.
	 */
	public static JBuShouList instance(){
		if(sInstance==null){
			sInstance=new JBuShouList();
		}
		return(sInstance);
	}
	//return list contains all JItemInf objects
	public List getAllList(){
		// Returns the internal list itself, not a copy. Changes a caller makes to it alter the
		// data every other user of the instance sees and shift the positions the ranges depend on.
		return(items);
	}
	//return list contains all JItemInf with bihua 
	public List getList(int bihua){
		// The int argument is boxed to Integer to match the map keys, so any value outside 0 to 17
		// finds no range and yields null rather than an empty list. Otherwise the result is a
		// subList view backed by items, running from the range's start up to but not including its
		// end. Being a view, it reflects later changes to items and is not a separate copy.
		BuShouRange r=(BuShouRange)ranges.get(bihua);
		return(r!=null ? items.subList(r.getStart(), r.getEnd()) : null);
	}
}
