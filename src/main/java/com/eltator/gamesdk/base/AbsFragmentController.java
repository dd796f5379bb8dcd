/*
 * Base fragment that pairs a view model with a loading dialog and a reporter for when a view is
 * shown. Lifecycle and dialog handling match AbsDialogFragmentViewController: provide() is called
 * in onCreate, one TwLoadingDialog is shown at a time, and cleanup happens in onDestroy.
 * addViewInflateFinishReport registers a global-layout listener. On a layout pass while the
 * fragment is visible, that listener sends each given action name to LogReportUtils, either as an
 * immediate report or as an interval report.
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbsFragmentController<T extends AbsViewModel> extends Fragment {
    public static final String ARGUMENTS_JUMP = "jump";
    private boolean isDestroyed;
    private Dialog loadingDialog;
    protected T viewModel;

    protected abstract T provide();

    private void cancelLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        // Skipped when the activity is missing or finishing, and the field then keeps its dialog
        // reference.
        if (dialog == null || !dialog.isShowing() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.loadingDialog.cancel();
        this.loadingDialog = null;
    }

    private void showDialogForLoading(String str, boolean z) {
        // Ignores the request if a dialog is already showing or the fragment has no activity that
        // is still running.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            this.loadingDialog = TwLoadingDialog.showDialogForLoading(getActivity(), str, z);
        }
    }

    @Override // android.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.viewModel = provide();
    }

    @Override // android.app.Fragment
    public void onDestroy() {
        // The dialog is cancelled before the destroyed flag is set and the view model is released.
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
     * z chooses onReport (true) over onIntervalReport (false). The overload without it leaves
     * mReportNow false, so it uses interval reports.
     */
    protected void addViewInflateFinishReport(View view, boolean z, String... strArr) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, z, strArr));
    }

    protected void addViewInflateFinishReport(View view, String... strArr) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, strArr));
    }

    public boolean isDestroyed() {
        return this.isDestroyed;
    }

    @Override // android.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // android.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void showToast(String str) {
        ToastUtils.toastShow(getActivity(), str);
    }

    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Every action name is reported on the same pass, in the order given. An empty array
         * reports nothing but still removes the listener on newer APIs.
         */
        String[] mAction;
        boolean mIsReport;
        boolean mReportNow = false;
        View mView;

        ViewGlobalLayoutListener(View view, String... strArr) {
            this.mView = view;
            this.mAction = strArr;
        }

        ViewGlobalLayoutListener(View view, boolean z, String... strArr) {
            this.mView = view;
            this.mAction = strArr;
            this.mReportNow = z;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            // Layout passes while the fragment is hidden are ignored and the listener stays
            // registered, so reporting waits for a pass that happens while it is visible.
            if (!AbsFragmentController.this.isVisible()) {
                return;
            }
            // removeOnGlobalLayoutListener exists from API 16. On those devices the actions are
            // reported once and the listener unregisters itself.
            if (Build.VERSION.SDK_INT >= 16) {
                for (String str : this.mAction) {
                    if (this.mReportNow) {
                        LogReportUtils.getDefault().onReport(str, null);
                    } else {
                        LogReportUtils.getDefault().onIntervalReport(str);
                    }
                }
                View view = this.mView;
                if (view != null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else if (!this.mIsReport) {
                for (String str2 : this.mAction) {
                    if (this.mReportNow) {
                        LogReportUtils.getDefault().onReport(str2, null);
                    } else {
                        LogReportUtils.getDefault().onIntervalReport(str2);
                    }
                }
            }
            // Set on both branches, although only the older-API branch reads it.
            this.mIsReport = true;
        }
    }
}
