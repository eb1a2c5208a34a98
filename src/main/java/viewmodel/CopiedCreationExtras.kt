package viewmodel

/**
 * A `CreationExtras` that starts with a copy of the entries of the given extras.
 */
class CopiedCreationExtras(initialExtras: CreationExtras) : CreationExtras() {

    /**
     * Copies the entries of initialExtras once, at construction.
     */
    init {
        // Initialize with all entries from the provided CreationExtras
        a.putAll(initialExtras.a)
    }
}
