package radioshows

/** Something on a screen that leads to a show the member can follow. */
interface Source {

    /** The show to follow or unfollow, if there is one. */
    fun followTarget(): Show?
}
