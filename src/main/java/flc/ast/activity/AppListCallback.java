/*
 * Loads the installed apps that have a launch intent off the main path through RxUtil. It then
 * hides AppActivity's loading dialog and gives the list to that activity's adapter.
 */
package flc.ast.activity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.utils.AppUtil;
import stark.common.basic.utils.RxUtil;

public final class AppListCallback implements RxUtil.Callback {

    public final AppActivity appActivity;

    public AppListCallback(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    @Override
    public final void accept(Object o) {
        List appBeans = (List) o;
        this.appActivity.dismissDialog();
        AppActivity.getAppAdapter(this.appActivity).setList(appBeans);
    }

    @Override
    public final void doBackground(ObservableEmitter emitter) {
        // The whole list is emitted once, as a single item.
        emitter.onNext(AppUtil.getPackagesWithLaunchIntent());
    }
}
