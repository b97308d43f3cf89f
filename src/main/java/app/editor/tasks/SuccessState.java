/*
 * Value type for a finished item run, made of the id of the processed layer and the uri of its
 * result, which may be null. Two instances are equal only when both match.
 */
package app.editor.tasks;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessState extends UiState {
    public final int layerId;
    public final Uri uri;

    /**
     * The constructor takes the uri first and the layer id second.
     */
    public SuccessState(Uri uri, int layerId) {
        this.layerId = layerId;
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessState)) {
            return false;
        }
        SuccessState successState = (SuccessState) obj;
        if (this.layerId != successState.layerId) {
            return false;
        }
        return Intrinsics.areEqual(this.uri, successState.uri);
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.layerId);
        Uri uri = this.uri;
        // Example: layerId 3 with a null uri hashes to 3 * 31 + 0 = 93.
        return hashCode * 31 + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public final String toString() {
        return "Success(layerId=" + this.layerId + ", uri=" + this.uri + ")";
    }
}
