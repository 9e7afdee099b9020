// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The community (/V25/Community/Community.aspx/*): circles and their members, posts (notes) with
 * pictures, comments, per-doctor likes and favourites. A post's hotnum counts its likes; dianzan
 * and favor are worked out for the doctor who asks. The mine area reads the posts a doctor wrote
 * and favourited through notesBy, favouritesOf and page.
 */
final class CommunityRoutes {

    static final List<JSONObject> circles = new ArrayList<JSONObject>();
    /** Every post, newest first (ids grow). */
    static final List<JSONObject> notes = new ArrayList<JSONObject>();
    /** Comments per post id, newest first. */
    static final Map<Integer, List<JSONObject>> comments = new HashMap<Integer, List<JSONObject>>();
    /** Post ids each doctor (docid) liked / favourited (newest favourite last); circle ids each doctor joined. */
    static final Map<Integer, Set<Integer>> likes = new HashMap<Integer, Set<Integer>>();
    static final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
    static final Map<Integer, Set<Integer>> memberships = new HashMap<Integer, Set<Integer>>();
    private static int nextNoteId = 1;
    private static final String BASE = "/V25/Community/Community.aspx/";

    static void register() {
        seed();
        BackendServer.route(BASE + "HotNotes", CommunityRoutes::hotNotes);
        BackendServer.route(BASE + "Notes", CommunityRoutes::circleNotes);
        BackendServer.route(BASE + "NoteDetail", CommunityRoutes::noteDetail);
        BackendServer.route(BASE + "NotePage", CommunityRoutes::notePage);
        BackendServer.route(BASE + "LoadNoteMoreComments", CommunityRoutes::loadComments);
        BackendServer.route(BASE + "CommentNote", CommunityRoutes::commentNote);
        BackendServer.route(BASE + "OperateNote", CommunityRoutes::operateNote);
        BackendServer.route(BASE + "publishNote", CommunityRoutes::publishNote);
        BackendServer.route(BASE + "myCommunities", CommunityRoutes::myCommunities);
        BackendServer.route(BASE + "loadMoreCommunity", CommunityRoutes::loadMoreCommunity);
        BackendServer.route(BASE + "OperateCommunity", CommunityRoutes::operateCommunity);
    }

    // ---- for the mine area (MyNotes, myFavorNote) ----

