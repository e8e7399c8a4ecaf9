package testing

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Starts the backend replacement of stubs/ on the port the app's setting names, once per run. */
object Backend {

    private const val BASE = "http://127.0.0.1:8765/"

    fun start() {
        if (answers()) return
        val process = ProcessBuilder("python3", "stubs/backend.py", "8765")
            .directory(File(System.getProperty("user.dir")))
            .redirectErrorStream(true)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(100) {
            if (answers()) return
            Thread.sleep(50)
        }
        error("the backend replacement did not start")
    }

    /** The mail the backend has sent, as JSON. */
    fun outbox(): String = URL(BASE + "outbox").readText()

    private fun answers(): Boolean = try {
        (URL(BASE + "outbox").openConnection() as HttpURLConnection).responseCode == 200
    } catch (e: Exception) {
        false
    }
}
