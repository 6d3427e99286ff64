/*
 * Empty abstract base for view models; it adds no state or behaviour.
 */
package com.cashfree.pg.ui.hidden.viewModel;

public abstract class BaseViewModel {
}
