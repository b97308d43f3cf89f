/*
 * Wraps an inflated unlock panel, finding its unlock button by R.id.ll_lock_btn_unlock when bound.
 */
package layoutbinding

import android.view.View
import ixvelio.app.magiccut.R

/** The unlock panel of a locked layer's menu. */
class EditorMenuUnlockBinding(val root: View, val llLockBtnUnlock: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = EditorMenuUnlockBinding(view, view.findViewById(R.id.ll_lock_btn_unlock))
    }
}
