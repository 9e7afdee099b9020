// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Mine screens: profile texts, wallet, price, consult service, favourites, posts, password, feedback.
 * Stands in for the backend's account (金库), service settings and feedback; kept per doctor.
 */
final class MineRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    /** A doctor's wallet: withdrawable, accumulated and unsettled amounts, the ledger (newest first), the withdrawals. */
    static final class Account {
        double balamt;
        double wpayamt;
        double hpayamt;
        final List<JSONObject> ledger = new ArrayList<JSONObject>();
        final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
    }

    static final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
    /** docid -> consult price (serviceid 1). */
    static final Map<Integer, Double> prices = new HashMap<Integer, Double>();
    /** docid -> {on, wholeday, startTime, endTime}; a doctor absent here has the service off. */
    static final Map<Integer, JSONObject> services = new HashMap<Integer, JSONObject>();
    static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private static int nextTallyId = 1;

    static {
        try {
            // 演示医生 1001：余额 500，两个月的明细；图文咨询已开通（全天）
            Account account = account(1001);
            long now = System.currentTimeMillis();
            account.wpayamt = 500;
            account.hpayamt = 80;
            addTally(account, 1001, now - 40 * DAY, "充值", 100);
            addTally(account, 1001, now - 35 * DAY, "预约服务收入", 200);
            addTally(account, 1001, now - 10 * DAY, "用户打赏", 50);
            addTally(account, 1001, now - 3 * DAY, "签约服务收入", 150);
            services.put(1001, new JSONObject().put("wholeday", true).put("startTime", "08:00").put("endTime", "18:00"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void register() {
        BackendServer.route("/V25/Login/Login.aspx/UpdateDoctorIntro", call -> updateProfileText(call, "intro"));
        BackendServer.route("/V25/Login/Login.aspx/UpdateDoctorSkill", call -> updateProfileText(call, "skill"));
        BackendServer.route("/V2/Doctor/DUserAccount.aspx/GetDocAcc", MineRoutes::getDocAcc);
        BackendServer.route("/V2/Doctor/DUserAccount.aspx/SaveDocWDCash", MineRoutes::saveDocWDCash);
        BackendServer.route("/AppService/doctorAccountController/moneyRecord", MineRoutes::moneyRecord);
        BackendServer.route("/V2/Doctor/ServiceApi.aspx/GetDocSetService", MineRoutes::getDocSetService);
        BackendServer.route("/V25/My/UserApi.aspx/setConsultServicePrice", MineRoutes::setConsultServicePrice);
        BackendServer.route("/V25/My/UserApi.aspx/ShowServiceStatus", MineRoutes::showServiceStatus);
        BackendServer.route("/V25/My/UserApi.aspx/turnOnOffConsultService", MineRoutes::turnOnOffConsultService);
        BackendServer.route("/V2/Doctor/DUserApi.aspx/ModiDocUserPWD", MineRoutes::modiDocUserPwd);
        BackendServer.route("/V2/sysinfo/sysinfoApi.aspx/FeedBack", MineRoutes::feedBack);
        BackendServer.route("/V25/Community/Community.aspx/myFavorInfo", MineRoutes::myFavorInfo);
        BackendServer.route("/V25/Community/Community.aspx/myFavorNote", MineRoutes::myFavorNote);
        BackendServer.route("/V25/Community/Community.aspx/MyNotes", MineRoutes::myNotes);
    }

    /** 收藏资讯: {index, count, docid}, from the knowledge area's favourites. */
    static Object myFavorInfo(Call call) throws Exception {
        int docid = State.doctor(call.param("docid")).optInt("docid");
        List<JSONObject> favoured = KnowledgeRoutes.favouritesOf(docid);
        int size = Call.number(call.param("count"), 10);
        JSONArray rows = new JSONArray();
        for (int i = Call.number(call.param("index"), 0) * size; i >= 0 && i < favoured.size() && rows.length() < size; i++) {
            rows.put(KnowledgeRoutes.seenBy(favoured.get(i), docid));
        }
        return Envelope.ok(rows);
    }

    /** 收藏帖子: {index, count, docid}, from the community area's favourites. */
    static Object myFavorNote(Call call) throws Exception {
        int docid = State.doctor(call.param("docid")).optInt("docid");
        return Envelope.ok(CommunityRoutes.page(CommunityRoutes.favouritesOf(docid), call.param("index"), call.param("count"), docid));
    }

    /** 我的帖子: {index, count, docid}, the posts the doctor published. */
    static Object myNotes(Call call) throws Exception {
        int docid = State.doctor(call.param("docid")).optInt("docid");
        return Envelope.ok(CommunityRoutes.page(CommunityRoutes.notesBy(docid), call.param("index"), call.param("count"), docid));
    }

    /** UpdateDoctorIntro / UpdateDoctorSkill: {docid, intro|skill}. */
    static Object updateProfileText(Call call, String key) throws Exception {
        String text = call.param(key);
        if (text.trim().isEmpty()) {
            return Envelope.fail("内容不能为空");
        }
        State.doctor(call.param("docid")).put(key, text);
        return Envelope.result(1, "保存成功", "");
    }

    static Account account(int docid) {
        Account account = accounts.get(docid);
        if (account == null) {
            account = new Account();
            accounts.put(docid, account);
        }
        return account;
    }

    private static void addTally(Account account, int docid, long time, String title, double value) throws Exception {
        account.ledger.add(0, new JSONObject().put("createdate", time).put("id", nextTallyId++)
                .put("title", title).put("value", value).put("userId", docid));
        account.balamt += value;
    }

    static Object getDocAcc(Call call) throws Exception {
        JSONObject doctor = State.doctor(call.param("doctorid"));
        Account account = account(doctor.optInt("docid"));
        return Envelope.ok(new JSONArray().put(new JSONObject().put("id", doctor.optInt("docid"))
                .put("wpayamt", account.wpayamt).put("hpayamt", account.hpayamt).put("balamt", account.balamt)));
    }

    /** 提现: {doctorid, phonenum, txamt, acc, accname}; at most the withdrawable balance. */
    static Object saveDocWDCash(Call call) throws Exception {
        int docid = State.doctor(call.param("doctorid")).optInt("docid");
        Account account = account(docid);
        double amount;
        try {
            amount = Double.parseDouble(call.param("txamt"));
        } catch (NumberFormatException e) {
            return Envelope.fail("金额无效");
        }
        if (!(amount > 0) || call.param("acc").isEmpty() || call.param("accname").isEmpty()) {
            return Envelope.fail("金额无效");
        }
        if (amount > account.balamt) {
            return Envelope.fail("余额不足");
        }
        long now = System.currentTimeMillis();
        account.withdrawals.add(new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd").format(now))
                .put("name", call.param("accname")).put("account", call.param("acc")).put("money", amount));
        addTally(account, docid, now, "提现", -amount);
        return Envelope.result(1, "提现申请已提交", "");
    }

    /** 明细: the current doctor's ledger, {pageIndex, pageSize} rows grouped by month ("yyyy/MM"). */
    static Object moneyRecord(Call call) throws Exception {
        List<JSONObject> ledger = account(State.current.optInt("docid")).ledger;
        int size = Call.number(call.param("pageSize"), 10);
        int from = Call.number(call.param("pageIndex"), 0) * size;
        if (from < 0 || from >= ledger.size()) {
            return Envelope.javaOk("");
        }
        JSONArray months = new JSONArray();
        JSONObject month = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        for (JSONObject tally : ledger.subList(from, Math.min(ledger.size(), from + size))) {
            String date = format.format(tally.getLong("createdate"));
            if (month == null || !month.getString("date").equals(date)) {
                month = new JSONObject().put("date", date).put("tally", new JSONArray());
                months.put(month);
            }
            month.getJSONArray("tally").put(tally);
        }
        return Envelope.javaOk(new JSONObject().put("tallyList", months));
    }

    private static JSONObject byPhoneOrId(Call call, String idKey) {
        JSONObject doctor = State.doctorByPhone(call.param("phonenum"));
        return doctor != null ? doctor : State.doctor(call.param(idKey));
    }

    /** The doctor's services; serviceid 1 (图文咨询) carries the price the doctor set. */
    static Object getDocSetService(Call call) throws Exception {
        int docid = byPhoneOrId(call, "doctorid").optInt("docid");
        Double price = prices.get(docid);
        return Envelope.ok(new JSONArray()
                .put(service(1, "图文咨询", price == null ? 30 : price, "医生在线解答图文问题"))
                .put(service(2, "电话咨询", 50, "预约后医生回电")));
    }

    private static JSONObject service(long id, String name, double price, String description) throws Exception {
        return new JSONObject().put("serviceid", id).put("servicename", name).put("price", price)
                .put("picpath", "").put("servicedis", description);
    }

    static Object setConsultServicePrice(Call call) throws Exception {
        double price;
        try {
            price = Double.parseDouble(call.param("price"));
        } catch (NumberFormatException e) {
            return Envelope.fail("价格无效");
        }
        if (price < 0) {
            return Envelope.fail("价格无效");
        }
        prices.put(State.doctor(call.param("docid")).optInt("docid"), price);
        return Envelope.result(1, "保存成功", "");
    }

    /** On: Data [{wholeday, startTime, endTime}]; off: an empty Data. */
    static Object showServiceStatus(Call call) throws Exception {
        JSONObject service = services.get(State.doctor(call.param("docid")).optInt("docid"));
        return Envelope.ok(service == null ? "" : new JSONArray().put(service));
    }

    /** {docid, switch 1/0, iswholeday 1/0, beginTime, endTime}. */
    static Object turnOnOffConsultService(Call call) throws Exception {
        int docid = State.doctor(call.param("docid")).optInt("docid");
        if ("1".equals(call.param("switch"))) {
            services.put(docid, new JSONObject().put("wholeday", "1".equals(call.param("iswholeday")))
                    .put("startTime", call.param("beginTime")).put("endTime", call.param("endTime")));
        } else {
            services.remove(docid);
        }
        return Envelope.result(1, "设置成功", "");
    }

    /** 修改密码: {phonenum, oldpassword, newpassword}, both as typed; the stored password is their MD5 (as the login sends it). */
    static Object modiDocUserPwd(Call call) throws Exception {
        JSONObject doctor = State.doctorByPhone(call.param("phonenum"));
        if (doctor == null) {
            return Envelope.fail("该手机号未注册");
        }
        if (!doctor.optString("pwd").equalsIgnoreCase(md5(call.param("oldpassword")))) {
            return Envelope.fail("原密码错误");
        }
        if (call.param("newpassword").isEmpty()) {
            return Envelope.fail("新密码不能为空");
        }
        doctor.put("pwd", md5(call.param("newpassword")));
        return Envelope.result(1, "密码修改成功", "");
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** 意见反馈: {phonenum, feedback, type}, kept in a log and printed on the console. */
    static Object feedBack(Call call) throws Exception {
        if (call.param("feedback").trim().isEmpty()) {
            return Envelope.fail("反馈内容不能为空");
        }
        feedbacks.add(new JSONObject().put("phonenum", call.param("phonenum")).put("type", call.param("type"))
                .put("feedback", call.param("feedback")).put("time", System.currentTimeMillis()));
        System.out.println("[feedback] " + call.param("phonenum") + ": " + call.param("feedback"));
        return Envelope.result(1, "感谢您的反馈", "");
    }
}
