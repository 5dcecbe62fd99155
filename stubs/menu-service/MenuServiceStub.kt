// Stand-in for the menu service's four POST endpoints (menu/app/list, menu-item/app/list,
// mobile-token/app/save, ad-management/app/config), plus GET images/<name>, answering from
// menu-service-data.json and the images/ folder beside it. Used by the Robolectric tests and the
// launcher run, because the real service cannot be reached from here.
package menuservice

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A small HTTP server that behaves like the menu service for the app's four calls.
 *
 * Data layout of [dataFile]: `{ "<packageName>": { "config": {...}, "menus": [ {"_id", "name",
 * "imgURL", "category", "items": [ {MenuItem fields} ] } ] } }`. Relative URLs in the data
 * ("images/x.png") are answered as absolute URLs against this server's base URL.
 *
 * [packages] may be edited by tests; while the server is running, do that inside
 * `synchronized(stub.packages) { ... }`, which is the lock the handlers read under.
 */
class MenuServiceStub(dataFile: File = File("stubs/menu-service/menu-service-data.json")) {

    /** Parsed data file: package name -> package object ({"config", "menus"}). */
    val packages: JsonObject = parseDataFile(dataFile)

    /** Stored tokens: tokenId -> token. */
    val tokens: MutableMap<String, String> = ConcurrentHashMap()

    private val failCounter = AtomicInteger(0)

    /** Answer HTTP 500 to this many of the next POST requests, then answer normally again. */
    var failNext: Int
        get() = failCounter.get()
        set(value) = failCounter.set(value)

    /** (path, body) of every POST received, in order; path without the leading slash, e.g. "menu/app/list". */
    val requests: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    private val imagesDir: File = File(dataFile.absoluteFile.parentFile, "images")
    private val gson = GsonBuilder().serializeNulls().create()
    private val nextTokenNumber = AtomicInteger(1)

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    @Volatile
    private var baseUrl: String = ""

