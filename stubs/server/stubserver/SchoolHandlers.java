/*
 * Answers the parent-side nursery routes for daily reports, attendance, leave, notices, cook
 * menus, lesson plans and growth reports from the in-memory Store reached through each Req.
 * register binds each path to a handler, and every handler first checks that the asked child
 * belongs to the caller through myChild, myChildren or childIds. Handlers build their replies with
 * obj, and the list routes sort newest first and then page through NurseryServer.page. Dates
 * arrive either as "y-m-d" strings or as epoch seconds or milliseconds, and are reduced to local
 * midnight in Store.ZONE, which is the key of each Daily record. Only parentLeave, confirmGetChild
 * and noticeDetail change state: parentLeave creates or marks Daily records, confirmGetChild
 * stores the parent's pick-up confirmation, and noticeDetail adds the reader to the notice.
 */
package stubserver;

import stubserver.NurseryServer.ApiError;
import stubserver.NurseryServer.Req;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.NurseryServer.obj;

/** Daily reports, attendance and pick-up, notices, cook menus, lesson plans and growth reports. */
class SchoolHandlers {

    static void register(NurseryServer s) {
        s.route("/nursery/daily/getLastDailyDetailForParents", false, SchoolHandlers::lastDaily);
        s.route("/nursery/daily/getDailyDetailForParents", false, SchoolHandlers::dailyOfDay);
        s.route("/nursery/daily/getDailyDetailForID", false, SchoolHandlers::dailyById);
        s.route("/nursery/daily/getDailyListForParents", false, r -> month(r, false));
        s.route("/nursery/attendance/getAttendanceDetailForParents", false, SchoolHandlers::attendanceOfDay);
        s.route("/nursery/attendance/getAttendanceListForParents", false, r -> month(r, true));
        s.route("/nursery/attendance/confirmGetChild", false, SchoolHandlers::confirmGetChild);
        s.route("/nursery/attendance/parentLeave", false, SchoolHandlers::parentLeave);
        s.route("/nursery/notify/getNotifyForParents", false, SchoolHandlers::notices);
        s.route("/nursery/notify/getNotifyDetail", false, SchoolHandlers::noticeDetail);
        s.route("/nursery/notify/getCookList", false, SchoolHandlers::cooks);
        s.route("/nursery/notify/getCookDetail", false, SchoolHandlers::cookDetail);
        s.route("/nursery/lesson/getLessonPlanList", false, SchoolHandlers::lessons);
        s.route("/nursery/lesson/getLessonPlanDetail", false, SchoolHandlers::lessonDetail);
        s.route("/nursery/report/getReportListForParents", false, SchoolHandlers::reports);
        s.route("/nursery/report/getReporUrl", false, SchoolHandlers::reportUrl);
    }

    // ---- dates ----

    /** "2024-03-05" or "2024-3-5". */
    private static LocalDate date(Req r, String k) {
        try {
            String[] p = r.need(k).split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw new ApiError(1, "日期格式错误");
        }
    }

    private static long midnight(LocalDate d) {
        return d.atStartOfDay(Store.ZONE).toEpochSecond();
    }

