// Replaces com.xg.xroot.internet.SwitchSchedulers of the xroot library (not served by any registry).
package com.xg.xroot.internet;

import com.xg.xroot.internet.bean.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SwitchSchedulers {

    /**
     * Runs the request on the io scheduler and delivers the envelope on the main thread.
     */
    public static <T> ObservableTransformer<BaseEntity<T>, BaseEntity<T>> applySchedulers() {
        return new ObservableTransformer<BaseEntity<T>, BaseEntity<T>>() {
            @Override
            public ObservableSource<BaseEntity<T>> apply(Observable<BaseEntity<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
