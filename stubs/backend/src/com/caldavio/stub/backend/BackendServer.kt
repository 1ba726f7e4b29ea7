// Stand-in for the app's own backend server, which is not here: a small HTTP server on 127.0.0.1 that keeps one
// user's state in memory and computes every answer from it. Payment is billing: it never marks an order paid by itself.
package com.caldavio.stub.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.UUID
import javax.imageio.ImageIO

/** One goods of goods.json; group "shop" (shop and home), "week" (new-user awards) or "month" (month sign-up fee). */
data class Goods(
    val detail: String, val goodType: Int, var haveStock: Int, val id: Int, val logoUrl: String, val name: String,
    val posterUrl: String, val price: String, val priceType: Int, val restrictionCount: Int,
    val restrictionType: String, val shippingPrice: String, val srcPrice: String, val srcShippingPrice: String,
    val couponCount: Int, val goldCount: Int, val group: String
)

/** Home reward float: claimable from canClickDate (epoch ms). */
class Reward(val id: Int, val goldCount: Int, var canClickDate: Long)

/** One balance change; kind "gold", "coupon" or "frag". */
class Rec(val kind: String, val title: String, val amount: Int, val createTime: Long)

/** status 1 unpaid, 2 paid. */
class Order(
    val orderId: String, var status: Int, val goods: Goods, val createTime: Long, val realPay: String,
    val paymentUrl: String, val address: List<String>
)

/** Today's day challenge. */
class DayJoin(val easy: Boolean, val target: Int, val reward: Int, var success: Boolean = false)

/** The one user's state. */
class State {
    var sessionId = ""
    var nickName = "微信用户"
    val inviteCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase()
    var gold = 0
    var coupon = 0
    var fragment = 0
    var invitationCount = 0
    var phone = ""
    var height = 0
    var weight = 0
    val steps = HashMap<LocalDate, Int>()
    val exchanged = HashMap<LocalDate, Int>()
    val floats = listOf(Reward(0, 10, 0L), Reward(1, 20, 0L), Reward(2, 30, 0L))
    var videoDate: LocalDate? = null
    var drinkDate: LocalDate? = null
    var drinkCount = 0
    var lastDrink = 0L
    var wakeDate: LocalDate? = null
    var checkDate: LocalDate? = null
    var checkDays = 0
    val dayJoins = LinkedHashMap<LocalDate, DayJoin>()
    var weekJoined = false
    var weekDone = 0
    var weekLastDate: LocalDate? = null
    var weekAwardTaken = false
    var monthStart: LocalDate? = null
    val monthDone = HashSet<Int>()
    var monthGaveUp = false
    var monthRewardTaken = false
    val taskClaims = HashMap<Int, LocalDate>()
    val hrefVisits = HashMap<Int, LocalDate>()
    val records = ArrayList<Rec>()
    val orders = ArrayList<Order>()
    val feedbacks = ArrayList<Pair<String, String>>()
}

class BackendServer(private val port: Int = 18080, goodsFile: File = File("stubs/backend/goods.json")) {
    private class Fail(val code: Int, desc: String) : Exception(desc)

    // A coin-center task; count() is its progress toward mustCount.
    private class TaskDef(
        val id: Int, val name: String, val type: String, val redirectUrl: String, val mustCount: Int,
        val reward: Int, val daily: Boolean, val count: () -> Int
    )

    /** The user's state; tests may read or set it. */
    val state = State()

    /** The server's clock; tests may move it. */
    var now: () -> Long = { System.currentTimeMillis() }

