/*
 * Keeps the stub's whole kindergarten state in memory. load has Gson fill it from the
 * kindergarten.json resource, with every {base} replaced by the given base url. prepare then turns
 * each record's days_ago and hh:mm into epoch seconds relative to today, so the data moves with
 * the current date. It also generates one daily attendance record per child and school day. All
 * ids that are handed out come from one counter that starts above 1000.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * In-memory state of the kindergarten: the model classes (field names as in kindergarten.json),
 * the loading of the data file, the lookups and the JSON views shared by several endpoints.
 */
public class Store {

    // ---- model (filled by Gson from the data file; fields not in the file are computed) ----

    public static class User {
        public int user_id;
        public String mobile, password_md5, role_type, realname, english_name, headimgurl, jpush_reg_id;
    }

    public static class Child {
        public int user_id, sex, class_id, key_person_id;
        public String realname, english_name, headimgurl, birthday, group_name, invite_code;
        public long birthdayTs;
    }

    public static class Binding {
        public int parent_id, child_id, relation;
    }

    public static class SchoolClass {
        public int class_id;
        public String class_name;
        public List<Integer> teacher_ids = new ArrayList<>();
    }

    public static class Ability {
        public int ability_id, one_id, two_id, three_id;
        public String one_name, one_english_name, two_name, two_english_name, three_name, three_english_name,
                four_name, four_english_name, adult_action, adult_action_english, adult_create_environment,
                adult_create_environment_english, parent_action, parent_create_environment;
    }

    public static class Attach {
        public int attach_id, attach_type = 1;
        public String path_url, video_cover = "";
        public long addtime;
    }

    public static class Comment {
        public int comment_id, user_id, is_read, days_ago;
        public String comment, time;
        public long addtime;
    }

    public static class Post {
        public int post_id, post_type, author_id, teacher_id, class_id, status = 1, days_ago;
        public boolean is_draft, share_parents_status = true;
        public String title, content, time;
        public long addtime;
        public List<Integer> student_ids = new ArrayList<>(), abilities = new ArrayList<>(), praises = new ArrayList<>();
        public List<Attach> attachments = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        /** post_ability_id of each entry of abilities, same order */
        public List<Integer> abilityLinks = new ArrayList<>();
    }

    public static class Notice {
        public int inform_id, class_id, add_user_id, is_draft, isuse = 1, days_ago;
        public String title, contents, file_url = "", file_name = "", time;
        public long addtime;
        public List<Integer> student_ids = new ArrayList<>();
        public List<String> pictures_list = new ArrayList<>();
        public Set<Integer> readers = new HashSet<>();
    }

    public static class Cook {
        public int cook_id, class_id, add_user_id, days_ago;
        public String title, contents, time, file_name, file_url;
        public long addtime;
        public List<Attach> attachments = new ArrayList<>();
    }

    public static class Lesson {
        public int lesson_plan_id, class_id, type, days_ago;
        public String title, content, file_name = "", file_url = "", time;
        public long addtime;
        public List<Attach> attachments = new ArrayList<>();
    }

    public static class Term {
        public String cn_name, en_name;
    }

    public static class Report {
        public int report_id, student_id, school_year_id, add_user_id, days_ago;
        public String report_name, school_year, report_path, time;
        public Term report_type, term;
        public long addtime;
    }

    public static class Message {
        public int message_id, parent_id, student_id, is_deal, deal_user_id, reply_user_id, reply_after_minutes, days_ago;
        public String kind, contents, teacher_reply = "", time;
        public long addtime, reply_time;
        public List<Attach> attachments = new ArrayList<>();
    }

    public static class Push {
        public int message_id, user_id, mess_category, inform_id, send_user_id, is_read, student_id, days_ago;
        public String message_title = "", message_contents = "", time;
        public long addtime;
    }

    public static class Version {
        public String type, lastVersion;
        public int isNeedUpdate;
    }

    /** One attendance / daily record of a child for one day. */
    public static class Daily {
        public int user_daily_id, student_id, absence_status, absence_type, is_parents_confirm, is_push;
        public long zero_time, start_time, end_time, parents_confirm_time;
        public String absence_reason = "", game_study = "", teacher_desc = "";
        public List<long[]> wc = new ArrayList<>();      // {wc_type, time}
        public List<long[]> sleep = new ArrayList<>();   // {start, end}
        public List<Meal> meals = new ArrayList<>();
    }

