/*
 * Starts Koin once, in onCreate, with a single module. Stores, repositories, the service builder
 * and the API are singles: each is created on first request and then shared. View models are
 * factories, so every request builds a new one. Most definitions call DefinitionLambda with the
 * scope and the parameters, then cast the result to the declared type, which is the type Koin
 * registers them under.
 */
package ixvelio.app.magiccut

import android.app.Application
import api.ApiService
import app.di.DefinitionLambda
import data.CacheSource
import data.CacheStore
import data.FileRepository
import data.MediaRepository
import data.PreferencesStore
import data.ProjectStore
import data.PurchaseDataSource
import data.SettingsStore
import editor.EditorViewModel
import export.ExportViewModel
import home.HomeViewModel
import ixvelio.app.magiccut.repository.SubscriptionRepository
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel
import ixvelio.app.magiccut.screen.picker.PickerViewModel
import ixvelio.app.magiccut.screen.removebg.crop.RemoveBgViewModel
import layer.LayerViewModel
import library.LibraryViewModel
import media.MediaViewModel
import menu.MenuViewModel
import network.ServiceBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import profile.ProfileViewModel
import purchase.PurchaseViewModel
import settings.SettingsViewModel
import share.ShareViewModel
import storage.EditorRepository
import subscription.PremiumViewModel
import subscription.SubscriptionViewModel
import sync.SyncViewModel
import text.FontViewModel
import text.TextViewModel

/** The application; starts Koin with the app's dependency graph. */
class App : Application() {

    /**
     * Only declarations: nothing here is created until something first asks for it.
     */
    private val appModule = module {
        // get() resolves the Context that androidContext registers, so these definitions need the
        // androidContext call in onCreate.
        single { CacheSource(get()) }
        single { PreferencesStore(get()) }
        single { PurchaseDataSource() }
        single { ServiceBuilder(validateEagerly = true) }

        // The cast fixes the type this single is registered under; a mismatching result fails with
        // ClassCastException on first resolution, not at startup.
        single { DefinitionLambda.subscriptionRepository(this, it) as SubscriptionRepository }
        single { DefinitionLambda.mediaRepository(this, it) as MediaRepository }
        single { DefinitionLambda.fileRepository(this, it) as FileRepository }
        single { DefinitionLambda.editorRepository(this, it) as EditorRepository }
        single { DefinitionLambda.cacheStore(this, it) as CacheStore }
        single { DefinitionLambda.settingsStore(this, it) as SettingsStore }
        single { DefinitionLambda.projectStore(this, it) as ProjectStore }
        // A single, so every consumer of ApiService shares one proxy.
        single { DefinitionLambda.apiService(this, it) as ApiService }

        // A factory keeps no instance: each injection of a view model builds a new one through
        // DefinitionLambda.
        factory { DefinitionLambda.subscriptionViewModel(this, it) as SubscriptionViewModel }
        factory { DefinitionLambda.purchaseViewModel(this, it) as PurchaseViewModel }
        factory { DefinitionLambda.exportViewModel(this, it) as ExportViewModel }
        factory { DefinitionLambda.mediaViewModel(this, it) as MediaViewModel }
        factory { DefinitionLambda.removeBgViewModel(this, it) as RemoveBgViewModel }
        factory { DefinitionLambda.editorViewModel(this, it) as EditorViewModel }
        factory { DefinitionLambda.premiumViewModel(this, it) as PremiumViewModel }
        factory { DefinitionLambda.menuViewModel(this, it) as MenuViewModel }
        factory { DefinitionLambda.graphicViewModel(this, it) as GraphicViewModel }
        factory { DefinitionLambda.homeViewModel(this, it) as HomeViewModel }
        factory { DefinitionLambda.profileViewModel(this, it) as ProfileViewModel }
        factory { DefinitionLambda.stockViewModel(this, it) as StockViewModel }
        factory { DefinitionLambda.fontViewModel(this, it) as FontViewModel }
        factory { DefinitionLambda.projectViewModel(this, it) as ProjectViewModel }
        factory { DefinitionLambda.libraryViewModel(this, it) as LibraryViewModel }
        factory { DefinitionLambda.layerViewModel(this, it) as LayerViewModel }
        factory { DefinitionLambda.textViewModel(this, it) as TextViewModel }
        factory { DefinitionLambda.shareViewModel(this, it) as ShareViewModel }
        factory { DefinitionLambda.syncViewModel(this, it) as SyncViewModel }
        factory { DefinitionLambda.pickerViewModel(this, it) as PickerViewModel }
        factory { DefinitionLambda.settingsViewModel(this, it) as SettingsViewModel }
    }

    override fun onCreate() {
        super.onCreate()
        // startKoin may run only once per process and throws on a second call;
        // Application.onCreate runs once per process.
        startKoin {
            androidContext(this@App)
            // Only this module is loaded, so every dependency the app resolves must be declared in
            // it.
            modules(appModule)
        }
    }
}