    private val s = state
    private val base = "http://127.0.0.1:$port"
    private val gson = Gson()
    private var server: HttpServer? = null
    private val goodsList: List<Goods> = gson.fromJson(
        goodsFile.readText().replace("{base}", base), object : TypeToken<List<Goods>>() {}.type
    )
    private val tasks = listOf(
        TaskDef(1, "每日签到", "checkin", "app://checkin", 1, 20, true) { if (s.checkDate == today()) 1 else 0 },
        TaskDef(2, "健康喝水", "drinktask", "app://drinktask", 4, 30, true) {
            if (s.drinkDate == today()) s.drinkCount else 0
        },
        TaskDef(3, "健康早起", "waketask", "app://waketask", 1, 20, true) { if (s.wakeDate == today()) 1 else 0 },
        TaskDef(4, "每日走满6000步", "main", "app://main", 6000, 50, true) { steps(today()) },
        TaskDef(5, "阅读走路攻略", "href", "$base/page/strategy.html", 1, 10, true) {
            if (s.hrefVisits[5] == today()) 1 else 0
        },
        TaskDef(6, "绑定手机", "bindMoblilephone", "app://bindMoblilephone", 1, 100, false) {
            if (s.phone.isEmpty()) 0 else 1
        },
        TaskDef(7, "完善身体数据", "bodyinfo", "app://bodyinfo", 1, 50, false) { if (s.height > 0) 1 else 0 },
        TaskDef(8, "邀请好友", "invitefriends", "app://invitefriends", 1, 200, false) { s.invitationCount }
    )

    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** What the payment provider would do: marks an unpaid order paid; paying the month fee signs up. Tests only. */
    @Synchronized
    fun markPaid(orderId: String): Boolean {
        val order = s.orders.find { it.orderId == orderId && it.status == 1 } ?: return false
        order.status = 2
        if (order.goods.group == "month" && monthStatus(today()) == 0) {
            s.monthStart = today()
            s.monthDone.clear()
        }
        return true
    }

    // ==================== HTTP ====================
    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val (type, bytes) = when {
                path.startsWith("/img/") -> "image/png" to png(path)
                ex.requestMethod == "GET" -> "text/html; charset=utf-8" to page(path, form(ex)).toByteArray()
                else -> "application/json; charset=utf-8" to gson.toJson(envelope(path, form(ex))).toByteArray()
            }
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private fun form(ex: HttpExchange): Map<String, String> =
        listOfNotNull(ex.requestURI.rawQuery, ex.requestBody.readBytes().toString(Charsets.UTF_8))
            .flatMap { it.split("&") }.filter { it.contains("=") }
            .associate { dec(it.substringBefore("=")) to dec(it.substringAfter("=")) }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun envelope(path: String, p: Map<String, String>): Map<String, Any?> = try {
        mapOf("code" to 200, "desc" to "成功", "data" to answer(path, p))
    } catch (e: Fail) {
        mapOf("code" to e.code, "desc" to e.message)
    } catch (e: Exception) {
        mapOf("code" to 500, "desc" to "服务器错误：${e.message}")
    }

    // Protocol, strategy, download and payment pages: plain text only; a payment page tells the order's status and does not pay.
    @Synchronized
    private fun page(path: String, p: Map<String, String>): String {
        val text = when (path) {
            "/pay" -> if (s.orders.find { it.orderId == p["orderId"] }?.status == 2) "订单已支付" else "订单待支付，请在支付平台完成支付"
            "/download" -> "下载计步宝"
            else -> "计步宝"
        }
        return "<html><head><meta charset=\"utf-8\"><title>$text</title></head><body><h3>$text</h3></body></html>"
    }

