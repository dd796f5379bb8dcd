/*
 * Second page of account deletion: the user enters a real name and an id card. The delete button
 * passes them, with the session uid and session id from TwBaseInfo.gSessionObj, to
 * AccountDeleteViewModel.deleteAccount2. The tips text arrives as an argument from the previous
 * page and is shown by showDeleteSuccessDialog. That method and showErrorCode are the public ways
 * to report the request's outcome back to this screen.
 */
package com.eltator.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountRealNameFragment extends AbsFragmentController<AccountDeleteViewModel> implements View.OnClickListener {


    /**
     * Argument key shared with DeleteAccountFragment, which stores its commit text under it.
     */
    public static final String KEY_DELETE_SUCCESS_TIPS = "delete_success_tips";
    private ImageView backButton;
    private EditText realNameInput;
    private EditText idCardInput;
    private Button deleteButton;
    private String tips;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_delete_account_real_name"), container, false);
        backButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        realNameInput = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_real_name"));
        idCardInput = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_id_card"));
        deleteButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_delete_account"));

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Without arguments, tips stays null and the success dialog gets null content.
        if (getArguments() != null) {
            tips = getArguments().getString(KEY_DELETE_SUCCESS_TIPS);
        }
        return v;
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            getFragmentManager().popBackStack();
        } else if (view == deleteButton) {
            // Both fields must be non-empty, or a toast is shown and no request is sent. Their
            // content is not otherwise checked here.
            if (TextUtils.isEmpty(idCardInput.getText().toString()) || TextUtils.isEmpty(realNameInput.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入身份证号码和真实姓名");
            } else {
                viewModel.deleteAccount2(TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gSessionObj.getSessionid()
                        , idCardInput.getText().toString(), realNameInput.getText().toString());
            }
        }
    }

    @Override
    public AccountDeleteViewModel provide() {
        return new AccountDeleteViewModel(this);
    }


    public void showDeleteSuccessDialog(BaseDataV2 baseDataV2) {
        // The menu dialog is looked up by tag in the activity's fragment manager and closed first
        // if present; if the tag is not found, this step is skipped.
        DialogFragment homeMenuDialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if(homeMenuDialogFragment != null) {
            homeMenuDialogFragment.dismiss();
        }

        TwCommomDialog dialog = new TwCommomDialog();
        // The dialog cannot be cancelled, so its single button is the only exit. That button
        // dismisses the dialog and then reports success through the SDK plugin's result listener.
        dialog.setDiaCancelable(false).setContent(tips)
                .setShowOneBtn(true).setLeftBtnText("确 定").setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
            }
        }).show(getActivity().getFragmentManager(), "deleteSuccess");
    }

    public void showErrorCode(int code, String msg) {
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg);

    }
}
