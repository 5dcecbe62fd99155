// Stand-in for the menu service's four POST endpoints used by the tests and the launcher run
// (plus GET images/<name>), answering from menu-service-data.json and the images/ folder beside it.
package menuservice

import com.google.gson.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.*

class MenuServiceStub(dataFile: File = File("stubs/menu-service/menu-service-data.json")) {
    /** package name -> {"config", "menus"}; edit inside synchronized(packages) while running. */
    val packages: JsonObject = JsonParser().parse(dataFile.readText()).asJsonObject

    val tokens: MutableMap<String, String> = ConcurrentHashMap()

    /** Answer HTTP 500 to this many of the next POSTs. */
    var failNext: Int = 0
        @Synchronized get
        @Synchronized set

    /** (path without leading slash, body) of every POST, in order. */
    val requests: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    private val images = File(dataFile.absoluteFile.parentFile, "images")
    private val gson = GsonBuilder().serializeNulls().create()
    private var nextToken = 1
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    @Volatile private var base = ""

    @Synchronized
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val p = Executors.newFixedThreadPool(4) { r -> Thread(r, "menu-service-stub").apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { handle(it) }
        s.start()
        server = s; pool = p
        base = "http://127.0.0.1:${s.address.port}/"
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0); server = null
        pool?.shutdown(); pool = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            val method = ex.requestMethod.uppercase()
            if (method == "GET" && path.startsWith("images/")) return image(ex, path.removePrefix("images/"))
            if (method != "POST") return send(ex, 404, msg("not found"))
            val body = runCatching { JsonParser().parse(ex.requestBody.reader().readText()).asJsonObject }
                .getOrElse { JsonObject() }
            requests.add(path to body)
            val fail = synchronized(this) { (failNext > 0).also { if (it) failNext-- } }
            if (fail) return send(ex, 500, msg("failNext"))
            val pkg = body.str("packageName")
            val answer = synchronized(packages) {
                when (path) {
                    "menu/app/list" -> menuList(pkg, body.str("category")?.takeIf { it.isNotEmpty() } ?: "M")
                    "menu-item/app/list" -> itemList(pkg, body)
                    "mobile-token/app/save" -> saveToken(body)
                    "ad-management/app/config" -> pkgOf(pkg)?.get("config")?.deepCopy()
                        ?: return send(ex, 404, msg("unknown package"))
                    else -> null
                }
            }
            if (answer == null) send(ex, 404, msg("not found")) else send(ex, 200, answer)
        } catch (e: Exception) {
            runCatching { send(ex, 500, msg("stub error: ${e.message}")) }
        } finally {
            ex.close()
        }
    }

    private fun menuList(pkg: String?, category: String): JsonObject {
        val menus = JsonArray()
        var hasOther = false
        for (m in menusOf(pkg)) {
            val c = m.str("category")
            if (c == "O") hasOther = true
            if (c != category) continue
            val o = JsonObject()
            for (k in listOf("name", "imgURL", "_id")) o.add(k, m[k])
            o.addProperty("adView", m.str("adView") ?: "N")
            menus.add(absolute(o))
        }
        return JsonObject().apply { addProperty("isOtherCatExists", hasOther && category == "M"); add("menus", menus) }
    }

    private fun itemList(pkg: String?, body: JsonObject): JsonArray {
        val ids = body["itemIds"]?.takeUnless { it.isJsonNull }
            ?.let { e -> if (e.isJsonArray) e.asJsonArray.map { it.asString } else listOf(e.asString) }
        val menus = menusOf(pkg)
        val items = if (ids != null) menus.flatMap { objs(it["items"]) }.filter { it.str("_id") in ids }
        else objs(menus.firstOrNull { it.str("_id") == body.str("menuId") }?.get("items"))
        return JsonArray().apply { items.forEach { add(absolute(it.deepCopy())) } }
    }

    private fun saveToken(body: JsonObject): JsonObject {
        val given = body.str("mobileRegId")
        val id = if (!given.isNullOrEmpty()) given else generateSequence { "tok-${nextToken++}" }.first { it !in tokens }
        tokens[id] = body.str("token") ?: ""
        return JsonObject().apply { addProperty("tokenId", id) }
    }

    private fun image(ex: HttpExchange, name: String) {
        val f = File(images, name)
        if ('/' in name || '\\' in name || ".." in name || !f.isFile) return send(ex, 404, msg("not found"))
        write(ex, 200, "image/png", f.readBytes())
    }

    private fun pkgOf(pkg: String?) = packages[pkg ?: ""] as? JsonObject
    private fun menusOf(pkg: String?) = objs(pkgOf(pkg)?.get("menus"))
    private fun objs(e: JsonElement?) = (e as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

    /** Makes relative imgURL / lgImgURL absolute against the base URL. */
    private fun absolute(o: JsonObject): JsonObject {
        for (k in listOf("imgURL", "lgImgURL")) {
            val v = o.str(k)
            if (!v.isNullOrEmpty() && "://" !in v) o.addProperty(k, base + v.trimStart('/'))
        }
        return o
    }

    private fun JsonObject.str(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString

    private fun msg(m: String) = JsonObject().apply { addProperty("message", m) }

    private fun send(ex: HttpExchange, code: Int, body: JsonElement) =
        write(ex, code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun write(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
