/*
 * Bridges the view to a remote music resource model and to the shared play-list controller. Each
 * load call hands the model a fresh listener. That listener forwards category or song pages to the
 * view along with the model's last and more flags, after blanking image paths that name a drawable
 * resource. Failures pass through with the model's code and message, and lack of network is
 * reported as -8. Playback calls go straight to the PlayListController singleton.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.resource.IJdMusicResourceListener;
import com.garrafen.support.jdplay.resource.IJdMusicResourceModel;
import com.garrafen.support.jdplay.resource.JdMusicResourceModelRemote;
import com.garrafen.support.jdplay.resource.PlayListController;

import java.util.List;

public class JdMusicResourcePresenter implements JdMusicResourceContract.Presenter {
    private static final String TAG = "JdMusicResourcePresente";
    private JdMusicResourceContract.View mView;
    private Context mContext;
    private IJdMusicResourceModel mJdMusicResourceModel;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        mContext = context;
        mView = view;
        // The presenter keeps no paging state itself, so any continuation used by
        // getMusicResourceMore has to live in this model.
        mJdMusicResourceModel = new JdMusicResourceModelRemote(context);
    }

    /**
     * Each load gets its own listener instance, but all of them write to the same view.
     */
    private IJdMusicResourceListener createJdMusicResourceListener() {
        return new IJdMusicResourceListener() {
            // Grouped category results produce no view call.
            @Override
            public void onGetCategoryGroup(List<List<BCategory>> datas, boolean last) {
            }

            @Override
            public void onGetCategoryList(List<BCategory> datas, boolean last, boolean more) {
                Log.d(TAG, "onGetCategoryList size=" + datas.size() + " last=" + last + " more=" + more);
                mView.setMusicResource(replaceBCategoryUnUseImagePath(datas), last, more);
            }

            @Override
            public void onGetSongList(List<EglSong> datas, boolean last, boolean more) {
                Log.d(TAG, "onGetSongList size=" + datas.size() + " last=" + last + " more=" + more);
                mView.setMusicResource(replaceEglSongUnUseImagePath(datas), last, more);
            }

            @Override
            public void onFail(int code, String msg) {
                mView.onOperationFail(code, msg);
            }

            @Override
            public void onNoNet() {
                mView.onOperationFail(-8, "no net");
            }
        };
    }

    @Override
    public void getMusicResource(BCategory category) {
        mJdMusicResourceModel.getMusicResource(category, createJdMusicResourceListener());
    }

    @Override
    public void getMusicResourceMore() {
        mJdMusicResourceModel.getMusicResourceMore(createJdMusicResourceListener());
    }

    @Override
    public void play(List<EglSong> eglSongs, int pos) {
        PlayListController.getInstance().play(eglSongs, "OpenSdk", "-1", "-1", "", "", pos);
    }

    @Override
    public void play(BCategory bc) {
        PlayListController.getInstance().play(bc);
    }


    /**
     * Image paths starting with "R.drawable." are replaced by an empty string, e.g.
     * "R.drawable.cover" becomes "", and other paths are kept. The list is changed in place and
     * the same instance is returned.
     */
    private List<EglSong> replaceEglSongUnUseImagePath(List<EglSong> objects) {
        for (EglSong eglSong : objects) {
            if (!TextUtils.isEmpty(eglSong.getImgPath()) && eglSong.getImgPath().startsWith("R.drawable.")) {
                eglSong.setImgPath("");
            }
        }
        return objects;
    }

    /**
     * Applies the same rule as for songs to category image paths, again changing the list in
     * place.
     */
    private List<BCategory> replaceBCategoryUnUseImagePath(List<BCategory> objects) {
        for (BCategory bCategory : objects) {
            if (!TextUtils.isEmpty(bCategory.getImagePath()) && bCategory.getImagePath().startsWith("R.drawable.")) {
                bCategory.setImagePath("");
            }
        }
        return objects;
    }

}