    /** A seconds (or milliseconds) stamp param, as the local midnight of its day. */
    private static long zeroTime(Req r) {
        long t;
        try {
            t = Long.parseLong(r.need("zero_time"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 zero_time");
        }
        t = t > 100000000000L ? t / 1000 : t;
        return midnight(Instant.ofEpochSecond(t).atZone(Store.ZONE).toLocalDate());
    }

    /** A time filter param: seconds or a date; null when absent. */
    private static Long stamp(Req r, String k) {
        String v = r.str(k);
        if (v.isEmpty()) {
            return null;
        }
        return v.matches("\\d+") ? Long.parseLong(v) : midnight(date(r, k));
    }

    private static boolean inRange(Req r, long t) {
        Long start = stamp(r, "start_time");
        Long end = stamp(r, "end_time");
        return (start == null || t >= start) && (end == null || t < end + (r.str("end_time").contains("-") ? 86400 : 1));
    }

    // ---- daily ----

    private static Map<String, Object> dailyTime(long start, long end) {
        return obj("start_time", start, "end_time", end);
    }

    /** DailyAbstract of a record. */
    private static Map<String, Object> daily(Store st, Store.Daily d) {
        Store.Child c = st.child(d.student_id);
        List<Object> wc = new ArrayList<>();
        for (long[] w : d.wc) {
            wc.add(obj("wc_type", (int) w[0], "start_time", w[1], "end_time", 0L));
        }
        List<Object> sleep = new ArrayList<>();
        for (long[] s : d.sleep) {
            sleep.add(dailyTime(s[0], s[1]));
        }
        List<Object> meals = new ArrayList<>();
        for (Store.Meal m : d.meals) {
            List<Object> photos = new ArrayList<>();
            if (!Store.nz(m.photo).isEmpty()) {
                photos.add(obj("post_attach_id", String.valueOf(m.daily_attach_id), "attach_type", 1,
                        "path_url", m.photo, "video_cover", "", "addtime", m.addtime));
            }
            meals.add(obj("daily_attach_id", m.daily_attach_id, "user_daily_id", d.user_daily_id,
                    "dining_type", m.dining_type, "dining_type_name", Store.nz(m.name), "dining_eating", Store.nz(m.eating),
                    "english_dining_eating", Store.nz(m.english), "addtime", m.addtime, "attach_list", photos.isEmpty() ? null : photos));
        }
        return obj("user_daily_id", d.user_daily_id, "student_id", d.student_id, "class_group_id", c.class_id,
                "realname", Store.nz(c.realname), "english_name", Store.nz(c.english_name),
                "headimgurl", Store.nz(c.headimgurl), "zero_time", d.zero_time, "absence_status", d.absence_status,
                "absence_type", d.absence_type, "absence_reason", Store.nz(d.absence_reason),
                "absence", d.start_time > 0 ? dailyTime(d.start_time, d.end_time) : null,
                "wc", wc, "sleep", sleep, "ding_list", meals, "game_study", d.game_study, "teacher_desc", d.teacher_desc,
                "is_push", d.is_push, "attach_list", new ArrayList<>());
    }

    /** A report the parent can read: published by the teacher, or a leave day. */
    private static boolean readable(Store.Daily d) {
        return d != null && (d.is_push == 1 || d.absence_status == 1);
    }

    private static Object lastDaily(Req r) {
        Store.Child c = r.myChild("student_id");
        Store.Daily last = null;
        for (Store.Daily d : r.st.dailies) {
            if (d.student_id == c.user_id && readable(d) && (last == null || d.zero_time > last.zero_time)) {
                last = d;
            }
        }
        if (last == null) {
            throw new ApiError(1, "暂无日报");
        }
        return daily(r.st, last);
    }

    private static Object dailyOfDay(Req r) {
        List<Integer> ids = r.ids("student_id");
        Store.Daily d = null;
        if (!ids.isEmpty() && r.st.childIds(r.me.user_id).contains(ids.get(0))) {
            d = r.st.daily(ids.get(0), midnight(date(r, "day")));
        }
        if (!readable(d)) {
            return null; // code 0 without data: the app shows "日报为空"
        }
        return daily(r.st, d);
    }

    private static Object dailyById(Req r) {
        int id = r.needNum("user_daily_id");
        for (Store.Daily d : r.st.dailies) {
            if (d.user_daily_id == id && r.st.childIds(r.me.user_id).contains(d.student_id) && readable(d)) {
                return daily(r.st, d);
            }
        }
        throw new ApiError(1, "暂无日报");
    }

    // ---- attendance ----

    /**
     * The child's records in year_month (list of days, leave days counted in absence_days);
     * total = days at school, attendance_days = school days (Mon–Fri) of the month up to today.
     */
    private static Object month(Req r, boolean attendance) {
        Store.Child c = r.myChild("student_id");
        YearMonth ym;
        try {
            String[] p = r.need("year_month").split("-");
            ym = YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ApiError(1, "日期格式错误");
        }
        long from = midnight(ym.atDay(1));
        long to = midnight(ym.plusMonths(1).atDay(1));
        List<Store.Daily> days = new ArrayList<>();
        for (Store.Daily d : r.st.dailies) {
            if (d.student_id == c.user_id && d.zero_time >= from && d.zero_time < to) {
                days.add(d);
            }
        }
        days.sort(Comparator.comparingLong(d -> d.zero_time));
        int present = 0;
        int leave = 0;
        List<Object> list = new ArrayList<>();
        for (Store.Daily d : days) {
            present += d.start_time > 0 ? 1 : 0;
            leave += d.absence_status == 1 ? 1 : 0;
            list.add(obj("user_daily_id", d.user_daily_id, "day", d.zero_time, "DailyIsExist", d.is_push,
                    "dailyIsExist", d.is_push));
        }
        int schoolDays = 0;
        LocalDate today = LocalDate.now(Store.ZONE);
        for (LocalDate d = ym.atDay(1); d.isBefore(ym.plusMonths(1).atDay(1)) && !d.isAfter(today); d = d.plusDays(1)) {
            schoolDays += d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
        }
        Map<String, Object> m = obj("absence_days", leave, "attendance_days", schoolDays, "list", list);
        if (attendance) {
            m.put("total", present);
        }
        return m;
    }

    /** One entry per asked child for that day; a child without a record gets an entry without absence. */
    private static Object attendanceOfDay(Req r) {
        long zero = zeroTime(r);
        List<Object> list = new ArrayList<>();
        for (Integer id : r.myChildren("student_id")) {
            Store.Daily d = r.st.daily(id, zero);
            if (d == null) {
                d = new Store.Daily();
                d.zero_time = zero;
            }
            list.add(obj("user_daily_id", d.user_daily_id, "zero_time", d.zero_time, "absence_type", d.absence_type,
                    "absence_status", d.absence_status, "absence_reason", Store.nz(d.absence_reason),
                    "is_parents_confirm", d.is_parents_confirm, "parents_confirm_time", d.parents_confirm_time,
                    "absence", d.start_time > 0 ? dailyTime(d.start_time, d.end_time) : null,
                    "child_info", r.st.brief(id)));
        }
        return obj("total", list.size(), "list", list);
    }

    private static Object confirmGetChild(Req r) {
        Store.Child c = r.myChild("student_id");
        Store.Daily d = r.st.daily(c.user_id, zeroTime(r));
        if (d == null || d.start_time == 0) {
            throw new ApiError(1, "孩子今天没有到校记录");
        }
        if (d.end_time == 0) {
            throw new ApiError(1, "老师还未确认孩子离校");
        }
        String t = r.str("confirm_time");
        long time = Store.now();
        if (t.matches("\\d{14}")) {
            time = LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).atZone(Store.ZONE).toEpochSecond();
        } else if (t.matches("\\d+")) {
            time = Long.parseLong(t);
        }
        d.is_parents_confirm = 1;
        d.parents_confirm_time = time;
        return obj();
    }

    private static Object parentLeave(Req r) {
        Store.Child c = r.myChild("student_id");
        LocalDate start = date(r, "start_time");
        LocalDate end = date(r, "end_time");
        int type = r.needNum("leave_type");
        if (end.isBefore(start) || start.plusDays(60).isBefore(end)) {
            throw new ApiError(1, "请假日期错误");
        }
        if (type != 1 && type != 2) {
            throw new ApiError(1, "请假类型错误");
        }
        int first = 0;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            Store.Daily d = r.st.daily(c.user_id, midnight(day));
            if (d == null) {
                d = r.st.newDaily(c.user_id, midnight(day));
            }
            d.absence_status = 1;
            d.absence_type = type;
            d.absence_reason = r.str("leave_reason");
            first = first == 0 ? d.user_daily_id : first;
        }
        r.st.notifyParents(List.of(c.user_id), 5, first, "请假已提交", c.realname + " " + start + " ~ " + end + " "
                + (type == 1 ? "事假" : "病假"), r.me.user_id);
        return obj();
    }

