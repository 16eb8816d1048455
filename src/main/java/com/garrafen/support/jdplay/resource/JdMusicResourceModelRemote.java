/*
 * Fetches music categories and song lists from the connected device and reports them through an
 * IJdMusicResourceListener. A BCategory is turned into a RequestParam, which is serialized to JSON
 * and sent as an asynchronous JdPlayRequest. The success callback turns the returned data into
 * category or song lists and decides whether another page exists. Each request's parameters are
 * kept as the last request, which getMusicResourceMore sends again. Every fetch returns 0 at once,
 * and the result arrives only through the listener.
 */
package com.garrafen.support.jdplay.resource;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.MusicSource;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.RequestParam;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import java.util.List;

public class JdMusicResourceModelRemote implements IJdMusicResourceModel {
    private static final String TAG = "JdMusicR..M..Remote";

    private Context mContext;
    /**
     * Parameters of the most recent request, which getMusicResourceMore sends again and the
     * success callback reads for paging. It is null until the first getMusicResource call.
     */
    private RequestParam mLastRequestParam;//上一次的加载参数

    public JdMusicResourceModelRemote(Context context) {
        this.mContext = context;
    }

    /**
     * 加载更多内容
     *
     * @param listener 加载回调
     */
    @Override
    public int getMusicResourceMore(IJdMusicResourceListener listener) {
        // Sends the stored parameters again, after the previous success callback has already
        // touched their page index when more data was expected.
        return getMusicResource(mLastRequestParam, listener);
    }

    @Override
    public int getMusicResource(BCategory bCategory, IJdMusicResourceListener listener) {
        // A null category asks for the whole catalogue, using SongListType.All.
        if (bCategory == null) {
            bCategory = new BCategory();
            bCategory.setSongListType(SongListType.All.getId());
        }

        RequestParam requestParam = createRequestParam(bCategory);

        return getMusicResource(requestParam, listener);
    }

    public int getMusicResource(RequestParam requestParam, IJdMusicResourceListener listener) {
        // The parameters are stored before sending, and the callback reads mLastRequestParam when
        // the answer arrives. If a second request starts before the first one answers, the first
        // answer is therefore paged against the newer parameters.
        requestParam.setVersion(2);
        mLastRequestParam = requestParam;

        // Each failure reaches the listener as a code: -4 when the device is offline, -2 on
        // timeout, -1 on an unknown failure, and any non-zero device code is passed on with the
        // device's data as the message.
        JdPlayRequest req = new JdPlayRequest(2, 25, JsonUtils.objectToJson(requestParam), new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                Log.d(TAG, "onDeviceDisConnected: ");
                listener.onFail(-4, "device offline");
            }

            @Override
            public void onTimeOut() {
                Log.w(TAG, "onTimeOut: ");
                listener.onFail(-2, "timeout");
            }

            @Override
            public void onSuccess(JdplayEvent result) {
                if (result.getCode() != 0) {
                    listener.onFail(result.getCode(), result.getData());
                    return;
                }

                // Both markers are read from the format string. ":last" is passed to the listener
                // unchanged and ":end" forces hasMore to false. A format starting with
                // "categroup", or one that starts with neither "category" nor "songs", gets no
                // listener call at all.
                boolean last = result.getFormat().contains(":last");
                boolean end = result.getFormat().contains(":end");
                if (!result.getFormat().startsWith("categroup")) {
                    //拿到分类类型
                    if (result.getFormat().startsWith("category")) {
                        List<BCategory> categories = JsonUtils.jsonToArrayList(result.getData(), BCategory.class);
                        boolean hasMore = true;
                        if (end) {
                            hasMore = false;
                        } else if (mLastRequestParam.getPageInfo() == null || (categories != null && categories.size() < mLastRequestParam.getPageInfo().getPageSize())) {
                            hasMore = false;
                        }
                        if (hasMore) {
                            // This runs only when hasMore is true, so the page index is not bumped
                            // after the final page.
                            mLastRequestParam.getPageInfo().edit().putPageIndex(mLastRequestParam.getPageInfo().getPageIndex() + 1).commit();//自己将页面参数++
                        }

                        listener.onGetCategoryList(categories, last, hasMore);
                    } else if (result.getFormat().startsWith("songs")) {//歌曲
                        // Songs follow the same paging rule as categories, applied to EglSong
                        // results.
                        List<EglSong> songs = JsonUtils.jsonToArrayList(result.getData(), EglSong.class);
                        boolean hasMore = true;
                        if (end) {
                            hasMore = false;
                        } else if (mLastRequestParam.getPageInfo() == null || (songs != null && songs.size() < mLastRequestParam.getPageInfo().getPageSize())) {
                            hasMore = false;
                        }
                        if (hasMore) {
                            mLastRequestParam.getPageInfo().edit().putPageIndex(mLastRequestParam.getPageInfo().getPageIndex() + 1).commit();//自己将页面参数++
                        }
                        listener.onGetSongList(songs, last, hasMore);
                    }
                }
            }

            @Override
            public void onFail() {
                listener.onFail(-1, "unknown");
            }
        });

        // After 20 seconds with no answer, onTimeOut reports -2 to the listener.
        req.setTimeOut(20 * 1000);
        req.doRequest();
        return 0;
    }

    /**
     * 创建 请求参数
     */
    private RequestParam createRequestParam(BCategory bCategory) {
        RequestParam.Editor ed = new RequestParam().edit();
        ed.putId(bCategory.getId());
        ed.putName(bCategory.getName());
        // A null ext1 becomes an empty string here, while putTransportable below receives the raw
        // ext1 object.
        ed.putExt1(bCategory.getExt1() == null ? "" : bCategory.getExt1().toString());
        ed.putLevel(bCategory.getNextlevel());
        // The music source comes from the song list type, going through SongListType.valueOf and
        // then MusicSource.valueOf.
        ed.putMusicSourceId(MusicSource.valueOf(SongListType.valueOf(bCategory.getSongListType())).getId());
        ed.putParent(bCategory);
        ed.putType(bCategory.getSongListType());
        // Only paged list types get a PageInfo. Without one, the success callback always reports
        // hasMore false.
        boolean availabePage = SongListType.valueOf(bCategory.getSongListType()).isAvailablePage();
        if (availabePage) {
            //需要拼装页面参数
            ed.putPageInfo(new PageInfo().edit()
                    .putAvailablePage(availabePage)
                    .commit());
        }
        ed.putTransportable(bCategory.getExt1());
        RequestParam requestParam = ed.commit();
        return requestParam;
    }

    public static String logRequestParam(RequestParam requestParam) {
        // Builds a one-line debug string of the request. Page index and page size are added only
        // when a PageInfo is present.
        String ret = " id=" + requestParam.getId() + " getName=" + requestParam.getName() + " getLevel=" + requestParam.getLevel() + " musicsource.getId=" + requestParam.getMusicSource().getId() + " getType=" + requestParam.getType() + " getExt1=" + requestParam.getExt1();
        if (requestParam.getPageInfo() != null) {
            ret += " getPageIndex=" + requestParam.getPageInfo().getPageIndex() + " getPageSize=" + requestParam.getPageInfo().getPageSize();
        }
        return ret;
    }
}
