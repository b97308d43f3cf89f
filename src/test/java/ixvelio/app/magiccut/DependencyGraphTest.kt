/*
 * Checks under Robolectric that the Koin graph the App starts can build every registered type,
 * that ApiService is a dynamic proxy answering the Object methods itself, and two helper
 * definitions. Each test reads the running Koin through GlobalContext, and tearDown stops it so
 * the next test's App can start it again.
 */
package ixvelio.app.magiccut

import api.ApiService
import apiproxy.ApiInvocationHandler
import app.di.DefinitionLambda
import data.PurchaseDataSource
import ixvelio.app.magiccut.repository.SubscriptionRepository
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel
import ixvelio.app.magiccut.screen.picker.PickerViewModel
import ixvelio.app.magiccut.screen.removebg.crop.RemoveBgViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The Koin graph that [App] starts. */
@RunWith(RobolectricTestRunner::class)
class DependencyGraphTest {
    /**
     * A getter, so each test reads the Koin started for its own application.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun everyDefinitionResolves() {
        val types = listOf(
            SubscriptionRepository::class, data.MediaRepository::class, data.FileRepository::class,
            storage.EditorRepository::class, data.CacheStore::class, data.SettingsStore::class,
            data.ProjectStore::class, ApiService::class, subscription.SubscriptionViewModel::class,
            purchase.PurchaseViewModel::class, export.ExportViewModel::class, media.MediaViewModel::class,
            RemoveBgViewModel::class, editor.EditorViewModel::class,
            subscription.PremiumViewModel::class, menu.MenuViewModel::class,
            GraphicViewModel::class, home.HomeViewModel::class,
            profile.ProfileViewModel::class, StockViewModel::class,
            text.FontViewModel::class, ProjectViewModel::class, library.LibraryViewModel::class,
            layer.LayerViewModel::class, text.TextViewModel::class, share.ShareViewModel::class,
            sync.SyncViewModel::class, PickerViewModel::class, settings.SettingsViewModel::class,
        )
        // Guards the list: adding or dropping a type without updating the count fails here.
        assertEquals(29, types.size)
        // Resolving by KClass fails the test if any definition is missing or throws.
        for (type in types) assertTrue(type.isInstance(koin.get<Any>(type)))
    }

    @Test
    fun apiServiceIsAProxy() {
        val api = koin.get<ApiService>()
        assertTrue(Proxy.isProxyClass(api.javaClass))
        assertTrue(Proxy.getInvocationHandler(api) is ApiInvocationHandler)
        // toString, equals and hashCode reach the handler just like API calls; it must answer them
        // by name and by identity instead of failing.
        assertTrue(api.toString().contains("ApiService"))
        assertTrue(api.equals(api))
        assertFalse(api.equals(Any()))
        assertEquals(System.identityHashCode(api), api.hashCode())
    }

    @Test
    fun comparatorIgnoresCase() {
        val compare = DefinitionLambda.ignoreCaseComparator
        // The comparator returns Any, hence the cast; case is ignored, so "abc" sorts before "ABD"
        // and "Abc" equals "aBC", while null throws.
        assertTrue((compare("abc", "ABD") as Int) < 0)
        assertEquals(0, compare("Abc", "aBC"))
        assertThrows(NullPointerException::class.java) { compare(null, "a") }
    }

    @Test
    fun nothingIsPurchased() {
        // A fresh graph reports nothing bought.
        assertFalse(koin.get<PurchaseDataSource>().isPurchased())
    }
}
