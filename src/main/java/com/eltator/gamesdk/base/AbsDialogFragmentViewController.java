/*
 * Base dialog fragment that owns a view model and a loading dialog. onCreate obtains the view
 * model from the subclass's provide(). setLoadingIndicator shows or cancels a single
 * TwLoadingDialog. onDestroy cancels the dialog, marks the fragment destroyed and notifies the
 * view model.
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbsDialogFragmentViewController<T extends AbsViewModel> extends BaseDialogFragment {
    private boolean isDestroyed;
    private Dialog loadingDialog;
    protected T viewModel;

    protected abstract T provide();

    /**
     * Does nothing when the activity is gone or finishing, and in that case the field keeps its
     * old dialog reference.
     */
    private void cancelLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog == null || !dialog.isShowing() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.loadingDialog.cancel();
        this.loadingDialog = null;
    }

    /**
     * At most one dialog is shown: a request while one is visible is ignored. Nothing is shown
     * unless the fragment is attached to an activity that is not finishing.
     */
    private void showDialogForLoading(String str, boolean z) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            this.loadingDialog = TwLoadingDialog.showDialogForLoading(getActivity(), str, z);
        }
    }

    @Override // android.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView, so provide() is called before this fragment has any
        // views.
        this.viewModel = provide();
    }

    @Override // android.app.Fragment
    public void onDestroy() {
        // The dialog is cancelled first, while getActivity() still returns the host that its guard
        // checks.
        cancelLoadingDialog();
        this.isDestroyed = true;
        T t = this.viewModel;
        if (t != null) {
            t.onDestroyed();
        }
        super.onDestroy();
    }

    public void setLoadingIndicator(boolean z) {
        if (z) {
            showDialogForLoading("", true);
        } else {
            cancelLoadingDialog();
        }
    }

    public void setLoadingIndicator(boolean z, String str) {
        if (z) {
            showDialogForLoading(str, true);
        } else {
            cancelLoadingDialog();
        }
    }

    /**
     * False until onDestroy starts and true from then on; nothing resets it.
     */
    public boolean isDestroyed() {
        return this.isDestroyed;
    }

    @Override // com.eltator.gamesdk.base.dialog.BaseDialogFragment, android.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void showToast(String str) {
        ToastUtils.toastShow(getActivity(), str);
    }
}
