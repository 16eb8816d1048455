/*
 * Enumerates where a track comes from, each constant holding a numeric id and a display name
 * returned by toString. valueOf(int) rebuilds a constant from a stored id. Three static switches
 * classify a source: whether its play address stays usable, whether it is one of the four Baidu
 * sources, and whether it is one of the two Baidu radio sources. Most ids equal the SongListType
 * id for the same source. The Baidu rank and radio entries use 3031 to 3033, and SongListType has
 * no constants with those ids.
 */
package com.garrafen.support.jdplay.api.data.resource;

public enum SongSource {
    /**
     * Id -1 has no case in valueOf(int); it is reached through the default branch, like any
     * unmatched id.
     */
    Unkown(-1, "本地音乐"),
    QingTingLive(1011, "蜻蜓fm直播"),
    XiMaLaYaLive(1021, "喜马拉雅fm直播"),
    RadioKaoLaLive(1031, "考拉fm直播"),
    QingTingOrdemand(1010, "蜻蜓fm点播"),
    XiMaLaYaOrdemand(1020, "喜马拉雅fm点播"),
    RadioKaoLaOrdemand(1030, "考拉fm点播"),
    LiZhi(1040, "荔枝FM"),
    LrtsMusic(1050, "懒人听书"),
    GongChengShiBaba(1060, "口袋故事"),


    MusicXiaMi(3010, "虾米音乐"),
    MusicXiaMiRank(3011, "虾米排行"),
    MusicXiaMiRadio(3012, "虾米电台"),

    MusicQQ(3020, "QQ音乐"),

    MusicBaiDu(3030, "百度音乐"), MusicBaiDuRank(3031, "百度榜单"), MusicBaiduRadio(3032, "百度电台"), MusicBaiduSceneRadio(3033, "百度场景电台"),

    Migu(3040, "咪咕音乐"),

    DoubanHZ(3050, "豆瓣兆赫"),

    DoubanSonglist(3051, "豆瓣歌单");

    /**
     * Numeric code matched by valueOf(int).
     */
    private int id;
    private String name;

    private SongSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Unmatched ids, including -1 and 0, return Unkown, never null. 3031 returns MusicBaiDuRank,
     * an id that SongListType.valueOf(int) has no case for and would turn into Local.
     */
    public static SongSource valueOf(int id) {
        SongSource source = null;
        switch (id) {
            case 1010:
                source = SongSource.QingTingOrdemand;
                break;
            case 1011:
                source = SongSource.QingTingLive;
                break;
            case 1020:
                source = SongSource.XiMaLaYaOrdemand;
                break;
            case 1021:
                source = SongSource.XiMaLaYaLive;
                break;
            case 1030:
                source = SongSource.RadioKaoLaOrdemand;
                break;
            case 1031:
                source = SongSource.RadioKaoLaLive;
                break;
            case 1040:
                source = SongSource.LiZhi;
                break;
            case 1050:
                source = SongSource.LrtsMusic;
                break;
            case 1060:
                source = GongChengShiBaba;
                break;


            case 3010:
                source = SongSource.MusicXiaMi;
                break;
            case 3011:
                source = SongSource.MusicXiaMiRank;
                break;
            case 3012:
                source = SongSource.MusicXiaMiRadio;
                break;
            case 3020:
                source = SongSource.MusicQQ;
                break;
            case 3030:
                source = SongSource.MusicBaiDu;
                break;

            case 3031:
                source = SongSource.MusicBaiDuRank;
                break;
            case 3032:
                source = SongSource.MusicBaiduRadio;
                break;
            case 3033:
                source = SongSource.MusicBaiduSceneRadio;
                break;
            case 3040:
                source = SongSource.Migu;
                break;
            case 3050:
                source = DoubanHZ;
                break;
            case 3051:
                source = DoubanSonglist;
                break;
            default:
                source = SongSource.Unkown;
                break;
        }
        return source;
    }

    /**
     * 播放地址是否会失效
     *
     * @param ss songsource
     * @return 是否会失效
     */
    public static boolean isPlayUrlNeverInvalid(SongSource ss) {
        boolean bool;
        // Only the five listed sources give true. The Baidu cases share the default branch's
        // false, so every other source, Unkown included, also gives false. A null argument throws
        // NullPointerException at the switch.
        switch (ss) {
            case LrtsMusic:
            case LiZhi:
            case Migu:
            case DoubanHZ:
            case DoubanSonglist:
                bool = true;
                break;
            case MusicBaiDu:
            case MusicBaiDuRank:
            case MusicBaiduSceneRadio:
            case MusicBaiduRadio:
            default:
                bool = false;
                break;
        }
        return bool;
    }

    /**
     * 百度的资源
     *
     * @param ss songsource
     * @return isBaiduResource
     */
    public static boolean isBaiduResourece(SongSource ss) {
        boolean bool;
        // Only the four Baidu sources give true. The cases grouped with default add no other
        // outcome.
        switch (ss) {
            case MusicBaiDu:
            case MusicBaiDuRank:
            case MusicBaiduSceneRadio:
            case MusicBaiduRadio:
                bool = true;
                break;
            case LrtsMusic:
            case LiZhi:
            case Migu:
            case DoubanHZ:
            case DoubanSonglist:
            case XiMaLaYaOrdemand:
                default:
                bool = false;
                break;
        }
        return bool;

    }

    /**
     * 只限于百度，可以循环播放的
     *
     * @param ss songsource
     * @return is radio
     */
    public static boolean isBaiDuRadio(SongSource ss) {
        boolean bool;
        // True for MusicBaiduRadio and MusicBaiduSceneRadio only. MusicBaiDu and MusicBaiDuRank
        // pass isBaiduResourece but give false here.
        switch (ss) {
            case MusicBaiduSceneRadio:
            case MusicBaiduRadio:
                bool = true;
                break;
            default:
                bool = false;
                break;
        }
        return bool;
    }
}
