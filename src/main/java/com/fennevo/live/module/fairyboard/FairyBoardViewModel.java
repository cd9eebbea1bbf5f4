package com.fennevo.live.module.fairyboard;

import android.app.Application;

import androidx.annotation.NonNull;

import com.fennevo.live.data.DataRepository;
import com.fennevo.live.module.common.mvvm.CommonViewModel;

import java.util.ArrayList;

/**
 * The fairy board's tabs: after the hot tab, one per language the user's config names.
 */
public class FairyBoardViewModel extends CommonViewModel<DataRepository> {

    public FairyBoardViewModel(@NonNull Application application, DataRepository model) {
        super(application, model);
    }

    /** The language tags of the board's tabs; empty when the config names none. */
    public ArrayList<String> getLanguages() {
        ArrayList<String> languages = getUserConfig().getFairyBoardLanguages();
        return languages != null ? languages : new ArrayList<>();
    }
}
