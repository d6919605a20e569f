/*
 * Serves the observation-record and activity routes of this test server from the shared in-memory
 * Store reached through r.st, registering one handler per path in register. Detail, praise and
 * comment handlers first resolve the post through visiblePost, which accepts a post_id only if the
 * session user wrote that post or it is shared, non-draft and about one of his children, and
 * otherwise throws ApiError. Both list handlers filter by the optional type, then by their own
 * predicate, sort newest first and page the rows through summary. Praise, new posts and comments
 * change the Store directly, so later calls see them. A comment written by the post's author is
 * stored as read, and the author fetching the comment page marks every comment read, which sets
 * the un_read_num reported by the list and detail handlers.
 */
package stubserver;

import stubserver.NurseryServer.ApiError;
import stubserver.NurseryServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.NurseryServer.obj;

/** Observation records (type 1) and activities (type 2): lists, details, praise, comments, ability prompts. */
class PostHandlers {

    static void register(NurseryServer s) {
        s.route("/nursery/post/parentPostList", false, PostHandlers::parentPostList);
        s.route("/nursery/post/getMyPostList", false, PostHandlers::getMyPostList);
        s.route("/nursery/post/getPostDetail", false, PostHandlers::getPostDetail);
        s.route("/nursery/post/getPromptInfo", false, PostHandlers::getPromptInfo);
        s.route("/nursery/post/parentAddPost", false, PostHandlers::parentAddPost);
        s.route("/nursery/post/addPraise", false, r -> praise(r, true));
        s.route("/nursery/post/delPraise", false, r -> praise(r, false));
        s.route("/nursery/post/getCommentsForParents", false, PostHandlers::getCommentsForParents);
        s.route("/nursery/post/addComments", false, PostHandlers::addComments);
    }

    /** Shared with parents, not a draft, about one of the children. */
    private static boolean shown(Store.Post p, List<Integer> children) {
        return p.share_parents_status && !p.is_draft && !Collections.disjoint(p.student_ids, children);
    }

    /** A post the session user may see: shown for one of his children, or his own. */
    private static Store.Post visiblePost(Req r) {
        int id = r.needNum("post_id");
        for (Store.Post p : r.st.posts) {
            if (p.post_id == id && (p.author_id == r.me.user_id || shown(p, r.st.childIds(r.me.user_id)))) {
                return p;
            }
        }
        throw new ApiError(1, "记录不存在");
    }