    public static class Meal {
        public int daily_attach_id, dining_type;
        public String name, eating, english, photo = "";
        public long addtime;
    }

    public static class FileSpec {
        public String key, type, color;
        public List<String> text = new ArrayList<>();
    }

    static class LeaveSpec {
        int days_ago, type;
        String reason;
    }

    static class TodaySpec {
        String arrive, leave;
    }

    static class ChildAttendance {
        int student_id;
        List<LeaveSpec> leaves = new ArrayList<>();
        TodaySpec today;
    }

    static class AttendanceSpec {
        int days_back;
        String arrive, leave;
        List<ChildAttendance> children = new ArrayList<>();
    }

    static class WcSpec {
        int wc_type;
        String time;
    }

    static class SleepSpec {
        String start, end;
    }

    static class DailyTemplate {
        List<WcSpec> wc = new ArrayList<>();
        List<SleepSpec> sleep = new ArrayList<>();
        List<Meal> meals = new ArrayList<>();
        List<String> game_study = new ArrayList<>(), teacher_desc = new ArrayList<>();
    }

    // ---- state ----

    public int park_id;
    public String park_name;
    public List<User> users = new ArrayList<>();
    public List<Child> children = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<SchoolClass> classes = new ArrayList<>();
    public List<Ability> abilities = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Cook> cooks = new ArrayList<>();
    public List<Lesson> lessons = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Push> pushes = new ArrayList<>();
    public List<Version> versions = new ArrayList<>();
    public Map<String, String> words = new LinkedHashMap<>();
    public List<FileSpec> files = new ArrayList<>();
    AttendanceSpec attendance;
    DailyTemplate daily_template;

    public List<Daily> dailies = new ArrayList<>();
    /** post_ability_id → ability_id */
    public Map<Integer, Integer> abilityLinks = new HashMap<>();
    private int nextId = 1000;

    public static final ZoneId ZONE = ZoneId.systemDefault();

    /** Reads the data file, puts baseUrl in the urls and makes all dates relative to today. */
    static Store load(String baseUrl) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/stubserver/kindergarten.json");
        if (in == null) {
            throw new IOException("data file /stubserver/kindergarten.json not on the class path");
        }
        String text;
        try (InputStream stream = in) {
            text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        Store s = new Gson().fromJson(text.replace("{base}", baseUrl), Store.class);
        s.prepare();
        return s;
    }

    private void prepare() {
        for (Child c : children) {
            c.birthdayTs = LocalDate.parse(c.birthday).atStartOfDay(ZONE).toEpochSecond();
        }
        for (Post p : posts) {
            p.addtime = added(p.days_ago, p.time);
            for (Attach a : p.attachments) {
                prepare(a, p.addtime);
            }
            for (Integer abilityId : p.abilities) {
                int link = newId();
                abilityLinks.put(link, abilityId);
                p.abilityLinks.add(link);
            }
            for (Comment c : p.comments) {
                c.comment_id = newId();
                c.addtime = added(c.days_ago, c.time);
            }
        }
        for (Notice n : notices) {
            n.addtime = added(n.days_ago, n.time);
        }
        for (Cook c : cooks) {
            c.addtime = added(c.days_ago, c.time);
            c.attachments.forEach(a -> prepare(a, c.addtime));
        }
        for (Lesson l : lessons) {
            l.addtime = added(l.days_ago, l.time);
            l.attachments.forEach(a -> prepare(a, l.addtime));
        }
        for (Report r : reports) {
            r.addtime = added(r.days_ago, r.time);
        }
        for (Message m : messages) {
            m.addtime = added(m.days_ago, m.time);
            m.reply_time = m.reply_user_id > 0 ? m.addtime + m.reply_after_minutes * 60L : 0;
            m.attachments.forEach(a -> prepare(a, m.addtime));
        }
        makeDailies();
        for (Push p : pushes) {
            p.addtime = added(p.days_ago, p.time);
            if ((p.mess_category == 1 || p.mess_category == 5) && p.inform_id == 0) {
                // a daily or pick-up message points at the child's last published record up to that day
                dailies.stream().filter(d -> d.student_id == p.student_id && d.is_push == 1 && d.zero_time <= midnight(p.days_ago))
                        .max(Comparator.comparingLong(d -> d.zero_time)).ifPresent(d -> p.inform_id = d.user_daily_id);
            }
        }
    }

