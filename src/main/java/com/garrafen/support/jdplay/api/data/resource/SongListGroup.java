/*
 * Sorts content into radio, reading and music lists plus an Unkown catch-all, each with a numeric
 * id and a display name returned by toString. Static lookups map an int id, a SongSource or a
 * SongListType to a group. getMyCollectTitle gives the heading for a user's collection in that
 * group.
 */
package com.garrafen.support.jdplay.api.data.resource;

public enum  SongListGroup {

    Unkown(-1,"本地"),
    Radio(1, "电台"),
    Reading(2, "读物"),
    Music(3, "歌单");

    private int id;
    private String name;

    SongListGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Ids 1 to 3 map to their groups; any other id, including -1, returns Unkown.
     */
    public static SongListGroup valueOf(int id){
        SongListGroup group = Unkown;
        switch(id){
            case 1:
                group = Radio;
                break;
            case 2:
                group = Reading;
                break;
            case 3:
                group = Music;
                break;
        }
        return group;
    }

    public String toString() {
        return this.name;
    }

    public int getId(){
        return this.id;
    }


    /**
     * Unkown and the default branch both return Unkown's display name; the other three groups
     * return fixed titles.
     */
    public static String getMyCollectTitle(SongListGroup songListGroup){
        String name;
        switch(songListGroup) {
            case Unkown:
                name = SongListGroup.Unkown.toString();
                break;
            case Radio:
                name = "我的电台";
                break;
            case Reading:
                name = "我的读物";
                break;
            case Music:
                name = "我的歌单";
                break;
            default :
                name= SongListGroup.Unkown.toString();
        }
        return name;
    }

    /**
     * Checks the radio sources first, then reading, then SongSource.Unkown; every other value,
     * null included, falls to Music. A new SongSource that belongs to radio or reading must be
     * added to those lists, or it is grouped as Music.
     */
    public static SongListGroup valueOf(SongSource ss){
        SongListGroup group = Unkown;
        if(SongSource.QingTingLive.equals(ss)
                || SongSource.XiMaLaYaLive.equals(ss)
                || SongSource.RadioKaoLaLive.equals(ss)
                || SongSource.MusicXiaMiRadio.equals(ss)
                || SongSource.DoubanHZ.equals(ss)
                )
            group = Radio;
        else if(SongSource.QingTingOrdemand.equals(ss)
                || SongSource.RadioKaoLaOrdemand.equals(ss)
                || SongSource.XiMaLaYaOrdemand.equals(ss)
                || SongSource.GongChengShiBaba.equals(ss)
                || SongSource.LiZhi.equals(ss))
            group = Reading;
        else if(SongSource.Unkown.equals(ss))
            group = Unkown;
        else//音乐的其它情况
            group = Music;


        return group;
    }


    /**
     * Lists each type per group explicitly; a type not listed keeps Unkown, and a null argument
     * throws NullPointerException from the enum switch. For example RadioBaiDuScene gives Radio.
     */
    public static SongListGroup valueOf(SongListType slg){
        SongListGroup group = Unkown;
        switch(slg){
            case MusicBaiDu:
            case MusicCustom:
            case MusicQQ:
            case MusicMyFavor:
            case MusicXiaMi:
            case MusicXiaMiRank:
            case Migu:
            case DoubanSonglist:
                group = Music;
                break;
            case RadioCustom:
            case RadioKaoLaLive:
            case RadioMyFavor:
            case QingTingLive:
            case RadioXiMaLaYaLive:
            case MusicXiaMiRadio:
            case RadioBaiDu:
            case RadioBaiDuScene:
            case DoubanHZ:
                group = Radio;
                break;
            case RadioKaoLaOrdemand:
            case QingTingOrdemand:
            case RadioXiMaLaYaOrdemand:
            case ReadingCustom:
            case ReadingMyFavor:
            case LiZhi:
            case GongChengShiBaba:
                group = Reading;
                break;
        }
        return group;
    }

}
