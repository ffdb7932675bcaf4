package cn.jj.channel.def;

/**
 * 附加信息类别枚举类
 */
public enum TKPluginTypeEnum
{
    /*默认插件，没有实现的插件都走这个类型*/
    PLUGIN_DEFAULT,
    /*数据分析插件*/
    PLUGIN_ANALYSE,
    /*用户协议插件*/
    PLUGIN_PRIVACY_POLICY,
}
