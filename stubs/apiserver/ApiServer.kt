// Stands in for the app's API backend (not to be had): speaks ApiRequest's signed form and CryptoHelper's encoding over state seeded from seed.json.
package apiserver

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrolia.app.crypto.CryptoHelper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * Replies are RawApiResponse JSON: errcode 0 with `data` = the encrypted reply, or 1001 bad sign,
 * 1002 undecryptable data, 1003 unknown call, 1004 login required. Refusals of a rule (wrong
 * password, used code, ...) are errcode 0 with {"data":{"code":0,"msg":...}}.
 */
class ApiServer(context: Context, seed: File = File("stubs/apiserver/seed.json")) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val state = JsonParser.parseString(seed.readText().replace("{server}", url())).asJsonObject
    private val listeners = ArrayList<ServerSocket>()
    private val sessions = HashMap<String, String>()
    private val smsCodes = HashMap<String, String>()
    private val smsTokens = HashMap<String, String>()
    private val orders = HashMap<String, JsonObject>()
    private val uploads = ArrayList<ByteArray>()
    private val png = Base64.getDecoder().decode(state["image"].asString)
    val adClicks = HashMap<String, Int>()

    init {
        CryptoHelper.init(context)
        state["accounts"].asJsonArray.forEach { addVip(it.asJsonObject, it.asJsonObject.i("vipDays")) }
    }

    fun start(): ApiServer {
        // Nodes seeded with port "0" get a local echo listener, so connecting to them works.
        state["servers"].asJsonArray.map { it.asJsonObject }.filter { it.s("port") == "0" }.forEach { node ->
            val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { listeners += it }
            node.addProperty("port", socket.localPort.toString())
            thread(isDaemon = true) {
                runCatching { while (true) socket.accept().let { c -> thread(isDaemon = true) { c.use { it.getInputStream().copyTo(it.getOutputStream()) } } } }
            }
        }
        http.createContext("/") { runCatching { handle(it) }; it.close() }
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http.start()
        return this
    }

    fun url() = "http://127.0.0.1:${http.address.port}"

    fun stop() {
        http.stop(0)
        listeners.forEach { it.close() }
    }

    /** What the SMS gateway would have delivered to this phone. */
    fun smsCode(countryCode: String, mobile: String) = synchronized(this) { smsCodes[countryCode + mobile] }

    /** Only tests call this: marks the order paid and gives its account the product's VIP days. */
    fun markPaid(orderId: String) = synchronized(this) {
        val order = orders[orderId] ?: return@synchronized false
        order.addProperty("paid", true)
        addVip(account(order.s("username"))!!, order.i("days"))
        true
    }

    /** How long each API reply waits, as a slow network would (tests set it). */
    @Volatile var replyDelayMillis = 0L

    fun account(username: String) = state["accounts"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.s("username") == username }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val (type, body) = when {
            path == "/img/plain.png" -> "image/png" to png
            path == "/img/secret.png" -> "application/octet-stream" to CryptoHelper.encryptBytes("YOUR_LEGACY_IMAGE_KEY", png)
            path.startsWith("/upload/") -> "image/png" to synchronized(this) { uploads[path.substring(8).toInt()] }
            path.startsWith("/pay/") -> {
                val order = synchronized(this) { orders[path.substring(5)] } ?: return ex.sendResponseHeaders(404, -1)
                "text/plain; charset=utf-8" to "Order ${order.s("id")} (${order.s("type")}): ${if (order.b("paid")) "paid" else "unpaid"}".toByteArray()
            }
            path == "/api/" && ex.requestMethod == "POST" -> "application/json" to api(ex).toByteArray().also { Thread.sleep(replyDelayMillis) }
            else -> return ex.sendResponseHeaders(404, -1)
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun api(ex: HttpExchange): String {
        val raw = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = HashMap<String, String>()
        var file: ByteArray? = null
        if (contentType.startsWith("multipart/")) {
            for (part in raw.split("--" + contentType.substringAfter("boundary="))) {
                val head = part.substringBefore("\r\n\r\n", "")
                val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
                if ("filename=" in head) file = value else fields[name] = String(value, Charsets.UTF_8)
            }
        } else {
            raw.split("&").filter { "=" in it }.forEach {
                fields[URLDecoder.decode(it.substringBefore("="), "UTF-8")] = URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
        }
        val data = fields["data"] ?: ""
        val sign = CryptoHelper.md5("${fields["appId"]}${fields["appVersion"]}${fields["timestamp"]}$data${CryptoHelper.key}")
        if (sign != fields["sign"]) return reply(1001, null)
        val params = CryptoHelper.decrypt(data)?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
            ?: return reply(1002, null)
        return synchronized(this) {
            if (file != null) {
                uploads += file!!
                params.addProperty("img", url() + "/upload/" + (uploads.size - 1))
            }
            try {
                reply(0, dispatch(params, sessions[params.s("token")]?.let { account(it) }))
            } catch (e: ApiError) {
                reply(e.code, null)
            }
        }
    }

    private fun reply(errcode: Int, data: JsonElement?): String {
        val ts = System.currentTimeMillis() / 1000
        val enc = data?.let { CryptoHelper.encrypt(it.toString()) }
        return JsonObject().apply {
            addProperty("errcode", errcode)
            addProperty("timestamp", ts)
            addProperty("data", enc)
            addProperty("sign", CryptoHelper.md5("$errcode$ts${enc ?: ""}${CryptoHelper.key}"))
        }.toString()
    }

    private class ApiError(val code: Int) : Exception()

    private fun dispatch(p: JsonObject, user: JsonObject?): JsonElement {
        fun me() = user ?: throw ApiError(1004)
        return when (p.s("code").ifEmpty { p.s("mod") }) {
            "" -> wrap(state["servers"])
            "homePage" -> wrap(page(user))
            "home" -> wrap(page(me()))
            "transfer" -> wrap(transfer(me()))
            "userLogin" -> login(p)
            "getCode" -> {
                if (p.s("mobile").isEmpty()) return result(0, "请输入手机号")
                val code = (100000..999999).random().toString()
                smsCodes[p.s("country_code") + p.s("mobile")] = code
                println("ApiServer: SMS code for +${p.s("country_code")} ${p.s("mobile")}: $code")
                result(1, "验证码已发送")
            }
            "validateCode" -> {
                val key = p.s("country_code") + p.s("mobile")
                if (p.s("v_code").isEmpty() || smsCodes[key] != p.s("v_code")) return result(0, "验证码错误")
                smsCodes.remove(key)
                val token = UUID.randomUUID().toString()
                smsTokens[token] = p.s("mobile")
                result(1, "验证成功", token)
            }
            "up_sign" -> {
                val today = LocalDate.now().toString()
                if (me().s("lastSign") == today) return result(0, "今日已签到")
                me().addProperty("lastSign", today)
                me().addProperty("signCount", me().i("signCount") + 1)
                me().addProperty("transferEnable", me()["transferEnable"].asLong + (1L shl 30))
                result(1, "签到成功，流量 +1 GB")
            }
            "exchange_vip" -> {
                val vip = list("vipCodes").firstOrNull { it.s("code") == p.s("vip_code") } ?: return result(0, "兑换码无效")
                if (vip.s("usedBy").isNotEmpty()) return result(0, "兑换码已使用")
                vip.addProperty("usedBy", me().s("username"))
                addVip(me(), vip.i("days"))
                result(1, "兑换成功，VIP +${vip.i("days")} 天")
            }
            "exchangeAFF" -> {
                val inviter = list("accounts").firstOrNull { it.s("aff") == p.s("aff") && it !== me() } ?: return result(0, "邀请码无效")
                if (me().s("invitedBy").isNotEmpty()) return result(0, "已绑定邀请人")
                me().addProperty("invitedBy", p.s("aff"))
                addVip(inviter, 1)
                state["invites"].asJsonArray.add(JsonObject().apply {
                    addProperty("inviter", inviter.s("username")); addProperty("username", me().s("username"))
                    addProperty("time", LocalDate.now().toString()); addProperty("reward", "VIP +1 天")
                })
                result(1, "绑定成功")
            }
            "invite_list" -> wrap(paged(list("invites").filter { it.s("inviter") == me().s("username") }, p))
            "ticket_up" -> {
                state["tickets"].asJsonArray.add(JsonObject().apply {
                    addProperty("username", me().s("username")); addProperty("id", p.s("id")); addProperty("type", p.s("type"))
                    addProperty("status", "open"); addProperty("img", p.s("img")); addProperty("time", LocalDate.now().toString())
                })
                result(1, "提交成功")
            }
            "ticket_log" -> wrap(paged(list("tickets").filter { it.s("username") == me().s("username") }, p))
            "getPriceList" -> wrap(state["products"])
            "pay" -> {
                val product = list("products").flatMap { it["product"].asJsonArray.map { e -> e.asJsonObject } }
                    .firstOrNull { it.s("type") == p.s("order_type") && it.s("price") == p.s("amount") }
                    ?: return JsonObject().apply { addProperty("code", 0); addProperty("msg", "商品不存在") }
                val id = (orders.size + 1).toString()
                orders[id] = JsonObject().apply {
                    addProperty("id", id); addProperty("username", me().s("username")); addProperty("type", product.s("type"))
                    addProperty("days", product.i("days")); addProperty("paid", false)
                }
                JsonObject().apply { addProperty("code", 1); addProperty("msg", "请在支付页面完成支付"); addProperty("payUrl", "${url()}/pay/$id") }
            }
            "ads_log" -> {
                adClicks[p.s("id")] = (adClicks[p.s("id")] ?: 0) + 1
                result(1, "ok")
            }
            "getAdApp" -> wrap(JsonObject().apply { add("list", state["apps"]) })
            else -> throw ApiError(1003)
        }
    }

    private fun login(p: JsonObject): JsonElement {
        val account = if (p.s("type") == "login") {
            account(p.s("username"))?.takeIf { it.s("password") == p.s("pwd") } ?: return result(0, "用户名或密码错误")
        } else {
            // Phone login: pwd is the token validateCode gave for this phone, good once.
            if (smsTokens.remove(p.s("pwd")) != p.s("username")) return result(0, "验证已失效，请重新获取验证码")
            account(p.s("username")) ?: JsonObject().apply {
                addProperty("username", p.s("username")); addProperty("isMobile", p.s("username"))
                addProperty("aff", UUID.randomUUID().toString().take(6).uppercase()); addProperty("transferEnable", 1L shl 30)
                state["accounts"].asJsonArray.add(this)
            }
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = account.s("username")
        return result(1, "登录成功", token)
    }

    private fun page(user: JsonObject?) = JsonObject().apply {
        if (user != null) {
            val left = (user["vipExpire"]?.asLong ?: 0) - System.currentTimeMillis()
            val days = if (left > 0) (left + DAY - 1) / DAY else 0
            add("home", JsonObject().apply {
                add("data", JsonObject().apply {
                    addProperty("username", user.s("username")); addProperty("isMobile", user.s("isMobile"))
                    addProperty("expireDesc", if (days > 0) "VIP 剩余 $days 天" else "未开通 VIP")
                    addProperty("vipDay", days.toString()); addProperty("invitedBy", user.s("invitedBy")); addProperty("subAff", user.s("aff"))
                })
            })
            add("transfer", transfer(user))
        }
        add("servers", state["servers"])
        for (key in listOf("getApp", "popAdsWhenConnect", "lantern", "notices", "alertAd", "alertAd2", "apkVersion", "upgradeFail", "webUrl", "openLink")) add(key, state[key])
    }

    private fun transfer(user: JsonObject) = JsonObject().apply {
        for (key in listOf("transferEnable", "u", "d")) addProperty(key, user[key]?.asLong ?: 0)
        addProperty("isUnlimitedTraffic", (user["vipExpire"]?.asLong ?: 0) > System.currentTimeMillis())
    }

    private fun addVip(user: JsonObject, days: Int) {
        val base = maxOf(user["vipExpire"]?.asLong ?: 0, System.currentTimeMillis())
        if (days > 0) user.addProperty("vipExpire", base + days * DAY)
    }

    private fun paged(items: List<JsonObject>, p: JsonObject) = JsonArray().apply {
        val page = maxOf(p.i("page"), 1)
        items.drop((page - 1) * 20).take(20).forEach { add(it) }
    }

    private fun list(key: String) = state[key].asJsonArray.map { it.asJsonObject }

    private fun wrap(data: JsonElement?) = JsonObject().apply { add("data", data) }

    private fun result(code: Int, msg: String, token: String? = null) = wrap(JsonObject().apply {
        addProperty("code", code); addProperty("msg", msg); addProperty("successToken", token)
    })

    private fun JsonObject.s(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun JsonObject.i(key: String) = s(key).toIntOrNull() ?: 0
    private fun JsonObject.b(key: String) = get(key)?.asBoolean ?: false

    private companion object {
        const val DAY = 86_400_000L
    }
}
