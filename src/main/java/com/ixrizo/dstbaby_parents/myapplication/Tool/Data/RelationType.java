/*
 * Translates a relation code from 0 to 6 into a family-member label, in Chinese through getType
 * and in English through getTypeEn, with both switches in the same order. A code outside that
 * range yields an empty string, and a null code throws when the switch unboxes it. The stored
 * relationType field is separate, since both lookups use only their argument.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Data;

public class RelationType {
    /**
     * Defaults to 0, the code that both lookups map to dad.
     */
    private  Integer relationType = 0;
    private static String dadEn = "dad";
    private static String mamEn = "mom";
    private static String grandpaEn = "grandpa";
    private static String grandmaEn = "grandma";
    private static String grandfatherEn = "grandfather";
    private static String grandmotherEn = "grandmother";
    private static String otherEn = "others";

    private static String dad = "爸爸";
    private static String mam = "妈妈";
    private static String grandpa = "爷爷";
    private static String grandma = "奶奶";
    private static String grandfather = "外公";
    private static String grandmother = "外婆";
    private static String other = "其它亲属";

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public String getType(Integer relationType){
        // For example, getType(4) gives 外公 and getTypeEn(4) gives grandfather, while getType(7)
        // keeps the empty default.
        String type = "";
        switch (relationType){
            case 0:
                type = dad;
                break;
            case 1:
                type = mam;
                break;
            case 2:
                type = grandpa;
                break;
            case 3:
                type = grandma;
                break;
            case 4:
                type = grandfather;
                break;
            case 5:
                type = grandmother;
                break;
            case 6:
                type =  other;
                break;
        }
        return type;
    }

    public String getTypeEn(Integer relationType){
        // Code 1 yields mom here, matching 妈妈 in getType.
        String type = "";
        switch (relationType){
            case 0:
                type = dadEn;
                break;
            case 1:
                type = mamEn;
                break;
            case 2:
                type = grandpaEn;
                break;
            case 3:
                type = grandmaEn;
                break;
            case 4:
                type = grandfatherEn;
                break;
            case 5:
                type = grandmotherEn;
                break;
            case 6:
                type = otherEn;
                break;
        }
        return type;
    }
}
