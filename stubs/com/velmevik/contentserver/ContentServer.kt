// Stand-in for the app's content server (which can't be had here): a tiny HTTP server on 127.0.0.1
// serving GET articles/, GET recipes and GET relax/playlist/ (see PulseHealthApiService) from the
// data in ContentData.kt, plus the images (img/*.png) and short audio files (media/*.wav) they name.
// The app reaches it through the setting in data/network/di/NetworkModule.kt (system property
// "blood.contentUrl", default http://127.0.0.1:8080/). Standalone: main(port).
package com.velmevik.contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.PI
import kotlin.math.sin

class ContentServer(port: Int = 0) {
    private var server: HttpServer = create(port)

    val port: Int get() = server.address.port

    /** Base URL ending with "/", the value for the "blood.contentUrl" setting. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private fun create(port: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { handle(it) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** Starts again on the same port after stop(). */
    fun restart() = apply { server = create(port).also { it.start() } }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val (type, body) = when {
            path == "articles/" -> "application/json" to json(ContentData.articles)
            path == "recipes" -> "application/json" to json(ContentData.recipes)
            path == "relax/playlist/" -> "application/json" to json(ContentData.playlists)
            path.startsWith("img/") && path.endsWith(".png") -> "image/png" to png(path.hashCode())
            path.startsWith("media/") && path.endsWith(".wav") -> "audio/wav" to wav(200 + (path.hashCode() and 0xff))
            else -> null to ByteArray(0)
        }
        exchange.responseHeaders.add("Content-Type", type ?: "text/plain")
        exchange.sendResponseHeaders(if (type == null) 404 else 200, if (type == null) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun json(template: String) = template.replace("{base}", baseUrl).toByteArray()

    companion object {
        /** A 16x16 PNG of one colour. */
        fun png(rgb: Int, size: Int = 16): ByteArray {
            val raw = ByteArrayOutputStream()
            repeat(size) {
                raw.write(0)
                repeat(size) { raw.write(rgb shr 16 and 0xff); raw.write(rgb shr 8 and 0xff); raw.write(rgb and 0xff) }
            }
            val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(name: String, bytes: ByteArray) {
                data.writeInt(bytes.size)
                val crc = CRC32()
                name.toByteArray().also { data.write(it); crc.update(it) }
                data.write(bytes); crc.update(bytes)
                data.writeInt(crc.value.toInt())
            }
            chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply {
                writeInt(size); writeInt(size); write(8); write(2); write(0); write(0); write(0)
            } }.toByteArray())
            chunk("IDAT", idat.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        /** One second of a sine tone as 16-bit mono PCM WAV at 8 kHz. */
        fun wav(frequency: Int, sampleRate: Int = 8000): ByteArray {
            val samples = sampleRate
            val out = ByteArrayOutputStream()
            fun int(v: Int) = repeat(4) { out.write(v shr (8 * it) and 0xff) }
            fun short(v: Int) = repeat(2) { out.write(v shr (8 * it) and 0xff) }
            out.write("RIFF".toByteArray()); int(36 + samples * 2); out.write("WAVE".toByteArray())
            out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(sampleRate); int(sampleRate * 2); short(2); short(16)
            out.write("data".toByteArray()); int(samples * 2)
            repeat(samples) { short((sin(2 * PI * frequency * it / sampleRate) * 8000).toInt()) }
            return out.toByteArray()
        }
    }
}

/** Runs the stand-in until the process is stopped: main(["8080"]). */
fun main(args: Array<String>) {
    val server = ContentServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Content stand-in serving at ${server.baseUrl}")
}
