/*
 * Serves the stub's account endpoints against the in-memory Store and the server's session and
 * verify-code maps. Each handler reads its parameters through Req and changes that state directly.
 * A failure is reported as an ApiError with code 1 and a Chinese message. Registering needs
 * sendVerifyCode type 1, then checkVerifyCodeValid, then registerUser, all before the code
 * expires.
 */
package stubserver;

import stubserver.NurseryServer.ApiError;
import stubserver.NurseryServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.NurseryServer.obj;

/**
 * Accounts, login and session, verify codes, the parent's profile and children, app version,
 * the upload token and the text translation stand-in.
 */
class UserHandlers {

    static void register(NurseryServer s) {
        s.route("/nursery/user/login", true, UserHandlers::login);
        s.route("/nursery/user/personalCenter", false, UserHandlers::personalCenter);
        s.route("/nursery/user/checkMobileRegistered", true, UserHandlers::checkMobileRegistered);
        s.route("/nursery/user/sendVerifyCode", true, UserHandlers::sendVerifyCode);
        s.route("/nursery/user/checkVerifyCodeValid", true, UserHandlers::checkVerifyCodeValid);
        s.route("/nursery/user/registerUser", true, UserHandlers::registerUser);
        s.route("/nursery/user/resetPassword", true, UserHandlers::resetPassword);
        s.route("/nursery/user/inviteCodeValid", false, UserHandlers::inviteCodeValid);
        s.route("/nursery/user/addSon", false, UserHandlers::addSon);
        s.route("/nursery/user/updateJpushRegId", false, UserHandlers::updateJpushRegId);
        s.route("/nursery/user/editRealname", false, UserHandlers::editRealname);
        s.route("/nursery/user/editHeadImg", false, UserHandlers::editHeadImg);
        s.route("/nursery/user/editRelation", false, UserHandlers::editRelation);
        s.route("/nursery/user/delSon", false, UserHandlers::delSon);
        s.route("/nursery/user/loginOut", false, UserHandlers::loginOut);
        s.route("/nursery/version/getVersion", true, UserHandlers::getVersion);
        s.route("/nursery/Qiniu/getQiniuToken", false, r -> obj("uptoken", r.server.storage().uptoken()));
        s.route("/nursery/tran/PostTran", false, UserHandlers::translate);
    }

    /** The account of a mobile, the one with the asked role first. */
    private static Store.User byMobile(Store st, String mobile, String role) {
        Store.User any = null;
        for (Store.User u : st.users) {
            if (mobile.equals(u.mobile)) {
                if (role.isEmpty() || role.equals(u.role_type)) {
                    return u;
                }
                any = u;
            }
        }
        return any;
    }