    // ---- notices and menus ----

    private static boolean forChildren(Store st, int classId, List<Integer> students, List<Integer> children) {
        for (Integer id : children) {
            Store.Child c = st.child(id);
            if (students.contains(id) || (students.isEmpty() && (classId == 0 || classId == c.class_id))) {
                return true;
            }
        }
        return false;
    }

    /** For the park (class 0) or the class of one of the children. */
    private static boolean forClass(Store st, int classId, List<Integer> children) {
        return forChildren(st, classId, List.of(), children);
    }

    private static Map<String, Object> notice(Store st, Store.Notice n) {
        List<Map<String, Object>> students = n.student_ids.stream().map(st::brief).collect(Collectors.toList());
        Function<String, List<String>> field = k -> students.stream().map(b -> (String) b.get(k)).collect(Collectors.toList());
        return obj("inform_id", n.inform_id, "title", Store.nz(n.title), "contents", Store.nz(n.contents),
                "addtime", n.addtime, "isuse", n.isuse, "is_draft", n.is_draft, "file_url", Store.nz(n.file_url),
                "file_name", Store.nz(n.file_name), "add_user_info", st.brief(n.add_user_id), "park_id", st.park_id,
                "park_class_id", n.class_id, "pictures", String.join(",", n.pictures_list),
                "pictures_list", n.pictures_list, "target_student", String.join(",", field.apply("realname")),
                "student_english", String.join(",", field.apply("english_name")), "has_read_num", n.readers.size(),
                "read_num", String.valueOf(n.readers.size()),
                "student_id", n.student_ids.isEmpty() ? "" : String.valueOf(n.student_ids.get(0)),
                "student_ids", n.student_ids, "stu_num", n.student_ids.size(), "stu_headimgurl", field.apply("headimgurl"));
    }

    private static boolean noticeShown(Req r, Store.Notice n, List<Integer> children) {
        return n.is_draft == 0 && n.isuse == 1 && forChildren(r.st, n.class_id, n.student_ids, children);
    }

