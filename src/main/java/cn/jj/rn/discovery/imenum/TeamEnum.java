/*
 * Enums for team invite actions and replies; each constant carries a fixed int in value. Codes
 * here match ordinal, 0 to 4 and 0 to 2, but only value is set explicitly.
 */
package cn.jj.rn.discovery.imenum;

/**
 * 组队邀请的枚举值
 */
public class TeamEnum {

    // 邀请应答对应的组队动作
    public enum eInviteACK {
        TEAMACT_CREATE(0),
        TEAMACT_SAVE_AGREE(1),
        TEAMACT_Add_AGREE(2),
        TEAMACT_SAVE_REFUSE(3),
        TEAMACT_Add_REFUSE(4);

        public final int value;

        eInviteACK(int value) {
            this.value = value;
        }
    }

    // 邀请的应答
    public enum inviteAck {
        DEFAULT(0),
        AGREE(1),
        REFUSE(2);

        public final int value;

        inviteAck(int value) {
            this.value = value;
        }
    }
}
