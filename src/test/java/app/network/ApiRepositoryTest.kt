/*
 * Drives ApiRepository against a local ApiServer under Robolectric. Each test seeds the
 * comma-joined domain list into shared preferences and builds a repository through AppComponent.
 * It then checks login and SMS codes, one-time sign-in and redemption codes, payments, ticket
 * uploads with images, failover between domains, error codes and image decryption. Helpers parse
 * common results, log in while saving the token, and sign raw calls for endpoints that have no
 * method of their own.
 */
package app.network

import apiserver.ApiServer
import app.di.AppComponent
import app.welritro.DecryptInterceptor
import com.lorrolia.app.data.model.CommonDataResult
import com.lorrolia.app.data.model.HomePageData
import com.lorrolia.app.data.model.PayResult
import com.lorrolia.app.data.model.TicketLogResponse
import com.lorrolia.app.data.model.TransferResponse
import com.lorrolia.app.network.model.RawApiResponse
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test starts its own server here.
     */
    private val server = ApiServer(app).start()

    @After
    fun stop() = server.stop()

    private fun repo(vararg domains: String): ApiRepository {
        // commit writes synchronously, so the domains are stored before the repository is fetched;
        // mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString(DomainManager.KEY_DOMAINS, domains.joinToString(",")).commit()
        return AppComponent(ApplicationContextModule(app)).apiRepositoryProvider.get()
    }

    /**
     * use closes the socket after its port is read, which leaves a local address with nothing from
     * this test listening, so connections there should be refused.
     */
    private fun closedPort() = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }

    /**
     * Each !! turns a missing result or field into a NullPointerException that fails the test.
     */
    private fun ApiRepository.common(result: com.lorrolia.app.network.model.ApiResult<String>) =
        parseJson(CommonDataResult::class.java, result.data!!)!!.data!!

    /**
     * Only code 1 saves the token; a failed login returns its result without saving anything.
     */
    private suspend fun ApiRepository.loginAs(user: String, password: String) =
        common(login(user, password, "login")).also { if (it.code == 1) saveToken(it.successToken!!) }

    /**
     * Signs the base params plus mod=user and the given code, for endpoints such as up_sign and
     * transfer.
     */
    private suspend fun ApiRepository.call(code: String) =
        execute(requestFactory.sign(requestFactory.baseParams().put("mod", "user").put("code", code)))

    @Test
    fun loginChecksPasswordAndHomeComesFromTheAccount() = runBlocking {
        val repo = repo(server.url())
        assertEquals(0, repo.loginAs("demo", "wrong").code)
        assertEquals(1, repo.loginAs("demo", "demo123").code)
        val page = repo.parseJson(HomePageData::class.java, repo.fetchHomePage().data!!)!!.data!!
        assertEquals("demo", page.home!!.data!!.username)
        assertEquals("DEMO01", page.home!!.data!!.subAff)
        assertEquals(3, page.servers!!.size)
        // 4294967296 is 4 × 1024³, checked as upload plus download.
        assertEquals(4294967296L, page.transfer!!.u + page.transfer!!.d)
    }

    @Test
    fun smsCodeIsValidatedOnceThenLogsInByPhone() = runBlocking {
        val repo = repo(server.url())
        assertEquals(1, repo.common(repo.requestSmsCode("86", "13800000000", 1)).code)
        // Reads the issued code from the server, because the test has no way to receive an SMS.
        val code = server.smsCode("86", "13800000000")!!
        assertEquals(0, repo.common(repo.validateSmsCode("86", "13800000000", 1, "000000x", "android")).code)
        val token = repo.common(repo.validateSmsCode("86", "13800000000", 1, code, "android")).successToken!!
        // Reusing a code that already worked fails, so each code is good for one validation.
        assertEquals(0, repo.common(repo.validateSmsCode("86", "13800000000", 1, code, "android")).code)
        assertEquals(1, repo.common(repo.login("13800000000", token, "10")).code)
        // The phone token works for one login only.
        assertEquals(0, repo.common(repo.login("13800000000", token, "10")).code)
    }

    @Test
    fun signInVipCodeAndInviteCountOnce() = runBlocking {
        val repo = repo(server.url())
        repo.loginAs("demo", "demo123")
        assertEquals(1, repo.common(repo.call("up_sign")).code)
        assertEquals(0, repo.common(repo.call("up_sign")).code)
        assertEquals(1, repo.common(repo.exchangeVipCode("VIP7-2024")).code)
        assertEquals(0, repo.common(repo.exchangeVipCode("VIP7-2024")).code)
        // DEMO01 is the account's own subAff, as the home page test shows, and it is refused.
        assertEquals(0, repo.common(repo.exchangeAffiliate("DEMO01")).code)
        assertEquals(1, repo.common(repo.exchangeAffiliate("VIP777")).code)
        assertTrue(repo.fetchInviteList(1).data!!.contains("\"username\":\"vip\""))
        val transfer = repo.parseJson(TransferResponse::class.java, repo.call("transfer").data!!)!!.data!!
        assertTrue(transfer.isUnlimitedTraffic)
        // 11L shl 30 is 11 × 1073741824 = 11811160064 bytes.
        assertEquals(11L shl 30, transfer.transferEnable)
    }

    @Test
    fun paymentAnswersUnpaidUntilMarkedPaid() = runBlocking {
        val repo = repo(server.url())
        repo.loginAs("demo", "demo123")
        // An amount of "1" is refused with code 0, while "30" returns a payment URL.
        assertEquals(0, repo.parseJson(PayResult::class.java, repo.createPayment("1", "month").data!!)!!.code)
        val pay = repo.parseJson(PayResult::class.java, repo.createPayment("30", "month").data!!)!!
        val client = OkHttpClient()
        val page = { client.newCall(Request.Builder().url(pay.payUrl!!).build()).execute().body!!.string() }
        assertTrue(page().endsWith("unpaid"))
        // The order id is the URL's last path segment; for example, a URL ending in /pay/abc gives
        // "abc".
        assertTrue(server.markPaid(pay.payUrl!!.substringAfterLast('/')))
        // "unpaid" also ends with "paid", so ": paid" is what tells the two pages apart.
        assertTrue(page().endsWith(": paid"))
    }

    @Test
    fun ticketWithImageUploadIsLogged() = runBlocking {
        val repo = repo(server.url())
        repo.loginAs("demo", "demo123")
        val png = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val params = repo.requestFactory.baseParams().put("mod", "msg").put("code", "ticket_up").put("id", "42").put("type", "2")
        assertEquals(1, repo.common(repo.executeWithFile(repo.requestFactory.sign(params), png)).code)
        // The uploaded ticket is expected as the last log entry, with its image served back at
        // img.
        val ticket = repo.parseJson(TicketLogResponse::class.java, repo.fetchTicketLog(1).data!!)!!.data!!.last()
        assertEquals("42", ticket.id)
        val img = OkHttpClient().newCall(Request.Builder().url(ticket.img!!).build()).execute().body!!.bytes()
        assertArrayEquals(byteArrayOf(1, 2, 3), img)
    }

    @Test
    fun failsOverToTheNextDomainAndLastFailureIsNetworkError() = runBlocking {
        val repo = repo(closedPort(), server.url())
        assertTrue(repo.fetchHomePage().success)
        // Index 1 is the second domain, the live one, reached after the first refused the
        // connection.
        assertEquals(1, repo.domainRotator.index)
        val down = repo(closedPort(), closedPort()).fetchHomePage()
        assertFalse(down.success)
        // When every domain fails, errcode is -1 rather than a server code.
        assertEquals(-1, down.errcode)
    }

    @Test
    fun errorCodeAndUndecryptableData() = runBlocking {
        val repo = repo(server.url())
        // Called without logging in, this answers with errcode 1004.
        val result = repo.fetchInviteList(1)
        assertFalse(result.success)
        assertEquals(1004, result.errcode)
        // parseResponse reports data it cannot decrypt as an error message instead of throwing.
        assertEquals("Decryption failed", repo.parseResponse(RawApiResponse(0, 0, "bm90IGVuY3J5cHRlZA==")).errorMsg)
    }

    @Test
    fun productImagesArePlainAndEncrypted() {
        val client = OkHttpClient.Builder().addInterceptor(DecryptInterceptor()).build()
        val get = { path: String -> client.newCall(Request.Builder().url(server.url() + path).build()).execute().body!!.bytes() }
        val plain = get("/img/plain.png")
        // Through DecryptInterceptor the secret image equals the plain one, while fetched raw it
        // differs, so only the interceptor's decoding yields the image.
        assertArrayEquals(plain, get("/img/secret.png"))
        assertFalse(OkHttpClient().newCall(Request.Builder().url(server.url() + "/img/secret.png").build()).execute().body!!.bytes()
            .contentEquals(plain))
    }
}