    // A solid placeholder picture, its colour taken from the path.
    private fun png(path: String): ByteArray {
        val color = (path.hashCode() or 0x808080) and 0xFFFFFF
        val img = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, 200, 200, IntArray(200 * 200) { color }, 0, 200)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ==================== API ====================
    @Synchronized
    private fun answer(path: String, p: Map<String, String>): Any? {
        val t = today()
        settleDay(t)
        return when (path) {
            "/app/config" -> mapOf(
                "downloadUrl" to "$base/download", "bindWxStatus" to 1, "bindMobilephoneStatus" to 1,
                "outsideFloatingWindow" to 0, "advFlag" to 0, "closeButtons" to "2", "newsUrl" to "",
                "insideDialogIntevalSecond" to 0, "hotOpenAppIntevalSecond" to 0, "outsideDialogIntevalSecond" to 0
            )
            "/home/index" -> home(t)
            "/home/receiveGold" -> {
                val r = s.floats.find { it.id == p.int("id") } ?: fail("奖励不存在")
                if (now() < r.canClickDate) fail("领取时间未到")
                r.canClickDate = now() + FLOAT_MINUTES[r.id] * 60_000L
                add("gold", r.goldCount, "首页金币奖励")
                null
            }
            "/home/receiveVideoGold" -> {
                if (s.videoDate == t) fail("今日已领取")
                s.videoDate = t
                add("gold", VIDEO_GOLD, "视频金币奖励")
                null
            }
            "/step/upload" -> {
                s.steps[t] = maxOf(steps(t), p.int("step"))
                settleDay(t)
                null
            }
            "/step/exchange" -> {
                val done = s.exchanged[t] ?: 0
                val coins = (steps(t) - done) / STEPS_PER_COIN
                if (coins > 0) {
                    s.exchanged[t] = done + coins * STEPS_PER_COIN
                    add("gold", coins, "步数兑换金币")
                }
                coins
            }
            "/shop/goods" -> mapOf(
                "goldCount" to s.gold, "couponCount" to s.coupon, "walkGoodsDataList" to goods("shop").page(p)
            )
            "/shop/detail" -> view(find(p.int("goodId")))
            "/shop/buy" -> buy(p, t)
            "/order/list" -> s.orders.reversed().page(p).map {
                mapOf(
                    "orderId" to it.orderId, "status" to it.status, "walkGoodsData" to it.goods,
                    "createTime" to it.createTime, "realPay" to it.realPay, "paymentUrl" to it.paymentUrl
                )
            }
            "/task/get" -> {
                if (p["questionType"] != "drinkWater") fail("未知任务")
                if (s.drinkDate != t) {
                    s.drinkDate = t
                    s.drinkCount = 0
                }
                if (s.drinkCount >= DRINK_MAX) fail("今日喝水任务已完成")
                if (now() - s.lastDrink < 3600_000L) fail("喝水时间未到")
                s.drinkCount++
                s.lastDrink = now()
                add("gold", DRINK_GOLD, "健康喝水")
                mapOf("goldCount" to DRINK_GOLD)
            }
            "/task/wake" -> {
                if (s.wakeDate == t) fail("今日已完成早起任务")
                s.wakeDate = t
                add("gold", WAKE_GOLD, "健康早起")
                WAKE_GOLD
            }
            "/mine/coinCenter" -> mapOf(
                "goldCount" to s.gold,
                "todayGold" to s.records.filter { it.kind == "gold" && it.amount > 0 && dayOf(it.createTime) == t }
                    .sumBy { it.amount },
                "questionLists" to tasks.map { taskItem(it, t) },
                "withdrawList" to s.orders.takeLast(10).reversed().map {
                    "${SimpleDateFormat("MM-dd HH:mm").format(Date(it.createTime))} 兑换了${it.goods.name}"
                }
            )
            "/mine/taskReward" -> {
                val d = tasks.find { it.id == p.int("id") && it.type == p["type"] } ?: fail("任务不存在")
                when (taskStatus(d, t)) {
                    0 -> fail("任务未完成")
                    2 -> fail("奖励已领取")
                }
                s.taskClaims[d.id] = t
                add("gold", d.reward, "任务奖励：${d.name}")
                true
            }
            "/mine/notifyHref" -> {
                val d = tasks.find { it.id == p.int("id") && it.type == "href" } ?: fail("任务不存在")
                s.hrefVisits[d.id] = t
                null
            }
            "/mine/info" -> mapOf(
                "nickName" to s.nickName, "goldCount" to s.gold, "couponCount" to s.coupon,
                "fragmentCount" to s.fragment, "invitationCount" to s.invitationCount, "inviteCode" to s.inviteCode,
                "phone" to s.phone
            )
            "/mine/fragments" -> mapOf("fragmentCount" to s.fragment, "needCount" to FRAG_NEED)
            "/mine/exchangeFragments" -> {
                if (s.fragment < FRAG_NEED) fail("碎片不足")
                add("frag", -FRAG_NEED, "兑换优惠券")
                add("coupon", FRAG_COUPONS, "碎片兑换优惠券")
                listOf("优惠券×$FRAG_COUPONS")
            }
            "/checkin/info" -> mapOf(
                "days" to checkDays(t), "checkedToday" to (s.checkDate == t), "rewards" to CHECK_REWARDS
            )
            "/checkin/do" -> {
                if (s.checkDate == t) fail("今日已签到")
                val day = checkDays(t) % 7 + 1
                s.checkDays = day
                s.checkDate = t
                add("gold", CHECK_REWARDS[day - 1], "签到第${day}天")
                add("frag", 1, "每日签到")
                CHECK_REWARDS[day - 1]
            }
            "/body/info" -> mapOf("height" to s.height, "weight" to s.weight)
            "/body/save" -> {
                val h = p.int("height")
                val w = p.int("weight")
                if (h <= 0 || w <= 0) fail("请填写正确的身高体重")
                s.height = h
                s.weight = w
                null
            }
            "/phone/bind" -> {
                val phone = p["phone"].orEmpty()
                if (!PHONE.matches(phone)) fail("手机号格式不正确")
                s.phone = phone
                null
            }
            "/feedback/submit" -> {
                val content = p["content"].orEmpty().trim()
                if (content.isEmpty()) fail("请填写问题描述")
                s.feedbacks.add(content to p["contact"].orEmpty())
                null
            }
            "/user/login" -> {
                if (p["code"].isNullOrEmpty()) fail("微信授权失败")
                s.sessionId = UUID.randomUUID().toString().replace("-", "")
                mapOf("sessionid" to s.sessionId, "nickName" to s.nickName)
            }
            "/record/gold" -> records(p) { it.kind == "gold" }
            "/record/frag" -> records(p) { it.kind == "frag" }
            "/record/exchange" -> {
                val gain = p["isGain"] == "true"
                records(p) { it.kind != "frag" && (it.amount > 0) == gain }
            }
            "/eggs/status" -> {
                val j = s.dayJoins[t]
                mapOf(
                    "dayQuestionTitle" to "步数挑战赛",
                    "dayQuestionBody" to if (j == null) "选择难度参加今日挑战" else "今日目标${j.target}步，已走${steps(t)}步",
                    "weekQuestionTitle" to "新手七天挑战", "weekQuestionBody" to "已打卡${s.weekDone}/7天",
                    "weekQuestionIndex" to minOf(s.weekDone + 1, 7), "weekQuestionStatus" to weekStatus(t),
                    "monthQuestionTitle" to "瓜分百万鸡蛋", "monthQuestionHeader" to "30天步数挑战",
                    "monthQuestionBody" to "已完成${s.monthDone.size}/30天", "monthQuestionIndex" to monthIndex(t),
                    "monthQuestionStatus" to monthStatus(t)
                )
            }
            "/day/levels" -> mapOf("easyData" to level(true), "hardData" to level(false))
            "/day/records" -> s.dayJoins.entries.filter { it.key.isBefore(t) || it.value.success }.reversed().map {
                mapOf(
                    "questionDate" to it.key.atStartOfDay(ZONE).toInstant().toEpochMilli(),
                    "rewardGold" to if (it.value.success) it.value.reward else 0,
                    "status" to if (it.value.success) 2 else 0
                )
            }
            "/day/challenge" -> {
                val easy = p["easy"] == "true"
                val j = s.dayJoins[t]
                mapOf(
                    "targetStep" to target(easy), "stepCount" to steps(t), "rewardGold" to reward(easy),
                    "status" to when {
                        j == null || j.easy != easy -> 0
                        j.success -> 2
                        else -> 1
                    }
                )
            }
            "/day/join" -> {
                if (s.dayJoins.containsKey(t)) fail("今日已参加步数挑战赛")
                val easy = p["easy"] == "true"
                s.dayJoins[t] = DayJoin(easy, target(easy), reward(easy))
                settleDay(t)
                null
            }
            "/week/home" -> mapOf(
                "currentIndex" to s.weekDone + 1, "questionStatus" to weekStatus(t), "goodsDataList" to goods("week"),
                "weekQuestionDataList" to (1..7).map {
                    dayData(it, weekTarget(it), WEEK_REWARD, it <= s.weekDone, s.weekJoined && it == s.weekDone + 1, t)
                }
            )
            "/week/apply" -> when (weekStatus(t)) {
                0 -> {
                    s.weekJoined = true
                    apply(0, 0, 0)
                }
                3 -> {
                    s.weekDone++
                    s.weekLastDate = t
                    add("gold", WEEK_REWARD, "新手七天挑战第${s.weekDone}天")
                    apply(if (s.weekDone == 7) 1 else 0, 3, WEEK_REWARD)
                }
                2 -> fail("今日步数未达标")
                4 -> fail("今日已打卡，明天再来")
                else -> fail("新手挑战已完成")
            }
            "/month/home" -> {
                val index = monthIndex(t)
                val status = monthStatus(t)
                mapOf(
                    "questionStatus" to status, "currentIndex" to index,
                    "weekQuestionDataList" to (1..30).map {
                        dayData(it, MONTH_TARGET, MONTH_DAY_REWARD, it in s.monthDone, status in 2..3 && it == index, t)
                    },
                    "totalInvitationUserCount" to s.invitationCount, "reissueCardCount" to s.invitationCount
                )
            }
            "/month/clockIn" -> when (monthStatus(t)) {
                3 -> {
                    val day = monthIndex(t)
                    s.monthDone.add(day)
                    add("gold", MONTH_DAY_REWARD, "瓜分百万鸡蛋第${day}天打卡")
                    null
                }
                0 -> fail("请先报名")
                2 -> fail("今日步数未达标")
                4 -> fail("今日已打卡")
                else -> fail("挑战已结束")
            }
            "/month/reward" -> {
                if (monthStatus(t) != 5) fail("暂无可领取的奖励")
                s.monthRewardTaken = true
                add("gold", MONTH_REWARD, "瓜分百万鸡蛋奖励")
                null
            }
            "/month/goods" -> goods("month").first()
            "/month/giveUp" -> {
                if (monthStatus(t) !in 1..4) fail("没有进行中的挑战")
                s.monthGaveUp = true
                null
            }
            "/month/restart" -> {
                if (monthStatus(t) != 7) fail("挑战未结束")
                s.monthStart = null
                s.monthDone.clear()
                s.monthGaveUp = false
                s.monthRewardTaken = false
                null
            }
            else -> throw Fail(404, "接口不存在")
        }
    }

