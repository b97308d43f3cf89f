/*
 * Immutable value that pairs the outcome of saving an image with a flag for whether the save-image
 * popup should be shown. equals, hashCode and toString use both fields, and the result may be
 * null.
 */
package app.editor.tasks;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.magiccut.data.SaveImageResult;

public final class SaveGalleryUiModel {
    public final SaveImageResult saveImageResult;
    public final boolean shouldShowSaveImagePopup;

    public SaveGalleryUiModel(SaveImageResult saveImageResult, boolean shouldShowSaveImagePopup) {
        this.saveImageResult = saveImageResult;
        this.shouldShowSaveImagePopup = shouldShowSaveImagePopup;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveGalleryUiModel)) {
            return false;
        }
        SaveGalleryUiModel other = (SaveGalleryUiModel) obj;
        if (!Intrinsics.areEqual(this.saveImageResult, other.saveImageResult)) {
            return false;
        }
        return this.shouldShowSaveImagePopup == other.shouldShowSaveImagePopup;
    }

    @Override
    public final int hashCode() {
        SaveImageResult saveImageResult = this.saveImageResult;
        // Example: a null result hashes to 0, and with the flag true the total is 0 * 31 + 1 = 1.
        int hashCode = (saveImageResult == null ? 0 : saveImageResult.hashCode()) * 31;
        int flagHash = this.shouldShowSaveImagePopup ? 1 : 0;
        return hashCode + flagHash;
    }

    @Override
    public final String toString() {
        return "SaveGalleryUiModel(saveImageResult=" + this.saveImageResult + ", shouldShowSaveImagePopup=" + this.shouldShowSaveImagePopup + ")";
    }
}
