package com.fennevo.live.module.dreamlover;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.dreamlover.abtest.HotVideoListViewModel;

/**
 * The video list's view model: HotVideoListViewModel's paged DreamLover loader, started from a
 * DreamLoverPage; fetch reloads from page 1.
 */
public class DreamVideoListViewModel extends HotVideoListViewModel {
    /** Whether the list is the first page the user sees. */
    public boolean first;

    public DreamVideoListViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    public void setDreamLoverPage(DreamLoverPage dreamLoverPage) {
        this.page = dreamLoverPage.getPage();
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void fetch() {
        refresh();
    }
}
