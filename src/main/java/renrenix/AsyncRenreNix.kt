package renrenix

import app.core.RenreNix

import sizing.AsyncSize

/**
 * RenreNix backed by an AsyncSize; data-class equality compares only that value.
 */
data class AsyncRenreNix(
    @JvmField val asyncSize: AsyncSize,
): RenreNix()
