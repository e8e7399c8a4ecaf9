package renrenix

import app.core.RenreNix

/**
 * RenreNix holding a fixed ImageSize; data-class equality compares only that size.
 */
data class ImmediateRenreNix(
    @JvmField val size: ImageSize,
): RenreNix()
