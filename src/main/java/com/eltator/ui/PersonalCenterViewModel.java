/*
 * Loads the personal-center configuration for the home menu dialog. loadPersonalCenterConfig2
 * shows the loading indicator and asks the business repository for the config; the callback then
 * hides the indicator and either applies the config or shows an error toast.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;

public class PersonalCenterViewModel extends AbsViewModel<HomeMenuDialog> {

    public PersonalCenterViewModel(HomeMenuDialog view) {
        super(view);
    }

    /**
     * 获取个人中心配置
     */
    public void loadPersonalCenterConfig2() {
        // Unguarded, so the dialog must still be held when loading starts.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig personalCenterConfig) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().applyConfig(personalCenterConfig);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                // A result that arrives while isActive is false is dropped, and the indicator
                // stays shown.
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().showErrorToast(code, msg);
            }
        });
    }


    @Override
    public boolean isActive() {
        // Active means held and visible, so a dialog that is hidden but not destroyed also ignores
        // results.
        return view.get() != null && view.get().isVisible();
    }
}
