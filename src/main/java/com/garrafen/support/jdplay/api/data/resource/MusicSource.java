/*
 * Catalogs the providers a song or list can come from, each with a numeric id used in requests and
 * parcels and a display name returned by toString. Static lookups turn an int id, a SongListType
 * or a SongSource into a constant. The getSearchResource pair turn a SongListGroup into the
 * ordered list of provider ids to query for that group. RequestParam writes a source's id into a
 * Parcel and rebuilds it through valueOf(int), so each id must stay stable on both ends.
 */
package com.garrafen.support.jdplay.api.data.resource;

import java.util.ArrayList;
import java.util.List;

public enum  MusicSource {

    LOCAL(-1,"本地音乐"),

    All(0, "所有"),
    XiaMi(1, "虾米音乐"),
    QingTing(2, "蜻蜓FM"),
    KaoLaFm(3, "考拉FM"),
    LiZhiFm(4, "荔枝FM"),
    BaiDu(5, "百度音乐"),
    Lrts(6, "懒人听书"),
    GongChengShiBaba(7, "口袋故事"),
    ChildrenReading(8, "儿童读物"),
    XiMaLaYa(9, "喜马拉雅"),
    /**
     * Ids 91 and 92 sit outside the -1 to 11 run, so code must not assume ids are contiguous or
     * usable as indexes into values().
     */
    XiMaLaYaReading(91, "喜马拉雅点播"),
    XiMaLaYaRadio(92, "喜马拉雅直播"),
    Migu(10, "咪咕音乐"),
    Douban(11, "豆瓣");

    /**
     * Numeric id sent in parcels and search lists; it differs from ordinal(), since ids start at
     * -1 and jump to 91 and 92.
     */
    private int id;
    private String name;

    MusicSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the display name, not the constant identifier; name() still gives the identifier
     * where that is needed.
     */
    public String toString() {
        return this.name;
    }

    public int getId(){
        return this.id;
    }

    /**
     * Overloads the compiler-generated valueOf(String), mapping a numeric id back to a constant
     * through an explicit switch. Any id with no case, for example 12 or -5, falls to the default
     * and yields XiaMi rather than throwing, so every int gives a non-null result.
     */
    public static MusicSource valueOf(int id){
        MusicSource source;
        switch (id){
            case -1:
                source = MusicSource.LOCAL;
                break;
            case 1:
                source = MusicSource.XiaMi;
                break;
            case 2:
                source = MusicSource.QingTing;
                break;
            case 3:
                source = MusicSource.KaoLaFm;
                break;
            case 4:
                source = MusicSource.LiZhiFm;
                break;
            case 5:
                source = MusicSource.BaiDu;
                break;
            case 6:
                source = MusicSource.Lrts;
                break;
            case 7:
                source = MusicSource.GongChengShiBaba;
                break;
            case 8:
                source = MusicSource.GongChengShiBaba;
                break;
            case 9:
                source = MusicSource.XiMaLaYa;
                break;
            case 10:
                source = MusicSource.Migu;
                break;
            case 11:
                source = MusicSource.Douban;
                break;
            case 91:
                source = MusicSource.XiMaLaYaReading;
                break;
            case 92:
                source = MusicSource.XiMaLaYaRadio;
                break;
            default:
                source = MusicSource.XiaMi;
                break;
        }
        return source;
    }

    /**
     * Walks an if-else chain of SongListType values and returns the first matching provider; a
     * type in no branch, or null (equals on a constant with a null argument is false), keeps the
     * LOCAL default. For example RadioKaoLaOrdemand gives KaoLaFm.
     */
    public static MusicSource valueOf(SongListType slt){
        MusicSource source = LOCAL;
        if(SongListType.QingTingLive.equals(slt) || SongListType.QingTingOrdemand.equals(slt))
            source = MusicSource.QingTing;
        else if(SongListType.MusicXiaMiRadio.equals(slt) || SongListType.MusicXiaMi.equals(slt) || SongListType.MusicXiaMiRank.equals(slt))
            source = MusicSource.XiaMi;
        else if(SongListType.RadioKaoLaLive.equals(slt) || SongListType.RadioKaoLaOrdemand.equals(slt))
            source = MusicSource.KaoLaFm;
        else if(SongListType.RadioBaiDu.equals(slt) || SongListType.MusicBaiDu.equals(slt) || SongListType.RadioBaiDuScene.equals(slt))
            source = MusicSource.BaiDu;
        else if(SongListType.LiZhi.equals(slt))
            source = MusicSource.LiZhiFm;
        else if(SongListType.MusicLrts.equals(slt))
            source = MusicSource.Lrts;
        else if(SongListType.RadioXiMaLaYaOrdemand.equals(slt) || SongListType.RadioXiMaLaYaLive.equals(slt))
            source = MusicSource.XiMaLaYa;
        else if(SongListType.GongChengShiBaba.equals(slt))
            source = MusicSource.GongChengShiBaba;
        else if(SongListType.DoubanHZ.equals(slt) || SongListType.DoubanSonglist.equals(slt))
            source = MusicSource.Douban;
        return source;
    }


