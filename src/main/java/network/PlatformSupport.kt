/*
 * Holds one shared instance, made with the companion, whose only answer, default-method support,
 * is fixed at true.
 */
package network

/** What the running platform supports; [instance] is the one for this platform. */
class PlatformSupport private constructor() {
    /** Default interface methods exist on Java 8+ and Android API 24+, so always true here. */
    val supportsDefaultMethods: Boolean = true

    companion object {
        val instance = PlatformSupport()
    }
}
