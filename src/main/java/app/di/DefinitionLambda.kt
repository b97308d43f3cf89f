/*
 * Builds the app's Koin definitions and one string comparator from a single two-argument function
 * type whose behaviour is fixed by the integer passed to its constructor. Ids 0 to 28 treat the
 * receiver as a Koin Scope, resolve their constructor dependencies from it and return a new
 * repository, store, API proxy or view model. The argument is ignored for those ids. Id 7 builds
 * the ApiService as a reflective proxy after checking its interface hierarchy. Every other id
 * treats both parameters as strings and returns their case-insensitive comparison as an Int. The
 * companion object holds one shared instance per id.
 */
package app.di

import android.content.Context
import api.ApiService
import apiproxy.ApiInvocationHandler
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
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import kotlin.jvm.internal.Lambda
import layer.LayerViewModel
import library.LibraryViewModel
import media.MediaViewModel
import menu.MenuViewModel
import network.PlatformSupport
import network.ServiceBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import profile.ProfileViewModel
import purchase.PurchaseViewModel
import settings.SettingsViewModel
import share.ShareViewModel
import ixvelio.app.magiccut.repository.SubscriptionRepository
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel
import ixvelio.app.magiccut.screen.picker.PickerViewModel
import ixvelio.app.magiccut.screen.removebg.crop.RemoveBgViewModel
import storage.EditorRepository
import subscription.PremiumViewModel
import subscription.SubscriptionViewModel
import sync.SyncViewModel
import text.FontViewModel
import text.TextViewModel

/**
 * Koin definitions (`single` and `viewModel`) gathered in one function object;
 * [id] selects which definition is built. The last one compares two strings ignoring case.
 */
class DefinitionLambda(private val id: Int) : Lambda<Any>(2), (Any?, Any?) -> Any {

