/*
 * Lets the lifecycle library build DnsViewModel with a DAO argument: a request for DnsViewModel or
 * any of its supertypes gets a new DnsViewModel, and any other class throws
 * IllegalArgumentException.
 */
package com.utility.app.dnschanger.database;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DnsViewModelFactory implements ViewModelProvider.Factory {
    private final DnsDao dao;

    public DnsViewModelFactory(DnsDao dao) {
        this.dao = dao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(DnsViewModel.class)) {
            return (T) new DnsViewModel(dao);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