    /** Posts matching the filter, newest first, paged as PostAbstract rows. */
    private static Object list(Req r, Predicate<Store.Post> filter) {
        String type = r.str("type");
        List<Store.Post> list = r.st.posts.stream()
                .filter(p -> type.isEmpty() || type.equals("-1") || type.equals(String.valueOf(p.post_type)))
                .filter(filter).sorted(NurseryServer.newest(p -> p.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, p -> summary(r, p));
    }

    private static Object parentPostList(Req r) {
        List<Integer> children = r.myChildren("student_id");
        String ability = r.str("ability");
        return list(r, p -> shown(p, children) && (ability.isEmpty() || ability.equals("-1")
                || p.abilities.stream().anyMatch(a -> String.valueOf(ability(r.st, a).one_id).equals(ability))));
    }

    private static Object getMyPostList(Req r) {
        return list(r, p -> p.author_id == r.me.user_id);
    }

    private static Store.Ability ability(Store st, int id) {
        return st.abilities.stream().filter(a -> a.ability_id == id).findFirst().orElse(null);
    }

    private static List<Object> students(Store st, Store.Post p) {
        return p.student_ids.stream().map(st::brief).collect(Collectors.toList());
    }

    /** Comments of others not yet read by the author. */
    private static int unread(Req r, Store.Post p) {
        return p.author_id != r.me.user_id ? 0
                : (int) p.comments.stream().filter(c -> c.user_id != r.me.user_id && c.is_read == 0).count();
    }

    /** PostAbstract: Booleans for is_draft, share_parents_status, has_praise. */
    private static Map<String, Object> summary(Req r, Store.Post p) {
        List<Object> abilities = new ArrayList<>();
        for (int i = 0; i < p.abilities.size(); i++) {
            Store.Ability a = ability(r.st, p.abilities.get(i));
            abilities.add(obj("ability_class_one_id", a.one_id, "class_name", a.one_name, "class_english_name",
                    a.one_english_name, "post_ability_id", p.abilityLinks.get(i), "type", 1, "status", 1));
        }
        return obj("post_id", p.post_id, "post_type", p.post_type, "title", Store.nz(p.title), "status", p.status,
                "is_draft", p.is_draft, "share_parents_status", p.share_parents_status,
                "praise_num", p.praises.size(), "comment_num", p.comments.size(),
                "has_praise", p.praises.contains(r.me.user_id), "un_read_num", unread(r, p), "addtime", p.addtime,
                "user_id", p.author_id, "student_id", p.student_ids.isEmpty() ? 0 : p.student_ids.get(0),
                "stu_list", students(r.st, p), "teacher_info", r.st.brief(p.teacher_id),
                "attach_list", Store.attachList(p.attachments), "ability_list", abilities,
                "comment_list", new ArrayList<>());
    }

    private static Map<String, Object> comment(Store st, Store.Comment c) {
        Map<String, Object> who = st.brief(c.user_id);
        return obj("post_comment_id", String.valueOf(c.comment_id), "realname", who.get("realname"),
                "english_name", who.get("english_name"), "headimgurl", who.get("headimgurl"),
                "comment", Store.nz(c.comment), "addtime", c.addtime, "is_read", c.is_read);
    }

    private static List<Store.Comment> commentsNewestFirst(Store.Post p) {
        // the later of two comments sent in the same second comes first
        return p.comments.stream().sorted(NurseryServer.<Store.Comment>newest(c -> c.addtime)
                .thenComparing(c -> c.comment_id, Comparator.reverseOrder())).collect(Collectors.toList());
    }

    /** PostDetail: Integers for is_draft and share_parents_status. */
    private static Object getPostDetail(Req r) {
        Store.Post p = visiblePost(r);
        List<Object> comments = commentsNewestFirst(p).stream().map(c -> comment(r.st, c)).collect(Collectors.toList());
        List<Object> abilities = new ArrayList<>();
        for (int i = 0; i < p.abilities.size(); i++) {
            Store.Ability a = ability(r.st, p.abilities.get(i));
            abilities.add(obj("ability_class_one_id", a.one_id, "ability_class_two_id", a.two_id,
                    "ability_class_three_id", a.three_id, "one_name", a.one_name, "one_english_name", a.one_english_name,
                    "two_name", a.two_name, "two_english_name", a.two_english_name, "three_name", a.three_name,
                    "three_english_name", a.three_english_name, "four_name", a.four_name,
                    "four_english_name", a.four_english_name, "post_ability_id", p.abilityLinks.get(i), "status", 1));
        }
        Map<String, Object> teacher = r.st.brief(p.teacher_id);
        return obj("post_id", p.post_id, "post_type", p.post_type, "park_class_id", p.class_id,
                "title", Store.nz(p.title), "content", Store.nz(p.content), "is_draft", p.is_draft ? 1 : 0,
                "share_parents_status", p.share_parents_status ? 1 : 0, "teacher_activity", "", "status", p.status,
                "has_praise", p.praises.contains(r.me.user_id), "praise_num", p.praises.size(),
                "comment_num", p.comments.size(), "addtime", p.addtime, "ability_json_text", "",
                "un_read_num", unread(r, p),
                "student_info", p.student_ids.isEmpty() ? null : r.st.brief(p.student_ids.get(0)),
                "stu_list", students(r.st, p), "teacher_info", teacher, "attach_list", Store.attachList(p.attachments),
                "comment_list", comments, "ability_list", abilities,
                "check_user", teacher.get("realname"), "check_user_english", teacher.get("english_name"),
                "check_time", p.addtime);
    }

    private static Object getPromptInfo(Req r) {
        Integer abilityId = r.st.abilityLinks.get(r.needNum("abilityId"));
        Store.Ability a = abilityId == null ? null : ability(r.st, abilityId);
        if (a == null) {
            throw new ApiError(1, "能力标签不存在");
        }
        return obj("ability_class_one_id", a.one_id, "post_ability_id", r.num("abilityId", 0),
                "one_name", a.one_name, "class_english_name", a.one_english_name,
                "two_name", a.two_name, "class_two_english_name", a.two_english_name,
                "three_name", a.three_name, "class_three_english_name", a.three_english_name,
                "four_name", a.four_name, "class_four_english_name", a.four_english_name,
                "adult_action", a.adult_action, "adult_action_english", a.adult_action_english,
                "adult_create_environment", a.adult_create_environment,
                "adult_create_environment_english", a.adult_create_environment_english,
                "parent_action", a.parent_action, "parent_create_environment", a.parent_create_environment);
    }

    private static Object parentAddPost(Req r) {
        Store.Child c = r.myChild("student_id");
        Store.Post p = new Store.Post();
        p.post_id = r.st.newId();
        p.post_type = 1;
        p.author_id = r.me.user_id;
        p.class_id = c.class_id;
        Store.SchoolClass sc = r.st.schoolClass(c.class_id);
        p.teacher_id = sc == null || sc.teacher_ids.isEmpty() ? c.key_person_id : sc.teacher_ids.get(0);
        p.student_ids.add(c.user_id);
        p.title = r.str("title");
        p.content = r.str("content");
        p.addtime = Store.now();
        if (!r.str("video").isEmpty()) {
            p.attachments.add(r.st.attach(2, r.str("video"), r.str("video_cover"), p.addtime));
        } else {
            List<String> urls = r.urls("img_url");
            if (urls.size() > 9) {
                throw new ApiError(1, "最多9张图片");
            }
            p.attachments.addAll(r.st.images(urls, p.addtime));
        }
        r.st.posts.add(p);
        r.st.notifyParents(p.student_ids, 3, p.post_id, "新的观察记录", p.title, r.me.user_id);
        return obj();
    }

    private static Object praise(Req r, boolean add) {
        Store.Post p = visiblePost(r);
        boolean has = p.praises.contains(r.me.user_id);
        if (add == has) {
            throw new ApiError(1, add ? "已经点过赞了" : "还没有点赞");
        }
        if (add) {
            p.praises.add(r.me.user_id);
        } else {
            p.praises.remove(Integer.valueOf(r.me.user_id));
        }
        return obj("praise_num", p.praises.size());
    }

    /** A page of comments, newest first; the author reading them marks them read. */
    private static Object getCommentsForParents(Req r) {
        Store.Post p = visiblePost(r);
        Object page = NurseryServer.page(r, commentsNewestFirst(p), c -> comment(r.st, c)).get("list");
        boolean commented = p.comments.stream().anyMatch(c -> c.user_id == r.me.user_id);
        if (p.author_id == r.me.user_id) {
            p.comments.forEach(c -> c.is_read = 1);
        }
        return obj("is_comment", commented ? 1 : 0, "is_like", p.praises.contains(r.me.user_id) ? 1 : 0,
                "like_num", p.praises.size(), "comment_num", p.comments.size(), "comment_list", page);
    }

    private static Object addComments(Req r) {
        Store.Post p = visiblePost(r);
        if (r.str("contents").isEmpty()) {
            throw new ApiError(1, "评论内容不能为空");
        }
        Store.Comment c = new Store.Comment();
        c.comment_id = r.st.newId();
        c.user_id = r.me.user_id;
        c.comment = r.str("contents");
        c.addtime = Store.now();
        c.is_read = p.author_id == r.me.user_id ? 1 : 0;
        p.comments.add(c);
        return obj();
    }
}
