/*
 * Holds one flat ability entry: a level-one class id, a name and an English name, a
 * post_ability_id, a type and a status, each behind a plain getter and setter. Unlike AbilityData
 * it carries no deeper levels; PostAbstract lists these while PostDetail lists AbilityData. type
 * and status are unchecked Integers that start null, so any value, including a negative one, is
 * stored as given.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

public class AbilityInfo {

    private Integer ability_class_one_id;
    private String class_name;
    private String class_english_name;
    private Integer post_ability_id;
    private Integer type;
    private Integer status;

    public Integer getAbility_class_one_id() {
        return ability_class_one_id;
    }

    public void setAbility_class_one_id(Integer ability_class_one_id) {
        this.ability_class_one_id = ability_class_one_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_english_name() {
        return class_english_name;
    }

    public void setClass_english_name(String class_english_name) {
        this.class_english_name = class_english_name;
    }

    public Integer getPost_ability_id() {
        return post_ability_id;
    }

    public void setPost_ability_id(Integer post_ability_id) {
        this.post_ability_id = post_ability_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
