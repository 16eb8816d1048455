/*
 * Pairs a presenter that queries or removes bound accounts with a view; removal reports through
 * onUindSuccess and onUindFail rather than through onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.entity.BinderInfo;
import java.util.List;

/**
 * QQ accounts bound to the selected speaker.
 */
public interface JdGetQQBindersContract {

    interface Presenter {
        void queryQQBinders();
        void unQQBinders();
    }

    interface View {
        void onOperationFail(int code, String msg);
        void onQuerySuccess(List<BinderInfo> binders);
        void onUindSuccess();
        void onUindFail(int code, String msg);
    }
}
