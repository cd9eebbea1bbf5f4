/*
 * Builds view models by reflection: getInstance creates one shared factory holding the application
 * and DataRepository's single instance, and create hands both to the requested class's
 * constructor.
 */
package com.fennevo.live.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.data.DataRepository;

/**
 * Makes the app's view models with the application and the data repository.
 */
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Volatile so the unlocked null check in getInstance never sees a half-built factory.
     */
    private static volatile AppViewModelFactory instance;

    private final Application application;
    private final DataRepository repository;

    private AppViewModelFactory(Application application, DataRepository repository) {
        this.application = application;
        this.repository = repository;
    }

    public static AppViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (AppViewModelFactory.class) {
                if (instance == null) {
                    // Only the first call's application is kept; later calls' arguments are
                    // ignored.
                    instance = new AppViewModelFactory(application, DataRepository.getInstance());
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Needs a public (Application, DataRepository) constructor; without one, or if that
            // constructor throws, create fails with IllegalArgumentException.
            return modelClass.getConstructor(Application.class, DataRepository.class).newInstance(application, repository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
