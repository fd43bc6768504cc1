package flc.ast;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;

/**
 * The base of the app's screens: a framework screen bound to its layout.
 */
public abstract class BaseAc<B extends ViewDataBinding> extends BaseNoModelActivity<B> {
}
