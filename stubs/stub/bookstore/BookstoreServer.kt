// Stand-in for the bookstore server: a small HTTP server on the JDK's com.sun.net.httpserver that
// computes every answer from bookstore.json beside this file.
//   GET /ranking?gender=G&order=O&page=P&size=S  {"books":[...]}: the books of gender G, highest
//       value of field O first ("hot" when no order is given), page P of S books
//   GET /catalog?book_id=B  {"chapters":[...]} of book B; 404 for a book without a catalogue
// On its own: main([port]), on localhost.
package stub.bookstore

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BookstoreServer(port: Int) {
    private val books: List<JSONObject> = JSONArray(
        BookstoreServer::class.java.getResourceAsStream("bookstore.json")!!
            .bufferedReader().use { it.readText() }
    ).let { array -> List(array.length()) { array.getJSONObject(it) } }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/ranking") { reply(it, ranking(query(it))) }
        server.createContext("/catalog") { reply(it, catalog(query(it))) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun ranking(query: Map<String, String>): Pair<Int, String> {
        val gender = query["gender"]?.toIntOrNull() ?: return 400 to "gender?"
        val order = query["order"] ?: "hot"
        val page = query["page"]?.toIntOrNull() ?: 1
        val size = query["size"]?.toIntOrNull() ?: 20
        if (page < 1 || size < 1 || books.any { !it.has(order) }) return 400 to "bad query"
        val ranking = books.filter { it.getInt("gender") == gender }
            .sortedByDescending { it.getDouble(order) }
            .drop((page - 1) * size).take(size)
            .map { JSONObject(it, arrayOf("id", "title", "author", "cover")) }
        return 200 to JSONObject().put("books", JSONArray(ranking)).toString()
    }

    private fun catalog(query: Map<String, String>): Pair<Int, String> {
        val bookId = query["book_id"]?.toLongOrNull()
        val chapters = books.firstOrNull { it.getLong("id") == bookId }?.optJSONArray("chapters")
            ?: return 404 to "no catalogue"
        return 200 to JSONObject().put("chapters", chapters).toString()
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun reply(exchange: HttpExchange, answer: Pair<Int, String>) {
        val body = answer.second.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.first, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 18080
            BookstoreServer(port).start()
            println("bookstore server on http://localhost:$port/")
        }
    }
}
