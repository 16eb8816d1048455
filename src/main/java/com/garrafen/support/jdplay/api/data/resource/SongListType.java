/*
 * Catalogues song-list kinds, each carrying a numeric id, a display name returned by toString, and
 * two flags read through isCollectable and isAvailablePage. Ids map back to constants through
 * valueOf(int), and a SongSource maps to a list kind through valueOf(SongSource) or to one of
 * three favourite lists through getFavor. Static predicates then classify a kind. The favourite
 * and custom checks rely on the id pattern: the remainder modulo 1000 is 0 for favourites and 1
 * for custom lists.
 */
package com.garrafen.support.jdplay.api.data.resource;

/**
 * Description 歌单的来源<br>
 */
public enum SongListType {

	/**
	 * Display names are not unique: RadioMyFavor, ReadingMyFavor, MusicMyFavor and ChildMyFavor
	 * share the same text, so toString cannot tell them apart; compare constants or getId instead.
	 */
	Local(-1, "本地", false, true), All(1, "所有", false, false), 
	
	//Self
	RadioMyFavor(1000, "我的最爱", false, false), RadioCustom(1001, "我的电台", false, false),
	
	//QingTing
	QingTingOrdemand(1010, "蜻蜓fm点播", true, true), QingTingLive(1011, "蜻蜓fm电台", false, true),

	//XiMaiLaYa
	RadioXiMaLaYaLive(1021, "喜马拉雅fm电台", false, true), 
	RadioKaoLaLive(1031, "考拉fm电台", true, true), 
	RadioXiMaLaYaOrdemand(1020, "喜马拉雅fm点播", true, true), 
	RadioKaoLaOrdemand(1030, "考拉fm点播", true, true), 
	LiZhi(1040, "荔枝FM", true, true), 
	RadioBaiDu(1041, "百度电台", true, true), RadioBaiDuScene(1042, "百度场景电台", true, true), 
	MusicLrts(1050, "懒人听书", true, true), GongChengShiBaba(1060, "口袋故事", true, true), 
	
	//Self Book 
	ReadingMyFavor(2000, "我的最爱", false, false), ReadingCustom(2001, "我的读物", false, false),
	//Self Music
	MusicMyFavor(3000, "我的最爱", false, false), MusicCustom(3001, "我的歌单", false, false),
	
	MusicXiaMi(3010, "虾米歌单", false, true), MusicXiaMiRank(3011, "虾米排行", false, false), 
	MusicXiaMiRadio(3012, "虾米电台", false, true),
	MusicQQ(3020, "QQ歌单", false, false),

	MusicBaiDu(3030, "百度歌单", false, true), 
	
	Migu(3040, "咪咕音乐", false, false),
	
	DoubanHZ(3050, "豆瓣兆赫", true, true),
	DoubanSonglist(3051, "豆瓣歌单", false, false),
	//********最爱********//
	ChildMyFavor(4000, "我的最爱", false, false), ChildCustom(4001, "儿童自定义", false, false),
	;
	/**
	 * Numeric code read by valueOf(int) and by the modulo tests in isFavorSongList and
	 * isCoustomSongList.
	 */
	private int id;
	private String name;
	/**
	 * Filled from the constructor's savable argument.
	 */
	private boolean collectable;
	private boolean availablePage;

	private SongListType(int id, String name, boolean savable, boolean availablePage) {
		this.id = id;
		this.name = name;
		this.collectable = savable;
		this.availablePage = availablePage;
	}

	@Override
	public String toString() {
		return name;
	}

	public int getId() {
		return id;
	}

	public boolean isCollectable() {
		return collectable;
	}

	public boolean isAvailablePage() {
		return availablePage;
	}

