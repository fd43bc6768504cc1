/* Stand-in for the app maker's common framework (stark.common.basic.base.BaseNoModelActivity): an
 * activity that lays out onCreate()'s layout through data binding, then calls initView and
 * initData, and routes clicks and list item clicks to onClickCallback / onItemClickCallback. */
package stark.common.basic.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stark.common.basic.event.EventStatProxy;

public abstract class BaseNoModelActivity<DB extends ViewDataBinding> extends Activity
        implements View.OnClickListener, OnItemClickListener, OnItemChildClickListener, LifecycleOwner {

    public DB mDataBinding;
    public Context mContext;
    private ProgressDialog mDialog;
    private final ScreenLifecycle mLifecycle = new ScreenLifecycle(this);

    /** The layout of this screen. */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusBar();
        mDataBinding = DataBindingUtil.setContentView(this, onCreate());
        mLifecycle.handle(Lifecycle.Event.ON_CREATE);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycle.handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        mLifecycle.handle(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /** Keeps the theme's status bar; screens that want another one override this. */
    public void setStatusBar() {
    }

    @Override
    public void onClick(View view) {
        onClickCallback(view);
    }

    public void onClickCallback(View view) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /** Shows a modal progress dialog with the message. */
    public void showDialog(String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
        }
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** The ad and event slot at the top of the screen. */
    public void getStartEvent1(ViewGroup container) {
        EventStatProxy.getInstance().statEvent1(this, container);
    }

    /** The ad and event slot further down the screen. */
    public void getStartEvent5(ViewGroup container) {
        EventStatProxy.getInstance().statEvent5(this, container);
    }

    /** The screen's lifecycle, told to the observers that registered for it. */
    static final class ScreenLifecycle extends Lifecycle {

        private final LifecycleOwner mOwner;
        private final List<LifecycleObserver> mObservers = new CopyOnWriteArrayList<>();
        private State mState = State.INITIALIZED;

        ScreenLifecycle(LifecycleOwner owner) {
            mOwner = owner;
        }

        /**
         * Only observers that implement LifecycleEventObserver hear events here, so a
         * DefaultLifecycleObserver gets nothing; androidx's LifecycleRegistry adapts that kind of
         * observer too.
         */
        void handle(Event event) {
            mState = event.getTargetState();
            for (LifecycleObserver observer : mObservers) {
                if (observer instanceof LifecycleEventObserver) {
                    ((LifecycleEventObserver) observer).onStateChanged(mOwner, event);
                }
            }
        }

        /**
         * A new observer is only added and gets no catch-up events, so one added after onResume
         * never hears ON_CREATE, ON_START or ON_RESUME. The androidx Lifecycle contract, which
         * LifecycleRegistry keeps, brings a new observer up to the current state at once.
         */
        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            mObservers.add(observer);
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
            mObservers.remove(observer);
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return mState;
        }
    }
}
