/*
 * Holds only static path checks; its constructor is private.
 */
package ixvelio.app.magiccut.util;

import java.io.File;

/** Path helpers for the template folders. */
public final class TemplatePaths {
    private TemplatePaths() {
    }

    /** True when the path is a local file outside the templates folder: it must be copied in. */
    public static boolean needsCopyIntoTemplates(String path) {
        // A null path gives false, and the substring test runs before any disk access.
        return path != null && !path.contains("/templates/") && new File(path).isFile();
    }
}