    private fun home(t: LocalDate): Any {
        val monthStatus = monthStatus(t)
        return mapOf(
            "goldCount" to s.gold, "rewardGolds" to s.floats, "showVedioReward" to (s.videoDate != t),
            "walkGoodsDataList" to goods("shop").take(4), "questionIndex" to monthIndex(t),
            "questionType" to if (monthStatus in 1..6) 2 else 1,
            "targetStepCount" to (s.dayJoins[t]?.target ?: DEFAULT_TARGET), "questionStatus" to monthStatus,
            "posterUrl" to "$base/img/poster.png", "alreadyExchangeStep" to (s.exchanged[t] ?: 0),
            "stepCount" to steps(t)
        )
    }

    // Coin and coupon goods are paid from the balance at once; any cash part leaves the order unpaid (status 1).
    // Every order has its payment page, except a recharge paid from the balance: the app confirms that one itself.
    private fun buy(p: Map<String, String>, t: LocalDate): Any {
        val g = find(p.int("goodId"))
        val name = p["name"].orEmpty()
        val phone = p["phone"].orEmpty()
        if (g.haveStock <= 0) fail("商品已售罄")
        val bought = s.orders.count { it.goods.id == g.id && (g.restrictionType != "1" || dayOf(it.createTime) == t) }
        if (g.restrictionType != "0" && bought >= g.restrictionCount) fail("已达限购数量")
        if (g.goodType == 1 && (name.isBlank() || p["address"].isNullOrBlank())) fail("请填写收货信息")
        if ((g.goodType == 1 || g.goodType == 4) && !PHONE.matches(phone)) fail("手机号格式不正确")
        if (g.group == "month" && monthStatus(t) != 0) fail("您已报名")
        val price = BigDecimal(g.price)
        when (g.priceType) {
            2 -> {
                if (s.coupon < price.toInt()) fail("优惠券不足")
                add("coupon", -price.toInt(), "优惠券兑换${g.name}")
            }
            3 -> {
                if (s.gold < price.toInt()) fail("金币不足")
                add("gold", -price.toInt(), "兑换${g.name}")
            }
        }
        val cash = (if (g.priceType == 1) price else BigDecimal.ZERO) + BigDecimal(g.shippingPrice)
        g.haveStock--
        val id = "${now()}${s.orders.size + 1}"
        val payUrl = if (cash.signum() > 0 || g.goodType != 4) "$base/pay?orderId=$id" else ""
        s.orders.add(
            Order(id, if (cash.signum() > 0) 1 else 2, view(g), now(), cash.stripTrailingZeros().toPlainString(),
                payUrl, listOf(name, phone, p["address"].orEmpty()))
        )
        if (g.group == "week" && weekStatus(t) == 5) s.weekAwardTaken = true
        return mapOf("orderId" to id, "paymentUrl" to payUrl)
    }