    private void prepare(Attach a, long addtime) {
        a.attach_id = newId();
        a.addtime = addtime;
    }

    /** One record per school day (Mon–Fri) of the last days_back days, leave days from the file, today's record as given. */
    private void makeDailies() {
        DailyTemplate t = daily_template;
        for (ChildAttendance ca : attendance.children) {
            // a leave day that falls on a weekend moves to the school day before it
            Map<Integer, LeaveSpec> leaves = new HashMap<>();
            for (LeaveSpec l : ca.leaves) {
                int ago = l.days_ago;
                while (weekend(ago)) {
                    ago++;
                }
                leaves.put(ago, l);
            }
            for (int ago = attendance.days_back; ago >= 1; ago--) {
                if (weekend(ago)) {
                    continue;
                }
                Daily d = newDaily(ca.student_id, midnight(ago));
                LeaveSpec leave = leaves.get(ago);
                if (leave != null) {
                    d.absence_status = 1;
                    d.absence_type = leave.type;
                    d.absence_reason = leave.reason;
                    continue;
                }
                d.start_time = at(ago, attendance.arrive);
                d.end_time = at(ago, attendance.leave);
                d.is_parents_confirm = 1;
                d.parents_confirm_time = d.end_time + 600;
                d.is_push = 1;
                for (WcSpec w : t.wc) {
                    d.wc.add(new long[]{w.wc_type, at(ago, w.time)});
                }
                for (SleepSpec sp : t.sleep) {
                    d.sleep.add(new long[]{at(ago, sp.start), at(ago, sp.end)});
                }
                for (Meal tm : t.meals) {
                    Meal m = new Meal();
                    m.daily_attach_id = newId();
                    m.dining_type = tm.dining_type;
                    m.name = tm.name;
                    m.eating = tm.eating;
                    m.english = tm.english;
                    m.photo = tm.photo;
                    m.addtime = d.start_time;
                    d.meals.add(m);
                }
                d.game_study = t.game_study.get(ago % t.game_study.size());
                d.teacher_desc = t.teacher_desc.get(ago % t.teacher_desc.size());
            }
            if (ca.today != null) {
                Daily d = newDaily(ca.student_id, midnight(0));
                d.start_time = at(0, ca.today.arrive);
                d.end_time = ca.today.leave == null || ca.today.leave.isEmpty() ? 0 : at(0, ca.today.leave);
            }
        }
    }

    private static boolean weekend(int daysAgo) {
        DayOfWeek d = LocalDate.now(ZONE).minusDays(daysAgo).getDayOfWeek();
        return d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY;
    }

    public Daily newDaily(int studentId, long zeroTime) {
        Daily d = new Daily();
        d.user_daily_id = newId();
        d.student_id = studentId;
        d.zero_time = zeroTime;
        dailies.add(d);
        return d;
    }

    public int newId() {
        return ++nextId;
    }

    // ---- time ----

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Local midnight, in seconds, of the day daysAgo days before today. */
    public static long midnight(int daysAgo) {
        return LocalDate.now(ZONE).minusDays(daysAgo).atStartOfDay(ZONE).toEpochSecond();
    }

    /** Seconds of a record from the data file added at hh:mm daysAgo days before today; never later than a minute ago. */
    public static long added(int daysAgo, String hhmm) {
        return Math.min(at(daysAgo, hhmm), now() - 60);
    }

    /** Seconds of the time hh:mm on the day daysAgo days before today. */
    public static long at(int daysAgo, String hhmm) {
        LocalTime t = hhmm == null || hhmm.isEmpty() ? LocalTime.NOON : LocalTime.parse(hhmm);
        return LocalDate.now(ZONE).minusDays(daysAgo).atTime(t).atZone(ZONE).toEpochSecond();
    }

