package cn.jj.module_base.service;

/**
 * 所有模块服务的标记接口，Modularization 以模块名保存它的实现
 */
public interface IModuleService {
}