    // ==================== rules ====================
    private fun today(): LocalDate = dayOf(now())

    private fun dayOf(ms: Long): LocalDate = Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate()

    private fun steps(d: LocalDate) = s.steps[d] ?: 0

    private fun add(kind: String, n: Int, title: String) {
        when (kind) {
            "gold" -> s.gold += n
            "coupon" -> s.coupon += n
            else -> s.fragment += n
        }
        s.records.add(Rec(kind, title, n, now()))
    }

    // Today's day challenge succeeds once the steps reach its target: coins and one fragment.
    private fun settleDay(t: LocalDate) {
        val j = s.dayJoins[t] ?: return
        if (!j.success && steps(t) >= j.target) {
            j.success = true
            add("gold", j.reward, "步数挑战赛奖励")
            add("frag", 1, "步数挑战赛成功")
        }
    }

    private fun target(easy: Boolean) = if (easy) 3000 else 8000

    private fun reward(easy: Boolean) = if (easy) 100 else 300

    private fun level(easy: Boolean) = mapOf("stepCount" to target(easy), "rewardGoldCountMax" to reward(easy))

    private fun weekTarget(day: Int) = 1000 + day * 1000

    private fun weekStatus(t: LocalDate) = when {
        !s.weekJoined -> 0
        s.weekDone >= 7 -> if (s.weekAwardTaken) 6 else 5
        s.weekLastDate == t -> 4
        steps(t) >= weekTarget(s.weekDone + 1) -> 3
        else -> 2
    }

