// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online consults: list, search, detail, replies, service history.
 *
 * The consult APIs are Java style ({status, message, data}); myHistoryService is an .aspx API.
 * Consults are kept newest first, each with its replies (listed newest first); a reply the app
 * sends is stored and counted on its consult.
 */
final class ConsultRoutes {

    /** Every consult, newest first: id, question, name, sex, time (ms), avatar, replyCount, pictures. */
    static final List<JSONObject> consults = new ArrayList<JSONObject>();
    /** Replies per consult id, oldest first. */
    static final Map<Integer, List<JSONObject>> replies = new HashMap<Integer, List<JSONObject>>();
    /** Each doctor's finished services (docid -> ServiceInfo list), newest first. */
    static final Map<Integer, List<JSONObject>> history = new HashMap<Integer, List<JSONObject>>();
    private static int nextReplyId = 1;

    static {
        try {
            String[][] seed = {
                    {"宝宝8个月，反复咳嗽一周，夜里加重，需要做什么检查？", "王丽", "女", "2"},
                    {"孩子接种百白破后大腿肿了一块，正常吗？", "赵强", "男", "1"},
                    {"两岁宝宝不爱吃饭，体重偏轻，怎么调理？", "孙静", "女", "0"},
                    {"新生儿黄疸12天还没退，要不要去医院？", "周杰", "男", "3"},
                    {"宝宝身上起了红疹子，不痒，是湿疹吗？", "吴敏", "女", "1"},
                    {"三岁孩子晚上磨牙是缺钙吗？", "郑华", "男", "0"},
                    {"发烧39度吃了退烧药还不退怎么办？", "冯雪", "女", "0"},
                    {"水痘疫苗需要打几针？间隔多久？", "陈刚", "男", "0"},
                    {"宝宝拉肚子三天，大便有泡沫", "褚燕", "女", "2"},
                    {"孩子鼻塞流鼻涕，能用生理盐水洗鼻吗？", "卫东", "男", "0"},
                    {"六个月宝宝可以吃蛋黄了吗？", "蒋琳", "女", "0"},
                    {"手足口病好了多久可以上幼儿园？", "沈涛", "男", "0"},
            };
            int[] colours = {0xE57373, 0x64B5F6, 0x81C784};
            long now = System.currentTimeMillis();
            for (int i = 0; i < seed.length; i++) {
                int id = 501 + i;
                JSONArray pictures = new JSONArray();
                for (int p = 0; p < Integer.parseInt(seed[i][3]); p++) {
                    pictures.put(UploadRoutes.seedPicture("consult-" + id + "-" + p + ".png", colours[p]));
                }
                consults.add(new JSONObject().put("id", id).put("question", seed[i][0]).put("name", seed[i][1])
                        .put("sex", seed[i][2]).put("time", now - (i * 5 + 3) * 60 * 60 * 1000L)
                        .put("avatar", UploadRoutes.seedPicture("asker-" + id + ".png", 0xFFB74D))
                        .put("replyCount", 0).put("pictures", pictures));
                replies.put(id, new ArrayList<JSONObject>());
            }
            JSONObject first = consults.get(0);
            JSONObject doctor = State.doctor("1001");
            addReply(first, doctor.getString("name"), doctor.getString("facePic"), "建议先查个血常规，听诊看看有没有肺部问题。", "",
                    first.getLong("time") + 3600000L);
            addReply(first, "王丽", first.getString("avatar"), "好的，谢谢医生！", "", first.getLong("time") + 7200000L);

            String[][] done = {
                    {"陈女士", "2001", "宝宝发烧38.5度，已退烧", "2017-03-20 10:30:00", "在线咨询"},
                    {"刘先生", "2002", "疫苗接种后注意事项", "2017-03-18 15:00:00", "家庭医生"},
                    {"黄女士", "2003", "孩子咳嗽有痰，用药咨询", "2017-03-15 09:20:00", "在线咨询"},
                    {"林先生", "2004", "湿疹反复，护理方法", "2017-03-12 19:45:00", "在线咨询"},
                    {"何女士", "2005", "辅食添加顺序", "2017-03-10 08:10:00", "家庭医生"},
                    {"高先生", "2006", "夜间哭闹不止", "2017-03-08 22:05:00", "在线咨询"},
                    {"罗女士", "2007", "腹泻后饮食注意", "2017-03-05 13:30:00", "在线咨询"},
                    {"梁先生", "2008", "身高体重是否达标", "2017-03-03 16:40:00", "家庭医生"},
                    {"宋女士", "2009", "过敏性鼻炎", "2017-03-01 11:00:00", "在线咨询"},
                    {"唐先生", "2010", "乙肝疫苗补种", "2017-02-27 14:25:00", "在线咨询"},
                    {"许女士", "2011", "便秘怎么办", "2017-02-24 10:50:00", "在线咨询"},
                    {"韩先生", "2012", "视力检查结果解读", "2017-02-20 17:15:00", "家庭医生"},
            };
            List<JSONObject> finished = new ArrayList<JSONObject>();
            for (String[] s : done) {
                int userid = Integer.parseInt(s[1]);
                finished.add(new JSONObject().put("parentName", s[0]).put("userid", userid).put("des", s[2])
                        .put("servicetime", s[3]).put("servicename", s[4]).put("yycode", 880000 + userid)
                        .put("picpath", UploadRoutes.seedPicture("parent-" + userid + ".png", 0x9B59B6)));
            }
            history.put(1001, finished);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void register() {
        BackendServer.route("/ClinicHealth/consult/consultList", ConsultRoutes::consultList);
        BackendServer.route("/ClinicApi/consult/fuzzyConsult", ConsultRoutes::fuzzyConsult);
        BackendServer.route("/ClinicApi/consult/consultDetail", ConsultRoutes::consultDetail);
        BackendServer.route("/ClinicApi/consult/consultReplyList", ConsultRoutes::consultReplyList);
        BackendServer.route("/ClinicApi/consult/newReply", ConsultRoutes::newReply);
        BackendServer.route("/V25/My/UserApi.aspx/myHistoryService", ConsultRoutes::myHistoryService);
    }

    static Object consultList(Call call) throws Exception {
        return Envelope.javaOk(page(consults, call.param("pageIndex"), call.param("pageSize")));
    }

    /** Consults whose question or asker's name holds the keyword. */
    static Object fuzzyConsult(Call call) throws Exception {
        String keyword = call.param("content").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject consult : consults) {
            if (!keyword.isEmpty() && (consult.getString("question").contains(keyword)
                    || consult.getString("name").contains(keyword))) {
                found.add(consult);
            }
        }
        return Envelope.javaOk(page(found, call.param("pageIndex"), call.param("pageSize")));
    }

    static Object consultDetail(Call call) throws Exception {
        JSONObject consult = consult(call.param("consultId"));
        if (consult == null) {
            return Envelope.javaFail("咨询不存在");
        }
        return Envelope.javaOk(new JSONObject().put("consult", consult));
    }

    static Object consultReplyList(Call call) throws Exception {
        JSONObject consult = consult(call.param("consultId"));
        if (consult == null) {
            return Envelope.javaFail("咨询不存在");
        }
        // newest first, so the first page (reloaded after a reply) holds the new reply
        List<JSONObject> newestFirst = new ArrayList<JSONObject>(replies.get(consult.getInt("id")));
        Collections.reverse(newestFirst);
        return Envelope.javaOk(page(newestFirst, call.param("pageIndex"), call.param("pageSize")));
    }

    /** A doctor's reply (ntype 2): text, a picture's upload key, or both. */
    static Object newReply(Call call) throws Exception {
        JSONObject consult = consult(call.param("consultId"));
        String content = call.param("content");
        String picture = call.param("picture");
        if (consult == null) {
            return Envelope.javaFail("咨询不存在");
        }
        if (content.trim().isEmpty() && picture.isEmpty()) {
            return Envelope.javaFail("回复内容不能为空");
        }
        if (!picture.isEmpty() && !UploadRoutes.files.containsKey(picture)) {
            return Envelope.javaFail("图片未上传");
        }
        JSONObject doctor = State.doctor(call.param("replyUserId"));
        int id = addReply(consult, doctor.optString("name"), doctor.optString("facePic"), content,
                picture.isEmpty() ? "" : UploadRoutes.IMAGE_BASE + "/" + picture, System.currentTimeMillis());
        return Envelope.javaResult(1, "回复成功", new JSONObject().put("id", id));
    }

    /** The doctor's finished services, index-th page of count (.aspx style). */
    static Object myHistoryService(Call call) throws Exception {
        List<JSONObject> list = history.get(State.doctor(call.param("docid")).optInt("docid"));
        return Envelope.ok(page(list == null ? new ArrayList<JSONObject>() : list, call.param("index"), call.param("count")));
    }

    private static int addReply(JSONObject consult, String name, String avatar, String content, String picPath,
                                long time) throws Exception {
        int id = nextReplyId++;
        replies.get(consult.getInt("id")).add(new JSONObject().put("id", id).put("name", name).put("avatar", avatar)
                .put("content", content).put("picPath", picPath).put("time", time));
        consult.put("replyCount", consult.getInt("replyCount") + 1);
        return id;
    }

    private static JSONObject consult(String id) throws Exception {
        for (JSONObject consult : consults) {
            if (String.valueOf(consult.getInt("id")).equals(id.trim())) {
                return consult;
            }
        }
        return null;
    }

    /** The index-th page (from 0) of size items; past the end, an empty page. */
    private static JSONArray page(List<JSONObject> list, String index, String size) {
        int from = Math.max(0, Call.number(index, 0)) * Math.max(1, Call.number(size, 10));
        JSONArray page = new JSONArray();
        for (int i = from; i < list.size() && i < from + Math.max(1, Call.number(size, 10)); i++) {
            page.put(list.get(i));
        }
        return page;
    }

}
