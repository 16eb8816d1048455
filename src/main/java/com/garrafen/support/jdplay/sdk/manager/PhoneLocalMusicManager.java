/*
 * Reads one page of on-device music from the MediaStore audio table and turns each row into an
 * EglSong, with a playable URL obtained from JdPlay. The synchronous query is synchronized on the
 * single instance because it clears and refills the shared static paths list. That list is used to
 * drop rows whose file path repeats within the page. The callback variant runs the same query on a
 * new thread and passes the result, which may be null, to ScannerCallBack on that thread.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhoneLocalMusicManager {

    private static final String TAG = "PhoneLocalMusicManager";

    /**
     * These are the columns fetched for each row; values are read back by column name, so the
     * order here does not affect the results.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media._ID
    };

    private static PhoneLocalMusicManager mLocalMusicManager = new PhoneLocalMusicManager();
    /**
     * Holds the paths already added during the current query; it is cleared at the start of each
     * call, so duplicates are removed within one page only, not across pages.
     */
    private static Vector<String> paths = new Vector<String>();

    private PhoneLocalMusicManager() {

    }

    public static PhoneLocalMusicManager getInstance() {

        return mLocalMusicManager;
    }

    /**
     * 同步本地音乐 startRow 从 0 开始
     */
    public synchronized List<EglSong> queryLocalMusic(Context context, int startRow, int pagecount) {
        Cursor cursor = null;
        paths.clear();
        List<EglSong> list = null;
        try {
            String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
            // For example, startRow 2 and pagecount 20 give "limit 20 offset 40". On older releases
            // the clause rides on sortOrder; newer ones take limit and offset as query arguments.
            String limit = " limit " + pagecount + " offset " + (startRow * pagecount);
            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " asc " + limit;
            Log.d(TAG, "sql:" + selection + limit);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle args = new Bundle();
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                // This sort string leaves out the limit clause, because limit and offset are
                // passed as separate arguments.
                args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Audio.Media.DATE_ADDED + " asc");
                args.putInt(ContentResolver.QUERY_ARG_LIMIT, pagecount);
                args.putInt(ContentResolver.QUERY_ARG_OFFSET, startRow * pagecount);
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, args, null);
            } else {
                cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, null, sortOrder);
            }
            // Returns null, not an empty list, when the cursor is null or has no rows; if an
            // exception occurs after the list is created, the rows collected so far are returned.
            int n = 0;
            if (cursor != null) {
                n = cursor.getCount();
            }
            if (n <= 0) {
                return null;
            }
            list = new ArrayList<EglSong>(n);
            while (cursor.moveToNext()) {
                int c1 = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int c2 = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int c3 = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int c4 = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int c5 = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

                EglSong bean = new EglSong();
                bean.Name = cursor.getString(c1);
                bean.albumName = cursor.getString(c3);
                bean.singer = cursor.getString(c2);
                // songId and albumId are the numeric MediaStore ids converted to strings.
                bean.songId = id + "";
                bean.albumId = cursor.getLong(c5) + "";
                // The file path is passed to JdPlay to get the URL stored in Path, while the
                // duplicate check below compares the raw path.
                bean.Path = JdPlay.getInstance().dmsPathToUrl(cursor.getString(c4));
                // Marks the song as a local source; imgPath stays empty because no artwork is
                // looked up.
                bean.isLocal = 1;
                bean.sourceType = 1;
                bean.imgPath = "";
                if (!paths.contains(cursor.getString(c4))) {
                    list.add(bean);
                    paths.add(cursor.getString(c4));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void queryLocalMusic(final Context context, final int startRow, final int pagecount, final ScannerCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread and takes the same instance lock as any other query, so
                // concurrent page loads run one after another.
                List<EglSong> list = queryLocalMusic(context, startRow, pagecount);
                if (callBack != null) {
                    // Invoked on the worker thread, not the caller's thread, and receives null
                    // when nothing was found.
                    callBack.onSuccess(list);
                }
            }
        }).start();
    }

    public interface ScannerCallBack {
        void onSuccess(List<EglSong> list);
    }

}