    /** Binds 127.0.0.1 on a free port and returns the base URL, "http://127.0.0.1:PORT/". */
    @Synchronized
    fun start(): String {
        check(server == null) { "menu service stub already started" }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val threadNumber = AtomicInteger(1)
        val pool = Executors.newFixedThreadPool(4) { runnable ->
            Thread(runnable, "menu-service-stub-${threadNumber.getAndIncrement()}").apply { isDaemon = true }
        }
        httpServer.executor = pool
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        executor = pool
        baseUrl = "http://127.0.0.1:${httpServer.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        executor?.let { pool ->
            pool.shutdown()
            pool.awaitTermination(5, TimeUnit.SECONDS)
        }
        executor = null
    }

    // ---- request dispatch ----

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trimStart('/')
            val method = exchange.requestMethod.uppercase()
            when {
                path.startsWith("images/") && method == "GET" ->
                    serveImage(exchange, path.removePrefix("images/"))
                method == "POST" -> handlePost(exchange, path)
                path in ENDPOINTS -> sendJson(exchange, 405, message("method not allowed"))
                else -> sendJson(exchange, 404, message("not found"))
            }
        } catch (e: Exception) {
            try {
                sendJson(exchange, 500, message("stub error: ${e.message}"))
            } catch (ignored: Exception) {
                // headers may already be sent; nothing more to do
            }
        } finally {
            exchange.close()
        }
    }

    private fun handlePost(exchange: HttpExchange, path: String) {
        val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val parsed: JsonElement? = try {
            if (raw.isBlank()) JsonObject() else JsonParser().parse(raw)
        } catch (e: Exception) {
            null
        }
        val body = if (parsed != null && parsed.isJsonObject) parsed.asJsonObject else JsonObject()
        requests.add(path to body)

        if (failCounter.getAndUpdate { if (it > 0) it - 1 else it } > 0) {
            sendJson(exchange, 500, message("failure requested by failNext"))
            return
        }
        if (path !in ENDPOINTS) {
            sendJson(exchange, 404, message("not found"))
            return
        }
        if (parsed == null || !parsed.isJsonObject) {
            sendJson(exchange, 400, message("body must be a JSON object"))
            return
        }
        when (path) {
            MENU_LIST -> sendJson(exchange, 200, menuList(body))
            ITEM_LIST -> sendJson(exchange, 200, itemList(body))
            TOKEN_SAVE -> sendJson(exchange, 200, saveToken(body))
            CONFIG -> {
                val config = config(body)
                if (config == null) sendJson(exchange, 404, message("unknown package"))
                else sendJson(exchange, 200, config)
            }
        }
    }

    // ---- endpoints ----

    /** menu/app/list {packageName, category} */
    private fun menuList(body: JsonObject): JsonObject {
        val category = body.string("category")?.takeIf { it.isNotEmpty() } ?: "M"
        val answerMenus = JsonArray()
        var hasOther = false
        synchronized(packages) {
            for (menu in menusOf(body.string("packageName"))) {
                val menuCategory = menu.string("category")
                if (menuCategory == "O") hasOther = true
                if (menuCategory != category) continue
                val out = JsonObject()
                out.add("name", menu.get("name")?.deepCopy())
                out.add("imgURL", menu.get("imgURL")?.deepCopy())
                out.add("_id", menu.get("_id")?.deepCopy())
                out.addProperty("adView", menu.string("adView") ?: "N")
                absolutise(out)
                answerMenus.add(out)
            }
        }
        val answer = JsonObject()
        answer.addProperty("isOtherCatExists", hasOther && category == "M")
        answer.add("menus", answerMenus)
        return answer
    }

    /** menu-item/app/list {packageName, menuId} or {packageName, itemIds: [ids]} */
    private fun itemList(body: JsonObject): JsonArray {
        val answer = JsonArray()
        val itemIdsElement = body.get("itemIds")
        synchronized(packages) {
            val menus = menusOf(body.string("packageName"))
            if (itemIdsElement != null && !itemIdsElement.isJsonNull) {
                val wanted = HashSet<String>()
                if (itemIdsElement.isJsonArray) {
                    itemIdsElement.asJsonArray.forEach { if (it.isJsonPrimitive) wanted.add(it.asString) }
                } else if (itemIdsElement.isJsonPrimitive) {
                    wanted.add(itemIdsElement.asString)
                }
                for (menu in menus) {
                    for (item in itemsOf(menu)) {
                        if (item.string("_id") in wanted) answer.add(absolutise(item.deepCopy()))
                    }
                }
            } else {
                val menuId = body.string("menuId")
                val menu = menus.firstOrNull { menuId != null && it.string("_id") == menuId }
                if (menu != null) itemsOf(menu).forEach { answer.add(absolutise(it.deepCopy())) }
            }
        }
        return answer
    }

    /** mobile-token/app/save {packageName, token, mobileRegId} */
    private fun saveToken(body: JsonObject): JsonObject {
        val token = body.string("token") ?: ""
        val id = body.string("mobileRegId")?.takeIf { it.isNotEmpty() } ?: newTokenId()
        tokens[id] = token
        val answer = JsonObject()
        answer.addProperty("tokenId", id)
        return answer
    }

    /** ad-management/app/config {packageName}; null for an unknown package. */
    private fun config(body: JsonObject): JsonObject? = synchronized(packages) {
        val pkg = packageOf(body.string("packageName")) ?: return null
        val config = pkg.get("config")
        if (config != null && config.isJsonObject) config.asJsonObject.deepCopy() else null
    }

    private fun newTokenId(): String {
        while (true) {
            val id = "tok-${nextTokenNumber.getAndIncrement()}"
            if (!tokens.containsKey(id)) return id
        }
    }

    // ---- images ----

    private fun serveImage(exchange: HttpExchange, name: String) {
        val file = File(imagesDir, name)
        val valid = name.isNotEmpty() && !name.contains('/') && !name.contains('\\') &&
            name != "." && name != ".." && file.isFile &&
            file.canonicalFile.parentFile == imagesDir.canonicalFile
        if (!valid) {
            sendJson(exchange, 404, message("no such image"))
            return
        }
        val bytes = file.readBytes()
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // ---- helpers ----

    private fun packageOf(packageName: String?): JsonObject? {
        if (packageName == null) return null
        val pkg = packages.get(packageName)
        return if (pkg != null && pkg.isJsonObject) pkg.asJsonObject else null
    }

    private fun menusOf(packageName: String?): List<JsonObject> {
        val menus = packageOf(packageName)?.get("menus")
        if (menus == null || !menus.isJsonArray) return emptyList()
        return menus.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }
    }

    private fun itemsOf(menu: JsonObject): List<JsonObject> {
        val items = menu.get("items")
        if (items == null || !items.isJsonArray) return emptyList()
        return items.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }
    }

    /** Makes the relative imgURL / lgImgURL of [obj] absolute against the base URL (in place). */
    private fun absolutise(obj: JsonObject): JsonObject {
        for (field in URL_FIELDS) {
            val value = obj.string(field) ?: continue
            if (value.isEmpty() || value.contains("://")) continue
            obj.addProperty(field, URI(baseUrl).resolve(value.trimStart('/')).toString())
        }
        return obj
    }

    private fun JsonObject.string(field: String): String? {
        val value = get(field) ?: return null
        return if (value.isJsonPrimitive) value.asString else null
    }

    private fun message(text: String): JsonObject = JsonObject().apply { addProperty("message", text) }

    private fun sendJson(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        const val MENU_LIST = "menu/app/list"
        const val ITEM_LIST = "menu-item/app/list"
        const val TOKEN_SAVE = "mobile-token/app/save"
        const val CONFIG = "ad-management/app/config"
        val ENDPOINTS = setOf(MENU_LIST, ITEM_LIST, TOKEN_SAVE, CONFIG)
        val URL_FIELDS = listOf("imgURL", "lgImgURL")

        fun parseDataFile(file: File): JsonObject {
            require(file.isFile) { "menu service data file not found: ${file.absolutePath}" }
            val parsed = InputStreamReader(file.inputStream(), Charsets.UTF_8).use { JsonParser().parse(it) }
            require(parsed.isJsonObject) { "menu service data file must hold a JSON object: ${file.absolutePath}" }
            return parsed.asJsonObject
        }
    }
}
