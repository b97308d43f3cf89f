/*
 * Fixed content for a generic error popup: a close button, a connectivity-error icon, and the
 * unknown-error title and body, all given as resource ids.
 */
package app.editor.tasks;

import popup.PopupContent;

import ixvelio.app.magiccut.R;

public final class ErrorPopupResources implements PopupContent {
    public static final ErrorPopupResources instance = new ErrorPopupResources();

    @Override
    public final Integer getButtonTextRes() {
        return Integer.valueOf(R.string.common_close);
    }

    @Override
    public final Integer getIconRes() {
        return Integer.valueOf(R.drawable.ic_connectivity_error);
    }

    @Override
    public final Integer getSecondaryButtonTextRes() {
        // No secondary button text is supplied.
        return null;
    }

    @Override
    public final Integer getTitleRes() {
        return Integer.valueOf(R.string.popup_error_unknown_title);
    }

    @Override
    public final Integer getMessageRes() {
        return Integer.valueOf(R.string.popup_error_unknown_body);
    }
}
