/*
 * Groups SNS enums whose constants each carry a fixed integer code in initIndex. Code should use
 * initIndex, not ordinal, because the two differ in every enum here except enum_transmsg_type. No
 * method maps an int back to a constant, so a caller has to loop over values().
 */
package cn.jj.rn.discovery.imenum;

/**
 * 社区(SNS)内核的枚举值
 */
public class SNSEnum {

    // 会话/社团类型 tid
    public enum SnsTidType {
        TK_SNS_ENUM_SNSTYPE_FRIEND(1),
        TK_SNS_ENUM_SNSTYPE_GROUP(2),
        TK_SNS_ENUM_SNSTYPE_COMMUNE(3),
        TK_SNS_ENUM_SNSTYPE_MATCHTEAM(4);

        /**
         * Example: TK_SNS_ENUM_SNSTYPE_GROUP has initIndex 2 but ordinal 1.
         */
        public final int initIndex;

        SnsTidType(int initIndex) {
            this.initIndex = initIndex;
        }
    }

    // 社团类别 cid
    public enum SnsCidClass {
        TK_SNS_ENUM_SNSCLASS_PVT(1),
        TK_SNS_ENUM_SNSCLASS_ORG(2);

        /**
         * Codes start at 1, so initIndex is always ordinal plus one here.
         */
        public final int initIndex;

        SnsCidClass(int initIndex) {
            this.initIndex = initIndex;
        }
    }

    // 自定义消息的透传类型
    public enum SnstransCustommsgTransType {
        /**
         * Codes run from 11 to 16 in declaration order, so a new constant needs its own unused
         * code.
         */
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE(11),
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_INVITE_ACK(12),
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_ASK(13),
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_ASK_ACK(14),
        DEF_SNSTRANS_CUSTOMMSG_TRANS_ACTIVE_INVITE_INVALID(15),
        DEF_SNSTRANS_CUSTOMMSG_TRANS_TEAMROUND_JOIN_MSG(16);

        public final int initIndex;

        SnstransCustommsgTransType(int initIndex) {
            this.initIndex = initIndex;
        }
    }

    public enum enum_transmsg_type {
        /**
         * Here initIndex matches ordinal: 0 and 1.
         */
        enum_transmsg_normal(0),
        enum_transmsg_custom(1);

        public final int initIndex;

        enum_transmsg_type(int initIndex) {
            this.initIndex = initIndex;
        }
    }

    // 富文本对象类型
    public enum EnumRichObjType {
        /**
         * The only rich object type, code 1.
         */
        RichObjType_Emotion(1);

        public final int initIndex;

        EnumRichObjType(int initIndex) {
            this.initIndex = initIndex;
        }
    }
}
