/* Stand-in for the app maker's common framework (stark.common.basic.utils.RxUtil): runs a
 * callback's doBackground on RxJava's io scheduler and hands each emitted value to accept on the
 * main thread (a Handler on the main Looper, since no Android scheduler library is present). */
package stark.common.basic.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxUtil {

    private static final String TAG = "RxUtil";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN = Schedulers.from(MAIN_HANDLER::post);

    private RxUtil() {
    }

    /** Work done off the main thread, whose results are delivered on the main thread. */
    public interface Callback<T> {
        /** Runs on a background thread; results go out through emitter.onNext. */
        void doBackground(ObservableEmitter<T> emitter);

        /** Runs on the main thread for each value emitted by doBackground. */
        void accept(T t);
    }

    public static <T> void create(Callback<T> callback) {
        subscribe(callback);
    }

    /** Like create(Callback), but the work is dropped once the owner is destroyed. */
    public static <T> void create(LifecycleOwner owner, Callback<T> callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Disposable disposable = subscribe(callback);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable.dispose();
            }
        });
    }

    private static <T> Disposable subscribe(Callback<T> callback) {
        return Observable.<T>create(callback::doBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe(callback::accept, error -> Log.e(TAG, "Background work failed", error));
    }
}
