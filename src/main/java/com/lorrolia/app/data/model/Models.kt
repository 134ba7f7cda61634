/*
 * Gson classes for decoded API replies. HomePageData wraps PageData, which carries the home
 * screen's user, servers, traffic, notices, ads and update info, while each Response or Result
 * wrapper holds one data field around a list or object. Nullable fields stay null when their key
 * is absent.
 */
package com.lorrolia.app.data.model

// Gson DTOs of the decrypted API replies; every field has a default so Gson can build them.

data class HomePageData(val data: PageData? = null)

/**
 * Null lists and objects here mean the key was absent; RefreshCoroutine, for one, turns null
 * notices into an empty list.
 */
data class PageData(
    val home: HomeInfo? = null,
    val servers: List<ServerNode>? = null,
    val transfer: TransferInfo? = null,
    val getApp: Boolean = false,
    val lantern: List<LanternTile>? = null,
    val notices: List<MsgItem>? = null,
    val popAdsWhenConnect: Boolean = false,
    val alertAd: AlertAd? = null,
    val alertAd2: AlertAd? = null,
    val apkVersion: ApkVersion? = null,
    val upgradeFail: FailHint? = null,
    val webUrl: String? = null,
    val openLink: String? = null
)

data class HomeInfo(val data: HomeUser? = null)

data class HomeUser(
    val username: String? = null,
    val isMobile: String? = null,
    val expireDesc: String? = null,
    val vipDay: String? = null,
    val invitedBy: String? = null,
    val subAff: String? = null
)

data class LanternTile(val content: String? = null, val url: String? = null)

/**
 * isUpdate holds the server's integer as sent, 0 when the key is missing.
 */
data class ApkVersion(
    val isUpdate: Int = 0,
    val version: String? = null,
    val mstatus: String? = null,
    val message: String? = null,
    val downloadUrl: String? = null
)

data class FailHint(val url: String? = null)

/**
 * ip and port are kept as strings exactly as sent; delay is 0 when absent.
 */
data class ServerNode(
    val description: String? = null,
    val city: String? = null,
    val country: String? = null,
    val payType: String? = null,
    val ip: String? = null,
    val port: String? = null,
    val delay: Int = 0
)

data class ServerListResponse(val data: List<ServerNode>? = null)

/**
 * Counters are Long, so values above 2,147,483,647 still fit.
 */
data class TransferInfo(
    val transferEnable: Long = 0,
    val u: Long = 0,
    val d: Long = 0,
    val isUnlimitedTraffic: Boolean = false
)

data class TransferResponse(val data: TransferInfo? = null)

data class ProductItem(
    val name: String? = null,
    val imgUrl: String? = null,
    val price: String? = null,
    val type: String? = null,
    val days: Int = 0
)

data class PriceGroup(val name: String? = null, val product: List<ProductItem>? = null)

data class PriceListResponse(val data: List<PriceGroup>? = null)

/**
 * code and msg sit at the top level here, unlike CommonDataResult, which nests them under data.
 */
data class PayResult(val code: Int = 0, val msg: String? = null, val payUrl: String? = null)

/** Outcome of login, sign-in, redeem, bind, SMS and ticket calls: code 1 = done, 0 = refused (msg says why). */
data class CommonDataResult(val data: CommonData? = null)

/**
 * successToken carries the token from login or the SMS check; LoginViewModel saves it only when it
 * is non-empty.
 */
data class CommonData(val code: Int = 0, val msg: String? = null, val successToken: String? = null)

data class AppDetail(
    val name: String? = null,
    val icon: String? = null,
    val desc: String? = null,
    val url: String? = null
)

data class RecommendData(val list: List<AppDetail>? = null)

data class RecommendResponse(val data: RecommendData? = null)

/**
 * RefreshFragment passes title, content and time to MessageDetailActivity as intent extras.
 */
data class MsgItem(val id: String? = null, val title: String? = null, val content: String? = null, val time: String? = null)

/** A support ticket (ticket_up / ticket_log). */
data class SessionInfo(
    val id: String? = null,
    val type: String? = null,
    val status: String? = null,
    val img: String? = null,
    val time: String? = null
)

data class TicketLogResponse(val data: List<SessionInfo>? = null)

/**
 * InviteRecordActivity joins username, time and reward into one list row, printing null parts as
 * empty.
 */
data class InviteRecord(val username: String? = null, val time: String? = null, val reward: String? = null)

data class InviteListResponse(val data: List<InviteRecord>? = null)