    private fun monthIndex(t: LocalDate): Int =
        s.monthStart?.let { minOf(ChronoUnit.DAYS.between(it, t).toInt() + 1, 30) } ?: 0

    private fun monthStatus(t: LocalDate): Int {
        val start = s.monthStart ?: return 0
        val index = ChronoUnit.DAYS.between(start, t).toInt() + 1
        return when {
            s.monthGaveUp -> 7
            s.monthDone.size >= 30 -> if (s.monthRewardTaken) 6 else 5
            index > 30 -> 7
            index in s.monthDone -> 4
            steps(t) >= MONTH_TARGET -> 3
            else -> 2
        }
    }

    // One challenge day with its single "step" question.
    private fun dayData(day: Int, target: Int, reward: Int, done: Boolean, current: Boolean, t: LocalDate) = mapOf(
        "day" to day, "status" to if (done) 1 else 0,
        "dayQuestionData" to listOf(
            mapOf(
                "complateValue" to if (done) target else if (current) minOf(steps(t), target) else 0,
                "day" to day, "questionId" to day, "questionTarget" to target, "questionType" to "step",
                "desc" to "${target}步", "rewardType" to 3, "rewardValue" to reward, "status" to if (done) 1 else 0
            )
        )
    )

    private fun apply(complete: Int, type: Int, value: Int) =
        mapOf("questionComplete" to complete, "applyRewardType" to type, "applyRewardValue" to value)

