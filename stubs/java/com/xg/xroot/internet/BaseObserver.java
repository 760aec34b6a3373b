// Replaces com.xg.xroot.internet.BaseObserver of the xroot library (not served by any registry).
package com.xg.xroot.internet;

import android.content.Context;
import android.widget.Toast;

import com.xg.xroot.internet.bean.BaseEntity;
import com.xg.xroot.jack.TokenInvalidEvent;
import com.xg.xroot.utils.LogCat;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the envelope: code 1 hands data (even null) to onSuccess; any other code toasts msg,
 * and -1 (token invalid) also posts TokenInvalidEvent. A network or parse error toasts 网络异常.
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    private final Context mContext;

    public BaseObserver(Context context) {
        this.mContext = context;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        if (entity.getCode() == 1) {
            onSuccess(entity.getData());
            return;
        }
        Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
        if (entity.getCode() == -1) {
            EventBus.getDefault().post(new TokenInvalidEvent());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogCat.e("request failed: " + e);
        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
