package tracks

/** How a track is named: "artist - title", or what of the two it has. */
fun Track.title(): String = listOfNotNull(artist, title).joinToString(" - ")