    // Consecutive check-in days of the current 7-day cycle.
    private fun checkDays(t: LocalDate) = if (s.checkDate == t || s.checkDate == t.minusDays(1)) s.checkDays else 0

    private fun taskStatus(d: TaskDef, t: LocalDate): Int {
        val claimed = if (d.daily) s.taskClaims[d.id] == t else s.taskClaims.containsKey(d.id)
        return if (claimed) 2 else if (d.count() >= d.mustCount) 1 else 0
    }

    private fun taskItem(d: TaskDef, t: LocalDate) = mapOf(
        "currentCount" to minOf(d.count(), d.mustCount), "id" to d.id, "logo" to "$base/img/task${d.id}.png",
        "mustCount" to d.mustCount, "name" to d.name, "redirectUrl" to d.redirectUrl, "rewardGoldCount" to d.reward,
        "status" to taskStatus(d, t), "type" to d.type
    )

    private fun records(p: Map<String, String>, filter: (Rec) -> Boolean) =
        s.records.filter(filter).reversed().page(p).map {
            mapOf("title" to it.title, "amount" to it.amount, "createTime" to it.createTime)
        }

    private fun find(id: Int) = goodsList.find { it.id == id } ?: fail("商品不存在")

    // Goods as the app sees them: goldCount/couponCount carry the user's balances.
    private fun view(g: Goods) = g.copy(goldCount = s.gold, couponCount = s.coupon)

    private fun goods(group: String) = goodsList.filter { it.group == group }.map { view(it) }

    private fun <T> List<T>.page(p: Map<String, String>): List<T> {
        val size = p["pageSize"]?.toIntOrNull() ?: 20
        return drop((maxOf(p.int("pageNo"), 1) - 1) * size).take(size)
    }

    private fun Map<String, String>.int(key: String) = this[key]?.toIntOrNull() ?: fail("参数错误：$key")

    private fun fail(desc: String): Nothing = throw Fail(400, desc)

    companion object {
        private val ZONE = ZoneId.systemDefault()
        private val PHONE = Regex("1\\d{10}")
        private val FLOAT_MINUTES = listOf(30L, 60L, 120L)
        private val CHECK_REWARDS = listOf(10, 20, 30, 40, 50, 60, 100)
        private const val STEPS_PER_COIN = 10
        private const val DEFAULT_TARGET = 6000
        private const val VIDEO_GOLD = 50
        private const val DRINK_MAX = 8
        private const val DRINK_GOLD = 20
        private const val WAKE_GOLD = 30
        private const val FRAG_NEED = 7
        private const val FRAG_COUPONS = 5
        private const val WEEK_REWARD = 100
        private const val MONTH_TARGET = 5000
        private const val MONTH_DAY_REWARD = 50
        private const val MONTH_REWARD = 3000
    }
}
