/*
 * Shows a static rules screen built from a layout resource, with a back button that pops this
 * fragment off the back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * @describe: 积分说明
 */
public class IntegralRuleFragment extends AbsFragmentController implements View.OnClickListener{

    private ImageView backButton;

    @Override
    public AbsViewModel provide() {
        // Null here means no view model backs this fragment.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the button stored in onCreateView, so clicks from any other
        // view are ignored.
        if(v == backButton){
            getFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout and the back button id are resolved through TwUtils.addRInfo from a resource
        // type and name string, not from generated R constants.
        View rootView = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_integral_rule"), container, false);
        backButton = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
        backButton.setOnClickListener(this);
        return rootView;
    }
}