    private static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式错误");
        }
        return m;
    }

    private static Object login(Req r) {
        Store.User u = byMobile(r.st, r.need("username"), r.str("role_type"));
        if (u == null || !u.password_md5.equalsIgnoreCase(r.need("password"))) {
            throw new ApiError(1, "账号或密码错误");
        }
        if (!r.str("jpush_reg_id").isEmpty()) {
            u.jpush_reg_id = r.str("jpush_reg_id");
        }
        if (r.sessionId != null) {
            r.server.endSession(r.sessionId);
        }
        String session = r.server.newSession(u.user_id);
        NurseryServer.setSessionCookie(r.ex, session);
        boolean parent = "5".equals(u.role_type);
        return obj("user_id", String.valueOf(u.user_id), "role_type", u.role_type,
                "has_child", r.st.childIds(u.user_id).isEmpty() ? "0" : "1",
                "is_parents", parent ? "1" : "0",
                "is_perfect_info", Store.nz(u.realname).isEmpty() ? "0" : "1",
                "javasessionid", session);
    }

    private static Object personalCenter(Req r) {
        List<Object> sons = new ArrayList<>();
        for (Integer id : r.st.childIds(r.me.user_id)) {
            sons.add(r.st.childInfo(r.st.child(id), r.st.binding(r.me.user_id, id).relation));
        }
        return obj("user_info", r.st.brief(r.me.user_id), "son_user_list", sons);
    }

    private static Object checkMobileRegistered(Req r) {
        if (byMobile(r.st, mobile(r), "5") != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        return obj();
    }

    private static Object sendVerifyCode(Req r) {
        String mobile = mobile(r);
        String type = r.need("verify_code_type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ApiError(1, "验证码类型错误");
        }
        if (type.equals("2") && byMobile(r.st, mobile, "5") == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        r.server.newVerifyCode(mobile, type);
        return obj();
    }

    /** The type (1/2) of a live code that matches, or null. */
    private static String codeType(Req r, String mobile, String code) {
        for (String type : new String[]{"1", "2"}) {
            String[] c = r.server.verifyCodes.get(mobile + "|" + type);
            if (c != null && c[0].equals(code) && Long.parseLong(c[1]) >= Store.now()) {
                return type;
            }
        }
        return null;
    }

    private static Object checkVerifyCodeValid(Req r) {
        String type = codeType(r, mobile(r), r.need("verify_code"));
        if (type == null) {
            throw new ApiError(1, "验证码错误");
        }
        if (type.equals("1")) {
            r.server.checkedMobiles.add(r.str("mobile"));
        }
        return obj();
    }

    private static void checkPasswords(Req r) {
        if (!r.need("password").equals(r.need("new_password"))) {
            throw new ApiError(1, "两次输入的密码不一致");
        }
        if (!r.str("password").matches("[0-9a-fA-F]{32}")) {
            throw new ApiError(1, "密码格式错误");
        }
    }

    /** Needs a register code (type 1) of that mobile, checked and still live; it is used up. */
    private static Object registerUser(Req r) {
        String mobile = mobile(r);
        checkPasswords(r);
        if (byMobile(r.st, mobile, "5") != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        String[] c = r.server.verifyCodes.get(mobile + "|1");
        if (c == null || Long.parseLong(c[1]) < Store.now() || !r.server.checkedMobiles.remove(mobile)) {
            throw new ApiError(1, "请先获取并验证验证码");
        }
        r.server.verifyCodes.remove(mobile + "|1");
        Store.User u = new Store.User();
        int id = 10000;
        for (Store.User x : r.st.users) {
            id = x.user_id < 20000 ? Math.max(id, x.user_id) : id;
        }
        for (Store.Child x : r.st.children) {
            id = Math.max(id, x.user_id);
        }
        u.user_id = id + 1;
        u.mobile = mobile;
        u.password_md5 = r.str("password").toLowerCase();
        u.role_type = "5";
        u.realname = "";
        u.english_name = "";
        u.headimgurl = "";
        r.st.users.add(u);
        return obj();
    }

    private static Object resetPassword(Req r) {
        String mobile = mobile(r);
        Store.User u = byMobile(r.st, mobile, "5");
        if (u == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        String type = codeType(r, mobile, r.need("verify_code"));
        if (type == null) {
            throw new ApiError(1, "验证码错误");
        }
        checkPasswords(r);
        r.server.verifyCodes.remove(mobile + "|" + type);
        u.password_md5 = r.str("password").toLowerCase();
        return obj();
    }

    private static Store.Child byInvite(Req r) {
        String code = r.need("invite_code");
        for (Store.Child c : r.st.children) {
            if (code.equalsIgnoreCase(c.invite_code)) {
                return c;
            }
        }
        throw new ApiError(1, "邀请码无效");
    }

    private static Object inviteCodeValid(Req r) {
        return r.st.brief(byInvite(r).user_id);
    }

    private static int relation(Req r) {
        int rel = r.needNum("relation");
        if (rel < 0 || rel > 6) {
            throw new ApiError(1, "关系错误");
        }
        return rel;
    }

    private static Object addSon(Req r) {
        Store.Child c = byInvite(r);
        int rel = relation(r);
        if (r.st.binding(r.me.user_id, c.user_id) != null) {
            throw new ApiError(1, "已绑定该孩子");
        }
        Store.Binding b = new Store.Binding();
        b.parent_id = r.me.user_id;
        b.child_id = c.user_id;
        b.relation = rel;
        r.st.bindings.add(b);
        if (!r.str("real_name").isEmpty()) {
            r.me.realname = r.str("real_name");
        }
        if (!r.str("headimgurl").isEmpty()) {
            r.me.headimgurl = r.str("headimgurl");
        }
        return obj();
    }

    private static Object updateJpushRegId(Req r) {
        r.me.jpush_reg_id = r.str("jpush_reg_id");
        return obj();
    }

    private static Object editRealname(Req r) {
        r.me.realname = r.str("real_name");
        return obj();
    }

    private static Object editHeadImg(Req r) {
        r.me.headimgurl = r.need("head_imgurl");
        return obj();
    }

    private static Store.Binding myBinding(Req r) {
        Store.Binding b = r.st.binding(r.me.user_id, r.myChild("student_id").user_id);
        if (b == null) {
            throw new ApiError(1, "未绑定该孩子");
        }
        return b;
    }

    private static Object editRelation(Req r) {
        myBinding(r).relation = relation(r);
        return obj();
    }

    private static Object delSon(Req r) {
        r.st.bindings.remove(myBinding(r));
        return obj();
    }

    private static Object loginOut(Req r) {
        r.server.endSession(r.sessionId);
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
        return obj();
    }

    private static Object getVersion(Req r) {
        String type = r.str("type").isEmpty() ? "3" : r.str("type");
        for (Store.Version v : r.st.versions) {
            if (type.equals(v.type)) {
                return obj("lastVersion", v.lastVersion, "isNeedUpdate", v.isNeedUpdate,
                        "last_version", v.lastVersion, "is_need_update", v.isNeedUpdate);
            }
        }
        throw new ApiError(1, "没有该类型的版本信息");
    }

    /** Word-table stand-in for the translation service: longest known words are replaced, the rest is kept. */
    private static Object translate(Req r) {
        String query = r.str("query");
        boolean toEnglish = !"zh".equals(r.str("to"));
        StringBuilder out = new StringBuilder();
        boolean found = false;
        if (toEnglish) {
            int i = 0;
            while (i < query.length()) {
                String hit = null;
                for (Map.Entry<String, String> w : r.st.words.entrySet()) {
                    if (query.startsWith(w.getKey(), i) && (hit == null || w.getKey().length() > hit.length())) {
                        hit = w.getKey();
                    }
                }
                char last = out.length() == 0 ? ' ' : out.charAt(out.length() - 1);
                if (hit == null) {
                    char c = query.charAt(i++);
                    out.append(last < 128 && Character.isLetter(last) && Character.isLetterOrDigit(c) ? " " : "").append(c);
                } else {
                    out.append(Character.isLetterOrDigit(last) ? " " : "");
                    out.append(r.st.words.get(hit));
                    i += hit.length();
                    found = true;
                }
            }
        } else {
            for (String token : query.split("(?<=\\W)|(?=\\W)")) {
                String hit = null;
                for (Map.Entry<String, String> w : r.st.words.entrySet()) {
                    if (w.getValue().equalsIgnoreCase(token)) {
                        hit = w.getKey();
                    }
                }
                out.append(hit == null ? token : hit);
                found |= hit != null;
            }
        }
        String dst = found ? out.toString() : (toEnglish ? "[untranslated] " : "[未翻译] ") + query;
        return obj("src", query, "dst", dst);
    }
}