    // ---- lookups ----

    public User user(int id) {
        return users.stream().filter(x -> x.user_id == id).findFirst().orElse(null);
    }

    public Child child(int id) {
        return children.stream().filter(x -> x.user_id == id).findFirst().orElse(null);
    }

    public SchoolClass schoolClass(int id) {
        return classes.stream().filter(x -> x.class_id == id).findFirst().orElse(null);
    }

    public Binding binding(int parentId, int childId) {
        return bindings.stream().filter(b -> b.parent_id == parentId && b.child_id == childId).findFirst().orElse(null);
    }

    /** Ids of the parent's children, in binding order. */
    public List<Integer> childIds(int parentId) {
        return bindings.stream().filter(b -> b.parent_id == parentId).map(b -> b.child_id).collect(Collectors.toList());
    }

    /** Parents bound to a child. */
    public List<Integer> parentIds(int childId) {
        return bindings.stream().filter(b -> b.child_id == childId).map(b -> b.parent_id).collect(Collectors.toList());
    }

    public Daily daily(int studentId, long zeroTime) {
        return dailies.stream().filter(d -> d.student_id == studentId && d.zero_time == zeroTime).findFirst().orElse(null);
    }

    public String name(int userId) {
        User u = user(userId);
        if (u != null) {
            return nz(u.realname);
        }
        Child c = child(userId);
        return c == null ? "" : nz(c.realname);
    }

    /** Adds an inbox message for every parent of the given children (the stand-in for a push). */
    public void notifyParents(List<Integer> childIds, int category, int informId, String title, String contents, int senderId) {
        Set<Integer> parents = new HashSet<>();
        for (Integer c : childIds) {
            parents.addAll(parentIds(c));
        }
        for (Integer parent : parents) {
            Push p = new Push();
            p.message_id = newId();
            p.user_id = parent;
            p.mess_category = category;
            p.inform_id = informId;
            p.message_title = title;
            p.message_contents = contents;
            p.send_user_id = senderId;
            p.addtime = now();
            pushes.add(p);
        }
    }

    // ---- JSON views ----

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** UserBrief of a user or child; empty strings for an unknown id. */
    public Map<String, Object> brief(int id) {
        User u = user(id);
        Child c = u == null ? child(id) : null;
        return NurseryServer.obj("user_id", String.valueOf(id),
                "realname", u != null ? nz(u.realname) : c != null ? nz(c.realname) : "",
                "english_name", u != null ? nz(u.english_name) : c != null ? nz(c.english_name) : "",
                "headimgurl", u != null ? nz(u.headimgurl) : c != null ? nz(c.headimgurl) : "");
    }

    public Map<String, Object> childInfo(Child c, int relation) {
        Map<String, Object> m = brief(c.user_id);
        SchoolClass sc = schoolClass(c.class_id);
        m.put("birthday", c.birthdayTs);
        m.put("sex", c.sex);
        m.put("class_name", sc == null ? "" : nz(sc.class_name));
        m.put("group_name", nz(c.group_name));
        m.put("key_person", name(c.key_person_id));
        m.put("relation", relation);
        return m;
    }

    public static Map<String, Object> attachInfo(Attach a) {
        return NurseryServer.obj("post_attach_id", String.valueOf(a.attach_id), "attach_type", a.attach_type,
                "path_url", nz(a.path_url), "video_cover", nz(a.video_cover), "addtime", a.addtime);
    }

    public static List<Object> attachList(List<Attach> list) {
        return list.stream().map(Store::attachInfo).collect(Collectors.toList());
    }

    /** Image attachments from the img_url param: "" or a JSON array of urls. */
    public List<Attach> images(List<String> urls, long addtime) {
        List<Attach> list = new ArrayList<>();
        for (String url : urls) {
            Attach a = new Attach();
            a.path_url = url;
            prepare(a, addtime);
            list.add(a);
        }
        return list;
    }

    public Attach attach(int type, String url, String cover, long addtime) {
        Attach a = new Attach();
        a.attach_type = type;
        a.path_url = url;
        a.video_cover = cover;
        prepare(a, addtime);
        return a;
    }
}