	/**
	 * Maps a stored id back to its constant by explicit cases. Any id without a case, such as 0 or
	 * 9999, falls back to Local rather than null, so in the result an unknown id looks the same as
	 * -1.
	 */
	public static SongListType valueOf(int id) {
		SongListType type = null;
		switch (id) {
		case -1:
			type = SongListType.Local;
			break;
		case 1:
			type = SongListType.All;
			break;
		case 1000:
			type = SongListType.RadioMyFavor;
			break;
		case 1001:
			type = SongListType.RadioCustom;
			break;
		case 1010:
			type = SongListType.QingTingOrdemand;
			break;
		case 1011:
			type = SongListType.QingTingLive;
			break;
		case 1020:
			type = SongListType.RadioXiMaLaYaOrdemand;
			break;
		case 1021:
			type = SongListType.RadioXiMaLaYaLive;
			break;
		case 1030:
			type = SongListType.RadioKaoLaOrdemand;
			break;
		case 1031:
			type = SongListType.RadioKaoLaLive;
			break;
		case 1040:
			type = SongListType.LiZhi;
			break;
		case 1041:
			type = SongListType.RadioBaiDu;
			break;
		case 1042:
			type = SongListType.RadioBaiDuScene;
			break;
		case 1050:
			type = SongListType.MusicLrts;
			break;
		case 1060:
			type = SongListType.GongChengShiBaba;
			break;
		case 2000:
			type = SongListType.ReadingMyFavor;
			break;
		case 2001:
			type = SongListType.ReadingCustom;
			break;
		case 3000:
			type = SongListType.MusicMyFavor;
			break;
		case 3001:
			type = SongListType.MusicCustom;
			break;
		case 3010:
			type = SongListType.MusicXiaMi;
			break;
		case 3011:
			type = SongListType.MusicXiaMiRank;
			break;
		case 3012:
			type = SongListType.MusicXiaMiRadio;
			break;
		case 3020:
			type = SongListType.MusicQQ;
			break;
		case 3030:
			type = SongListType.MusicBaiDu;
			break;
		case 3040:
			type = SongListType.Migu;
			break;
		case 3050:
			type = SongListType.DoubanHZ;
			break;
		case 3051:
			type = SongListType.DoubanSonglist;
			break;
		case 4000:
			type = SongListType.ChildMyFavor;
			break;
		case 4001:
			type = SongListType.ChildCustom;
			break;
		default:
			type = SongListType.Local;
			break;
		}
		return type;
	}

	/**
	 * Sources without a case map to Local, including XiMaLaYaLive, XiMaLaYaOrdemand, MusicQQ,
	 * MusicBaiDuRank and Unkown. A null source throws NullPointerException at the switch. The
	 * Baidu radio sources land on kinds with other ids; for example MusicBaiduRadio (3032) becomes
	 * RadioBaiDu (1041).
	 */
	public static SongListType valueOf(SongSource ss) {
		SongListType type = null;
		switch (ss) {
		case LiZhi:
			type = SongListType.LiZhi;
			break;
		case MusicXiaMi:
			type = SongListType.MusicXiaMi;
			break;
		case MusicXiaMiRadio:
			type = SongListType.MusicXiaMiRadio;
			break;
		case MusicXiaMiRank: // 粗略匹配
			type = SongListType.MusicXiaMiRank;
			break;
		case QingTingLive:
			type = SongListType.QingTingLive;
			break;
		case QingTingOrdemand:
			type = SongListType.QingTingOrdemand;
			break;
		case RadioKaoLaLive:
			type = SongListType.RadioKaoLaLive;
			break;
		case RadioKaoLaOrdemand:
			type = SongListType.RadioKaoLaOrdemand;
			break;
		case MusicBaiDu: // 粗略匹配
			type = SongListType.MusicBaiDu;
			break;
		case MusicBaiduRadio:
			type = SongListType.RadioBaiDu;
			break;
		case MusicBaiduSceneRadio:
			type = SongListType.RadioBaiDuScene;
			break;
		case LrtsMusic:
			type = SongListType.MusicLrts;
			break;
		case GongChengShiBaba:
			type = SongListType.GongChengShiBaba;
			break;
		case Migu:
			type = SongListType.Migu;
			break;
		case DoubanHZ:
			type = SongListType.DoubanHZ;
			break;
		case DoubanSonglist:
			type = SongListType.DoubanSonglist;
			break;
		default:
			type = SongListType.Local;
			break;
		}
		return type;
	}

	/**
	 * The first case group goes to ReadingMyFavor, including MusicBaiduRadio. The second goes to
	 * MusicMyFavor, and QingTingLive and DoubanHZ go to RadioMyFavor. Sources with no case, such
	 * as MusicBaiDu, MusicQQ and Unkown, also end up in MusicMyFavor.
	 */
	public static SongListType getFavor(SongSource songSource) {
		SongListType type;
		switch (songSource) {
		case LiZhi:
		case QingTingOrdemand:
		case RadioKaoLaLive:
		case RadioKaoLaOrdemand:
		case MusicBaiduRadio:
		case MusicBaiduSceneRadio:
		case LrtsMusic:
		case GongChengShiBaba:
		case XiMaLaYaLive:
		case XiMaLaYaOrdemand:
			type = ReadingMyFavor;
			break;
			
		case MusicXiaMi:
		case MusicXiaMiRadio:
		case MusicXiaMiRank:
		case Migu:
		case MusicBaiDuRank:
		case DoubanSonglist:
			type = MusicMyFavor;
			break;
			
		case QingTingLive:
		case DoubanHZ:
			type = RadioMyFavor; 
			break;
			
		default:
			type = MusicMyFavor; 
			break;
		}
		return type;
	}

