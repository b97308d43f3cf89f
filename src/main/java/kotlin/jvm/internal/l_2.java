package kotlin.jvm.internal;

import java.io.File;

/**
 * Path helpers, in Java: Kotlin code may not declare the kotlin package. Plain strings only, as
 * Robolectric loads kotlin.* outside its sandbox.
 */
public final class l_2 {
    private l_2() {
    }

    /** True when the path is a local file outside the templates folder: it must be copied in. */
    public static boolean A(String path) {
        return path != null && !path.contains("/templates/") && new File(path).isFile();
    }
}
