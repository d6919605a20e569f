/*
 * Describes one child on the parent's account. As a UserInfo subclass, a ChildInfo can be used
 * wherever a UserInfo is expected.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

/**
 * 描述：家长名下的孩子信息。
 * The fields of UserInfo (user_id, realname, english_name, headimgurl) come with it.
 */
public class ChildInfo extends UserInfo {

    /**
     * The value is in seconds, so java.util.Date needs it multiplied by 1000L: 86400 becomes
     * 86400000 ms, one day past the epoch.
     */
    private Long birthday;  // 生日，秒级时间戳
    /**
     * The field is boxed: sex == 1 throws when sex is null, while Integer.valueOf(1).equals(sex)
     * gives false for null.
     */
    private Integer sex;  // 性别 1男 其它女
    private String class_name;  // 班级
    private String group_name;  // 小组
    private String key_person;  // 负责老师
    private Integer relation;  // 与家长的关系 0..6，见 RelationType

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getKey_person() {
        return key_person;
    }

    public void setKey_person(String key_person) {
        this.key_person = key_person;
    }

    public Integer getRelation() {
        return relation;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }
}
