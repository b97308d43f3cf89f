/*
 * Compares pairs by their first element, with the comparator chosen by a numeric id.
 */
package sorting

/** Comparators chosen by [id]: 15 orders (index, layerId) pairs by index. */
class LambdaComparator(private val id: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (id) {
        // Example: (0, 7) sorts before (2, 3); any id other than 15 throws.
        15 -> ((a as Pair<*, *>).first as Int).compareTo((b as Pair<*, *>).first as Int)
        else -> throw IllegalArgumentException("No comparator $id")
    }
}
