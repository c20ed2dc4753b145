/*
 * Puts each ViewModel into a map keyed by its class, so a view model can be looked up by class.
 * The two CategoryViewModel types share a simple name, so both are written with their packages to
 * keep the keys apart. Dagger rejects the same key bound twice.
 */
package com.melmeren.hometv.di;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import j5.SettingsRepository;
import k5.ChannelRepository;
import l5.CategoryRepository;
import m5.MovieViewModel;
import q5.ViewModelKey;
import series.SeriesViewModel;

@Module
public abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(ChannelRepository.class)
    abstract ViewModel channelRepository(ChannelRepository model);

    @Binds
    @IntoMap
    @ViewModelKey(CategoryRepository.class)
    abstract ViewModel categoryRepository(CategoryRepository model);

    @Binds
    @IntoMap
    @ViewModelKey(SettingsRepository.class)
    abstract ViewModel settingsRepository(SettingsRepository model);

    @Binds
    @IntoMap
    @ViewModelKey(MovieViewModel.class)
    abstract ViewModel movieViewModel(MovieViewModel model);

    @Binds
    @IntoMap
    @ViewModelKey(n5.CategoryViewModel.class)
    abstract ViewModel movieCategoryViewModel(n5.CategoryViewModel model);

    @Binds
    @IntoMap
    @ViewModelKey(category.CategoryViewModel.class)
    abstract ViewModel seriesCategoryViewModel(category.CategoryViewModel model);

    @Binds
    @IntoMap
    @ViewModelKey(SeriesViewModel.class)
    abstract ViewModel seriesViewModel(SeriesViewModel model);
}
