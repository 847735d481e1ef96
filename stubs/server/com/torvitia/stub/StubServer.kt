/*
 * Stand-in for the app's REST server, which moves money to operators and banks and so is not rebuilt.
 * It listens on 127.0.0.1, keeps its tables in memory, seeds them from seed.json beside this file and
 * answers in the BaseResponse shape the app parses: {MessageStatus, Message, JsonResult, Status}.
 * Each area of the app registers its calls in its own file (Area*.kt); see ROUTES below.
 */
package com.torvitia.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

/** One request: its path parameters, its JSON body and the user whose token it carries. */
class Req(val server: StubServer, val params: Map<String, String>, val body: JsonObject, val token: String) {
    /** A body or path value as text ("" when absent). */
    fun str(key: String): String = params[key] ?: body.get(key)?.takeIf { !it.isJsonNull }?.let {
        if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
    fun int(key: String): Int = str(key).toDoubleOrNull()?.toInt() ?: 0
    fun num(key: String): Double = str(key).toDoubleOrNull() ?: 0.0
    /** The logged-in user, found by the token the app sends as Authorization. */
    val user: JsonObject? get() = server.table("users").firstOrNull { it.s("Token") == token && token.isNotEmpty() }
    /** Copies these keys (by default all of the body's) into a row under their JSON names (first letter upper case). */
    fun copyTo(row: JsonObject, keys: Iterable<String> = body.keySet()) = keys.forEach { k ->
        row.addProperty(k.replaceFirstChar { it.uppercase() }, str(k)) }
}

fun JsonObject.s(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
fun JsonObject.n(key: String): Double = s(key).toDoubleOrNull() ?: 0.0
fun JsonObject.i(key: String): Int = n(key).toInt()
fun fmt(d: Double): String = String.format("%.2f", d)
/** A balance or amount as the users and reports calls write it: "1500", or "12.50" with its paise. */
fun wholeOrCents(d: Double): String = if (d == Math.floor(d)) d.toLong().toString() else fmt(d)

class StubServer(seedFile: File = File("stubs/server/seed.json")) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val routes = ArrayList<Triple<String, List<String>, (Req) -> Any?>>()
    private var nextId = 1000
    private lateinit var http: HttpServer

    init {
        val seed = JsonParser.parseString(seedFile.readText()).asJsonObject
        for ((name, rows) in seed.entrySet()) tables[name] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
        ROUTES.forEach { it(this) }
    }

    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { ArrayList() }

    /** Adds a row with a fresh "Id" (and the fields given) to a table and returns it. */
    fun insert(name: String, row: JsonObject): JsonObject {
        if (!row.has("Id")) row.addProperty("Id", nextId++)
        table(name).add(row); return row
    }

    fun newId(): Int = nextId++
    fun user(id: String): JsonObject? = table("users").firstOrNull { it.s("UserId") == id }
    fun byId(name: String, id: String): JsonObject? = table(name).firstOrNull { it.s("Id") == id }

    fun get(path: String, handler: (Req) -> Any?) = on("GET", path, handler)
    fun post(path: String, handler: (Req) -> Any?) = on("POST", path, handler)
    fun put(path: String, handler: (Req) -> Any?) = on("PUT", path, handler)
    fun delete(path: String, handler: (Req) -> Any?) = on("DELETE", path, handler)
    /** path as RequestInterface writes it, e.g. "Users/{userId}"; matched case-insensitively. */
    fun on(method: String, path: String, handler: (Req) -> Any?) {
        routes.add(Triple(method, path.trim('/').split('/'), handler))
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL the app is to use. */
    fun start(): String {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/api/") { ex -> handle(ex) }
        http.start()
        return "http://127.0.0.1:${http.address.port}/api/"
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.rawPath.removePrefix("/api/").trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        var code = 200
        val answer: Any? = try {
            val route = routes.firstOrNull { (m, p, _) -> m == ex.requestMethod && matches(p, parts) }
            if (route == null) { code = 404; fail("No such call: ${ex.requestMethod} ${parts.joinToString("/")}") }
            else {
                val params = HashMap<String, String>()
                route.second.forEachIndexed { i, seg -> if (seg.startsWith("{")) params[seg.trim('{', '}')] = parts[i] }
                synchronized(this) { route.third(Req(this, params, body, ex.requestHeaders.getFirst("Authorization") ?: "")) }
            }
        } catch (e: Exception) { e.printStackTrace(); fail(e.toString()) }
        val bytes = (if (answer is String) answer else gson.toJson(answer)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun matches(pattern: List<String>, parts: List<String>) = pattern.size == parts.size &&
        pattern.indices.all { pattern[it].startsWith("{") || pattern[it].equals(parts[it], ignoreCase = true) }

    companion object {
        /** Every area's calls; each file adds its own. */
        val ROUTES: List<(StubServer) -> Unit> = listOf(
            ::areaShell, ::areaRecharge, ::areaMoney, ::areaCommission, ::areaUsers, ::areaGateway, ::areaReports)

        fun ok(result: Any?, message: String = "Success") =
            mapOf("MessageStatus" to true, "Message" to message, "JsonResult" to result, "Status" to 1)
        fun fail(message: String) = mapOf("MessageStatus" to false, "Message" to message, "JsonResult" to null, "Status" to 0)
        fun today(): String = SimpleDateFormat("yyyy-MM-dd").format(Date())
        fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date())
        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
            for ((k, v) in pairs) when (v) {
                null -> add(k, null); is Number -> addProperty(k, v); is Boolean -> addProperty(k, v)
                is JsonElement -> add(k, v); else -> addProperty(k, v.toString())
            }
        }

        /** Runs the stand-in alone: prints its base URL and serves until stopped. */
        @JvmStatic fun main(args: Array<String>) { println(StubServer().start()); Thread.currentThread().join() }
    }
}
