/*
 * Loads the announcement list for AnnouncementFragment and pushes the result or the error back to
 * it. The loading indicator is turned on before the request and off in both callbacks.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.AnnouncementListBean;

public class AnnouncementViewModel extends AbsViewModel<AnnouncementFragment> {
    /**
     * Only the first page of 20 entries is ever requested.
     */
    private static final int PAGE = 1;
    private static final int PAGE_SIZE = 20;

    public AnnouncementViewModel(AnnouncementFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isActive() {
        // Guards every callback, because the fragment may be gone or destroyed by the time the
        // repository answers.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void loadAnnouncements() {
        // Must be called while the fragment is held, since view.get() is used here before any
        // isActive check.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadAnnouncement(PAGE, PAGE_SIZE, new Contract.GetAnnouncementListCallback() {
            @Override
            public void onAnnouncementListLoad(AnnouncementListBean data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showAnnouncements(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showToast("错误码：" + code + "  " + message);
                }
            }
        });
    }
}