    private static Object notices(Req r) {
        List<Integer> children = r.myChildren("student_ids");
        List<Store.Notice> list = r.st.notices.stream().filter(n -> noticeShown(r, n, children))
                .sorted(NurseryServer.newest(n -> n.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, n -> notice(r.st, n));
    }

    private static Object noticeDetail(Req r) {
        int id = r.needNum("inform_id");
        for (Store.Notice n : r.st.notices) {
            if (n.inform_id == id && noticeShown(r, n, r.st.childIds(r.me.user_id))) {
                n.readers.add(r.me.user_id);
                return notice(r.st, n);
            }
        }
        throw new ApiError(1, "通知不存在");
    }

    private static Object cooks(Req r) {
        List<Integer> children = r.myChildren("student_ids");
        List<Store.Cook> list = r.st.cooks.stream()
                .filter(c -> forClass(r.st, c.class_id, children) && inRange(r, c.addtime))
                .sorted(NurseryServer.newest(c -> c.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, c -> obj("cook_id", c.cook_id, "title", Store.nz(c.title),
                "addtime", c.addtime, "add_user_info", r.st.brief(c.add_user_id)));
    }

    private static Object cookDetail(Req r) {
        int id = r.needNum("cook_id");
        for (Store.Cook c : r.st.cooks) {
            if (c.cook_id == id && forClass(r.st, c.class_id, r.st.childIds(r.me.user_id))) {
                return obj("cook_id", c.cook_id, "title", Store.nz(c.title), "addtime", c.addtime,
                        "contents", Store.nz(c.contents), "attach_list", Store.attachList(c.attachments),
                        "file_name", c.file_name, "file_url", c.file_url, "add_user_info", r.st.brief(c.add_user_id));
            }
        }
        throw new ApiError(1, "食谱不存在");
    }

    // ---- lesson plans and reports ----

    /** A plan without a file (name or url) leaves that key out: the app tests them for null. */
    private static Map<String, Object> lesson(Store.Lesson l) {
        return obj("lesson_plan_id", l.lesson_plan_id, "title", Store.nz(l.title), "addtime", l.addtime,
                "content", Store.nz(l.content), "attach_list", Store.attachList(l.attachments),
                "file_name", emptyToNull(l.file_name), "file_url", emptyToNull(l.file_url), "type", l.type);
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static Object lessons(Req r) {
        List<Integer> children = r.myChildren("student_ids");
        String type = r.str("type");
        List<Store.Lesson> list = r.st.lessons.stream()
                .filter(l -> forClass(r.st, l.class_id, children) && inRange(r, l.addtime)
                        && (type.isEmpty() || type.equals("-1") || type.equals(String.valueOf(l.type))))
                .sorted(NurseryServer.newest(l -> l.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, SchoolHandlers::lesson);
    }

    private static Object lessonDetail(Req r) {
        int id = r.needNum("lesson_plan_id");
        for (Store.Lesson l : r.st.lessons) {
            if (l.lesson_plan_id == id && forClass(r.st, l.class_id, r.st.childIds(r.me.user_id))) {
                return lesson(l);
            }
        }
        throw new ApiError(1, "教学计划不存在");
    }

    private static Object reports(Req r) {
        List<Integer> children = r.myChildren("student_ids");
        List<Store.Report> list = r.st.reports.stream().filter(x -> children.contains(x.student_id))
                .sorted(NurseryServer.newest(x -> x.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, rep -> {
            Map<String, Object> student = r.st.brief(rep.student_id);
            Map<String, Object> teacher = r.st.brief(rep.add_user_id);
            return obj("report_id", rep.report_id, "report_name", Store.nz(rep.report_name), "is_created_pdf", 1,
                    "report_path", Store.nz(rep.report_path), "school_year_id", rep.school_year_id,
                    "school_year", Store.nz(rep.school_year), "term", rep.term, "report_type", rep.report_type,
                    "user_id", rep.student_id, "student_name", student.get("realname"),
                    "student_english_name", student.get("english_name"), "student_headimg", student.get("headimgurl"),
                    "add_user_id", rep.add_user_id, "teacher_name", teacher.get("realname"),
                    "add_user_english_name", teacher.get("english_name"), "addtime", rep.addtime);
        });
    }

    private static Object reportUrl(Req r) {
        int id = r.needNum("report_id");
        for (Store.Report rep : r.st.reports) {
            if (rep.report_id == id && r.st.childIds(r.me.user_id).contains(rep.student_id)) {
                return obj("url", Store.nz(rep.report_path));
            }
        }
        throw new ApiError(1, "报告不存在");
    }
}