    /**
     * Same shape as the SongListType overload but keyed by SongSource, and it also covers Migu;
     * unmatched or null input returns LOCAL. A SongSource constant added for a provider needs a
     * branch here, or it is reported as LOCAL.
     */
    public static MusicSource valueOf(SongSource slt){
        MusicSource source = LOCAL;
        if(SongSource.QingTingLive.equals(slt) || SongSource.QingTingOrdemand.equals(slt))
            source = MusicSource.QingTing;
        else if(SongSource.MusicXiaMi.equals(slt) || SongSource.MusicXiaMiRadio.equals(slt) || SongSource.MusicXiaMiRank.equals(slt))
            source = MusicSource.XiaMi;
        else if(SongSource.RadioKaoLaLive.equals(slt) || SongSource.RadioKaoLaOrdemand.equals(slt))
            source = MusicSource.KaoLaFm;
        else if(SongSource.MusicBaiDu.equals(slt) || SongSource.MusicBaiDuRank.equals(slt) || SongSource.MusicBaiduRadio.equals(slt))
            source = MusicSource.BaiDu;
        else if(SongSource.LiZhi.equals(slt))
            source = MusicSource.LiZhiFm;
        else if(SongSource.LrtsMusic.equals(slt))
            source = MusicSource.Lrts;
        else if(SongSource.XiMaLaYaLive.equals(slt) || SongSource.XiMaLaYaOrdemand.equals(slt))
            source = MusicSource.XiMaLaYa;
        else if(SongSource.GongChengShiBaba.equals(slt))
            source = MusicSource.GongChengShiBaba;
        else if(SongSource.Migu.equals(slt))
            source = MusicSource.Migu;
        else if(SongSource.DoubanHZ.equals(slt) || SongSource.DoubanSonglist.equals(slt))
            source = MusicSource.Douban;
        return source;
    }

    /**
     * Builds a fresh mutable list of provider ids to search for a group, in a fixed order. Traced:
     * Radio gives [2, 9, 11], Reading gives [2, 9, 4, 3, 7], Music gives [1] and Unkown gives an
     * empty list. Switching on an enum throws NullPointerException for a null group.
     */
    public static List<Integer> getSearchResource(SongListGroup slg) {
        List<Integer> ids = new ArrayList<>();
        switch (slg){
            case Unkown:
                break;
            case Radio:
                ids.add(MusicSource.QingTing.getId());
                ids.add(MusicSource.XiMaLaYa.getId());
                ids.add(MusicSource.Douban.getId()); //豆瓣
                break;
            case Reading:
                ids.add(MusicSource.QingTing.getId());
                ids.add(MusicSource.XiMaLaYa.getId());
                ids.add(MusicSource.LiZhiFm.getId());
                ids.add(MusicSource.KaoLaFm.getId());
                ids.add(MusicSource.GongChengShiBaba.getId());
                break;
            case Music:
                ids.add(MusicSource.XiaMi.getId());
                break;
        }
        return ids;
    }

    /**
     * Same as getSearchResource except that Music also includes Douban, giving [1, 11]; keep the
     * Radio and Reading lists of the two methods in step when changing either.
     */
    public static List<Integer> getSearchResourceBM1(SongListGroup slg) {
        List<Integer> ids = new ArrayList<>();
        switch (slg){
            case Unkown://收藏
                break;
            case Radio://电台
                ids.add(MusicSource.QingTing.getId());
                ids.add(MusicSource.XiMaLaYa.getId());
                ids.add(MusicSource.Douban.getId()); //豆瓣
                break;
            case Reading://读物
                ids.add(MusicSource.QingTing.getId());
                ids.add(MusicSource.XiMaLaYa.getId());
                ids.add(MusicSource.LiZhiFm.getId());
                ids.add(MusicSource.KaoLaFm.getId());
                ids.add(MusicSource.GongChengShiBaba.getId());
                break;
            case Music://歌单
                ids.add(MusicSource.XiaMi.getId());
                ids.add(MusicSource.Douban.getId());
                break;
        }
        return ids;
    }
}