	/**
	 * These static predicates call constant.equals(slt), so a null argument yields false instead
	 * of throwing.
	 */
	public static boolean isBaiDuRadio(SongListType slt) {
		return RadioBaiDu.equals(slt) || RadioBaiDuScene.equals(slt);
	}

	public static boolean isBaiDuResource(SongListType slt) {
		return RadioBaiDu.equals(slt) || RadioBaiDuScene.equals(slt) || MusicBaiDu.equals(slt);
	}

	@Deprecated
	public static boolean isLiveRadio(SongListType slt) {
		return RadioKaoLaLive.equals(slt) || QingTingLive.equals(slt) || RadioXiMaLaYaLive.equals(slt);
	}
	

	public static boolean isXiamiRadio(SongListType slt) {
		return MusicXiaMi.equals(slt) || MusicXiaMiRadio.equals(slt) || MusicXiaMiRank.equals(slt);
	}

	/**
	 * 电台类型
	 * 
	 * @param slt
	 * @return
	 */
	public static boolean isRaidoStyle(SongListType slt) {
		// True for seven kinds; MusicBaiDu counts here although isBaiDuRadio excludes it.
		return RadioBaiDu.equals(slt) || RadioBaiDuScene.equals(slt) || MusicXiaMiRadio.equals(slt) || RadioKaoLaLive.equals(slt) || QingTingLive.equals(slt)||MusicBaiDu.equals(slt)
				|| DoubanHZ.equals(slt);
	}
	
	/**
	 * Same test as isBaiDuRadio.
	 */
	public static boolean isBaiDuRaido(SongListType slt){
		return RadioBaiDu.equals(slt) || RadioBaiDuScene.equals(slt);
	}

	/***
	 * <p>
	 * Description 哪些资源可以展开下一个<br>
	 * 
	 * @param slt
	 * @return
	 */
	public static boolean isExpandableSongs(SongListType slt) {
		// Exactly the seven kinds accepted by isRaidoStyle give false, so for non-null input this
		// is its negation. Local and the favourite and custom lists give true. A null slt throws
		// NullPointerException at the switch.
		boolean bool;
		switch (slt) {
		case MusicXiaMiRadio:
		case RadioKaoLaLive:
		case QingTingLive:
		case RadioBaiDu:
		case RadioBaiDuScene:
		case MusicBaiDu:
		case DoubanHZ:
			bool = false;
			break;
		default:
			bool = true;
			break;
		}
		return bool;
	}

	@Deprecated
	public boolean isCoustomSongList(){
		// Only the four custom constants give true. All (id 1) is not among them, although the int
		// overload accepts it.
		boolean iscustom = false;
		switch(this){
		case MusicCustom:
		case RadioCustom:
		case ReadingCustom:
		case ChildCustom:
			iscustom = true;
			break;
		default:break;
		}
		return iscustom;
	}
	
	public boolean isFavorSongList(){
		// An id divisible by 1000 marks a favourite. 3000 % 1000 == 0 gives true, while Local
		// gives -1 % 1000 == -1 and All gives 1, so both are false.
		return getId()%1000==0;
	}
	
	public static boolean isFavorSongList(int songlisttype){
		return songlisttype%1000==0;
	}
	
	public static boolean isCoustomSongList(int songlisttype){
		// Passes ids whose remainder is 1, so 1001, 2001, 3001 and 4001 pass, and so does 1 (All).
		// For -1, Java's remainder is -1, so it fails.
		return songlisttype%1000==1;
	}
	
	public static boolean isSearchCanPage(SongListType slt){
		// Six kinds give true and all others give false, Local included. A null slt throws at the
		// switch.
		boolean can = false;
		switch(slt){
		case MusicXiaMiRadio:
		case MusicBaiDu:
		case DoubanHZ:
		case MusicXiaMi:
		case MusicXiaMiRank:
		case DoubanSonglist:
			can = true;
			break;
		default:
			break;
		}
		return can;
	}
	

}
