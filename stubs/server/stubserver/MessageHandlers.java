package stubserver;

import stubserver.NurseryServer.ApiError;
import stubserver.NurseryServer.Req;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.NurseryServer.obj;

/** Pick-up messages to teachers, letters to the director's mailbox, and the parent's inbox (push messages). */
class MessageHandlers {

    private static final String PICKUP = "pickup";
    private static final String DIRECTOR = "director";

    static void register(NurseryServer s) {
        s.route("/nursery/message/getMessageList", false, r -> list(r, PICKUP));
        s.route("/nursery/message/addMessage", false, r -> add(r, PICKUP));
        s.route("/nursery/message/delMessage", false, r -> delete(r, PICKUP));
        s.route("/nursery/message/getMyMessageListToDirector", false, r -> list(r, DIRECTOR));
        s.route("/nursery/message/addMessageToDirector", false, r -> add(r, DIRECTOR));
        s.route("/nursery/message/delMessageToDirector", false, r -> delete(r, DIRECTOR));
        s.route("/nursery/jpush/getJpushMessageList", false, MessageHandlers::inbox);
        s.route("/nursery/jpush/confirmMessage", false, MessageHandlers::confirmMessage);
    }

    /** MessageBoardReqVO. */
    private static Map<String, Object> message(Store st, Store.Message m) {
        return obj("message_id", m.message_id, "add_user_info", st.brief(m.parent_id), "child_info", st.brief(m.student_id),
                "contents", Store.nz(m.contents), "addtime", m.addtime, "is_deal", m.is_deal,
                "deal_user_info", m.deal_user_id > 0 ? st.brief(m.deal_user_id) : null,
                "reply_user_info", m.reply_user_id > 0 ? st.brief(m.reply_user_id) : null,
                "reply_time", m.reply_time, "teacher_reply", Store.nz(m.teacher_reply),
                "attach_list", Store.attachList(m.attachments), "park_id", st.park_id);
    }

    /** The parent's messages of that kind about the given children (all his children when none), newest first. */
    private static Object list(Req r, String kind) {
        List<Integer> children = r.myChildren("student_id");
        String status = r.str("status");
        List<Store.Message> list = r.st.messages.stream()
                .filter(m -> m.kind.equals(kind) && m.parent_id == r.me.user_id && children.contains(m.student_id)
                        && (status.isEmpty() || status.equals("-1") || status.equals(String.valueOf(m.is_deal))))
                .sorted(NurseryServer.newest(m -> m.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, m -> message(r.st, m));
    }

    private static Object add(Req r, String kind) {
        Store.Child c = r.myChild("student_id");
        if (r.str("contents").isEmpty()) {
            throw new ApiError(1, "内容不能为空");
        }
        List<String> urls = r.urls("img_url");
        if (urls.size() > 3) {
            throw new ApiError(1, "最多3张图片");
        }
        Store.Message m = new Store.Message();
        m.message_id = r.st.newId();
        m.kind = kind;
        m.parent_id = r.me.user_id;
        m.student_id = c.user_id;
        m.contents = r.str("contents");
        m.addtime = Store.now();
        m.attachments = r.st.images(urls, m.addtime);
        r.st.messages.add(m);
        if (kind.equals(PICKUP)) {
            r.st.notifyParents(List.of(c.user_id), 5, m.message_id, "接送留言已发送", m.contents, r.me.user_id);
        }
        return obj();
    }

    private static Object delete(Req r, String kind) {
        int id = r.needNum("message_id");
        for (Store.Message m : r.st.messages) {
            if (m.message_id == id && m.kind.equals(kind) && m.parent_id == r.me.user_id) {
                r.st.messages.remove(m);
                return obj();
            }
        }
        throw new ApiError(1, "留言不存在");
    }

    /** The session user's inbox, newest first; type -1 = all, else one category. */
    private static Object inbox(Req r) {
        String type = r.str("type");
        List<Store.Push> list = r.st.pushes.stream()
                .filter(p -> p.user_id == r.me.user_id
                        && (type.isEmpty() || type.equals("-1") || type.equals(String.valueOf(p.mess_category))))
                .sorted(NurseryServer.newest(p -> p.addtime)).collect(Collectors.toList());
        return NurseryServer.page(r, list, p -> obj("message_id", p.message_id, "message_type", 1,
                "mess_category", p.mess_category, "message_title", Store.nz(p.message_title),
                "message_contents", Store.nz(p.message_contents), "send_user_id", p.send_user_id,
                "send_username", r.st.name(p.send_user_id), "user_id", p.user_id, "reply_username", "",
                "addtime", p.addtime, "isuse", 1, "inform_id", p.inform_id, "is_read", p.is_read));
    }

    private static Object confirmMessage(Req r) {
        int id = r.needNum("message_id");
        for (Store.Push p : r.st.pushes) {
            if (p.message_id == id && p.user_id == r.me.user_id) {
                p.is_read = 1;
                return obj();
            }
        }
        throw new ApiError(1, "消息不存在");
    }
}