    /**
     * For ids 0 to 28 the receiver must be a Scope, or the cast throws ClassCastException. The
     * result is returned as Any, so an Int from the comparator branch comes back boxed.
     */
    override fun invoke(receiver: Any?, argument: Any?): Any {
        return when (id) {
            0 -> {
                // Dependencies are resolved on each call, not captured, so Context,
                // PurchaseDataSource and ApiService must already be registered in the same Koin
                // setup when this definition is first resolved, or Koin's get fails.
                val scope = receiver as Scope
                SubscriptionRepository(scope.get<Context>(), scope.get<PurchaseDataSource>(), scope.get<ApiService>())
            }
            1 -> {
                val scope = receiver as Scope
                MediaRepository(scope.get<Context>(), scope.get<ApiService>())
            }
            2 -> {
                val scope = receiver as Scope
                // Uses Koin's androidContext() extension, whereas branches 0, 1 and 6 use
                // get<Context>().
                FileRepository(scope.androidContext())
            }
            3 -> {
                val scope = receiver as Scope
                EditorRepository(scope.androidContext())
            }
            4 -> {
                val scope = receiver as Scope
                CacheStore(scope.get<CacheSource>())
            }
            5 -> {
                val scope = receiver as Scope
                SettingsStore(scope.get<ApiService>())
            }
            6 -> {
                val scope = receiver as Scope
                ProjectStore(scope.get<Context>())
            }
            7 -> {
                // Builds the API proxy, validating the service interface first.
                val scope = receiver as Scope
                // The same builder supplies the validateEagerly flag and loadServiceMethod below,
                // and it is also handed to the invocation handler that backs the proxy.
                val serviceBuilder = scope.get<ServiceBuilder>()
                val service = ApiService::class.java
                // Proxy.newProxyInstance accepts only interfaces, so a class here is rejected up
                // front with its own message.
                if (!service.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // Walks the service and all of its super-interfaces breadth-first. The capacity of
                // 1 is only the starting size; the deque grows as interfaces are queued. For
                // example, if ApiService extended an interface Foo<T>, Foo would be dequeued
                // second and the call would throw "Type parameters are unsupported on Foo which is
                // an interface of" followed by the service's name.
                val pending = ArrayDeque<Class<*>>(1)
                pending.add(service)
                while (!pending.isEmpty()) {
                    val candidate = pending.removeFirst()
                    if (candidate.typeParameters.isNotEmpty()) {
                        val message = StringBuilder("Type parameters are unsupported on ")
                        message.append(candidate.name)
                        // The suffix is added only when the offending type is a super-interface,
                        // so the message also names the root service.
                        if (candidate != service) {
                            message.append(" which is an interface of ")
                            message.append(service.name)
                        }
                        throw IllegalArgumentException(message.toString())
                    }
                    // getInterfaces returns only direct super-interfaces, so queuing them here
                    // carries the walk up the hierarchy. An interface reached by two paths is
                    // checked twice, which changes nothing.
                    Collections.addAll(pending, *candidate.interfaces)
                }
                // When the flag is set, each qualifying method declared directly on ApiService
                // goes through loadServiceMethod now, while the definition is built. Inherited
                // methods are not included, because declaredMethods omits them.
                if (serviceBuilder.validateEagerly) {
                    val platform = PlatformSupport.instance
                    for (method in service.declaredMethods) {
                        // Static methods are always skipped. Default methods are skipped only when
                        // the platform reports support for them. For example, a default method on
                        // a platform where supportsDefaultMethods is false is still loaded.
                        if (!(platform.supportsDefaultMethods && method.isDefault) &&
                            !Modifier.isStatic(method.modifiers)
                        ) {
                            serviceBuilder.loadServiceMethod(method)
                        }
                    }
                }
                // Every call on the returned object is dispatched to ApiInvocationHandler. The
                // cast succeeds because the proxy implements exactly the one service interface.
                Proxy.newProxyInstance(
                    service.classLoader,
                    arrayOf<Class<*>>(service),
                    ApiInvocationHandler(serviceBuilder)
                ) as ApiService
            }
            8 -> {
                val scope = receiver as Scope
                SubscriptionViewModel(scope.get<SubscriptionRepository>())
            }
            // View models with no constructor dependencies ignore both the receiver and the
            // argument.
            9 -> PurchaseViewModel()
            10 -> {
                val scope = receiver as Scope
                ExportViewModel(scope.get<CacheStore>())
            }
            11 -> {
                val scope = receiver as Scope
                MediaViewModel(scope.get<CacheSource>(), scope.get<ApiService>(), scope.get<CacheStore>())
            }
            12 -> {
                val scope = receiver as Scope
                RemoveBgViewModel(scope.get<CacheSource>(), scope.get<CacheStore>())
            }
            13 -> {
                val scope = receiver as Scope
                EditorViewModel(scope.get<CacheSource>(), scope.get<PreferencesStore>(), scope.get<ProjectStore>())
            }
            14 -> {
                val scope = receiver as Scope
                PremiumViewModel(scope.get<CacheSource>())
            }
            15 -> MenuViewModel()
            16 -> {
                val scope = receiver as Scope
                GraphicViewModel(scope.get<ApiService>())
            }
            17 -> {
                val scope = receiver as Scope
                HomeViewModel(scope.get<ApiService>())
            }
            18 -> ProfileViewModel()
            19 -> {
                val scope = receiver as Scope
                StockViewModel(scope.get<MediaRepository>())
            }
            20 -> {
                val scope = receiver as Scope
                FontViewModel(scope.get<ApiService>())
            }
            21 -> {
                val scope = receiver as Scope
                ProjectViewModel(scope.get<ProjectStore>(), scope.get<PreferencesStore>())
            }
            22 -> {
                val scope = receiver as Scope
                LibraryViewModel(
                    scope.get<SettingsStore>(),
                    scope.get<CacheSource>(),
                    scope.get<SubscriptionRepository>(),
                )
            }
            23 -> {
                val scope = receiver as Scope
                LayerViewModel(scope.get<SettingsStore>(), scope.get<SubscriptionRepository>())
            }
            24 -> {
                val scope = receiver as Scope
                TextViewModel(scope.get<SettingsStore>())
            }
            25 -> {
                val scope = receiver as Scope
                ShareViewModel(scope.get<CacheSource>(), scope.get<ApiService>(), scope.get<PreferencesStore>())
            }
            26 -> {
                val scope = receiver as Scope
                SyncViewModel(scope.get<SubscriptionRepository>(), scope.get<ApiService>())
            }
            27 -> {
                val scope = receiver as Scope
                PickerViewModel(scope.get<FileRepository>(), scope.get<CacheSource>())
            }
            28 -> {
                val scope = receiver as Scope
                SettingsViewModel(scope.get<SubscriptionRepository>())
            }
            else -> {
                // Any id outside 0 to 28 lands here. The companion only creates id 29. The result
                // is negative, zero or positive, for example negative for "abc" against "ABD",
                // since c sorts before d once case is ignored. A null on either side throws
                // NullPointerException through the !! operators.
                val first = receiver as String?
                val second = argument as String?
                first!!.compareTo(second!!, ignoreCase = true)
            }
        }
    }

    companion object {
        @JvmField val subscriptionRepository = DefinitionLambda(0)
        @JvmField val mediaRepository = DefinitionLambda(1)
        @JvmField val fileRepository = DefinitionLambda(2)
        @JvmField val editorRepository = DefinitionLambda(3)
        @JvmField val cacheStore = DefinitionLambda(4)
        @JvmField val settingsStore = DefinitionLambda(5)
        @JvmField val projectStore = DefinitionLambda(6)
        @JvmField val apiService = DefinitionLambda(7)
        @JvmField val subscriptionViewModel = DefinitionLambda(8)
        @JvmField val purchaseViewModel = DefinitionLambda(9)
        @JvmField val exportViewModel = DefinitionLambda(10)
        @JvmField val mediaViewModel = DefinitionLambda(11)
        @JvmField val removeBgViewModel = DefinitionLambda(12)
        @JvmField val editorViewModel = DefinitionLambda(13)
        @JvmField val premiumViewModel = DefinitionLambda(14)
        @JvmField val menuViewModel = DefinitionLambda(15)
        @JvmField val graphicViewModel = DefinitionLambda(16)
        @JvmField val homeViewModel = DefinitionLambda(17)
        @JvmField val profileViewModel = DefinitionLambda(18)
        @JvmField val stockViewModel = DefinitionLambda(19)
        @JvmField val fontViewModel = DefinitionLambda(20)
        @JvmField val projectViewModel = DefinitionLambda(21)
        @JvmField val libraryViewModel = DefinitionLambda(22)
        @JvmField val layerViewModel = DefinitionLambda(23)
        @JvmField val textViewModel = DefinitionLambda(24)
        @JvmField val shareViewModel = DefinitionLambda(25)
        @JvmField val syncViewModel = DefinitionLambda(26)
        @JvmField val pickerViewModel = DefinitionLambda(27)
        @JvmField val settingsViewModel = DefinitionLambda(28)
        /**
         * Id 29 matches no numbered branch, so this instance always takes the string-comparison
         * fallback.
         */
        @JvmField val ignoreCaseComparator = DefinitionLambda(29)
    }
}
