/*
 * Builds a request to add a roster contact or reply to one, from a peer id, nickname, roster type
 * and extra text, and passes it to the kernel's RosterInterface. One shared instance is created
 * lazily on first access.
 */
package cn.jj.rn.discovery.provider;

import cn.jj.rn.discovery.util.DSYStringUtil;
import cn.jj.rn.kernel.AddRosterModel;
import cn.jj.rn.kernel.JJString;
import cn.jj.rn.kernel.RosterInterface;
import cn.jj.rn.kernel.UserInfoModel;

/**
 * <p>Title:GroupProvider</p>
 */
public class GroupProvider {

    public static GroupProvider instance;

    /**
     * Creates the instance on the first call and returns the same stored object on later calls.
     */
    public static GroupProvider getInstance() {
        if (null == instance) {
            instance = new GroupProvider();
        }

        return instance;
    }

    /**
     * 好友验证信息回复或增加接口
     *
     * @param id             对方id
     * @param name
     * @param rosterType
     * @param additionalText
     */
    public void addOrReplyRoster(long id, String name, int rosterType, String additionalText) {

        AddRosterModel addRosterModel = new AddRosterModel();
        UserInfoModel info = new UserInfoModel();
        info.setID(id);
        // The nickname and the additional text both go through the same JJString conversion before
        // they are set on the model.
        info.setNickName(DSYStringUtil.convertToJJString(name));
        addRosterModel.setInviteeInfo(info);
        addRosterModel.setType(rosterType);
        JJString string = DSYStringUtil.convertToJJString(additionalText);

        addRosterModel.setAdditionalText(string);

        // A new RosterInterface is made for each call, and the method returns nothing, so any
        // result of AddOrReplyRoster is dropped.
        RosterInterface rosterInterface = new RosterInterface();
        rosterInterface.AddOrReplyRoster(addRosterModel);
    }

}
