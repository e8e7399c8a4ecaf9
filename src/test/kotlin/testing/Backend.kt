/*
 * Runs stubs/backend.py as a child python3 process on port 8765 and talks to it over HTTP. start
 * does nothing when something already answers on /outbox. Otherwise it launches the script and
 * polls up to 100 times at 50 ms (about five seconds) before failing. The launched process is
 * remembered so that stop ends only one this JVM started, and a shutdown hook ends it when the run
 * exits.
 */
package testing

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Starts the backend replacement of stubs/ on the port the app's setting names, once per run. */
object Backend {

    /**
     * The port here must match the argument passed to the script in start.
     */
    private const val BASE = "http://127.0.0.1:8765/"

    private var process: Process? = null

    fun start() {
        if (answers()) return
        val started = ProcessBuilder("python3", "stubs/backend.py", "8765")
            .directory(File(System.getProperty("user.dir")))
            .redirectErrorStream(true)
            .start()
        process = started
        // Ends the replacement when the JVM exits, even if no test called stop.
        Runtime.getRuntime().addShutdownHook(Thread { end(started) })
        repeat(100) {
            if (answers()) return
            Thread.sleep(50)
        }
        error("the backend replacement did not start")
    }

    /** Stops the replacement this run started, so that the app finds no backend. */
    fun stop() {
        end(checkNotNull(process) { "the backend replacement on 8765 was started outside the tests" })
        process = null
    }

    /** Ends the replacement and what its launcher started (python3 may be a launcher script). */
    private fun end(started: Process) {
        // Children are destroyed first, so a launcher script's python child does not live on
        // holding the port.
        started.descendants().forEach { it.destroy() }
        started.destroy()
        started.waitFor()
        // Waits until the port stops answering, or else a following start would see the dying
        // process and skip launching.
        repeat(100) {
            if (!answers()) return
            Thread.sleep(50)
        }
    }

    /** A GET of the replacement's, as the logged-in member of [token] when there is one. */
    fun get(path: String, token: String? = null): String = call("GET", path, token)

    /** A call to the replacement, with a JSON [body] when there is one. */
    fun call(method: String, path: String, token: String? = null, body: String? = null): String =
        (URL(BASE + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            if (token != null) setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(body.toByteArray()) }
            }
            // HttpURLConnection throws an IOException here for a 4xx or 5xx status, so a failed
            // call surfaces as an exception.
            inputStream.bufferedReader().readText()
        }

    /** The mail the backend has sent, as JSON. */
    fun outbox(): String = get("outbox")

    /**
     * Any connection failure counts as "not answering", including a refused connection while the
     * script is still starting.
     */
    private fun answers(): Boolean = try {
        (URL(BASE + "outbox").openConnection() as HttpURLConnection).responseCode == 200
    } catch (e: Exception) {
        false
    }
}