    /** The posts the doctor wrote, newest first. */
    static List<JSONObject> notesBy(int docid) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject note : notes) {
            if (note.optInt("docid") == docid) {
                mine.add(note);
            }
        }
        return mine;
    }

    /** The posts the doctor favourited, latest favourite first. */
    static List<JSONObject> favouritesOf(int docid) {
        List<JSONObject> favoured = new ArrayList<JSONObject>();
        for (Integer id : set(favourites, docid)) {
            favoured.add(0, note(id));
        }
        return favoured;
    }

    /** Page index (of count rows) of the posts, as the app's ArticleItemInfo seen by the doctor. */
    static JSONArray page(List<JSONObject> list, String index, String count, int docid) throws Exception {
        JSONArray rows = new JSONArray();
        int size = Call.number(count, 10);
        for (int i = Call.number(index, 0) * size; i >= 0 && i < list.size() && rows.length() < size; i++) {
            rows.put(seenBy(list.get(i), docid));
        }
        return rows;
    }

    // ---- posts ----

    static Object hotNotes(Call call) throws Exception {
        List<JSONObject> sorted = new ArrayList<JSONObject>(notes);
        String order = call.param("orderby");
        if (order.equals("viewnum") || order.equals("hotnum")) {
            sorted.sort(Comparator.comparingInt((JSONObject n) -> n.optInt(order)).reversed());
        }
        return Envelope.ok(page(sorted, call.param("index"), call.param("count"), docid(call)));
    }

    static Object circleNotes(Call call) throws Exception {
        List<JSONObject> inCircle = new ArrayList<JSONObject>();
        for (JSONObject note : notes) {
            if (String.valueOf(note.optInt("community")).equals(call.param("communityid"))) {
                inCircle.add(note);
            }
        }
        return Envelope.ok(page(inCircle, call.param("index"), call.param("count"), docid(call)));
    }

    /** The post, one more view, and what the share board needs. */
    static Object noteDetail(Call call) throws Exception {
        JSONObject note = note(Call.number(call.param("noteid"), -1));
        if (note == null) {
            return Envelope.fail("帖子不存在");
        }
        note.put("viewnum", note.optInt("viewnum") + 1);
        JSONArray pictures = note.getJSONArray("pictures");
        JSONObject share = new JSONObject()
                .put("icon", pictures.length() > 0 ? pictures.getJSONObject(0).getString("qnPicPath") : note.getString("facePic"))
                .put("title", note.getString("name"))
                .put("detailpath", "http://api.example:8083" + BASE + "NotePage?noteid=" + note.getInt("id"));
        return Envelope.ok(new JSONObject().put("UmengH5SocialShare", new JSONArray().put(share))
                .put("note", seenBy(note, docid(call))));
    }

    /** The shared link: the post as a small page. */
    static Object notePage(Call call) throws Exception {
        JSONObject note = note(Call.number(call.param("noteid"), -1));
        call.contentType = "text/html; charset=utf-8";
        if (note == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>帖子不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(note.getString("name")) + "</title></head><body><h3>"
                + escape(note.getString("name")) + "</h3><p>" + escape(note.getString("docname")) + " "
                + note.getString("publishDate") + "</p><p>" + escape(note.getString("content")) + "</p></body></html>";
    }

    static Object loadComments(Call call) throws Exception {
        List<JSONObject> list = comments.get(Call.number(call.param("noteid"), -1));
        JSONArray rows = new JSONArray();
        int size = Call.number(call.param("count"), 10);
        for (int i = Call.number(call.param("index"), 0) * size; list != null && i >= 0 && i < list.size() && rows.length() < size; i++) {
            rows.put(list.get(i));
        }
        return Envelope.ok(rows);
    }

    static Object commentNote(Call call) throws Exception {
        JSONObject note = note(Call.number(call.param("noteid"), -1));
        String content = call.param("content").trim();
        if (note == null) {
            return Envelope.fail("帖子不存在");
        }
        if (content.isEmpty()) {
            return Envelope.fail("评论内容不能为空");
        }
        addComment(note, State.doctor(call.param("docid")), content, now(0));
        return Envelope.result(1, "评论成功", "");
    }

    /** optType 1 like, 3 unlike, 2 favourite, 4 unfavourite; a like moves hotnum only when it changes. */
    static Object operateNote(Call call) throws Exception {
        JSONObject note = note(Call.number(call.param("noteid"), -1));
        if (note == null) {
            return Envelope.fail("帖子不存在");
        }
        int docid = docid(call);
        Integer id = note.getInt("id");
        switch (call.param("optType")) {
            case "1":
                if (set(likes, docid).add(id)) {
                    note.put("hotnum", note.optInt("hotnum") + 1);
                }
                return Envelope.result(1, "点赞成功", "");
            case "3":
                if (set(likes, docid).remove(id)) {
                    note.put("hotnum", Math.max(0, note.optInt("hotnum") - 1));
                }
                return Envelope.result(1, "已取消点赞", "");
            case "2":
                set(favourites, docid).add(id);
                return Envelope.result(1, "收藏成功", "");
            case "4":
                set(favourites, docid).remove(id);
                return Envelope.result(1, "已取消收藏", "");
            default:
                return Envelope.fail("未知操作");
        }
    }

    /** A new post in the circle; its pictures are the uploaded keys ("k1,k2,"). */
    static Object publishNote(Call call) throws Exception {
        JSONObject circle = circle(call.param("communityid"));
        String name = call.param("name").trim();
        String content = call.param("content");
        if (circle == null) {
            return Envelope.fail("圈子不存在");
        }
        if (name.isEmpty() || content.length() < 10) {
            return Envelope.fail("标题不能为空，内容不能少于10个字");
        }
        List<String> pictures = new ArrayList<String>();
        for (String key : call.param("qiniukeys").split(",")) {
            if (!key.trim().isEmpty()) {
                if (!UploadRoutes.files.containsKey(key.trim())) {
                    return Envelope.fail("图片未上传：" + key.trim());
                }
                pictures.add(UploadRoutes.IMAGE_BASE + "/" + key.trim());
            }
        }
        addNote(circle.getInt("id"), State.doctor(call.param("docid")), name, content, pictures, now(0), 0, 0);
        return Envelope.result(1, "发表成功", "");
    }

    // ---- circles ----

    static Object myCommunities(Call call) throws Exception {
        Set<Integer> joined = set(memberships, docid(call));
        JSONArray mine = new JSONArray();
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject circle : circles) {
            if (joined.contains(circle.getInt("id"))) {
                mine.put(circle);
            } else {
                others.add(circle);
            }
        }
        return Envelope.ok(new JSONObject().put("myCommunities", mine)
                .put("Communities", circlePage(others, call.param("index"), call.param("count"))));
    }

    /** The circles the doctor has not joined, paged. */
    static Object loadMoreCommunity(Call call) throws Exception {
        Set<Integer> joined = set(memberships, docid(call));
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject circle : circles) {
            if (!joined.contains(circle.getInt("id"))) {
                others.add(circle);
            }
        }
        return Envelope.ok(circlePage(others, call.param("index"), call.param("count")));
    }

    /** optType 1 join, 2 leave. */
    static Object operateCommunity(Call call) throws Exception {
        JSONObject circle = circle(call.param("communityid"));
        if (circle == null) {
            return Envelope.fail("圈子不存在");
        }
        Set<Integer> joined = set(memberships, docid(call));
        switch (call.param("optType")) {
            case "1":
                joined.add(circle.getInt("id"));
                return Envelope.result(1, "加入成功", "");
            case "2":
                joined.remove(circle.getInt("id"));
                return Envelope.result(1, "已退出", "");
            default:
                return Envelope.fail("未知操作");
        }
    }

    // ---- helpers ----

    private static JSONArray circlePage(List<JSONObject> list, String index, String count) {
        JSONArray rows = new JSONArray();
        int size = Call.number(count, 10);
        for (int i = Call.number(index, 0) * size; i >= 0 && i < list.size() && rows.length() < size; i++) {
            rows.put(list.get(i));
        }
        return rows;
    }

    /** A copy of the post with dianzan and favor for the doctor. */
    private static JSONObject seenBy(JSONObject note, int docid) throws Exception {
        Integer id = note.getInt("id");
        return new JSONObject(note.toString())
                .put("dianzan", set(likes, docid).contains(id) ? 1 : 0)
                .put("favor", set(favourites, docid).contains(id) ? 1 : 0);
    }

    private static int docid(Call call) {
        return State.doctor(call.param("docid")).optInt("docid");
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> sets, int docid) {
        return sets.computeIfAbsent(docid, k -> new LinkedHashSet<Integer>());
    }

    private static JSONObject note(int id) {
        for (JSONObject note : notes) {
            if (note.optInt("id") == id) {
                return note;
            }
        }
        return null;
    }

    private static JSONObject circle(String id) {
        for (JSONObject circle : circles) {
            if (String.valueOf(circle.optInt("id")).equals(id.trim())) {
                return circle;
            }
        }
        return null;
    }

    private static String now(double hoursAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hoursAgo * 3600000)));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject addNote(int community, JSONObject doctor, String name, String content, List<String> pictures,
                                      String date, int viewnum, int hotnum) throws Exception {
        JSONArray pics = new JSONArray();
        for (String url : pictures) {
            pics.put(new JSONObject().put("qnPicPath", url));
        }
        JSONObject note = new JSONObject().put("id", nextNoteId++).put("community", community)
                .put("docid", doctor.getInt("docid")).put("docname", doctor.optString("name"))
                .put("docsex", doctor.optString("sex", "男")).put("facePic", doctor.optString("facePic"))
                .put("name", name).put("content", content).put("publishDate", date).put("pictures", pics)
                .put("viewnum", viewnum).put("hotnum", hotnum).put("commentnum", 0).put("status", 1);
        notes.add(0, note);
        return note;
    }

    private static void addComment(JSONObject note, JSONObject doctor, String content, String date) throws Exception {
        comments.computeIfAbsent(note.getInt("id"), k -> new ArrayList<JSONObject>()).add(0, new JSONObject()
                .put("commentdate", date).put("docid", doctor.getInt("docid")).put("docname", doctor.optString("name"))
                .put("content", content).put("facePic", doctor.optString("facePic")));
        note.put("commentnum", note.optInt("commentnum") + 1);
    }

    private static void seed() {
        try {
            String[][] seeded = {
                    {"儿科交流", "儿科医生的病例讨论与经验分享", "5B8DEF"},
                    {"儿童保健", "生长发育、营养与日常保健", "6CC070"},
                    {"疫苗接种", "接种程序、禁忌与不良反应处理", "F0A848"},
                    {"新生儿护理", "黄疸、喂养与新生儿常见问题", "E86F8E"},
            };
            for (int i = 0; i < seeded.length; i++) {
                circles.add(new JSONObject().put("id", i + 1).put("name", seeded[i][0]).put("brief", seeded[i][1])
                        .put("icon", UploadRoutes.seedPicture("circle-" + (i + 1) + ".png", Integer.parseInt(seeded[i][2], 16))));
            }
            JSONObject zhang = State.doctor("1001");
            JSONObject li = State.doctor("1002");
            JSONObject wang = State.doctor("1003");
            set(memberships, 1001).addAll(List.of(1, 3));
            set(memberships, 1002).add(1);
            JSONObject fever = addNote(1, li, "小儿高热惊厥的处理体会", "高热惊厥多见于6个月到5岁的儿童，首次发作时家长往往很紧张。分享几点门诊处理和家长宣教的体会。",
                    List.of(UploadRoutes.seedPicture("note-1-a.png", 0xD9534F), UploadRoutes.seedPicture("note-1-b.png", 0xF0AD4E)),
                    now(50), 36, 4);
            addNote(3, wang, "乙肝疫苗第二针推迟了怎么办", "不少家长问到乙肝疫苗第二针错过了时间，其实不需要重新开始，尽快补种即可，后续间隔按程序执行。",
                    List.of(), now(30), 58, 7);
            JSONObject cough = addNote(1, zhang, "秋冬季儿童咳嗽用药提醒", "咳嗽是保护性反射，不建议一咳嗽就用镇咳药。雾化和止咳糖浆的使用要看病因，这里整理了常见情况。",
                    List.of(UploadRoutes.seedPicture("note-3-a.png", 0x5BC0DE)), now(20), 21, 3);
            addNote(2, li, "如何判断孩子身高是否正常", "身高要看生长曲线的趋势，而不是单次测量的数值。每三个月测一次，画在曲线上更能说明问题。",
                    List.of(UploadRoutes.seedPicture("note-4-a.png", 0x7BB661), UploadRoutes.seedPicture("note-4-b.png", 0x9B59B6),
                            UploadRoutes.seedPicture("note-4-c.png", 0x34495E)), now(6), 12, 2);
            addNote(4, wang, "新生儿黄疸什么时候需要就医", "生理性黄疸一般在出生后2到3天出现，两周内消退。出现过早、过重或持续不退的情况要及时就医。",
                    List.of(), now(2), 9, 1);
            addComment(fever, zhang, "很实用，门诊家长宣教可以参考。", now(40));
            addComment(fever, wang, "补充一点：退热药不能预防惊厥复发。", now(10));
            addComment(cough, li, "赞同，镇咳药滥用确实很常见。", now(5));
            set(likes, 1002).add(cough.getInt("id"));
            set(likes, 1001).add(fever.getInt("id"));
            set(favourites, 1001).add(fever.getInt("id"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
