/*
 * A suspend function object that returns the billing source's purchase flag, looked up in Koin's
 * global container on each call.
 */
package ixvelio.app.magiccut.util

import data.PurchaseDataSource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

/**
 * True only for a paying user, who saves without the download dialog. Asks the billing source in
 * Koin. [completion] is the caller's continuation slot; Kotlin passes its own, so it is unused.
 */
class DirectSaveCheck(@Suppress("UNUSED_PARAMETER") completion: Continuation<Boolean>?) :
    suspend (CoroutineScope) -> Boolean {
    /**
     * Koin must already be started with a PurchaseDataSource defined, or the lookup throws.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        GlobalContext.get().get<PurchaseDataSource>().isPurchased()
}
